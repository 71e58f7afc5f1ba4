/*
 * Checks the search screen opened from the Discover tab's search field. Two typed letters must
 * send no service search to the server, while three letters list only the matching services.
 * Tapping a result then opens the service detail screen. Each text change is followed by the same
 * idle, so the two cases differ only in query length.
 */
package com.bralenia.adda.services;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.buzzar.addaservices.SearchServiceActivity;
import com.bralenia.adda.buzzar.addaservices.ServiceDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceSearchTest extends AppTest {

    /** The Services tab's search box; three letters find the matching services, which open. */
    @Test
    public void typingThreeLettersFindsServices() throws Exception {
        ServicesScreens.enableDiscover(server, "services");
        signIn("asha@example.com", "asha1234");
        Activity main = ServicesScreens.openMain();
        ServicesScreens.openDiscoverTab(main);
        ServicesScreens.awaitText(main, "Plumbing");
        main.findViewById(R.id.search_tv).performClick();
        Intent open = Screens.nextStarted();
        assertEquals(SearchServiceActivity.class.getName(), open.getComponent().getClassName());
        Activity search = Screens.start(open);

        EditText box = search.findViewById(R.id.tv_search);
        box.setText("ta");
        Screens.idle(600);
        // Counts index_load requests whose info payload mentions get_all_service; zero after "ta"
        // shows a two-letter query sends no search.
        assertEquals(0, server.requests("adda2/index_load").stream()
                .filter(r -> r.json("info").toString().contains("get_all_service")).count());

        box.setText("tap");
        Screens.idle(600);
        ServicesScreens.awaitText(search, "Tap Repair");
        // A service whose name does not match "tap" must be filtered out of the results.
        assertTrue(!Screens.texts(search).contains("Deep Cleaning"));
        ServicesScreens.clickRow(search, "Tap Repair");
        Intent detail = Screens.nextStarted();
        assertEquals(ServiceDetailsActivity.class.getName(), detail.getComponent().getClassName());
    }
}
