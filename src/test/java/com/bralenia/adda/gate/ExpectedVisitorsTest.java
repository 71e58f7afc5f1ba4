/*
 * Tests the list of expected and repeat visitors for flat 5001, opened by "view all" on the
 * visitor tab's card. openList signs Asha in and opens the list. One test dials and deletes the
 * first row and checks the stub server, the request and the activity's result. The other checks
 * that add opens the category choice.
 */
package com.bralenia.adda.gate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.visitor.create.landing.CreateExpectedVisitorLandingActivity;
import com.bralenia.adda.myUnit.visitor.landing.GateUpdatesActivity.VisitorTab;
import com.bralenia.adda.myUnit.visitor.landing.expected.present.ExpectedVisitorListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Expected and repeat visitors, reached by "view all" on the visitor log's card. */
@RunWith(RobolectricTestRunner.class)
public class ExpectedVisitorsTest extends GateTest {

    private Activity openList() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity gate = GateScreens.openGate(5001, VisitorTab.VISITOR);
        GateScreens.awaitText(gate, "Nisha Rao \u2022 Guest");
        // The list is reached through "view all" on the card, then brought up from its started
        // intent.
        GateScreens.tap(gate.findViewById(R.id.tv_view_all));
        return Screens.start(GateScreens.awaitStarted(ExpectedVisitorListActivity.class));
    }

    @Test
    public void theListShowsExpectedAndRepeatVisitorsAndDeletesOne() throws Exception {
        Activity list = openList();
        GateScreens.awaitText(list, "Nisha Rao \u2022 Guest");
        GateScreens.awaitText(list, "Expected Daily");

        // The first row's call and delete.
        GateScreens.tapWired(list, R.id.iv_call);
        // The first row's call button starts a dial intent with that visitor's number.
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals("tel:9876544444", dial.getData().toString());
        GateScreens.tapWired(list, R.id.ll_delete);
        GateScreens.click(GateScreens.dialog(), "Yes");
        // The test waits for the server copy of 7001 to go first, and then for the row to leave
        // the screen.
        Screens.await(() -> GateScreens.find(server, "expected_visitors", "id", "7001") == null);
        Screens.await(() -> !GateScreens.contains(Screens.texts(list), "Nisha Rao"));
        // The delete request carries the visitor's id inside its "info" object.
        assertEquals(7001, server.requests("adda2/removeExpectedVisitor").get(0).json("info").get("expected_visitor_id").getAsLong());
        // After a delete, the list sets RESULT_OK as its result.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void addOpensTheCategoryChoice() throws Exception {
        Activity list = openList();
        GateScreens.awaitText(list, "Expected Daily");
        // Add only has to start the category screen, so the test ends once that intent is seen.
        GateScreens.tap(list.findViewById(R.id.tv_adda_exp_vis));
        GateScreens.awaitStarted(CreateExpectedVisitorLandingActivity.class);
    }
}
