/*
 * Robolectric tests of the Advance, Deposits and History pages of the main screen's My Unit tab,
 * on a tall screen set by the Config qualifiers. chooseTab selects a pager page by its tab title.
 * The advance test opens an advance's receipt and reads the page its WebView loaded. It then
 * checks the PaymentActivity intent that Pay starts and moves on to Deposits. The history test
 * checks the invoice intent behind a View row.
 */
package com.bralenia.adda.myunit;

import static com.bralenia.adda.myunit.MyUnitScreens.awaitShown;
import static com.bralenia.adda.myunit.MyUnitScreens.awaitStarted;
import static com.bralenia.adda.myunit.MyUnitScreens.openMyUnitTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.payment.PaymentActivity;
import com.bralenia.adda.payment.ShowInvoiceReceiptActivity;
import com.bralenia.adda.pojo.FlatDetails;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** The Advance, Deposits and History pages of the My Unit tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class MyUnitAccountTabsTest extends AppTest {

    /** Chooses the pager page whose tab has the given title. */
    private static void chooseTab(Activity main, String title) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Waits until four tabs exist; with any other count the wait fails before a title is
        // searched.
        Screens.await(() -> tabs.getTabCount() == 4);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the tab's CharSequence text exactly, without converting it to
            // a String.
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                Screens.idle();
                return;
            }
        }
        // No tab has that exact title.
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void advancesAndDepositsWithPayAnAdvance() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity main = openMyUnitTab();
        chooseTab(main, "Advance");
        awaitShown(main, "RCT-11");
        awaitShown(main, "3,000");
        // The advance's receipt opens: its page answers the receipt's number and amount.
        View row = Screens.find(main.getWindow().getDecorView(), "RCT-11");
        // Climbs from the text view to the row that is a direct child of the ListView, since
        // performItemClick needs that row and its position.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ((ListView) row.getParent()).performItemClick(row, ((ListView) row.getParent()).getPositionForView(row), 0);
        Activity receipt = Screens.start(awaitStarted(ShowInvoiceReceiptActivity.class));
        // Opens the URL the receipt WebView loaded with java.net.URL and reads the whole body as
        // UTF-8.
        try (InputStream in = new URL(shadowOf((WebView) receipt.findViewById(R.id.webview)).getLastLoadedUrl()).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page is the assertion message, so a failure prints what the page actually held.
            assertTrue(page, page.contains("\"receipt_no\":\"RCT-11\"") && page.contains("\"amount_paid\":\"3000.00\""));
        }

        View pay = Screens.shown(main.getWindow().getDecorView(), R.id.advancePayButton);
        pay.performClick();
        Intent intent = awaitStarted(PaymentActivity.class);
        // String.valueOf makes the check pass for either an enum or a string named ADVANCE.
        assertEquals("ADVANCE", String.valueOf(intent.getSerializableExtra("payment_type")));
        ArrayList<FlatDetails> flats = intent.getParcelableArrayListExtra("advance_flats");
        // Exactly one flat can take an advance: 5001, named A-101.
        assertEquals(1, flats.size());
        assertEquals("5001", flats.get(0).flatId);
        assertEquals("A-101", flats.get(0).flat);

        // The same main activity switches pages; no new screen is started.
        chooseTab(main, "Deposits");
        awaitShown(main, "RCT-12");
        awaitShown(main, "10,000");
    }

    @Test
    public void fullAccountStatementOpensTheInvoice() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity main = openMyUnitTab();
        chooseTab(main, "History");
        awaitShown(main, "You made payment");
        awaitShown(main, "1,500");
        awaitShown(main, "3,000");

        Screens.clickRow(main.getWindow().getDecorView(), "View");
        Intent invoice = awaitStarted(ShowInvoiceReceiptActivity.class);
        // A getIntExtra default of 0 means a missing extra fails the check for 1.
        assertEquals(1, invoice.getIntExtra("type_of_display", 0));
        assertEquals("7001", invoice.getStringExtra("id"));
    }
}
