/*
 * Chooser screen for adding guests. When its view is ready it sets the host's toolbar title, and
 * its two buttons forward to the host as addManually or addFromContacts.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseFragment;

public class CreateExpectedGuestFragment extends BaseFragment {

    @BindView(R.id.tv_contacts)
    TextView toolTvContacts;

    @BindView(R.id.tv_add_manually)
    TextView tvAddManually;

    private CreateExpectedGuestListener createExpectedGuestListener;

    public static Fragment newInstance() {
        return new CreateExpectedGuestFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CreateExpectedGuestListener, or this cast throws
        // ClassCastException on attach.
        createExpectedGuestListener = (CreateExpectedGuestListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_expected_guest, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // The toolbar text is set each time this view is created, so it is restored when the
        // chooser is shown again.
        createExpectedGuestListener.setUpToolbarTitle(getString(R.string.guests_tutors_etc));
    }

    @OnClick(R.id.tv_add_manually)
    void addVisitorsManually() {
        createExpectedGuestListener.addManually();
    }

    @OnClick(R.id.tv_contacts)
    void askAndFetchContacts() {
        createExpectedGuestListener.addFromContacts();
    }

    @Override
    public void onDetach() {
        // Cleared on detach so the fragment holds no reference to the activity afterwards.
        createExpectedGuestListener = null;
        super.onDetach();
    }
}
