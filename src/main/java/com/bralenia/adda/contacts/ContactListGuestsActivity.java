/*
 * Activity that only shows the activity_contact_list_guests layout; it holds no state and handles
 * no events.
 */
package com.bralenia.adda.contacts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bralenia.adda.R;

public class ContactListGuestsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list_guests);
    }
}
