/*
 * Drives the create/join portal shown in a WebView, whose pages come from the stub server. The
 * shadow WebView only records URLs, so page() fetches the last loaded URL over HTTP. follow()
 * finds a link by its text and passes the link's URL to the app's
 * WebViewClient.shouldOverrideUrlLoading. submit() builds a form's GET URL, asserts that the
 * client lets the WebView load it, and loads it. The return value of shouldOverrideUrlLoading
 * shows whether the app took a link over itself. The last test seeds the state the move-in link
 * leaves behind and starts from the splash.
 */
package com.bralenia.adda.account;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.createJoinAdda.CreateJoinAddaWebViewActivity;
import com.bralenia.adda.createJoinAdda.MoveInWaitingApprovalActivity;
import com.bralenia.adda.createJoinAdda.VerificationActivityNew;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The create/join portal page (creating, joining), and a move-in request waiting for approval. */
@RunWith(RobolectricTestRunner.class)
public class JoinAndMoveInTest extends AppTest {

    /**
     * Set by openPortal and read by page, follow and submit, so openPortal must run first in each
     * test.
     */
    private WebView web;

    /** The portal as the login screen's "create account" button opens it; returns the page it loads. */
    private Activity openPortal() throws Exception {
        Activity login = openLogin(false);
        login.findViewById(R.id.btn_create_account).performClick();
        Activity portal = Screens.start(AccountScreens.awaitStarted(CreateJoinAddaWebViewActivity.class));
        web = portal.findViewById(R.id.webview);
        return portal;
    }

    /** The page the WebView loads (from the stand-in). */
    private String page() throws Exception {
        // Fetches the URL the WebView was last told to load directly from the stub server. After a
        // submit, this is the page the form led to.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Reads the page the WebView loads and follows the link with this text. */
    private boolean follow(String linkText) throws Exception {
        String page = page();
        // Matches an anchor whose text follows its quoted href directly as ">text<". Pattern.quote
        // keeps characters such as '.' literal. For example, href="j?a=1&amp;b=2">Continue< gives
        // "j?a=1&b=2" once &amp; is replaced.
        Matcher link = Pattern.compile("href=\"([^\"]*)\">" + Pattern.quote(linkText) + "<").matcher(page);
        assertTrue(page, link.find());
        // True means the app handled the link itself, such as by starting an activity, instead of
        // letting the WebView load it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
    }

    /** Sends the page's form of this action with the fields as the WebView does: the app lets it load. */
    private void submit(String action, String fields) throws Exception {
        String page = page();
        // Matches only a form whose first child is the hidden action input with this value. The
        // action is inserted without quoting, so it must not contain regex characters.
        Matcher form = Pattern.compile("<form action=\"([^\"]*)\"><input type=\"hidden\" name=\"action\" value=\""
                + action + "\">").matcher(page);
        assertTrue(page, form.find());
        // Builds the GET URL the form would send. For example, create_adda with
        // "apt_name=Green+Meadows&..." gives "<form
        // action>?action=create_adda&apt_name=Green+Meadows&...".
        String url = form.group(1) + "?action=" + action + "&" + fields;
        // False means the app lets the WebView load the URL, as a browser would on a form submit.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        web.loadUrl(url);
    }

    @Test
    public void thePortalPageIsTheServersAndACreatedCommunityGoesToLogin() throws Exception {
        openPortal();
        String url = shadowOf(web).getLastLoadedUrl();
        // The portal opens on the stub server's create/join module with the search_adda action.
        assertTrue(url, url.startsWith(server.baseUrl() + "/modules/module_new_create_join.php?action=search_adda"));
        submit("create_adda", "apt_name=Green+Meadows&name=Leela+Iyer&email=leela%40example.com&password=leela1234");
        assertTrue(follow("Continue"));
        // The created community is the second entry, at index 1, of the server's other_communities
        // list.
        assertEquals("Green Meadows", server.data().list("other_communities").get(1).getAsJsonObject().get("name").getAsString());
        AccountScreens.awaitDialog("Your community has been created. Please log in to continue.")
                .findViewById(R.id.tvOk).performClick();
        AccountScreens.awaitStarted(LoginActivity.class);
        // Logging in as the new admin stores the new community's name locally.
        signIn("leela@example.com", "leela1234");
        assertEquals("Green Meadows", UserDataHelper.getAddaName());
    }

    @Test
    public void aJoinRequestIsSignedInAndAwaitsApproval() throws Exception {
        openPortal();
        submit("join_adda", "name=Kavya+Nair&email=kavya%40example.com&phone=9876500077&flat_id=5001");
        assertTrue(follow("Continue"));
        Activity pending = Screens.start(AccountScreens.awaitStarted(VerificationActivityNew.class));
        AccountScreens.awaitText(pending, "Please upload an Address Proof, so that we can verify you.");
        JsonObject joined = AccountScreens.resident(server, "kavya@example.com");
        assertEquals("Kavya", joined.get("first_name").getAsString());
        assertEquals("5001", joined.get("flat_id").getAsString());
        // The locally saved owner id equals the one the server created, which shows that the join
        // left the user signed in.
        assertEquals(joined.get("owner_id").getAsString(), UserDataHelper.getOwnerId());
    }

    @Test
    public void aMoveInRequestWaitsForTheAdmin() throws Exception {
        Activity portal = openPortal();
        assertTrue(follow("Move in to Lakeview Residency"));
        // The move-in link finishes the portal at once, which is checked before the waiting screen
        // is started.
        assertTrue(portal.isFinishing());
        Activity waiting = Screens.start(AccountScreens.awaitStarted(MoveInWaitingApprovalActivity.class));
        AccountScreens.awaitText(waiting, "Your move-in request for Lakeview Residency is with the admin.");
        assertTrue(Screens.texts(waiting).contains("Waiting for approval"));
        // The login button stays hidden while the request has not been approved.
        assertEquals(View.GONE, waiting.findViewById(R.id.btn_login).getVisibility());
        // The status check sends the move-in key and apartment id that the portal's link saved:
        // "mv-7f3a91" and 101.
        JsonObject sent = server.requests("adda2/checkMoveInStatus").get(0).json("info");
        assertEquals("mv-7f3a91", sent.get("user_auth").getAsString());
        assertEquals("101", sent.get("apt_id").getAsString());
    }

    @Test
    public void anApprovedMoveInGoesOnToLoginFromTheSplash() throws Exception {
        synchronized (server.data()) {
            // Approves the first stored move-in request and sets its texts before the app starts,
            // under the lock because the server answers from this data.
            JsonObject request = server.data().section("account").getAsJsonArray("move_in_requests").get(0).getAsJsonObject();
            request.addProperty("user_status", 1);
            request.addProperty("heading", "Approved");
            request.addProperty("sub_heading", "Welcome to Lakeview Residency");
        }
        // What the portal's move-in link left behind (see aMoveInRequestWaitsForTheAdmin).
        UserDataHelper.setMoveInUserAuthKey("mv-7f3a91");
        // 101 matches the apt_id that the move-in test saw sent.
        UserDataHelper.setCurrentAptId(101L);
        PreferenceHelper.getAppPreferences().saveBoolean("is_walkthrough_needed", false);

        Screens.launch();
        Screens.idle(1600);
        Activity waiting = Screens.start(AccountScreens.awaitStarted(MoveInWaitingApprovalActivity.class));
        AccountScreens.awaitText(waiting, "Welcome to Lakeview Residency");
        // Once the request is approved, the login button shows and leads to the login screen.
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.btn_login).getVisibility());
        waiting.findViewById(R.id.btn_login).performClick();
        AccountScreens.awaitStarted(LoginActivity.class);
    }
}
