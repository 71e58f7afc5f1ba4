/*
 * Tests groups with Asha signed in. myGroups opens her group list, and walkersFeed opens the
 * Morning walkers feed from it. pickMember drives the member picker that the feed's menu opens.
 * The tests check the stub server's stored "groups" entries (8001, 8002) after joins, creation and
 * member changes, and check the toasts the app shows.
 */
package com.bralenia.adda.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.ui.ShowFragmentActivity;

import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest extends AppTest {

    @Test
    public void myGroupsOpenAGroupsFeedAndDiscoverJoinsAnotherGroup() throws Exception {
        Activity groups = myGroups();
        // The joined list of texts is searched for the empty-list message, which must be absent.
        assertFalse(Screens.texts(groups).toString().contains("You are not part of any Group"));
        CommunityScreens.clickRow(groups, "Morning walkers");
        Activity feed = Screens.start(Screens.awaitStarted());
        CommunityScreens.awaitText(feed, "Saturday walk");
        // The feed's menu offers a post in the group.
        ((com.getbase.floatingactionbutton.FloatingActionsMenu) feed.findViewById(R.id.fabGroupMenu)).expand();
        // The pause lets the expanding menu show its labels before they are read.
        Screens.idle(1000);
        assertTrue(Screens.texts(feed).contains("Post in this group"));
        // Only the intent is checked: the create-post screen is not started, so the test stays on
        // the groups screens.
        CommunityScreens.tap(feed, feed.findViewById(R.id.fabCreatePostInGroup));
        assertEquals(com.bralenia.adda.myadda.conversations.create.CreatePostActivity.class.getName(),
                Screens.awaitStarted().getComponent().getClassName());

        // Discover is opened from the My groups screen that is still held, not from the feed.
        groups.findViewById(R.id.tvDiscover).performClick();
        Activity discover = Screens.start(Screens.awaitStarted());
        CommunityScreens.awaitText(discover, "Book club");
        assertFalse(Screens.texts(discover).contains("No Groups"));
        // Clicks the first row showing "Join", then confirms in the dialog that opens.
        CommunityScreens.clickRow(discover, "Join");
        CommunityScreens.clickInDialog("Join");
        Screens.await(() -> server.requests("api/joinGroup").size() == 1);
        // The members array is checked as JSON text, so the quoted id "2001" must appear as a
        // string element.
        assertTrue(Data.arr(CommunityScreens.stored(server, "groups", "id", "8002"), "members").toString()
                .contains("\"2001\""));
    }

    @Test
    public void aNewGroupIsCreated() throws Exception {
        signIn("asha@example.com", "asha1234");
        // As the create button of Discover opens it.
        Activity create = Screens.start(ShowFragmentActivity.startIntent(RuntimeEnvironment.getApplication(),
                ShowFragmentActivity.FragmentType.CREATE_NEW_GROUP, null, "New Group"));
        ((EditText) create.findViewById(R.id.etGroupName)).setText("Gardeners");
        ((EditText) create.findViewById(R.id.etGroupDescription)).setText("Plants on the terrace");
        ((RadioButton) create.findViewById(R.id.rbBtnOpenForAll)).setChecked(true);
        // The toolbar's post item submits the form. Waiting until the screen finishes means the
        // create call has completed before the store is read.
        shadowOf(create).clickMenuItem(R.id.post);
        Screens.await(create::isFinishing);
        // Index 2 expects the two seeded groups to come first, so the new group is the third
        // entry.
        com.google.gson.JsonObject made = CommunityScreens.all(server, "groups").get(2);
        assertEquals("Gardeners", Data.str(made, "name"));
        assertEquals("Plants on the terrace", Data.str(made, "description"));
        assertEquals(-1, Data.integer(made, "type"));
        // Asha, as the creator, is stored as the group's only admin.
        assertEquals("[\"2001\"]", Data.arr(made, "admins").toString());
    }

    /** My groups, for Asha, once it lists her group. */
    private Activity myGroups() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity groups = Screens.start(ShowFragmentActivity.startIntent(RuntimeEnvironment.getApplication(),
                ShowFragmentActivity.FragmentType.MY_GROUPS, null, "Groups"));
        CommunityScreens.awaitText(groups, "Morning walkers");
        return groups;
    }

    /** The group's feed as My groups opens it, for its admin. */
    private Activity walkersFeed() throws Exception {
        // The feed is opened by a row click, as a user would open it, not by building its intent.
        CommunityScreens.clickRow(myGroups(), "Morning walkers");
        return Screens.start(Screens.awaitStarted());
    }

    /** Ticks the resident in the member picker that the menu item opens, and presses Done. */
    private Activity pickMember(Activity feed, int menuItem, String name) throws Exception {
        // The menu item starts the picker, which is then brought up from its started intent.
        shadowOf(feed).clickMenuItem(menuItem);
        Activity pick = Screens.start(Screens.awaitStarted());
        CommunityScreens.awaitText(pick, name);
        android.view.View row = Screens.find(pick.getWindow().getDecorView(), name);
        // Walks up from the name's text view until a parent holds the row's checkbox, which makes
        // that parent the resident's row.
        while (row.findViewById(R.id.cbInvite) == null) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(R.id.cbInvite).performClick();
        shadowOf(pick).clickMenuItem(R.id.menuDone);
        // The test waits until the picker closes, so the server holds the change before callers
        // read it.
        Screens.await(pick::isFinishing);
        return pick;
    }

    @Test
    public void theAdminAddsAMemberFromTheGroupsMenu() throws Exception {
        Activity feed = walkersFeed();
        pickMember(feed, R.id.addMembers, "Ravi Kumar");
        // Ravi's id "2002" must now be among the stored members of group 8001.
        assertTrue(Data.arr(CommunityScreens.stored(server, "groups", "id", "8001"), "members").toString()
                .contains("\"2002\""));
        assertEquals("Members updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAdminRemovesAMemberFromTheGroupsMenu() throws Exception {
        Activity feed = walkersFeed();
        pickMember(feed, R.id.removeMembers, "Meera Kumar");
        // Meera's id "2003" must be gone from the stored members of group 8001.
        assertFalse(Data.arr(CommunityScreens.stored(server, "groups", "id", "8001"), "members").toString()
                .contains("\"2003\""));
        assertEquals("Members updated", ShadowToast.getTextOfLatestToast());
    }
}
