/*
 * Hosts the ADDA registration flow as four pages in a pager: join, create, personal details and
 * OTP verification, at indexes 0 to 3. Each page reports user actions through
 * fragmentPerformedAction, passing an action code and a bundle. The activity hands the bundle to
 * the target fragment and then moves the pager to that page. onBackPressed walks the same pages
 * backwards. The fragments are created once in onCreate and kept in alRegisterFragments, whose
 * order fixes the page indexes used everywhere.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.Interfaces.OnFragmentActionListener;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.apartmentaddafragments.CreateAddaFragment;
import com.bralenia.adda.apartmentaddafragments.FragmentJoinAddaPersonalDetails;
import com.bralenia.adda.apartmentaddafragments.JoinAddaFragment;
import com.bralenia.adda.apartmentaddafragments.OTPVerificationFragment;

import java.util.ArrayList;

public class AddaRegistration extends ApartmentAddaActivity implements OnFragmentActionListener {
    /**
     * Bundle key read for the ADDA name when ACTION_CREATE_ADDA is handled.
     */
    public static final String USER_QUERY = "user_query_string";

    /**
     * Action codes for jumping to a page; codes 1, 2 and 5 are handled as literals in
     * fragmentPerformedAction.
     */
    public static final int ACTION_JOIN_ADDA = 20;
    public static final int ACTION_CREATE_ADDA = 10;
    private PagerAdapter pagerAdapter;
    private ApartmentAddaViewPager vpRegister;

    private ApartmentAddaFragment fragJoinAdda;
    private ApartmentAddaFragment fragPersonalDetails;
    private ApartmentAddaFragment fragOTP;
    private ApartmentAddaFragment fragCreateADDA;

    /**
     * The order of this list sets each fragment's pager position, and every navigation step finds
     * its page through indexOf on it.
     */
    private ArrayList<ApartmentAddaFragment> alRegisterFragments;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle bndlSavedInstance) {
        super.onCreate(bndlSavedInstance);

        setContentView(R.layout.activity_adda_registration);

        fragmentManager = getSupportFragmentManager();
        fragJoinAdda = new JoinAddaFragment();
        fragPersonalDetails = new FragmentJoinAddaPersonalDetails();
        fragOTP = new OTPVerificationFragment();
        fragCreateADDA = new CreateAddaFragment();

        alRegisterFragments = new ArrayList<>();
        alRegisterFragments.add(fragJoinAdda);
        alRegisterFragments.add(fragCreateADDA);
        alRegisterFragments.add(fragPersonalDetails);
        alRegisterFragments.add(fragOTP);

        pagerAdapter = new ScreenSlidePagerAdapter(fragmentManager, this);
        vpRegister = (ApartmentAddaViewPager) findViewById(R.id.vp_register);
        vpRegister.setAdapter(pagerAdapter);
        // With four pages the limit is 3, so every page stays attached and keeps its state while
        // the user moves between pages.
        vpRegister.setOffscreenPageLimit(alRegisterFragments.size() - 1);
        Bundle bndlGetExtras = getIntent().getExtras();
        // A which_fragment value of 2 opens directly on the OTP page. Any other value, including a
        // missing key that getInt reads as 0, stays on the join page.
        int iFragmentNeeded = bndlGetExtras.getInt("which_fragment");

        switch (iFragmentNeeded) {
            case 2: // OTP screen
                vpRegister.setCurrentItem(alRegisterFragments.indexOf(fragOTP), true);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the back press of the Adda Registration screens
     */
    @Override
    public void onBackPressed() {
        // Only the first page lets the back press close the activity. On the OTP page (index 3),
        // the empty branch ignores the back press.
        if (vpRegister.getCurrentItem() == 0) {
            super.onBackPressed();
        } else if (vpRegister.getCurrentItem() == alRegisterFragments.indexOf(fragOTP)) {
        } else if (vpRegister.getCurrentItem() == alRegisterFragments.indexOf(fragPersonalDetails)) {
            // The personal details page (index 2) returns to the page that led there: action 5
            // goes back to join (0), and any other action goes to create (1). The only page left
            // for the final branch is create, which steps back one page to join.
            if (((FragmentJoinAddaPersonalDetails) fragPersonalDetails).actionId == 5) { // If it was joining adda then
                vpRegister.setCurrentItem(alRegisterFragments.indexOf(fragJoinAdda));
            } else { // If it was create adda code then adda name screen
                vpRegister.setCurrentItem(alRegisterFragments.indexOf(fragCreateADDA));
            }
        } else {
            vpRegister.setCurrentItem(vpRegister.getCurrentItem() - 1);
        }
    }

    /**
     * Sends the data necessary for next fragment to perform
     *
     * @param i_action_code the type of action the User wants to perform
     * @param bndlExtras    additional information passed on in the form of bundle
     * @param mContext      Context of this activity
     */
    @Override
    public void fragmentPerformedAction(int i_action_code, Bundle bndlExtras, Context mContext, ApartmentAddaFragment fragment) {
        // Codes 1 and 5 both open personal details with the bundle, and the stored action id later
        // decides where onBackPressed goes. Code 2 passes the bundle to the OTP page. Codes 20 and
        // 10 jump to join and create, and create also receives the query string.
        switch (i_action_code) {
            case 1:
                ((FragmentJoinAddaPersonalDetails) fragPersonalDetails).setAddaDetailsBundle(bndlExtras);
                ((FragmentJoinAddaPersonalDetails) fragPersonalDetails).setActionId(1);
                vpRegister.setCurrentItem(alRegisterFragments.indexOf(fragPersonalDetails), true);
                break;
            case 5:
                ((FragmentJoinAddaPersonalDetails) fragPersonalDetails).setAddaDetailsBundle(bndlExtras);
                ((FragmentJoinAddaPersonalDetails) fragPersonalDetails).setActionId(5);
                vpRegister.setCurrentItem(alRegisterFragments.indexOf(fragPersonalDetails), true);
                break;
            case 2:
                ((OTPVerificationFragment) fragOTP).initOTPScreen(bndlExtras);
                vpRegister.setCurrentItem(alRegisterFragments.indexOf(fragOTP), true);
                break;

            case ACTION_JOIN_ADDA:
                vpRegister.setCurrentItem(alRegisterFragments.indexOf(fragJoinAdda));
                break;
            case ACTION_CREATE_ADDA:
                vpRegister.setCurrentItem(alRegisterFragments.indexOf(fragCreateADDA));
                ((CreateAddaFragment) fragCreateADDA).setAddaName(bndlExtras.getString(USER_QUERY));
                break;
            default:
                break;
        }

        // Runs for every code, including unknown ones.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter used for Adda registration screens
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the activity, so each fragment this adapter returns reports its actions back to
         * it.
         */
        private OnFragmentActionListener actionListner;

        ScreenSlidePagerAdapter(FragmentManager fm, OnFragmentActionListener actionListner) {
            super(fm);
            this.actionListner = actionListner;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than a new fragment, and attaches the listener
            // each time the pager asks for the page.
            ApartmentAddaFragment fragment = alRegisterFragments.get(position);
            fragment.setFragmentActionListner(actionListner);
            return fragment;
        }

        @Override
        public int getCount() {
            return alRegisterFragments.size();
        }
    }
}
