package com.bralenia.adda.apartmentaddaactivity;

import android.content.Intent;
import android.os.Bundle;

import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddafragments.SoftwareHelpDataFragment;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity;

/**
 * My app-support tickets in two tabs, open and resolved; the FAB raises a new one.
 */
public class SoftwareHelpActivity extends BaseTabActivity {

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        setTitle(R.string.app_support);
        addTab("Open", SoftwareHelpDataFragment.newInstance(true));
        addTab("Resolved", SoftwareHelpDataFragment.newInstance(false));
        fabButton.setOnClickListener(v -> startActivity(new Intent(this, NewSoftwareHelpTicket.class)));
    }
}
