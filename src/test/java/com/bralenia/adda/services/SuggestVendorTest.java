package com.bralenia.adda.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.buzzar.addaservices.SearchServiceActivity;
import com.bralenia.adda.buzzar.addaservices.SuggestVendorActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuggestVendorTest extends ServicesTestBase {

    private Activity openForm() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity search = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SearchServiceActivity.class));
        search.findViewById(R.id.cv_suggest_vendor).performClick();
        Intent open = Screens.nextStarted();
        assertEquals(SuggestVendorActivity.class.getName(), open.getComponent().getClassName());
        return Screens.start(open);
    }

    private static void fill(Activity form, String name, String service, String phone, String email) {
        ((EditText) form.findViewById(R.id.et_vendor_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_service_name)).setText(service);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
    }

    /** Job 6: a suggested vendor is sent and kept by the server. */
    @Test
    public void aSuggestedVendorIsStored() throws Exception {
        Activity form = openForm();
        fill(form, "Mehta Carpenters", "Carpentry", "9876533333", "mehta@example.com");
        form.findViewById(R.id.btn_submit).performClick();
        Screens.await(form::isFinishing);
        JsonObject stored = server.data().list("suggested_vendors").get(0).getAsJsonObject();
        assertEquals("Mehta Carpenters", stored.get("name").getAsString());
        assertEquals("Carpentry", stored.get("service").getAsString());
        assertEquals("9876533333", stored.get("phone").getAsString());
    }
}
