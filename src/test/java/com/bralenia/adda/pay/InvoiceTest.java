/*
 * Follows a bill from the dues list to its invoice screen and checks three things the invoice
 * leads to. The invoice page the web view loads must describe bill INV-7001. The download menu
 * must queue a PDF request for fees id 7001. The help-desk menu must start a new ticket screen.
 */
package com.bralenia.adda.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.NewHelpDeskTicket;
import com.bralenia.adda.payment.ShowInvoiceReceiptActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import stubserver.Data;

/** A bill's page from the dues list, its PDF, and a help-desk ticket from it. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest extends PayTest {

    @Test
    public void aBillOpensFromTheDuesListDownloadsAndLeadsToTheHelpDesk() throws Exception {
        Activity pay = PayDuesTest.duesPage(home());
        RecyclerView bills = pay.findViewById(R.id.rvPaymentList);
        // Row 0 is the first bill that duesPage waits for, so the invoice should be INV-7001.
        bills.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity invoice = PayScreens.openNext(ShowInvoiceReceiptActivity.class);

        WebView web = PayScreens.findWebView(invoice.getWindow().getDecorView());
        // Only the URL the web view was pointed at is known, not its content, so the page is
        // fetched separately to check which bill it shows.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.contains("/modules/maintenance_fee_trackFees_showinvoice.php?"));
        JsonObject shown = PayScreens.fetch(page);
        assertEquals(shown.toString(), "INV-7001", Data.str(Data.obj(shown, "bill"), "bill_no"));

        // The permission is granted before the click, so the request should be queued at once and
        // getRequest(0) can read it.
        shadowOf(PayScreens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(invoice).clickMenuItem(R.id.action_download);
        DownloadManager dm = (DownloadManager) invoice.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
        String pdf = request.getUri().toString();
        // The download URL must carry the same bill's fees id, 7001.
        assertTrue(pdf, pdf.contains("/modules/export_invoice_to_pdf_v2.php?") && pdf.contains("fees_id=7001"));
        assertEquals("bill7001.pdf", request.getTitle().toString());
        // The PDF URL is fetched too and must name the same bill number as the page.
        assertEquals("INV-7001", Data.str(Data.obj(PayScreens.fetch(pdf), "bill"), "bill_no"));

        shadowOf(invoice).clickMenuItem(R.id.action_helpdesk);
        // Only the started intent's class is checked; the ticket screen itself is never opened.
        assertEquals(NewHelpDeskTicket.class.getName(), Screens.awaitStarted().getComponent().getClassName());
    }
}
