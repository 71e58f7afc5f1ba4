package com.bralenia.adda.apartmentaddaactivity;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * Old base for screens: helpers for the action bar title, subtitle, Up button and status bar.
 * Each action bar helper does nothing while the screen has no action bar.
 */
public class ApartmentAddaActivity extends AppCompatActivity {

    /**
     * Shows the Up arrow; pressing it acts as Back unless a parent activity handles it.
     */
    public void enableBackpress() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Sets the title and shows the Up arrow.
     */
    public void setADDAActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        enableBackpress();
    }

    /**
     * Makes the toolbar the action bar first.
     */
    public void setADDAActionBar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        setADDAActionBar(title);
    }

    public void setSubTitle(String subTitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subTitle);
        }
    }

    public void setStatusBarColor(@ColorRes int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (!super.onSupportNavigateUp()) {
            onBackPressed();
        }
        return true;
    }
}
