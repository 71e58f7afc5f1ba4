/*
 * Exercises the resident's notification list started from the main screen: loading, marking all
 * read, paging on scroll, pull to refresh, and opening one notification or the self-test row. The
 * list's requests to the server are checked by their skip and category fields, and row counts come
 * from the RecyclerView adapter, which adds the self-test row and a footer to the notifications.
 * Helpers in `NotifyScreens` find rows by text and report the visible texts when a wait times out.
 */
package com.bralenia.adda.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.notifications.list.NotificationListActivity;
import com.bralenia.adda.settings.notification.testing.NotificationTestActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The notification list (paged, pull to refresh, mark all read, open one, open the self-test). */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest extends AppTest {

    /**
     * Every test needs a signed-in resident, since the list is fetched for that user.
     */
    @Before
    public void signInAsAsha() throws Exception {
        signIn("asha@example.com", "asha1234");
    }

    /**
     * Starts the list the way the main screen does and waits until the seeded "Water supply"
     * notice is shown, so callers get a loaded list.
     */
    private Activity openList() throws Exception {
        // as the bell on the More tab does
        NotificationListActivity.start(NotifyScreens.main());
        Activity list = Screens.start(Screens.awaitStarted());
        // On timeout the message lists the screen's texts and the server's requests, to tell a
        // failed fetch from a missing row.
        NotifyScreens.await(() -> Screens.texts(list).contains("Water supply"),
                () -> list.getClass().getSimpleName() + " shows " + Screens.texts(list) + ", asked " + server.requests());
        return list;
    }

    /**
     * Appends `count` unread notices to the server's notifications with ids from 9501 upward (for
     * 20: 9501 to 9520) and timestamps rising by one each.
     */
    private void addNotifications(int count) {
        for (int i = 1; i <= count; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", String.valueOf(9500 + i));
            n.addProperty("owner_id", "2001");
            n.addProperty("type", "notice");
            n.addProperty("title", "Notice " + i);
            n.addProperty("body", "Body " + i);
            n.addProperty("target_id", 0);
            n.addProperty("sub_target_id", 0);
            n.addProperty("timestamp", 1700001000 + i);
            n.addProperty("read", false);
            server.data().list("notifications").add(n);
        }
    }

    @Test
    public void theListShowsTheResidentsNotificationsAndMarksThemAllRead() throws Exception {
        Activity list = openList();

        // The list shows each notification's title and its body text.
        assertTrue(Screens.texts(list).contains("Lift service"));
        assertTrue(Screens.texts(list).contains("Water supply will be off on Sunday 10:00-14:00."));
        // Opening the list sends exactly one mark-all-read request, after which the seeded
        // notifications 9001 and 9002 are stored as read.
        Screens.await(() -> server.requests("api/markAllNotificationsRead").size() == 1);
        assertTrue(server.data().find("notifications", "id", "9001").get("read").getAsBoolean());
        assertTrue(server.data().find("notifications", "id", "9002").get("read").getAsBoolean());
    }

    @Test
    public void scrollingToTheEndFetchesTheNextPageAndPullingReloadsTheFirst() throws Exception {
        // With 20 notices added the first page is full, so scrolling to the end asks for more.
        addNotifications(20);
        NotificationListActivity.start(NotifyScreens.main());
        Activity list = Screens.start(Screens.awaitStarted());
        RecyclerView rv = list.findViewById(R.id.notification_list);
        // 20 notifications, the self-test row and the footer
        Screens.await(() -> rv.getAdapter().getItemCount() == 22);
        // The first page is asked for with `skip` 0.
        assertEquals(0, server.requests("adda2/getAllNotificationsNew_ver2").get(0).json("user").get("skip").getAsInt());

        rv.scrollToPosition(21);
        // Scrolling to the footer and then past it triggers loading the next page.
        rv.scrollBy(0, 5000);
        // The second page adds two rows, 22 + 2 = 24, and was asked for with `skip` 20, the number
        // already loaded.
        Screens.await(() -> rv.getAdapter().getItemCount() == 24);
        assertEquals(20, server.requests("adda2/getAllNotificationsNew_ver2").get(1).json("user").get("skip").getAsInt());

        // A pull reloads from the start: third request, `skip` 0, category "pull".
        pull(list.findViewById(R.id.pullToRefresh));
        Screens.await(() -> server.requests("adda2/getAllNotificationsNew_ver2").size() == 3);
        JsonObject user = server.requests("adda2/getAllNotificationsNew_ver2").get(2).json("user");
        assertEquals(0, user.get("skip").getAsInt());
        assertEquals("pull", user.get("category").getAsString());
        // Refreshing replaces the list instead of appending, so the count falls back to 22.
        Screens.await(() -> rv.getAdapter().getItemCount() == 22);
    }

    /** What a pull-down gesture does: the layout tells its refresh listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // The refresh listener is held in a private field, so reflection reaches it; if no
        // listener was set, `f.get` returns null and the call throws.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    @Test
    public void tappingOneOpensWhatItPointsTo() throws Exception {
        Activity list = openList();
        // The row is clicked, not just its text view.
        NotifyScreens.clickRow(list.findViewById(R.id.notification_list), "Lift service");

        // Both must hold: the resolver dialog's body is visible with the notice's text and exactly
        // one data request was sent.
        Screens.await(() -> "Lift B will be serviced on Monday morning.".equals(NotifyScreens.resolverBody(list))
                && server.requests("adda2/getNotificationData_ver2").size() == 1);
        // The tapped "Lift service" notice is requested by its id, 9002.
        assertEquals("9002", server.requests("adda2/getNotificationData_ver2").get(0).json("info")
                .get("notification_id").getAsString());
    }

    @Test
    public void theSelfTestRowOpensTheNotificationTest() throws Exception {
        Activity list = openList();
        // The self-test row is found by its string resource, so the check follows the app's
        // wording.
        NotifyScreens.clickRow(list.findViewById(R.id.notification_list), list.getString(R.string.notification_diagnosis_row));

        Intent next = Screens.awaitStarted();
        assertEquals(NotificationTestActivity.class.getName(), next.getComponent().getClassName());
        // Opening the self-test leaves the list running behind it.
        assertFalse(list.isFinishing());
    }
}
