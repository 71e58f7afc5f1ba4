/*
 * Shows the details of one event passed in the launch intent. It places EventDetailFragment in the
 * actEventDetail container and titles the bar after the event. The fragment's actions come back
 * through fragmentPerformedAction, where code 0 swaps in the given fragment with its arguments.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.bralenia.adda.Interfaces.OnFragmentActionListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.apartmentaddafragments.EventDetailFragment;
import com.bralenia.adda.pojo.UpcomingActivity;

public class EventDetailActivity extends ApartmentAddaActivity implements OnFragmentActionListener {

    public static final String ARG_EVENT_DETAILS = "eventDetail";
    private UpcomingActivity upcomingActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        // Requires the "eventDetail" extra; without extras getExtras() returns null and onCreate
        // fails here.
        upcomingActivity = (UpcomingActivity) getIntent().getExtras().getSerializable(ARG_EVENT_DETAILS);
        setADDAActionBar("Join "+ upcomingActivity.getEventName());
        Utilities.loadFragment(new EventDetailFragment(), false, this, R.id.actEventDetail);
    }

    /**
     * Returns the event read in onCreate; null if called before onCreate.
     */
    public UpcomingActivity getEventArr() {
        return upcomingActivity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // The settings item is consumed and does nothing; other items go to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void fragmentPerformedAction(int actionCode, Bundle bundle, Context context, ApartmentAddaFragment thisFragment) {
        // action code 0: show the given fragment with the given arguments
        if(actionCode == 0){
            // Any other action code is ignored; arguments are set before loading so the fragment
            // has them when attached.
            thisFragment.setArguments(bundle);
            Utilities.loadFragment(thisFragment, false, this, R.id.actEventDetail);
        }
    }
}
