/*
 * Tests for the ContactsListActivity contact picker against a fake contacts provider holding two
 * phone rows. Each test signs in, registers PhoneBook under the contacts authority and grants
 * READ_CONTACTS. It then starts the picker, saves through the menu and reads the PhoneContact list
 * the picker puts in its result intent under "data". One test checks that a clicked contact comes
 * back; the other checks that a contact passed in as already selected comes back when saved
 * untouched.
 */
package com.bralenia.adda.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.contacts.ContactsListActivity;
import com.bralenia.adda.pojo.PhoneContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppTest {

    /** The phone's contacts, as the contacts provider answers a phone-number query. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort order and always gives the same two rows
         * in these three columns, so any phone query the picker makes sees Kiran and Lata. The
         * photo URI is null in both rows.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_URI});
            c.addRow(new Object[]{"Kiran Shetty", "9876511111", null});
            c.addRow(new Object[]{"Lata Iyer", "9876522222", null});
            return c;
        }
        /**
         * The write methods return null or 0 and change nothing; the rows come only from query.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickedContactsComeBackToTheCallingScreen() throws Exception {
        signIn("asha@example.com", "asha1234");
        // Registering under ContactsContract.AUTHORITY routes the app's resolver queries for
        // contacts URIs to PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Granted before the picker starts, so it can read contacts when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity picker = Screens.start(ContactsListActivity.starterIntent(RuntimeEnvironment.getApplication(), 2));
        CommunityScreens.awaitText(picker, "Lata Iyer");
        CommunityScreens.clickRow(picker, "Lata Iyer");
        // Saving through the menu finishes the picker with its result.
        shadowOf(picker).clickMenuItem(R.id.menuSave);
        Screens.await(picker::isFinishing);
        ArrayList<PhoneContact> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("data");
        // Only the clicked contact comes back, not the whole list.
        assertEquals(1, picked.size());
        assertEquals("Lata Iyer", picked.get(0).displayName);
    }

    @Test
    public void preselectedContactsComeBackWhenSavedAsTheyStand() throws Exception {
        signIn("asha@example.com", "asha1234");
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Kiran is passed in already selected and is never clicked.
        PhoneContact kiran = new PhoneContact("9876511111", "Kiran Shetty");
        kiran.isSelected = true;
        ArrayList<PhoneContact> preselected = new ArrayList<>();
        preselected.add(kiran);
        Activity picker = Screens.start(ContactsListActivity.newIntent(RuntimeEnvironment.getApplication(), preselected));
        // Waits for the list to load before saving, so the save acts on the loaded contacts.
        CommunityScreens.awaitText(picker, "Lata Iyer");
        shadowOf(picker).clickMenuItem(R.id.menuSave);
        Screens.await(picker::isFinishing);
        ArrayList<PhoneContact> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("data");
        // Lata, shown but not picked, is left out.
        assertEquals(1, picked.size());
        assertEquals("Kiran Shetty", picked.get(0).displayName);
    }
}
