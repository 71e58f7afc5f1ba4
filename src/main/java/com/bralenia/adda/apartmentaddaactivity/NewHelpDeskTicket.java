package com.bralenia.adda.apartmentaddaactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddafragments.CreateHelpdeskTicketFragment;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

/**
 * Hosts the form that raises a help-desk ticket (CreateHelpdeskTicketFragment).
 */
public class NewHelpDeskTicket extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewHelpDeskTicket.class));
    }

    /**
     * The form sets RESULT_OK when the ticket was raised.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NewHelpDeskTicket.class), requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_empty;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        setTitle(R.string.new_helpdesk_ticket);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            loadFragment(new CreateHelpdeskTicketFragment(), R.id.content);
        }
    }
}
