/*
 * Drives the Discover tab end to end under Robolectric. The stub server is given only the services
 * module, the test signs in, opens the main screen through the splash and switches to Discover. It
 * then follows one category into its own screen, checks the list there and taps share to read the
 * text that is sent.
 */
package com.bralenia.adda.services;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.buzzar.addaservices.CategoryServicesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceCatalogueTest extends AppTest {

    /** The Discover tab lists the categories under their headers; a category lists its services and shares. */
    @Test
    public void discoverShowsCategoriesAndACategoryListsItsServices() throws Exception {
        ServicesScreens.enableDiscover(server, "services");
        signIn("asha@example.com", "asha1234");
        Activity main = ServicesScreens.openMain();
        ServicesScreens.openDiscoverTab(main);
        ServicesScreens.awaitText(main, "Plumbing");
        assertTrue(Screens.texts(main).contains("Home Services"));

        ServicesScreens.clickRow(main, "Home Cleaning");
        Intent open = Screens.nextStarted();
        assertEquals(CategoryServicesActivity.class.getName(), open.getComponent().getClassName());
        Activity category = Screens.start(open);
        ServicesScreens.awaitText(category, "Deep Cleaning");
        ServicesScreens.awaitListed(category, "Sofa Cleaning");
        // A service from another category must be absent, which shows the screen lists only the
        // tapped category's services.
        assertTrue(!Screens.texts(category).contains("Tap Repair"));

        category.findViewById(R.id.tvShare).performClick();
        Intent share = Screens.nextStarted();
        // The share may arrive wrapped in a chooser whose EXTRA_INTENT holds the send intent;
        // falling back to the outer intent lets the text be read either way.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = (sent != null ? sent : share).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("Book home cleaning through your community app", text);
    }
}
