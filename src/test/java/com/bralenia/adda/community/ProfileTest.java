/*
 * Tests profile screens. MyProfileActivity opens Asha's own profile, and the tests check the
 * privacy link, saving job and language, and changing her phone number through the OTP dialog.
 * OthersProfileActivity opens Ravi's profile and starts a direct message from it. Results are read
 * from the stub server's stored profiles and residents under the data lock.
 */
package com.bralenia.adda.community;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.direct_messages.DMConversationActivity;
import com.bralenia.adda.profile.MyProfileActivity;
import com.bralenia.adda.profile.OthersProfileActivity;
import com.bralenia.adda.profile.ProfileSettingActivity;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    @Test
    public void myProfileShowsMyDetailsAndSavesMyWork() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity me = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyProfileActivity.class));
        CommunityScreens.awaitText(me, "Architect");
        // Only the started intent is checked, so the settings screen is never brought up.
        CommunityScreens.tap(me, Screens.find(me.getWindow().getDecorView(), "Privacy"));
        assertEquals(ProfileSettingActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());

        View edit = me.findViewById(R.id.iv_extra_info_edit);
        // Scrolls the edit icon into view first, so the tap lands on it as a user's would.
        edit.requestRectangleOnScreen(new Rect(0, 0, edit.getWidth(), edit.getHeight()), true); // scrolled to, as a user would
        CommunityScreens.tap(me, edit);
        ((EditText) me.findViewById(R.id.et_job_title)).setText("Town planner");
        ((EditText) me.findViewById(R.id.et_language)).setText("Kannada");
        me.findViewById(R.id.tv_extra_info_save).performClick();
        // After the single save request, the profile is read from the "profiles" entry keyed by
        // Asha's id, 2001. The job title is under the server's key "job_tittle".
        Screens.await(() -> server.requests("adda2/update_my_profile_details").size() == 1);
        synchronized (server.data()) {
            com.google.gson.JsonObject p = Data.obj(Data.obj(server.data().section("adda_community"), "profiles"), "2001");
            assertEquals("Town planner", Data.str(p, "job_tittle"));
            assertEquals("Kannada", Data.str(p, "language"));
        }
    }

    @Test
    public void aNewNumberIsSavedWithItsOwnCountryCode() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity me = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyProfileActivity.class));
        CommunityScreens.awaitText(me, "Architect");
        me.findViewById(R.id.iv_basic_info_edit).performClick();
        me.findViewById(R.id.et_mobile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CountryCodePicker) dialog.findViewById(R.id.country_code_picker)).setCountryForPhoneCode(44);
        ((EditText) dialog.findViewById(R.id.mobile_et)).setText("7911123456");
        dialog.findViewById(R.id.btn_next).performClick();
        // The first Next sends the number and reveals the OTP field. The second Next submits the
        // code.
        Screens.await(() -> dialog.findViewById(R.id.otp_view).getVisibility() == View.VISIBLE);
        ((EditText) dialog.findViewById(R.id.otp_view)).setText(server.otpFor("44", "7911123456"));
        dialog.findViewById(R.id.btn_next).performClick();
        Screens.await(() -> server.requests("api/savePhoneV2").size() == 1);
        synchronized (server.data()) {
            com.google.gson.JsonObject asha = server.data().residentByEmail("asha@example.com");
            // Code and number are stored in separate fields, 44 and 7911123456.
            assertEquals("44", Data.str(asha, "isd_code"));
            assertEquals("7911123456", Data.str(asha, "phone"));
        }
    }

    @Test
    public void aNeighboursProfileShowsTheirDetailsAndStartsAMessage() throws Exception {
        signIn("asha@example.com", "asha1234");
        // The neighbour id goes in as a long (2002L). The chat intent below carries it as the
        // string "2002".
        Activity other = Screens.start(new Intent(RuntimeEnvironment.getApplication(), OthersProfileActivity.class)
                .putExtra(OthersProfileActivity.OWNER_ID, 2002L));
        CommunityScreens.awaitText(other, "Ravi Kumar");
        CommunityScreens.awaitText(other, "B-202");

        Screens.click(other, "Message");
        Intent chat = Screens.awaitStarted();
        assertEquals(DMConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2002", chat.getStringExtra("extra_neighbour_id"));
    }
}
