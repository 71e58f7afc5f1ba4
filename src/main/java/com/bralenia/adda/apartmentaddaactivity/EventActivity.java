package com.bralenia.adda.apartmentaddaactivity;

import android.os.Bundle;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddafragments.EventListFragment;

/**
 * The community's events ("activities"): hosts EventListFragment, which sets the title and hands
 * this activity to its list adapter.
 */
public class EventActivity extends ApartmentAddaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        enableBackpress();
        if (savedInstanceState == null) {
            Utilities.loadFragment(EventListFragment.newInstance(), false, this, R.id.content);
        }
    }
}
