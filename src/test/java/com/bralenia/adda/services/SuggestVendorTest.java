/*
 * Exercises the vendor suggestion form, opened from the service search screen, and the vendor
 * directory tabs. Without a photo the form sends the suggestion itself and the stub server stores
 * it. With a photo it hands everything to the upload service and sends nothing directly, and an
 * unreadable photo makes that upload broadcast a failure. The helpers open the form through its
 * entry card, fill its four fields and feed a picked photo back as an activity result. The last
 * test checks the dial and mail intents a vendor row's icons start on the city and community tabs.
 */
package com.bralenia.adda.services;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.SearchActivity;
import com.bralenia.adda.buzzar.addaservices.SearchServiceActivity;
import com.bralenia.adda.buzzar.addaservices.SuggestVendorActivity;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.tasks.ImageUploadIntentService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuggestVendorTest extends AppTest {

    /**
     * Signs in and reaches the form the way a user does, through the suggest-vendor card,
     * asserting the card's intent targets the form before starting it.
     */
    private Activity openForm() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity search = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SearchServiceActivity.class));
        search.findViewById(R.id.cv_suggest_vendor).performClick();
        Intent open = Screens.nextStarted();
        assertEquals(SuggestVendorActivity.class.getName(), open.getComponent().getClassName());
        return Screens.start(open);
    }

    /**
     * The photo picker is never run: its intent is answered with RESULT_OK and an images extra
     * holding one GalleryImage for the given URI.
     */
    private static void pickPhoto(Activity form, String uri) {
        form.findViewById(R.id.iv_camera).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        java.util.ArrayList<GalleryImage> picked = new java.util.ArrayList<>();
        picked.add(new GalleryImage(uri));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("images", picked));
        Screens.idle();
    }

    /**
     * Fills name, service, phone and email in that order; every test uses the same valid values
     * except the name.
     */
    private static void fill(Activity form, String name, String service, String phone, String email) {
        ((EditText) form.findViewById(R.id.et_vendor_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_service_name)).setText(service);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
    }

    /** A suggested vendor is sent and kept by the server. */
    @Test
    public void aSuggestedVendorIsStored() throws Exception {
        Activity form = openForm();
        fill(form, "Mehta Carpenters", "Carpentry", "9876533333", "mehta@example.com");
        form.findViewById(R.id.btn_submit).performClick();
        Screens.await(form::isFinishing);
        // The suggestion is read as the first suggested_vendors entry, so the server must have
        // stored exactly this test's vendor there.
        JsonObject stored = server.data().list("suggested_vendors").get(0).getAsJsonObject();
        assertEquals("Mehta Carpenters", stored.get("name").getAsString());
        assertEquals("Carpentry", stored.get("service").getAsString());
        assertEquals("9876533333", stored.get("phone").getAsString());
    }

    /** A suggestion longer than one buffer segment (8 KB) reaches the server whole. */
    @Test
    public void aLongSuggestionIsStoredWhole() throws Exception {
        Activity form = openForm();
        // Seventeen characters repeated 600 times is 10,200 characters, above the 8,192 of one 8
        // KB segment.
        String name = "Mehta Carpenters ".repeat(600);
        fill(form, name, "Carpentry", "9876533333", "mehta@example.com");
        form.findViewById(R.id.btn_submit).performClick();
        Screens.await(form::isFinishing);
        JsonObject stored = server.data().list("suggested_vendors").get(0).getAsJsonObject();
        // Comparing the whole name catches a copy cut at a segment boundary.
        assertEquals(name, stored.get("name").getAsString());
        assertEquals("9876533333", stored.get("phone").getAsString());
    }

    /** With a photo picked, the suggestion goes to the upload service, which sends it with the photo. */
    @Test
    public void aSuggestionWithAPhotoGoesThroughTheUpload() throws Exception {
        Activity form = openForm();
        fill(form, "Mehta Carpenters", "Carpentry", "9876533333", "mehta@example.com");
        pickPhoto(form, "file:///sdcard/DCIM/shop.jpg");
        // One adapter item shows the picked photo was added to the form's image list.
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.rv_images)).getAdapter().getItemCount());

        form.findViewById(R.id.btn_submit).performClick();
        Screens.idle();
        // The form closes at once on submit, leaving the sending to the started service.
        assertTrue(form.isFinishing());
        Intent upload = Screens.nextStartedService();
        assertEquals(ImageUploadIntentService.class.getName(), upload.getComponent().getClassName());
        // The upload carries the endpoint, one file URI and the form values, whose first entry
        // holds the vendor name; zero adda2/suggestVendor requests shows the form sent nothing
        // itself.
        assertTrue(upload.getStringExtra("url").endsWith("/api/suggestVendor"));
        assertEquals(1, ((java.util.List<?>) upload.getSerializableExtra("file_uris")).size());
        assertTrue(upload.getStringArrayExtra("form_paramerter_values")[0].contains("Mehta Carpenters"));
        assertEquals(0, server.requests("adda2/suggestVendor").size());
    }

    /** The picked photo cannot be read any more (deleted since it was picked): the upload fails, the suggestion is not sent without it. */
    @Test
    public void aSuggestionWhosePhotoCannotBeReadIsNotSent() throws Exception {
        Activity form = openForm();
        fill(form, "Mehta Carpenters", "Carpentry", "9876533333", "mehta@example.com");
        pickPhoto(form, "content://media/external/images/media/404");
        form.findViewById(R.id.btn_submit).performClick();
        Screens.idle();

        // A one-element array lets the anonymous receiver write the result; it starts true, so the
        // assertion also fails if no broadcast arrives.
        boolean[] succeeded = {true};
        // The receiver is registered before the upload runs so its result broadcast cannot be
        // missed.
        LocalBroadcastManager.getInstance(form).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                succeeded[0] = intent.getBooleanExtra(ImageUploadIntentService.FLAG_SUCCESS, false);
            }
        }, new IntentFilter(ImageUploadIntentService.BROAD_UPLOAD));
        // Runs the upload service intent the form started, using PostClassifiedTest's helper.
        PostClassifiedTest.runUpload(Screens.nextStartedService());
        Screens.idle();
        assertFalse(succeeded[0]);
        // No api/suggestVendor request may reach the server when the photo cannot be read.
        assertEquals(0, server.requests("api/suggestVendor").size());
    }

    /** The vendor row (the recycler view's child) that shows the text. */
    private static View vendorRow(Activity screen, String name) {
        // Climbs from the text's view until its parent is the RecyclerView, so the returned view
        // is the whole row holding the call and mail icons.
        View view = Screens.find(screen.getWindow().getDecorView(), name);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The city and community vendor tabs list their vendors; call and mail open the dialer and the mail app for that vendor. */
    @Test
    public void theVendorTabsCallAndMailAVendor() throws Exception {
        signIn("asha@example.com", "asha1234");
        // As the Directory's vendor list opens its search (VendorsListFragment's search menu).
        Activity vendors = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("Search", "Vendors"));
        ServicesScreens.awaitText(vendors, "City Movers");
        assertTrue(Screens.texts(vendors).contains("Packers and movers"));
        vendorRow(vendors, "City Movers").findViewById(R.id.ivCallIcon).performClick();
        Intent dial = Screens.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call icon opens the dialer with the vendor's number, not a direct call.
        assertEquals("tel:9876511111", dial.getDataString());

        // The tab's label sits in the tab's view, which selects the tab when tapped.
        ((View) Screens.find(vendors.getWindow().getDecorView(), "Community Vendors").getParent()).performClick();
        Screens.idle();
        // Item 1 of the pager is the second tab, the community vendors.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) vendors.findViewById(R.id.viewpager)).getCurrentItem());
        ServicesScreens.awaitText(vendors, "Ravi Electricals");
        assertTrue(Screens.texts(vendors).contains("Used by A-101"));
        vendorRow(vendors, "Ravi Electricals").findViewById(R.id.ivMessageIcon).performClick();
        // The mail icon starts a chooser; its EXTRA_INTENT holds the SENDTO intent with the
        // vendor's address and a subject built from the service.
        Intent mail = ((Intent) Screens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("ravi@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Regarding Electrician", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
