/*
 * Tests polls against poll 7501 in the stub server. Its choices are Saturday 7601, Sunday 7602 and
 * Monday 7603, and stored votes map a resident id to an array of choice ids. openPoll signs a
 * resident in and shows the poll, and vote clicks a choice and presses vote. sentCounts reads the
 * vote counts from the last "poll_vote" broadcast. Further tests cover creating a poll, with
 * options gathered by options/collect, and extending or closing a poll from the owner's menu.
 */
package com.bralenia.adda.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import com.bralenia.adda.myadda.pojos.PollPost;
import com.bralenia.adda.myadda.pojos.ForumPostFilters;
import com.bralenia.adda.myadda.pojos.PollChoice;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.ui.ShowFragmentActivity;
import com.bralenia.adda.ui.community.ShowPostActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class PollTest extends AppTest {

    private Activity openPoll(String email, String password) throws Exception {
        signIn(email, password);
        return showPoll();
    }

    private Activity showPoll() throws Exception {
        // Opens the poll screen for poll 7501 and waits for its question, which shows that the
        // poll has loaded.
        Activity poll = Screens.start(ShowPostActivity.startIntent(RuntimeEnvironment.getApplication(),
                ShowPostActivity.FragmentType.POLL, "poll_new_create", 7501L, -1L));
        CommunityScreens.awaitText(poll, "Which day suits you for the party?");
        return poll;
    }

    private void vote(Activity poll, String choice) {
        // A choice must be clicked first, because the vote button is disabled until one is chosen.
        CommunityScreens.clickRow(poll, choice);
        CommunityScreens.shown(poll, R.id.vote_btn).performClick();
        // Waiting for the confirmation means the vote request has been answered before callers
        // read the store.
        CommunityScreens.awaitText(poll, "Your vote has been registered");
    }

    @Test
    public void aResidentVotesOnAPoll() throws Exception {
        Activity poll = openPoll("asha@example.com", "asha1234");
        vote(poll, "Monday");
        JsonObject stored = CommunityScreens.stored(server, "polls", "poll_poll_id", "7501");
        // Asha (2001) voting Monday is stored as the array with Monday's id only.
        assertEquals("[\"7603\"]", Data.obj(stored, "votes").get("2001").toString());
    }

    @Test
    public void aPollWithNothingChosenOffersNoVote() throws Exception {
        Activity poll = openPoll("asha@example.com", "asha1234");
        // No choice is clicked here, so the button stays disabled.
        assertFalse(CommunityScreens.shown(poll, R.id.vote_btn).isEnabled());
    }

    @Test
    public void aChangedVoteMovesOnlyTheEarlierVote() throws Exception {
        Activity poll = openPoll("ravi@example.com", "ravi1234");
        // Ravi voted Saturday; Meera voted Sunday.
        vote(poll, "Sunday");
        // Ravi's (2002) earlier Saturday vote is replaced by Sunday rather than added to it.
        assertEquals("[\"7602\"]", Data.obj(CommunityScreens.stored(server, "polls", "poll_poll_id", "7501"), "votes")
                .get("2002").toString());

        // The changed poll as the screen hands it on ("poll_vote") to the other screens that show it:
        // only the earlier choice lost a vote (Saturday 0, Sunday 2, Monday 0).
        assertEquals(List.of(0, 2, 0), sentCounts());
    }

    @Test
    public void aMultipleChoiceVoteKeepingOneChoiceCountsItOnce() throws Exception {
        // A multiple-choice poll in which Ravi chose Saturday and Sunday; Meera chose Sunday.
        synchronized (server.data()) {
            JsonObject stored = Data.objects(server.data().section("adda_community").getAsJsonArray("polls")).get(0);
            stored.addProperty("poll_allow_multiple", "1");
            stored.getAsJsonObject("votes").add("2002", com.google.gson.JsonParser.parseString("[\"7601\",\"7602\"]"));
        }
        Activity poll = openPoll("ravi@example.com", "ravi1234");
        // He keeps Sunday and drops Saturday: Saturday 0, Sunday 2, Monday 0.
        vote(poll, "Saturday");
        assertEquals("[\"7602\"]", Data.obj(CommunityScreens.stored(server, "polls", "poll_poll_id", "7501"), "votes")
                .get("2002").toString());
        assertEquals(List.of(0, 2, 0), sentCounts());
    }

    /** The vote counts of the poll last handed on ("poll_vote") to the other screens that show it. */
    private static List<Integer> sentCounts() {
        // Later "poll_vote" broadcasts overwrite earlier ones, so the last one wins. A caller
        // needs at least one such broadcast, because the loop below reads from it.
        PollPost sent = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("poll_vote".equals(i.getAction())) {
                sent = i.getParcelableExtra("poll");
            }
        }
        List<Integer> counts = new ArrayList<>();
        // Counts follow the order of the poll's choices: Saturday, Sunday, Monday.
        for (PollChoice c : sent.getPollChoices()) {
            counts.add(c.getVotes());
        }
        return counts;
    }

    @Test
    public void aNewPollIsPostedWithItsOptionsAndAPollWithoutOptionsIsRefused() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity create = Screens.start(ShowFragmentActivity.startIntent(RuntimeEnvironment.getApplication(),
                ShowFragmentActivity.FragmentType.NEW_POLL, null, "Create a poll"));
        // The audience list offers her group (its request answered: no "No Internet" bar).
        Spinner audience = create.findViewById(R.id.spPollAccess);
        // The audience entries arrive from a request. The wait ends once the last entry is her
        // group's filter.
        Screens.await(() -> audience.getCount() > 0
                && "Morning walkers".equals(((ForumPostFilters) audience.getItemAtPosition(audience.getCount() - 1)).getText()));
        // The toolbar posts: the form shows no "Post poll" button. With ten options the form scrolls and the audience
        // picker keeps its full height.
        assertEquals(null, Screens.shown(create.getWindow().getDecorView(), R.id.btPostPoll));
        // Six clicks bring the form to the ten options named above, so it starts with four.
        for (int i = 4; i < 10; i++) {
            Screens.click(create, "Add another option");
        }
        int height = audience.getHeight();
        // Height spec 0 is UNSPECIFIED, so the measure reports the spinner's natural height.
        // Equality with its laid-out height shows the spinner was not squeezed.
        audience.measure(View.MeasureSpec.makeMeasureSpec(audience.getWidth(), View.MeasureSpec.EXACTLY), 0);
        assertEquals(audience.getMeasuredHeight(), height);
        ((EditText) create.findViewById(R.id.etPollTopic)).setText("Gym timing");
        ((EditText) create.findViewById(R.id.etPollQuestion)).setText("Should the gym open at 5?");
        shadowOf(create).clickMenuItem(R.id.post);
        Screens.idle();
        // With every option empty, the first option field gets the error and no request is sent.
        assertEquals("Please Enter atleast One Option", options(create).get(0).getError().toString());
        assertEquals(0, server.requests("api/postPoll").size());

        List<EditText> options = options(create);
        options.get(0).setText("Yes");
        options.get(1).setText("No");
        // Ticking multiple choice is stored as "1" in poll_allow_multiple.
        Screens.click(create, "Allow multiple choices");
        shadowOf(create).clickMenuItem(R.id.post);
        Screens.await(() -> server.requests("api/postPoll").size() == 1);
        // The seeded poll plus the new one gives two, so index 1 is the new poll.
        Screens.await(() -> CommunityScreens.all(server, "polls").size() == 2);
        JsonObject made = CommunityScreens.all(server, "polls").get(1);
        assertEquals("Should the gym open at 5?", Data.str(made, "poll_description"));
        // Only the two filled options are stored, even though ten fields are shown.
        assertEquals(2, Data.arr(made, "poll_choices").size());
        assertEquals("1", Data.str(made, "poll_allow_multiple"));
        assertEquals("No", Data.str(Data.arr(made, "poll_choices").get(1).getAsJsonObject(), "choice"));
    }

    @Test
    public void theOwnerExtendsAPollFromItsMenu() throws Exception {
        Activity poll = openPoll("ravi@example.com", "ravi1234");
        // Opens the popup menu anchored at the poll's option icon and picks "Extend".
        CommunityActions.pickFromMenu(poll, CommunityScreens.shown(poll, R.id.option_iv), "Extend");
        // The new expiry date is picked in the date picker that the dialog's date field opens.
        android.view.View date = ShadowAlertDialog.getLatestDialog().findViewById(R.id.tv_date);
        // The extend dialog is kept now, because the date picker becomes the latest dialog next.
        AlertDialog extend = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A touch-down on the date field is what opens the date picker.
        date.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        java.time.LocalDate until = java.time.LocalDate.now().plusDays(40);
        // DatePicker months are zero-based, hence the minus one.
        picker.updateDate(until.getYear(), until.getMonthValue() - 1, until.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // After the picker's OK fills the date field, the extend dialog's OK sends the new expiry
        // date.
        extend.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The server stores the expiry as day-month-year, for example 40 days from today written
        // as dd-MM-yyyy.
        String stored = until.format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        Screens.await(() -> stored.equals(Data.str(CommunityScreens.stored(server, "polls", "poll_poll_id", "7501"),
                "poll_expiry_date")));
        CommunityScreens.awaitText(poll, "Poll updated");
    }

    @Test
    public void theOwnerClosesAPollFromItsMenu() throws Exception {
        Activity poll = openPoll("ravi@example.com", "ravi1234");
        CommunityActions.pickFromMenu(poll, CommunityScreens.shown(poll, R.id.option_iv), "Close");
        CommunityScreens.clickInDialog("Close");
        Screens.await(() -> "closed".equals(Data.str(CommunityScreens.stored(server, "polls", "poll_poll_id", "7501"),
                "poll_status")));
        CommunityScreens.awaitText(poll, "Closed");
        // A closed poll takes no more votes.
        assertEquals(null, Screens.shown(poll.getWindow().getDecorView(), R.id.vote_btn));
        // Opened again, it reads closed, its bars filled by the votes (Saturday: one of two).
        Activity again = showPoll();
        CommunityScreens.awaitText(again, "Closed");
        assertEquals(null, Screens.shown(again.getWindow().getDecorView(), R.id.vote_btn));
        // A ClipDrawable's level runs from 0 to 10000. Saturday has one of two votes, which gives
        // 5000, half the bar.
        assertEquals(5000, ((android.graphics.drawable.ClipDrawable) Screens.find(again.getWindow().getDecorView(),
                "Saturday").getBackground()).getLevel());
    }

    /**
     * The option fields are gathered depth-first from the options container in layout order, so
     * index 0 is the first option shown.
     */
    private static List<EditText> options(Activity create) {
        List<EditText> options = new ArrayList<>();
        collect(create.findViewById(R.id.llAddPollOptions), options);
        return options;
    }

    private static void collect(android.view.View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
