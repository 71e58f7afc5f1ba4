/*
 * Shows the invite-neighbours screen: a non-swipable view pager whose adapter holds a single
 * InvitationSentFragment, under the app action bar with a fixed title and subtitle. Fragments
 * report actions through fragmentPerformedAction, and the action code is used directly as the page
 * index to show.
 */
package com.bralenia.adda.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.CustomWidgets.NonSwipableViewPager;
import com.bralenia.adda.Interfaces.OnFragmentActionListener;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.apartmentaddafragments.InvitationSentFragment;
import com.bralenia.adda.listadapters.ViewpagerTabsAdapter;

import java.util.ArrayList;

public class InviteNeighboursActivity extends ApartmentAddaActivity implements OnFragmentActionListener {
    @BindView(R.id.vpInviteNeighbours)
    NonSwipableViewPager vpInviteNeighbours;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_neighbours);
        // Binding must follow setContentView so the annotated views exist; before it, the pager
        // and toolbar fields are null.
        ButterKnife.bind(this);

        ArrayList<ApartmentAddaFragment> fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new InvitationSentFragment());

        // The activity is passed as the listener, which routes fragment actions back to
        // fragmentPerformedAction.
        ViewpagerTabsAdapter pagerAdapter = new ViewpagerTabsAdapter(getSupportFragmentManager(), fragmentArrayList, this);
        vpInviteNeighbours.setAdapter(pagerAdapter);

        setADDAActionBar(toolbar, "Invite Neighbours");
        toolbar.setSubtitle("Help in creating a vibrant community!");
    }

    @Override
    public void fragmentPerformedAction(int actionCode, Bundle bundle, Context requestingContext, ApartmentAddaFragment fragment) {
        // actionCode is used as a page index; with one page in the adapter, 0 is the only index
        // that names a page.
        vpInviteNeighbours.setCurrentItem(actionCode);
    }
}
