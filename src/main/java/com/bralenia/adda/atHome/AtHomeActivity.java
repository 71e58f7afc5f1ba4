/*
 * Hosts the at-home number screens in one container. At start it chooses between a list of all
 * flats for editing and a form for one flat that still lacks a number. Fragments are stacked under
 * one shared tag, so going back removes the top one and reveals the one beneath. The flat list is
 * cached from the user's details and reloaded whenever the edit list is shown again.
 */
package com.bralenia.adda.atHome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.atHome.add.AddAtHomeNumberFragment;
import com.bralenia.adda.atHome.edit.EditAtHomeNumberFragment;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AtHomeActivity extends BaseActivity implements AtHomeView,AddAtHomeNumberFragment.FragmentListener{

    public static final String LOG_TAG = "AtHomeActivity";
    /**
     * Lazily filled cache of the user's flats; null means it is read again on the next call.
     */
    private List<AtHomeFlatDetails> atHomeFlatDetails = null;

    public AtHomeActivity() {
    }

    public static void start(Context context){
        context.startActivity(new Intent(context,AtHomeActivity.class));
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Keeps the first showable flat that already has a number; if none has one, the last
        // showable flat with a blank number is kept. For example, visible flats A (blank) then B
        // (set) pick B, so the edit list opens; with only A visible, the add form opens for A.
        AtHomeFlatDetails flatDetail = null;
        if (getAllAtHomeFlats() != null) {
            for (AtHomeFlatDetails mFlat : getAllAtHomeFlats()) {
                if (ApartmentAddaApp.getInstance().getUserDetails().canShowMyFlatData(mFlat.id)) {
                    if (!TextUtils.isEmpty(mFlat.athome_number)) {
                        flatDetail = mFlat;
                        break;
                    } else {
                        flatDetail = mFlat;
                    }
                }
            }
        }
        // If no flat is showable, or the chosen one has a number, the edit list opens; only a
        // chosen flat with a blank number opens the add form.
        Fragment fragment = null;
        if (flatDetail == null){
            fragment = EditAtHomeNumberFragment.newInstance(getAllAtHomeFlats());
        } else if (!TextUtils.isEmpty(flatDetail.athome_number)){
            fragment = EditAtHomeNumberFragment.newInstance(getAllAtHomeFlats());
        }else {
            fragment = AddAtHomeNumberFragment.newInstance(flatDetail);
        }
        showFragment(fragment);
    }

    /**
     * Back removes the tagged fragment instead of popping a back stack, since fragments are never
     * added to one.
     */
    @Override
    public void onBackPressed() {
        detachFragment(LOG_TAG);
    }

    @Override
    public void showEditFragment(AtHomeFlatDetails flatDetails) {
        showFragment(AddAtHomeNumberFragment.newInstance(flatDetails));
    }

    /**
     * Never returns null: a missing list becomes an empty one, which is cached like a real list.
     */
    @Override
    public List<AtHomeFlatDetails> getAllAtHomeFlats() {
        if (atHomeFlatDetails == null){
            atHomeFlatDetails = ApartmentAddaApp.getInstance().getUserDetails().atHomeFlatDetails;
            if (atHomeFlatDetails == null){
                atHomeFlatDetails = new ArrayList<>();
            }
        }

        return atHomeFlatDetails;
    }

    @Override
    public void detachFragment(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            // commitNow applies the removal at once, so the count and first-fragment checks below
            // see the new state.
            manager.beginTransaction().disallowAddToBackStack().remove(fragment).commitNow();
        }
        if (manager.getFragments().size() == 0){
            finish();
        }
        else if (manager.getFragments().get(0) instanceof  EditAtHomeNumberFragment){
            atHomeFlatDetails = null;
            EditAtHomeNumberFragment fragment2 = (EditAtHomeNumberFragment)manager.getFragments().get(0);
            fragment2.updateNumberList(getAllAtHomeFlats());
        }
    }

    private void showFragment(Fragment fragment){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Adds rather than replaces, so the earlier fragment stays in place to return to.
        transaction.add(R.id.flCreateNew, fragment, LOG_TAG).commit();
    }



}
