/*
 * Robolectric tests that sign a resident in, switch the main screen's bottom navigation to the
 * community tab and drive its pager pages What's New, Polls and Notice. Each test acts through the
 * views (row menus, popups, dialogs, the add button) and then waits on two sides: the record the
 * server keeps, looked up by section and id through CommunityScreens.stored, and the texts the
 * screen shows. The helpers feedRow and pollsTab narrow later lookups to one row or one page. They
 * climb from a found text view to its RecyclerView row, or walk nested fragment managers to the
 * Polls page. Screens.idle after each navigation lets the queued work of that step run before the
 * next lookup.
 */
package com.bralenia.adda.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.data.NavData;
import com.bralenia.adda.myadda.conversations.create.CreatePostActivity;
import com.bralenia.adda.ui.MainActivity;
import com.bralenia.adda.ui.community.ShowNoticeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest extends AppTest {

    /** Signs Asha in, opens the main screen the login opens and goes to the Community tab. */
    private Activity communityTab() throws Exception {
        // Asha's account is the default; a test that needs another resident calls the two-argument
        // form.
        return communityTab("asha@example.com", "asha1234");
    }

    private Activity communityTab(String email, String password) throws Exception {
        // The result of signing in by email is started as the main screen, and selecting the
        // community item builds the tab's pager.
        Activity main = Screens.start(emailLogin(openLogin(true), email, password));
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_community);
        // Lets the tab switch finish before callers search the tab's views.
        Screens.idle();
        return main;
    }

    @Test
    public void whatsNewListsTheConversationsBesideTheOtherTabsAndTheAddMenuOpensTheComposer() throws Exception {
        Activity main = communityTab();
        // Waits for the feed's first rows to arrive, so the texts read next include them.
        CommunityScreens.awaitText(main, "Water tank cleaning");
        List<String> shown = Screens.texts(main);
        assertTrue(shown.contains("The tanks will be cleaned on Saturday morning."));
        // The five pager titles must all be on screen; the message carries the whole shown list,
        // so a failure tells what was visible.
        for (String tab : new String[]{"What's New!", "Polls", "Albums", "Groups", "Notice"}) {
            assertTrue(tab + " in " + shown, shown.contains(tab));
        }
        // The oldest row, Ravi's album, binds with his flat.
        androidx.recyclerview.widget.RecyclerView feed = (androidx.recyclerview.widget.RecyclerView)
                Screens.shown(main.getWindow().getDecorView(), R.id.list_rv);
        // The album row is the last in the feed, and RecyclerView binds only rows near the visible
        // range, so the list is scrolled to its final position first.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        Screens.idle();
        CommunityScreens.awaitText(main, "Ravi Kumar added photos in Sports day album");
        // The add button must start CreatePostActivity; awaitStarted gives back the intent it
        // sent.
        main.findViewById(R.id.fab_create_new_forum_post).performClick();
        Intent next = Screens.awaitStarted();
        assertEquals(CreatePostActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPostWaitingInTheQueueShowsInWhatsNew() throws Exception {
        Activity main = communityTab();
        CommunityScreens.awaitText(main, "Water tank cleaning");
        main.findViewById(R.id.fab_create_new_forum_post).performClick();
        // The composer is started from the very intent the button sent, so it runs as the tab
        // would open it.
        Activity create = Screens.start(Screens.awaitStarted());
        ((EditText) create.findViewById(R.id.etForumTopic)).setText("Lift repair");
        ((EditText) create.findViewById(R.id.etForumDescription)).setText("The B block lift is being repaired today.");
        create.findViewById(R.id.btnCreateNewForum).performClick();
        // The composer finishes once it has accepted the post into the queue.
        Screens.await(create::isFinishing);

        // Coming back to the tab loads the feed again; the queued post is listed with it.
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        Screens.idle();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_community);
        Screens.idle();
        // The post is listed after the reload even though the test never runs the sync job.
        CommunityScreens.awaitText(main, "Lift repair");
    }

    @Test
    public void aModeratorRemovesAPollFromThePollsTab() throws Exception {
        android.view.View polls = pollsTab(communityTab());
        android.view.View row = Screens.find(polls, "Which day suits you for the party?");
        // Climbs from the text view to the direct child of the RecyclerView, which is the row, so
        // option_iv is found in that row only.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(R.id.option_iv).performClick();
        Screens.idle();
        CommunityActions.pickPopup("Remove");
        // After the Remove pick, the latest dialog is the reason dialog; it is kept to check that
        // it stays open and to fill in its reason.
        android.app.Dialog remove = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        CommunityScreens.clickInDialog("Delete"); // no reason yet: the dialog stays open
        assertTrue(remove.isShowing());
        ((EditText) remove.findViewById(R.id.etReason)).setText("Duplicate");
        CommunityScreens.clickInDialog("Delete");
        // The server must drop poll 7501 from its polls section before the list is expected to
        // lose the poll's text.
        Screens.await(() -> CommunityScreens.stored(server, "polls", "poll_poll_id", "7501") == null);
        Screens.await(() -> !Screens.texts(polls).contains("Which day suits you for the party?"));
    }

    @Test
    public void aModeratorRemovesAPostFromItsMenuInWhatsNew() throws Exception {
        Activity main = communityTab();
        CommunityScreens.awaitText(main, "Water tank cleaning");
        removeFromMenu(main, "Water tank cleaning", "Off topic");
        // Waits until the server marks topic 7001 as removed, then checks that the typed reason
        // was stored with it.
        Screens.await(() -> Data.bool(CommunityScreens.stored(server, "topics", "forum_topic_id", "7001"), "is_removed"));
        assertEquals("Off topic", Data.str(CommunityScreens.stored(server, "topics", "forum_topic_id", "7001"),
                "removed_reason"));

        // A fresh main screen loads the feed again: the post is listed as removed (the notice with a warning, no
        // menu, no Like/Reply).
        Activity again = Screens.start(MainActivity.startIntent(RuntimeEnvironment.getApplication(),
                new NavData(R.id.navigation_community)));
        // feedRow gives null until the new screen's feed has loaded, so the check returns false
        // and the wait goes on instead of failing. Index 0 of getCompoundDrawables is the left
        // drawable, the warning.
        Screens.await(() -> {
            android.view.View row = feedRow(again, "Water tank cleaning");
            android.widget.TextView text = row == null ? null : row.findViewById(R.id.description_tv);
            return text != null && text.getText().toString().equals("Post removed by moderator")
                    && text.getCompoundDrawables()[0] != null && Screens.shown(row, R.id.option_iv) == null
                    && Screens.shown(row, R.id.comment_tv) == null;
        });
    }

    /** Picks Remove in the menu of the feed's row that shows this title and confirms it with this reason. */
    private static void removeFromMenu(Activity activity, String title, String reason) {
        // In the feed the dialog's confirm button is named Remove, while the Polls tab's one is
        // named Delete.
        pickInMenu(activity, title, "Remove");
        // The Remove entry opens the reason dialog, so it is the latest dialog at this point.
        android.app.Dialog remove = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) remove.findViewById(R.id.etReason)).setText(reason);
        CommunityScreens.clickInDialog("Remove");
    }

    /** Picks this entry in the menu of the feed's row that shows this title. */
    private static void pickInMenu(Activity activity, String title, String entry) {
        // feedRow gives null when the title is not shown, so callers first wait for the title.
        feedRow(activity, title).findViewById(R.id.option_iv).performClick();
        Screens.idle();
        // Lets the popup menu show before pickPopup chooses the entry.
        CommunityActions.pickPopup(entry);
    }

    @Test
    public void aPostAModeratorBlockedOffersUnblockInItsMenu() throws Exception {
        Activity main = communityTab();
        CommunityScreens.awaitText(main, "Water tank cleaning");
        pickInMenu(main, "Water tank cleaning", "Block");
        // A block is confirmed without typing a reason.
        CommunityScreens.clickInDialog("Block");
        Screens.await(() -> Data.bool(CommunityScreens.stored(server, "topics", "forum_topic_id", "7001"), "isBlocked"));
        // The menu reads the post's state, which the answer sets, with its message, after the stand-in has stored it.
        CommunityScreens.awaitText(main, "Conversation blocked");
        // The same row's menu must now offer Unblock in place of Block.
        pickInMenu(main, "Water tank cleaning", "Unblock");
    }

    /** The feed's row that shows this title, or null. */
    private static android.view.View feedRow(Activity activity, String title) {
        // Searches the whole window, so any view showing the title is found, not only one in the
        // feed.
        android.view.View row = Screens.find(activity.getWindow().getDecorView(), title);
        // A null row ends the loop at once, so feedRow can be polled inside a wait before the row
        // exists.
        while (row != null && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        return row;
    }

    @Test
    public void aModeratorRemovesThePhotoOfAnAlbumInWhatsNew() throws Exception {
        Activity main = communityTab();
        CommunityScreens.awaitText(main, "Water tank cleaning");
        androidx.recyclerview.widget.RecyclerView feed = (androidx.recyclerview.widget.RecyclerView)
                Screens.shown(main.getWindow().getDecorView(), R.id.list_rv);
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        Screens.idle();
        CommunityScreens.awaitText(main, "Ravi Kumar added photos in Sports day album");
        removeFromMenu(main, "Ravi Kumar added photos in Sports day album", "Not of our society");
        // Removal empties the images array of album 7801 on the server; the feed then shows the
        // replacement text.
        Screens.await(() -> Data.arr(CommunityScreens.stored(server, "albums", "gallery_id", "7801"), "images").size() == 0);
        CommunityScreens.awaitText(main, "Photo removed");
    }

    @Test
    public void aChangedMultipleChoiceVoteCountsEachChoiceOnceInThePollsTab() throws Exception {
        // Locks the server's data while changing it, as other code using that lock may read it at
        // the same time. Poll 0 is made multiple-choice before sign-in, so the tab loads it that
        // way.
        synchronized (server.data()) {
            server.data().section("adda_community").getAsJsonArray("polls").get(0).getAsJsonObject()
                    .addProperty("poll_allow_multiple", "1");
        }
        // Ravi voted Saturday; Meera voted Sunday. Ravi adds Sunday to his vote.
        Activity main = communityTab("ravi@example.com", "ravi1234");
        android.view.View polls = pollsTab(main);
        // Ravi adds Sunday to his earlier Saturday choice and sends the vote again.
        Screens.clickRow(polls, "Sunday");
        Screens.shown(polls, R.id.vote_btn).performClick();
        CommunityScreens.awaitText(main, "Your vote has been registered");

        // The changed poll as the tab hands it on ("poll_vote"): Saturday 1, Sunday 2, Monday 0.
        com.bralenia.adda.myadda.pojos.PollPost sent = null;
        // Scans every broadcast sent in the test and keeps the last one with the poll_vote action,
        // which is the poll after this vote.
        for (Intent i : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("poll_vote".equals(i.getAction())) {
                sent = i.getParcelableExtra("poll");
            }
        }
        List<Integer> counts = new java.util.ArrayList<>();
        for (com.bralenia.adda.myadda.pojos.PollChoice c : sent.getPollChoices()) {
            counts.add(c.getVotes());
        }
        // Ravi's Saturday vote is counted once (1). Sunday has Meera's vote plus Ravi's (2), and
        // Monday has none (0).
        assertEquals(List.of(1, 2, 0), counts);
    }

    /** Opens the Polls tab of this main screen and waits for its poll; gives the tab's page. */
    private static android.view.View pollsTab(Activity main) {
        ((ViewPager) main.findViewById(R.id.vp_community_feeds)).setCurrentItem(1);
        Screens.idle();
        // The page is a fragment that may sit in a child fragment manager of the community
        // fragment, so the search starts at the activity's top-level fragments.
        android.view.View polls = pollsTab(
                ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments());
        Screens.await(() -> Screens.texts(polls).contains("Which day suits you for the party?"));
        return polls;
    }

    /** The Polls tab's page (PollsListFragment's view) among the fragments of the screen. */
    private static android.view.View pollsTab(java.util.List<androidx.fragment.app.Fragment> fragments) {
        for (androidx.fragment.app.Fragment f : fragments) {
            // Depth-first: a PollsListFragment gives its view, any other fragment has its child
            // fragments searched. The first non-null view wins, and null means no Polls page was
            // found.
            android.view.View found = f instanceof com.bralenia.adda.ui.community.polls.PollsListFragment ? f.getView()
                    : pollsTab(f.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theNoticeTabListsNoticesAndOpensOne() throws Exception {
        Activity main = communityTab();
        ((ViewPager) main.findViewById(R.id.vp_community_feeds)).setCurrentItem(4);
        Screens.idle();
        CommunityScreens.awaitText(main, "Water supply cut");
        CommunityScreens.clickRow(main, "Water supply cut");
        Intent open = Screens.awaitStarted();
        assertEquals(ShowNoticeActivity.class.getName(), open.getComponent().getClassName());
        // 0 is the default when the extra is missing, so a missing id fails the check rather than
        // throwing.
        assertEquals(7701L, open.getLongExtra("notice_id", 0));
    }
}
