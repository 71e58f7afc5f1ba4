/*
 * Tests the member list's per-member action menu and the invite page. The first test seeds a
 * tenant into the stub server's myunit members and opens MyFlatMembersLandingActivity for flat
 * 5001 from the main screen. It then taps the tenant and walks the dialog chain (menu, Delete, Yes
 * confirmation). Finally it checks the deactivation request's fields, that the stub data and the
 * list no longer hold the tenant, and the closing message. The second test checks the invite
 * page's toolbar texts and that its Back text finishes the activity.
 */
package com.bralenia.adda.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.members.MyFlatMembersLandingActivity;
import com.bralenia.adda.settings.InviteNeighboursActivity;
import com.bralenia.adda.ui.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Data;

/** The flat member's action menu (ItemChooseDialogFragment) and the invitation-sent page. */
@RunWith(RobolectricTestRunner.class)
public class FlatMemberMenuTest extends AppTest {

    /** A tenant of A-101 whose menu the server offers with call and delete. */
    private void seedTenant() {
        // flat_id 5001 ties the tenant to the flat opened below, and option_menu holds the
        // lowercase keys that the menu asserted below shows as "Call" and "Delete".
        JsonObject m = new JsonObject();
        m.addProperty("id", "m9");
        m.addProperty("flat_id", "5001");
        m.addProperty("name", "Tara Singh");
        m.addProperty("firstname", "Tara");
        m.addProperty("lastname", "Singh");
        m.addProperty("phone", "9876500099");
        m.addProperty("owner", "Tenant");
        m.addProperty("display_type", "Tenant");
        m.addProperty("of_isowner", 0);
        m.addProperty("is_child", 0);
        JsonArray options = new JsonArray();
        options.add("call");
        options.add("delete");
        m.add("option_menu", options);
        // Seeded before sign-in, so the first members fetch already includes the tenant.
        server.data().section("myunit").getAsJsonArray("members").add(m);
    }

    @Test
    public void aTenantIsRemovedThroughTheMembersMenu() throws Exception {
        seedTenant();
        signIn("asha@example.com", "asha1234");
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // MyFlatMembersLandingActivity.start needs a launching activity, so the main screen is
        // started first; awaitStarted returns the intent it recorded.
        MyFlatMembersLandingActivity.start(main, 5001);
        Activity members = Screens.start(Screens.awaitStarted());
        HelpDeskScreens.awaitText(members, "Tara Singh");

        HelpDeskScreens.tapRow(members, "Tara Singh");
        // dialogTexts reads only the latest dialog, here the action menu; exact equality shows it
        // holds just the two server-given options, in that order.
        List<String> menu = HelpDeskScreens.dialogTexts();
        assertEquals(List.of("Call", "Delete"), menu);
        HelpDeskScreens.pickInDialogList("Delete");
        // Picking Delete opens a confirmation dialog, which is now the latest dialog.
        HelpDeskScreens.clickInDialog("Yes");
        // Waits for the request first and then for the row to vanish, since both happen
        // asynchronously.
        Screens.await(() -> server.requests("api/updatePersonalProfile").size() == 1);
        Screens.await(() -> !Screens.texts(members).contains("Tara Singh"));

        // tenant_id is the seeded id m9, and add_to_flat_id repeats the flat 5001 opened above.
        JsonObject info = server.requests("api/updatePersonalProfile").get(0).json("info");
        assertEquals("deactivateTenant", Data.str(info, "action"));
        assertEquals("m9", Data.str(info, "tenant_id"));
        assertEquals("5001", Data.str(info, "add_to_flat_id"));
        // Matches by name, so the tenant must be gone from the stub data itself and not just
        // hidden from the list.
        for (JsonObject m : Data.objects(server.data().section("myunit").getAsJsonArray("members"))) {
            assertFalse("Tara Singh".equals(Data.str(m, "name")));
        }
        // After the delete, the latest dialog is the result message.
        assertTrue(HelpDeskScreens.dialogTexts().contains("Tenant removed from the unit"));
    }

    @Test
    public void theInvitationSentPageShowsItsTitleAndClosesOnBack() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity invite = Screens.start(new Intent(RuntimeEnvironment.getApplication(), InviteNeighboursActivity.class));
        Toolbar toolbar = invite.findViewById(R.id.toolbar);
        assertEquals("Invite Neighbours", String.valueOf(toolbar.getTitle()));
        assertEquals("Help in creating a vibrant community!", String.valueOf(toolbar.getSubtitle()));
        // Screens.shown returns null when no shown view has the id, so a hidden Back text fails
        // here.
        TextView back = (TextView) Screens.shown(invite.getWindow().getDecorView(), R.id.tv_back_button);
        assertEquals("Back", back.getText().toString());
        back.performClick();
        // isFinishing turns true once finish() is called, which shows the Back text closes the
        // page.
        assertTrue(invite.isFinishing());
    }
}
