package com.bralenia.adda.apartmentaddaactivity;

import android.os.Bundle;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddafragments.TicketDescriptionFragment;

/**
 * Shows one help-desk ticket's thread. The extras "complaintId" (the ticket) and "ticketType" are
 * handed to TicketDescriptionFragment as its arguments.
 */
public class TicketDescriptionActivity extends ApartmentAddaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        setADDAActionBar(getString(R.string.ticket_details));
        if (savedInstanceState == null) {
            TicketDescriptionFragment fragment = new TicketDescriptionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("complaintId", getIntent().getStringExtra("complaintId"));
            bundle.putInt("ticketType", getIntent().getIntExtra("ticketType", 0));
            fragment.setArguments(bundle);
            Utilities.loadFragment(fragment, false, this, R.id.content);
        }
    }
}
