/*
 * Shows a bill, receipt or caution-deposit page in a WebView and lets the user download the
 * matching PDF through the system DownloadManager. Callers launch it with start or getStartIntent,
 * passing a display type and an id. onCreate stores both in fields that loadPage and
 * downloadInvoiceReceipt later use to build GET URLs from the auth parameters plus fees_id. If
 * storage permission is missing, the download menu item requests it, and
 * onRequestPermissionsResult resumes the download once it is granted. The same menu also opens a
 * helpdesk ticket screen, gated by a stored preference.
 */
package com.bralenia.adda.payment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddaactivity.NewHelpDeskTicket;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;

public class ShowInvoiceReceiptActivity extends ApartmentAddaActivity {

    /**
     * Extra key for the display type. loadPage treats any value other than TYPE_BILL and
     * TYPE_DEPOSIT as a receipt, including the 0 that getInt returns when the extra is absent.
     */
    public static final String TYPE_OF_DISPLAY = "type_of_display";
    public static final int TYPE_BILL = 1;
    public static final int TYPE_RECEIPT = 2;
    public static final int TYPE_DEPOSIT = 3;

    private static final String ID = "id";
    /**
     * Matched in onRequestPermissionsResult so this storage request is told apart from codes that
     * belong to the base class.
     */
    private static final int REQUEST_WRITE_PERMISSION = 123;

    private int type;
    private String billNumber;

    @BindView(R.id.webview)
    WebView webView;

    /**
     * Starts the screen at once; getStartIntent builds the same intent for callers that add flags
     * or start it themselves.
     */
    public static void start(Context context, int type, String id) {
        Intent starter = new Intent(context, ShowInvoiceReceiptActivity.class);

        starter.putExtra(TYPE_OF_DISPLAY, type);
        starter.putExtra(ID, id);

        context.startActivity(starter);
    }

    public static Intent getStartIntent(Context context, int type, String id) {
        Intent starter = new Intent(context, ShowInvoiceReceiptActivity.class);
        starter.putExtra(ID, id);
        starter.putExtra(TYPE_OF_DISPLAY, type);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_invoice_receipt);
        ButterKnife.bind(this);

        // Both launch helpers always set these extras; getExtras returns null for an intent that
        // carries none.
        Bundle b = getIntent().getExtras();
        type = b.getInt(TYPE_OF_DISPLAY);
        billNumber = b.getString(ID);

        enableBackpress();
        setTitle(UserDataHelper.getAddaName());

        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are switched on for the fee pages loaded into this WebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate fetches the page again each time the activity comes
        // back into view, for example on return from the helpdesk screen.
        loadPage();
    }


    /**
     * Builds the URL as the trackFeePage base, then the script chosen by type, then "?" and the
     * auth fields plus fees_id as query parameters. For example, type 3 gives base +
     * "showcaution_deposit.php?...", and types 2 and 0 both give base + "showreceipt.php?...".
     */
    private void loadPage() {
        String baseUrl = UrlHelper.getInstance().trackFeePage;
        JsonObject jsonObject = Utilities.getAuthInformation();
        jsonObject.addProperty("fees_id", billNumber);
        String url;
        switch (type) {
            case TYPE_BILL:
                url = baseUrl + "showinvoice.php";
                break;
            case TYPE_DEPOSIT:
                url = baseUrl + "showcaution_deposit.php";
                break;
            default:
                url = baseUrl + "showreceipt.php";
        }
        url += "?" + Utilities.getFormParamValueForGetCall(jsonObject);
        webView.loadUrl(url);
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invoice, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_download) {
            if (Utilities.isPermitted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                downloadInvoiceReceipt();
            } else {
                ADDAPermissionHelper.requestPermission(this, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE,
                                "Please provide permission to access storage.",
                        REQUEST_WRITE_PERMISSION);
            }
            // Consumes the download item whether the download starts now or waits for the
            // permission result.
            return true;
        } else if (item.getItemId() == R.id.action_helpdesk) {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
            // The ticket screen opens only while this preference reads false; otherwise a snackbar
            // shows the create_ticket_disabled text.
            if (!preferenceHelper.getBoolean("allow_helpdesk_create_ticket")) {
                NewHelpDeskTicket.start(ShowInvoiceReceiptActivity.this);
            } else {

                ViewUtils.showErrorSnackbar(getWindow().getDecorView(), getString(R.string
                        .create_ticket_disabled));
            }
        }
        // The helpdesk item and any other items are also passed on to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        if (requestCode != REQUEST_WRITE_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty grantResults, which a cancelled request produces, counts as a denial and shows
        // the explanation dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadInvoiceReceipt();
        } else {
            DialogUtils.showOkDialog(this, getString(R.string.attachmen_perm_desc));
        }
    }

    /**
     * Enqueues a background download into the public Downloads folder, named "bill" + billNumber +
     * ".pdf"; billNumber "42" gives bill42.pdf. The notification stays visible after completion.
     */
    private void downloadInvoiceReceipt() {
        String baseUrl = UrlHelper.getInstance().modules;
        String fileName = "bill" + billNumber + ".pdf";

        // Only TYPE_BILL uses the invoice export; receipts and deposits both use the receipt
        // export.
        String url = type == TYPE_BILL ? baseUrl + "/export_invoice_to_pdf_v2.php" : baseUrl + "/export_receipt_to_pdf_v2.php";
        JsonObject auth = Utilities.getAuthInformation();
        auth.addProperty("fees_id", billNumber);
        url += "?" + Utilities.getFormParamValueForGetCall(auth);


        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setTitle(fileName);
        request.setDescription("Downloading");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // enqueue returns without waiting; the returned download id is not kept, so completion is
        // not tracked here.
        downloadManager.enqueue(request);
    }
}
