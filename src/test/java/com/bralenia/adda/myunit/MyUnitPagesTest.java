/*
 * Robolectric tests of the My Unit pages for dues, switching flats and the prepaid meter, driven
 * from the main screen with stub server data. Each test signs in and opens the tab through
 * MyUnitScreens, then waits for visible texts. It checks the intents that buttons start or the
 * requests that forms send. Asha's data gives flat 5001 with dues. Ravi's gives B-202 with a meter
 * first, and C-303 with dues at spinner position 1.
 */
package com.bralenia.adda.myunit;

import static com.bralenia.adda.myunit.MyUnitScreens.awaitShown;
import static com.bralenia.adda.myunit.MyUnitScreens.awaitStarted;
import static com.bralenia.adda.myunit.MyUnitScreens.clickRow;
import static com.bralenia.adda.myunit.MyUnitScreens.openMyUnitTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity;
import com.bralenia.adda.myUnit.members.MyFlatMembersLandingActivity;
import com.bralenia.adda.payment.PaymentActivity;
import com.bralenia.adda.payment.alreadyPaid.IhavePaidActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Data;
import stubserver.Request;

/** The pages of the My Unit tab: dues, advances and deposits, history, prepaid meter. */
@RunWith(RobolectricTestRunner.class)
public class MyUnitPagesTest extends AppTest {

    @Test
    public void duesOfTheFlatWithPayNowAndAlreadyPaid() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity main = openMyUnitTab();
        awaitShown(main, "Already paid");
        // The overdue line shows the amount as 1500.0, in plain decimal form without grouping.
        awaitShown(main, "1500.0 is Past Due Date");

        main.findViewById(R.id.bPayDues).performClick();
        Intent pay = awaitStarted(PaymentActivity.class);
        // flat_id is a long extra; the default of 0 makes a missing extra fail.
        assertEquals(5001L, pay.getLongExtra("flat_id", 0));

        main.findViewById(R.id.bAlreadyPaid).performClick();
        Activity paid = Screens.start(awaitStarted(IhavePaidActivity.class));
        ((EditText) paid.findViewById(R.id.amount_et)).setText("1500");
        paid.findViewById(R.id.submit_btn).performClick();
        // Waits for exactly one IHavePaid request, then reads its info object.
        Screens.await(() -> server.requests("api/IHavePaid").size() == 1);
        JsonObject info = server.requests("api/IHavePaid").get(0).json("info");
        assertEquals("5001", info.get("flat_id").getAsString());
        assertEquals("1500", info.get("amount").getAsString());
    }

    /** A large due with paise shows its exact amount in the total, the dues card and its overdue line. */
    @Test
    public void aLargeDueShowsItsExactAmount() throws Exception {
        // Changes bill INV-7003 in the seeded data before sign-in, so the app loads the larger
        // amount.
        for (JsonObject bill : Data.objects(server.data().section("payments").getAsJsonArray("bills"))) {
            if ("INV-7003".equals(Data.str(bill, "bill_no"))) {
                bill.addProperty("bill_total", "1234567.89");
                bill.addProperty("remaining_amount", "1234567.89");
                bill.addProperty("is_overdue", 1);
            }
        }
        signIn("ravi@example.com", "ravi1234");
        Activity main = openMyUnitTab();
        // The spinner is looked up on each poll because it may not exist yet; selecting before it
        // is enabled would do nothing.
        Screens.await(() -> main.findViewById(R.id.flat_spinner) != null
                && main.findViewById(R.id.flat_spinner).isEnabled());
        ((Spinner) ((ViewGroup) main.findViewById(R.id.flat_spinner)).getChildAt(0)).setSelection(1);
        awaitShown(main, "1234567.89 is Past Due Date");
        // The total joins label and amount with a newline and shows the amount with a rupee sign
        // and comma groups: 1234567.89 becomes 1,234,567.89.
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains("Total Amount Due: \n\u20b9 1,234,567.89"));
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains("\u20b9 1,234,567.89"));
    }

    @Test
    public void aResidentWithTwoFlatsCanSwitchBetweenThem() throws Exception {
        signIn("ravi@example.com", "ravi1234");
        Activity main = openMyUnitTab();
        Screens.await(() -> main.findViewById(R.id.flat_spinner) != null
                && main.findViewById(R.id.flat_spinner).isEnabled());
        // B-202 is the first flat shown, so its meter reading appears first.
        awaitShown(main, "Reading 1234 kWh");
        // C-303 has dues: picking it shows them, without B-202's prepaid meter.
        ((Spinner) ((ViewGroup) main.findViewById(R.id.flat_spinner)).getChildAt(0)).setSelection(1);
        awaitShown(main, "1,200");
        // After the switch, B-202's meter reading must be gone from the screen.
        assertFalse(MyUnitScreens.shows(main, "Reading 1234 kWh"));
        // Ravi holds C-303 as a second flat: he is its member, counted and listed
        awaitShown(main, "1 Members");
        clickRow(main, "1 Members");
        Intent members = awaitStarted(MyFlatMembersLandingActivity.class);
        // The members screen gets C-303's id, 5003, as a long.
        assertEquals(5003L, members.getLongExtra("flat_id", 0));
        awaitShown(Screens.start(members), "Ravi Kumar");
    }

    @Test
    public void prepaidMeterBalanceRechargeAndStatementLink() throws Exception {
        // B-202, Ravi's first flat, has the seeded meter.
        signIn("ravi@example.com", "ravi1234");
        Activity main = openMyUnitTab();
        awaitShown(main, "Reading 1234 kWh");
        // The balance shows with a comma group.
        awaitShown(main, "1,240");

        main.findViewById(R.id.btn_recharge).performClick();
        Intent pay = awaitStarted(PaymentActivity.class);
        assertEquals("PREPAID_METER", String.valueOf(pay.getSerializableExtra("payment_type")));
        // Recharge passes the meter details along with the payment type.
        assertNotNull(pay.getParcelableExtra("meter_details"));

        clickRow(main, "View meter statement");
        Intent web = awaitStarted(WebViewActivity.class);
        // The statement link is a parcelable extra, checked through its string form against the
        // URL that carries flat 5002.
        assertEquals("https://meters.example/statement/5002", String.valueOf(web.getParcelableExtra("com.bralenia.adda.uri")));
    }
}
