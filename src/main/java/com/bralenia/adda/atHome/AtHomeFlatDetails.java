/*
 * Serializable record of one flat's at-home number and occupancy, plus a check over the flat list
 * saved in preferences.
 */
package com.bralenia.adda.atHome;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;

import java.io.Serializable;
import java.util.List;

public class AtHomeFlatDetails implements Serializable{

    public long id;
    public String name;
    public String athome_number;
    public boolean is_owner;
    public boolean has_tenant;

    /**
     * Defaults describe the current flat as owner-occupied with no number; id stays 0 when no
     * current flat id is set.
     */
    public AtHomeFlatDetails(){
        String mFlatId = UserDataHelper.getCurrentFlatId();
        if (!TextUtils.isEmpty(mFlatId)) {
            id = Long.parseLong(mFlatId);
        }
        name = UserDataHelper.getCurrentFlatName();
        athome_number = "";
        is_owner = true;
        has_tenant = false;
    }

    /**
     * Returns true if any saved flat has an empty number and exactly one of is_owner and
     * has_tenant set, for example an owner without a tenant; an owner with a tenant is skipped. No
     * parsed list gives false.
     */
    public static boolean atHomeEditAllowed(){
        String list = PreferenceHelper.getInstance().getString("com.bralenia.adda.at_home_flat_details", "");
        Gson gson = new Gson();
        List<AtHomeFlatDetails> atHomeFlatDetails = gson.fromJson(list, new TypeToken<List<AtHomeFlatDetails>>() {
        }.getType());
        if (atHomeFlatDetails != null && atHomeFlatDetails.size() > 0){
            for (AtHomeFlatDetails d : atHomeFlatDetails) {
                if (((d.has_tenant && !d.is_owner) || (d.is_owner && !d.has_tenant))&&TextUtils.isEmpty(d.athome_number))
                    return true;
            }
        }
        return false;
    }

}
