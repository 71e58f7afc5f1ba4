/*
 * Final screen with three exits, each of which finishes the host activity. One opens the user's
 * own listings. Another opens the main screen on its discover tab, passing the page value
 * real_estate. The close icon logs an analytics event before finishing.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.ClassifiedMyListingActivity;
import com.bralenia.adda.data.NavData;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.ui.MainActivity;

public class ClassifiedMiningSucessFragment extends BaseFragment {

    @BindView(R.id.btn_my_listing)
    TextView tvMyList;

    @BindView(R.id.btn_all_listing)
    TextView tvAllList;

    @BindView(R.id.ivCancel)
    ImageView ivCancel;

    public ClassifiedMiningSucessFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_classified_sucess, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // The close icon is made visible once the views are bound.
        ivCancel.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_my_listing)
    void showMyList() {
        // The listing activity is started before the host finishes, so the user lands there
        // instead of the previous screen.
        ClassifiedMyListingActivity.start(getActivity());
        getActivity().finish();

    }

    @OnClick(R.id.btn_all_listing)
    void showAllList(View view){
        Bundle bundle = new Bundle();
        // The page value travels in a NavData together with the discover navigation id into
        // MainActivity.start.
        bundle.putString("page", "real_estate");
        NavData navData = new NavData(R.id.navigation_discover, bundle);
        MainActivity.start(view.getContext(), navData);
        getActivity().finish();
    }

    @OnClick(R.id.ivCancel)
    void onCancel(){
        // Logs the close event first, then finishes the host.
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("classified_mining_close_button_clicked");
        getActivity().finish();
    }
}
