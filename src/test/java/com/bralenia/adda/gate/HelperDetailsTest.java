/*
 * Tests a helper's details screen, opened by id for helper 4001 in flat 5001, along with its
 * review dialog, the full reviews list, the attendance calendar and the remove-helper menu. Each
 * test acts through the screens and then checks the server's gate lists. GateScreens.list copies
 * those lists under the data lock, so polling them is not disturbed by server writes. myReview
 * picks out the signed-in resident's review by owner id, so polling it shows when a review is
 * stored or removed. The refusal tests cover both a local check (a field error, nothing stored)
 * and a server refusal (a toast, with the send button still usable).
 */
package com.bralenia.adda.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsActivity;
import com.bralenia.adda.myUnit.staff.detail.review.StaffReviewsActivity;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;

/** A helper's details, reviews (write, see all, delete own) and removing the helper from the flat. */
/* The details list's rows (attendance calendar, gifts, reviews) are each about a screen tall: a taller screen lays them all out. */
@Config(qualifiers = "w411dp-h4000dp")
@RunWith(RobolectricTestRunner.class)
public class HelperDetailsTest extends GateTest {

    /** Lakshmi's details as the home card and the helper push open them, by id. */
    private Activity openLakshmi() throws Exception {
        signIn("asha@example.com", "asha1234");
        // Started from a plain activity. awaitStarted then takes that intent, and Screens.start
        // builds the details screen from it.
        StaffDetailsActivity.start(GateScreens.main(), "4001", 5001L, 0);
        Activity detail = Screens.start(GateScreens.awaitStarted(StaffDetailsActivity.class));
        // The existing review's text shows only once the details have loaded from the server.
        GateScreens.awaitText(detail, "Punctual and careful.");
        return detail;
    }

    private JsonObject myReview() {
        // Reads a fresh copy on every call, so the awaits that poll myReview see new writes.
        for (JsonObject r : Data.objects(GateScreens.list(server, "staff_reviews"))) {
            // Owner id 2001 identifies the signed-in resident's review. null means they have none
            // stored.
            if ("2001".equals(Data.str(r, "owner_id"))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void aReviewIsWrittenSeenWithTheOthersAndDeleted() throws Exception {
        Activity detail = openLakshmi();
        GateScreens.tapWired(detail, R.id.btn_write_review);
        // The write dialog is taken as the latest dialog shown, right after the tap opened it.
        Dialog write = GateScreens.dialog();
        ((EditText) write.findViewById(R.id.staff_review)).setText("Always on time");
        // button1 is the dialog's send button. tap requires it to be laid out with a size.
        GateScreens.tap(write.findViewById(R.id.button1));
        Screens.await(() -> myReview() != null);
        assertEquals("Always on time", Data.str(myReview(), "sfeedback_comment"));
        assertEquals("4001", Data.str(myReview(), "staff_id"));

        GateScreens.awaitText(detail, "Always on time");
        GateScreens.tapWired(detail, R.id.tv_see_all);
        Activity all = Screens.start(GateScreens.awaitStarted(StaffReviewsActivity.class));
        GateScreens.awaitText(all, "Punctual and careful.");
        GateScreens.awaitText(all, "Always on time");
        GateScreens.tapWired(all, R.id.tv_delete);
        // Confirms by clicking the dialog's Delete text. The awaits then check that both the
        // server and the list drop the review.
        GateScreens.click(GateScreens.dialog(), "Delete");
        Screens.await(() -> myReview() == null);
        Screens.await(() -> !GateScreens.contains(Screens.texts(all), "Always on time"));
    }

    @Test
    public void anEmptyReviewIsRefused() throws Exception {
        Activity detail = openLakshmi();
        GateScreens.tapWired(detail, R.id.btn_write_review);
        Dialog write = GateScreens.dialog();
        GateScreens.tap(write.findViewById(R.id.button1));
        // Read straight after the tap, which has already idled the main looper, so no await is
        // needed.
        assertEquals("Add some comments for Review", ((EditText) write.findViewById(R.id.staff_review)).getError().toString());
        // Leaves time for any request that was sent anyway to be stored before checking there is
        // none.
        Screens.idle(300);
        assertEquals(null, myReview());
    }

    @Test
    public void aReviewTheServerRefusesCanBeSentAgain() throws Exception {
        Activity detail = openLakshmi();
        GateScreens.tapWired(detail, R.id.btn_write_review);
        Dialog write = GateScreens.dialog();
        EditText review = write.findViewById(R.id.staff_review);
        // Only spaces: the dialog sends this text, and the server refuses it with the toast
        // awaited below.
        review.setText("   ");
        GateScreens.tap(write.findViewById(R.id.button1));
        Screens.await(() -> "Review cannot be empty".equals(ShadowToast.getTextOfLatestToast()));
        // The send button must be enabled again after the refusal, or the retry below could not be
        // tapped.
        assertTrue(write.findViewById(R.id.button1).isEnabled());
        review.setText("Always on time");
        GateScreens.tap(write.findViewById(R.id.button1));
        Screens.await(() -> myReview() != null);
        assertEquals("Always on time", Data.str(myReview(), "sfeedback_comment"));
    }

    @Test
    public void aDayWithoutCheckInIsMarkedPresent() throws Exception {
        Activity detail = openLakshmi();
        View calendar = detail.findViewById(R.id.calendarView);
        // Clicks today's day number inside the calendar. With no check-in for today, the prompt
        // asks whether the helper came.
        Screens.clickRow(calendar, String.valueOf(LocalDate.now().getDayOfMonth()));
        GateScreens.awaitText(detail, "Had come to your house?");
        // On a day without a check-in, this button marks the helper present. The stored status "1"
        // and the changed prompt confirm it.
        GateScreens.tapWired(detail, R.id.btn_mark_as_absent);
        GateScreens.awaitText(detail, "Didn\u2019t come to your house?");
        GateScreens.awaitText(detail, "Mark as Absent");
        // Reads the first remark, so staff_remarks must hold no entries before this test.
        JsonObject remark = GateScreens.list(server, "staff_remarks").get(0).getAsJsonObject();
        assertEquals("1", Data.str(remark, "attendance_remark_status"));
        assertEquals(LocalDate.now().toString(), Data.str(remark, "attendance_remark_date"));
    }

    @Test
    public void theHelperIsRemovedWithAReason() throws Exception {
        Activity detail = openLakshmi();
        // Clicks the menu item through the shadow, then idles so the removal dialog is showing.
        shadowOf(detail).clickMenuItem(R.id.staff_unassign);
        Screens.idle();
        Dialog remove = GateScreens.dialog();
        // The reason field is the first shown EditText in the dialog, found by its type.
        EditText reason = GateScreens.find(remove.getWindow().getDecorView(), EditText.class);
        // With the reason empty, the field gets an error and the removal list stays empty until
        // the retry.
        GateScreens.click(remove, "Remove");
        assertEquals("Required", reason.getError().toString());

        reason.setText("Moved to another city");
        GateScreens.click(remove, "Remove");
        Screens.await(() -> GateScreens.list(server, "staff_removals").size() == 1);
        assertEquals("Moved to another city",
                Data.str(GateScreens.list(server, "staff_removals").get(0).getAsJsonObject(), "comments"));
        // Removal also takes flat 5001 out of the helper's flat_ids in the server data.
        assertFalse(GateScreens.find(server, "staff", "staff_id", "4001").getAsJsonArray("flat_ids").toString().contains("5001"));
    }
}
