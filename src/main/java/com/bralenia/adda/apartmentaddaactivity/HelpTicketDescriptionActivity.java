package com.bralenia.adda.apartmentaddaactivity;

import android.os.Bundle;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddafragments.SoftwareHelpTicketDescription;

/**
 * Shows one app-support ticket's thread (SoftwareHelpTicketDescription), the ticket named by the
 * extra "helpId".
 */
public class HelpTicketDescriptionActivity extends ApartmentAddaActivity {

    private String ticketId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ticketId = getIntent().getStringExtra("helpId");
        setContentView(R.layout.activity_empty);
        setADDAActionBar(getString(R.string.ticket_details));
        if (savedInstanceState == null) {
            Utilities.loadFragment(new SoftwareHelpTicketDescription(), false, this, R.id.content);
        }
    }

    public String getTicketId() {
        return ticketId;
    }
}
