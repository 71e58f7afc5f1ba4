/*
 * Tests that open a notice screen and the community search screen, then check what they show and
 * what reached the test server. Each test signs in first and launches screens through Screens,
 * which hands back each launched intent so that it can be started as a running activity. The
 * server's request log confirms which calls were sent, and shownHtml reads a notice's description
 * back out of its WebView. The search test first posts a poll, so that the search has something
 * made in the app to find, then opens the notice hit and the poll hit in turn.
 */
package com.bralenia.adda.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.SearchActivity;
import com.bralenia.adda.apartmentaddaactivity.ShowSearchResultActivity;
import com.bralenia.adda.myadda.pojos.AddaNotice;
import com.bralenia.adda.ui.MainActivity;
import com.bralenia.adda.ui.ShowFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A notice with its attachments, and searching the community's content. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndSearchTest extends AppTest {

    /**
     * Reads the description WebView's last loadData call and Base64-decodes its data, so the
     * screen must have loaded the HTML Base64-encoded; the bytes become a String in the platform
     * default charset.
     */
    private String shownHtml(Activity activity) {
        WebView web = activity.findViewById(R.id.tvNoticeDescription);
        return new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT));
    }

    @Test
    public void aNoticeShowsItsTextAndItsAttachments() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The push resolver's "notice_new_publish": the notice in ShowFragmentActivity.
        AddaNotice notice = new AddaNotice();
        // This id must come back as the "id" parameter of the api/getFiles request, which ties the
        // attachment lookup to this notice.
        notice.setNoticeId(702);
        notice.setNoticeTopic("Parking rules");
        notice.setNoticeDescription("<p>Visitors must park in the visitor bays.</p>");
        Bundle args = new Bundle();
        args.putSerializable("notice", notice);
        // This only asks for the launch; the launched intent is collected next and started as its
        // own activity.
        ShowFragmentActivity.start(main, ShowFragmentActivity.FragmentType.NOTICE, args, "Notice");
        Activity shown = Screens.start(Screens.awaitStarted());

        // The HTML is shown exactly as given, with its paragraph tags kept.
        assertEquals("<p>Visitors must park in the visitor bays.</p>", shownHtml(shown));
        // The notice object sets no file, so this attachment name can only come from the server's
        // getFiles answer.
        HelpDeskScreens.awaitText(shown, "parking-map.pdf");
        assertEquals("702", server.requests("api/getFiles").get(0).param("id"));
    }

    @Test
    public void searchingFindsANoticeAndAPollMadeInTheAppAndOpensBoth() throws Exception {
        signIn("asha@example.com", "asha1234");
        // A poll made in the app (the community tab's new poll).
        Activity poll = Screens.start(ShowFragmentActivity.startIntent(RuntimeEnvironment.getApplication(),
                ShowFragmentActivity.FragmentType.NEW_POLL, null, "Create a poll"));
        ((EditText) poll.findViewById(R.id.etPollTopic)).setText("Visitor parking");
        ((EditText) poll.findViewById(R.id.etPollQuestion)).setText("Should visitors park inside after 10 pm?");
        // The first option field (the fields' ids are their positions).
        ((EditText) poll.findViewById(R.id.llAddPollOptions).findViewById(0)).setText("Yes");
        // The post menu item sends the poll; waiting for exactly one api/postPoll request makes
        // sure the poll is stored before the search runs.
        shadowOf(poll).clickMenuItem(R.id.post);
        Screens.await(() -> server.requests("api/postPoll").size() == 1);

        // CommunityFragment's search icon.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // The "Search" extra selects the mode the screen runs in, and the value is the one the
        // community tab sends.
        intent.putExtra("Search", "adda_search");
        Activity search = Screens.start(intent);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("parking", true);
        ((CheckBox) search.findViewById(R.id.cbNotice)).setChecked(true);
        ((CheckBox) search.findViewById(R.id.cbForum)).setChecked(true);
        ((CheckBox) search.findViewById(R.id.cbPolls)).setChecked(true);
        // Lets the clock run 600 ms so that a search queued after typing or ticking has time to
        // fire before results are awaited.
        Screens.idle(600);
        HelpDeskScreens.awaitText(search, "Parking rules");
        HelpDeskScreens.awaitText(search, "Should visitors park inside after 10 pm?");
        // A notice that does not match "parking" must stay out of the results.
        assertFalse(Screens.texts(search).contains("Water tank cleaning"));
        // The type boxes stay drawn above the listed results.
        assertTrue(search.findViewById(R.id.cbNotice).getHeight() > 0);

        // The hit's launch is checked by class name before it is started, so a tap that opened
        // some other screen fails here.
        HelpDeskScreens.tapRow(search, "Parking rules");
        Intent hit = Screens.awaitStarted();
        assertEquals(ShowSearchResultActivity.class.getName(), hit.getComponent().getClassName());
        Activity result = Screens.start(hit);
        HelpDeskScreens.awaitText(result, "parking-map.pdf");
        // The result screen shows the description as the server returns it, without the paragraph
        // tags the first test's notice object carried.
        assertEquals("Visitors must park in the visitor bays.", shownHtml(result));
        // The "info" parameter is a JSON string whose "case" names the type of the hit that was
        // opened.
        assertTrue(server.requests("api/getDataForMyADDASearch").get(0).param("info").contains("\"case\":\"notice\""));

        // The poll's hit opens the poll, with its choice.
        HelpDeskScreens.tapRow(search, "Should visitors park inside after 10 pm?");
        // The poll hit is started without a class check; the choice "Yes" showing proves it opened
        // the poll just posted.
        Activity pollHit = Screens.start(Screens.awaitStarted());
        HelpDeskScreens.awaitText(pollHit, "Yes");
    }

    @Test
    public void aSearchWithNoTypeTickedIsNotSent() throws Exception {
        // No type box is ticked in this test, so the query is submitted with every type left off.
        signIn("asha@example.com", "asha1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("Search", "adda_search");
        Activity search = Screens.start(intent);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("parking", true);
        // Gives any search that might be queued after the query the same 600 ms to fire.
        Screens.idle(600);
        // The message is matched exactly as the screen words it.
        HelpDeskScreens.awaitText(search, "Please select at lease one type");
        // A zero count proves the screen stopped the search itself rather than sending it and
        // getting an empty result.
        assertEquals(0, server.requests("api/searchMyADDA").size());
    }
}
