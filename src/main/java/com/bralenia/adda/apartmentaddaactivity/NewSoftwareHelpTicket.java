package com.bralenia.adda.apartmentaddaactivity;

import android.os.Bundle;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddafragments.CreateSoftwareHelpTicketFragment;

/**
 * Hosts the app-support ticket form; the extra "content" pre-fills its description.
 */
public class NewSoftwareHelpTicket extends ApartmentAddaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        setADDAActionBar(getString(R.string.app_support));
        if (savedInstanceState == null) {
            String content = getIntent().getStringExtra("content");
            Utilities.loadFragment(CreateSoftwareHelpTicketFragment.newInstance(content == null ? "" : content), false, this, R.id.content);
        }
    }
}
