/*
 * Loads the user's flats from a JSON preference string and decides from owner and tenant flags
 * whether one flat's data may be shown.
 */
package com.bralenia.adda.pojo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.atHome.AtHomeFlatDetails;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;

import java.util.List;

public class UserDetails {
    public List<FlatDetails> flatDetails;
    public List<AtHomeFlatDetails> atHomeFlatDetails;

    /**
     * Without a helper or a login the list stays null. Gson also returns null for the empty
     * default string, and either way canShowMyFlatData then returns false.
     */
    public UserDetails(PreferenceHelper preferenceHelper) {
        if(preferenceHelper != null && UserDataHelper.isLoggedIn()){
            Gson gson = new Gson();
            String string = preferenceHelper.getString("com.bralenia.adda.at_home_flat_details","");
            java.lang.reflect.Type listType = new TypeToken<List<AtHomeFlatDetails>>() {}.getType();
            this.atHomeFlatDetails = gson.fromJson(string,listType);
        }
    }

    public boolean canShowMyFlatData(long flatId){
        boolean canShow = false;
        AtHomeFlatDetails flatDetails = null;
        if(atHomeFlatDetails != null && atHomeFlatDetails.size() > 0){
            if(flatId > 0) {
                for (AtHomeFlatDetails flat : atHomeFlatDetails) {
                    if (flat.id == flatId) {
                        flatDetails = flat;
                        break;
                    }
                }
            }else{
                // A flatId of zero or below picks the first flat. A positive id with no match
                // leaves flatDetails null.
                flatDetails = atHomeFlatDetails.get(0);
            }
        }
        // True when exactly one of is_owner and has_tenant holds, so an owner without a tenant
        // passes and an owner with a tenant fails.
        if(flatDetails != null && ((flatDetails.has_tenant && !flatDetails.is_owner) || (flatDetails.is_owner && (!flatDetails.has_tenant)))){
            canShow = true;
        }
        return canShow;
    }
}
