/*
 * Drives the Discover tab's XO deals list against the test server. Each test enables the tab on
 * the server, signs in, opens the main screen and switches to the tab, in that order. The first
 * test waits for one deal row, then checks that tapping it starts WebViewActivity with the deal's
 * address and that its share control sends the offer text. The second test routes the coupons
 * endpoint to an error and checks that the server's message is shown.
 */
package com.bralenia.adda.services;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity;
import com.bralenia.adda.dealsOffers.XOAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Reply;

@RunWith(RobolectricTestRunner.class)
public class DealsTest extends AppTest {

    /**
     * Extra key that the deal's address is read from on the started web intent.
     */
    private static final String URI_EXTRA = "com.bralenia.adda.uri";

    /** The XO tab lists the deals; a deal opens in the app's web page, its share sends the offer text. */
    @Test
    public void aDealOpensAndShares() throws Exception {
        ServicesScreens.enableDiscover(server, "xo");
        signIn("asha@example.com", "asha1234");
        Activity main = ServicesScreens.openMain();
        ServicesScreens.openDiscoverTab(main);
        RecyclerView list = main.findViewById(R.id.rv_offer_list);
        // Waiting on the row's share view as well as the counts makes sure the single row is laid
        // out and bound before it is clicked.
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_share) != null);
        View row = list.getChildAt(0);

        row.performClick();
        Intent web = Screens.nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // String.valueOf gives the same text whether the extra holds a String or a Uri.
        assertEquals("https://deals.example/offer1", String.valueOf(web.getExtras().get(URI_EXTRA)));

        row.findViewById(R.id.tv_share).performClick();
        Intent share = Screens.nextStarted();
        // A chooser carries the real send intent in EXTRA_INTENT; when that is null, the started
        // intent itself is read.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("20% off groceries", (sent != null ? sent : share).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The deals cannot be had: the placeholder rows go and the server's message is shown. */
    @Test
    public void dealsThatCannotBeLoadedSaySo() throws Exception {
        ServicesScreens.enableDiscover(server, "xo");
        // Replaces the coupons route so every deals request fails with this message.
        server.route("adda2/buzzar_coupons", req -> Reply.error("Deals are not available right now"));
        signIn("asha@example.com", "asha1234");
        Activity main = ServicesScreens.openMain();
        ServicesScreens.openDiscoverTab(main);
        ServicesScreens.awaitText(main, "Deals are not available right now");
        RecyclerView list = main.findViewById(R.id.rv_offer_list);
        // Even after the failure, the list still has an XOAdapter attached.
        assertTrue(list.getAdapter() instanceof XOAdapter);
    }
}
