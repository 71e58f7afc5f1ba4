/*
 * Robolectric tests of the community events list, run against the stub server inherited from
 * AppTest as `server`. Each test signs in, starts EventActivity, waits for the seeded events to
 * load, then narrows the list by typing into the search field. The first test follows a search
 * result into EventDetailActivity and checks that answering "Going" is stored in the helpdesk
 * section's event_attendees. The second pauses and stops the list, renames an event in the stub
 * data, and expects the new name once the activity is restarted and resumed.
 */
package com.bralenia.adda.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.EventActivity;
import com.bralenia.adda.apartmentaddaactivity.EventDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Data;

/** The community's events, local search, an event's detail and the answer to it. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest extends AppTest {

    @Test
    public void searchingOpensAnEventAndAttendingIsStored() throws Exception {
        signIn("asha@example.com", "asha1234");
        // The More menu's "activities" entry goes to the graph's navigation_activities: EventActivity.
        Activity events = Screens.start(new Intent(RuntimeEnvironment.getApplication(), EventActivity.class));
        // Both seeded events must be loaded before filtering, so the later absence of "Yoga in the
        // park" shows the filter at work and not a slow load.
        HelpDeskScreens.awaitText(events, "Yoga in the park");
        assertTrue(Screens.texts(events).contains("Annual day"));

        ((EditText) events.findViewById(R.id.actv_adda_search)).setText("annual");
        // Lets the filtering started by setText run before the shown texts are read.
        Screens.idle();
        assertFalse(Screens.texts(events).contains("Yoga in the park"));
        Screens.clickRow(events.getWindow().getDecorView(), "Annual day");
        // The tap only records the started intent, so the test checks its target and starts the
        // detail screen itself.
        Intent detailIntent = Screens.awaitStarted();
        assertEquals(EventDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = Screens.start(detailIntent);
        HelpDeskScreens.awaitText(detail, "Venue : Clubhouse");

        Screens.click(detail, "Going");
        // The answer is posted asynchronously, so the test waits for the request and then idles
        // before reading the stub data.
        Screens.await(() -> server.requests("api/activity_actions").size() == 1);
        Screens.idle();
        JsonObject answer = server.data().section("helpdesk").getAsJsonArray("event_attendees").get(0).getAsJsonObject();
        // Event 502 is "Annual day", the row tapped above.
        assertEquals("502", Data.str(answer, "event_id"));
        assertEquals("yes", Data.str(answer, "status"));
    }

    @Test
    public void aSearchedListShowsTheEventsFetchedWhenTheScreenComesBack() throws Exception {
        signIn("asha@example.com", "asha1234");
        // An ActivityController is used so the test can drive pause, stop, restart and resume
        // itself.
        ActivityController<EventActivity> controller = Robolectric.buildActivity(EventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventActivity.class)).setup().visible();
        Activity events = controller.get();
        HelpDeskScreens.awaitText(events, "Annual day");
        ((EditText) events.findViewById(R.id.actv_adda_search)).setText("annual");
        Screens.idle();

        // The user leaves the list; meanwhile the event is renamed, and the list is fetched again on return.
        controller.pause().stop();
        // Edits the stored event in place, so the next fetch returns the new name, which the
        // "annual" search still matches.
        Data.objects(server.data().section("helpdesk").getAsJsonArray("events")).stream()
                .filter(e -> "502".equals(Data.str(e, "id"))).findFirst().get()
                .addProperty("name", "Annual day and dinner");
        controller.restart().resume();
        HelpDeskScreens.awaitText(events, "Annual day and dinner");
    }
}
