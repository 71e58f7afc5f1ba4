/*
 * Tests for screens that show content rather than forms: a web page opened by address or by inline
 * HTML, a notice attachment saved to disk, the full-screen image viewer and the "feature not
 * available" page. The web page test also drives the page's WebViewClient by hand to check that a
 * group-buy link becomes a share instead of a page load. The download test follows the notice
 * screen's attachment tap to DownloadFileActivity and then reads the saved file from
 * StaticMembers.ADDA_IMAGE_PATH. The main helper signs in and starts MainActivity, which serves as
 * the context that launches the screens opened through static start helpers.
 */
package com.bralenia.adda.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaImageGallery;
import com.bralenia.adda.apartmentaddaactivity.DownloadFileActivity;
import com.bralenia.adda.apartmentaddaactivity.TicketDescriptionActivity;
import com.bralenia.adda.apartmentaddaactivity.FeatureNotAvailableActivity;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity;
import com.bralenia.adda.myadda.pojos.AddaNotice;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.staticmembers.StaticMembers;
import com.bralenia.adda.ui.MainActivity;
import com.bralenia.adda.ui.ShowFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** A web page in the app, downloading an attachment, an image full screen, "feature not available" */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends AppTest {

    /**
     * Signs in first, because the screens launched from the returned activity need a signed-in
     * session to load their data.
     */
    private Activity main() throws Exception {
        signIn("asha@example.com", "asha1234");
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void aWebPageOpensByAddressOrByItsHtmlAndAGroupBuyLinkIsShared() throws Exception {
        Activity main = main();
        String address = server.baseUrl() + "/pages/offers";
        WebViewActivity.start(main, Uri.parse(address), false, true);
        Activity page = Screens.start(Screens.awaitStarted());
        WebView web = page.findViewById(R.id.web_view);
        // A page opened by address loads that exact URL, with no rewriting.
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        String link = server.baseUrl() + "/pages/deal?share_group_buy_link=1&group_buy_share_content=Mangoes";
        // A true return means the client took over the link instead of letting the WebView load
        // it; the share_group_buy_link=1 and group_buy_share_content parameters are what turn it
        // into a share.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent chooser = Screens.nextStarted();
        // The share is sent through a chooser that wraps the real send intent in EXTRA_INTENT, so
        // it has to be unwrapped first.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the content parameter, a newline, then the full link, for example
        // "Mangoes" followed by the deal URL.
        assertEquals("Mangoes\n" + link, share.getStringExtra(Intent.EXTRA_TEXT));

        // The String overload loads the HTML through loadDataWithBaseURL, not by address.
        WebViewActivity.start(main, "<h1>Rules</h1>");
        Activity inline = Screens.start(Screens.awaitStarted());
        WebView inlineWeb = inline.findViewById(R.id.web_view);
        assertEquals("<h1>Rules</h1>", shadowOf(inlineWeb).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aNoticesAttachmentIsDownloaded() throws Exception {
        Activity main = main();
        AddaNotice notice = new AddaNotice();
        notice.setNoticeId(702);
        notice.setNoticeTopic("Parking rules");
        notice.setNoticeDescription("Visitors must park in the visitor bays.");
        Bundle args = new Bundle();
        args.putSerializable("notice", notice);
        ShowFragmentActivity.start(main, ShowFragmentActivity.FragmentType.NOTICE, args, "Notice");
        Activity shown = Screens.start(Screens.awaitStarted());
        // Waiting for the file name makes sure the getFiles answer has filled the attachment list
        // before its icon is tapped.
        HelpDeskScreens.awaitText(shown, "parking-map.pdf");
        HelpDeskScreens.shown(shown, R.id.ivBuzzarProduct).performClick();
        Intent download = Screens.awaitStarted();
        assertEquals(DownloadFileActivity.class.getName(), download.getComponent().getClassName());

        // The write permission is granted before the download screen starts, so the test does not
        // depend on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity downloading = Screens.start(download);
        // The download screen finishes itself once it is done, so its finishing marks the point
        // where the file can be read.
        Screens.await(downloading::isFinishing);
        File file = new File(StaticMembers.ADDA_IMAGE_PATH, "parking-map.pdf");
        // Double quotes are removed before comparing, so a body served as a JSON string still
        // matches the plain text.
        assertEquals("Visitor bays: P1 to P6, next to the gate.",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("\"", ""));
        // The test's package manager has no app for this file type, so the screen falls back to
        // this toast after saving the file.
        assertEquals("No Application Available to View this kind of file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesAreShownFullScreenFromTheTappedOne() throws Exception {
        signIn("asha@example.com", "asha1234");
        ArrayList<ImageInformation> images = new ArrayList<>();
        images.add(new ImageInformation("gate.jpg", "image", server.baseUrl() + "/files/gate.jpg"));
        images.add(new ImageInformation("lobby.jpg", "image", server.baseUrl() + "/files/lobby.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivityShow.class);
        intent.putExtra("image_list", images);
        // Position 1 is the second image, counting from zero, so the title is the position plus
        // one over the list size: 2/2.
        intent.putExtra("position", 1);
        Activity viewer = Screens.start(intent);
        assertEquals("2/2", viewer.getTitle().toString());
    }

    @Test
    public void theFeatureNotAvailablePageOpensTheProductSite() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity page = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FeatureNotAvailableActivity.class));
        page.findViewById(R.id.view_feature).performClick();
        Intent site = Screens.awaitStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The address is read from the string resource, so the test keeps passing if that resource
        // changes.
        assertEquals(page.getString(R.string.adda_gatekeeper_io_url), site.getDataString());
    }
}
