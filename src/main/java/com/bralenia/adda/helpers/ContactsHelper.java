/*
 * Queries the contacts provider's phone-number rows in ascending display-name order and turns each
 * row that has a number into a PhoneContact of number, name and photo URI; the cursor is closed
 * whatever happens while reading.
 */
package com.bralenia.adda.helpers;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.bralenia.adda.pojo.PhoneContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's address book. Needs READ_CONTACTS; it blocks, so callers run it off the main
 * thread.
 */
public class ContactsHelper {

    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI
    };

    /**
     * One entry per phone number, sorted by name, so a contact with two numbers appears twice.
     */
    public static List<PhoneContact> getAllContacts(Context context) {
        List<PhoneContact> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // A null cursor yields an empty list instead of an exception.
        if (cursor == null) {
            return contacts;
        }
        try {
            // Indexes are looked up once, before the loop; all three columns are in PROJECTION.
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int photoIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);
            while (cursor.moveToNext()) {
                String number = cursor.getString(numberIndex);
                // Rows without a number are skipped, so each PhoneContact has one; name and photo
                // may be null.
                if (number == null) {
                    continue;
                }
                contacts.add(new PhoneContact(number, cursor.getString(nameIndex), cursor.getString(photoIndex)));
            }
        } finally {
            // Closing in finally releases the cursor even when a read throws.
            cursor.close();
        }
        return contacts;
    }
}
