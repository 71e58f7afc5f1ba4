/*
 * Sends a listing-created analytics event once, when the fragment is created. The stored
 * "is_real_estate" preference chooses the event name. Of the two buttons, one opens the user's own
 * listings and the other opens MainActivity on the discover tab, with a "page" argument chosen by
 * the same flag. Both buttons finish the hosting activity afterwards, so pressing back does not
 * return to this screen.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.ClassifiedMyListingActivity;
import com.bralenia.adda.data.NavData;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.ui.MainActivity;

public class PostClassifiedSucessFragment extends BaseFragment {

    /**
     * Read once in onCreate and reused by showAllList, so the analytics event and the page
     * argument always match.
     */
    private boolean isRealState;
    @BindView(R.id.btn_my_listing)
    TextView tvMyList;

    @BindView(R.id.btn_all_listing)
    TextView tvAllList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRealState = PreferenceHelper.getInstance().getBoolean("is_real_estate");
        if (savedInstanceState != null) {
            return;
        }
        if (isRealState) {
            FirebaseAnalyticsHelper.getInstance()
                    .sendAnalytics("real_estate_listing_created");
        } else {
            FirebaseAnalyticsHelper.getInstance()
                    .sendAnalytics("buzzar_listing_created");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_classified_sucess, parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewReady(View view) {

    }


    /**
     * The new activity is started before this one finishes, so the listing screen replaces this
     * one on the back stack.
     */
    @OnClick(R.id.btn_my_listing)
    void showMyList() {
        Intent intent = new Intent(getActivity(), ClassifiedMyListingActivity.class);
        startActivity(intent);
        finishActivity();
    }

    /**
     * Example: with the flag true, the bundle holds page="real_estate" and MainActivity opens with
     * R.id.navigation_discover and that bundle; with the flag false it holds page="buzzar".
     */
    @OnClick(R.id.btn_all_listing)
    void showAllList(View view) {
        Bundle bundle = new Bundle();
        if(isRealState) {
            bundle.putString("page", "real_estate");
        }else{
            bundle.putString("page", "buzzar");
        }
        NavData navData = new NavData(R.id.navigation_discover, bundle);
        MainActivity.start(view.getContext(), navData);
        finishActivity();
    }

    /**
     * getActivity returns null once the fragment is detached, so the check skips finish instead of
     * throwing.
     */
    private void finishActivity(){
        if(getActivity() != null) getActivity().finish();
    }
}
