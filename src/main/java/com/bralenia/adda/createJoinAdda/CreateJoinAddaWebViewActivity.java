/*
 * Hosts the web-based create/join flow in a WebView and links it to native screens. setUp opens
 * the portal page with device and push-token query parameters. MyWebViewClient catches navigations
 * to the portal's own scheme and host whose action parameter names a native step. The chrome
 * client answers the page's file inputs with a system chooser that can also offer the camera. The
 * page's file callback is kept in file_path from onShowFileChooser until onActivityResult hands
 * back the chosen or captured URIs, and a new file request replaces any kept callback.
 */
package com.bralenia.adda.createJoinAdda;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.addaFcmManager.FCMRegistrationHelper;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.login.LoginActivity;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class CreateJoinAddaWebViewActivity extends BaseActivity {

    private static final String EXTRA_ADDA_ID = "adda_id";
    @BindView(R.id.webview)
    WebView webView;
    // The portal is reached through the app's base-URL setting, like every other server call.
    private static String createJoinUrl() {
        return UrlHelper.getInstance().baseUrl + "/modules/module_new_create_join.php";
    }
    /**
     * Request code for the chooser started in onShowFileChooser; onActivityResult passes every
     * other request code to the superclass.
     */
    private static final int FILE_REQ_CODE = 1;
    /**
     * Callback the WebView gave for the current file input; it gets one onReceiveValue call, with
     * URIs or null, and is cleared after a successful pick.
     */
    private ValueCallback<Uri[]> file_path;
    /**
     * Request code for the storage and camera permission request made by file_permission.
     */
    private static final int ACCESS_PHOTOS = 1;
    /**
     * The file: URI string of the file the camera was told to write to; it becomes the result when
     * the returned intent carries no data.
     */
    private String cam_file_data=null;
    private final String[] mimeTypes = {"application/pdf", "application/zip", "image/*"};

    public static void start(Context context, long addaId) {
        Intent starter = new Intent(context, CreateJoinAddaWebViewActivity.class);
        starter.putExtra(EXTRA_ADDA_ID, addaId);
        context.startActivity(starter);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, CreateJoinAddaWebViewActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void setUp(Bundle savedInstanceState) {
        // The loading indicator stays up until MyWebViewClient.onPageFinished hides it.
        showLoading(R.string.loading);
        Uri uri = Uri.parse(createJoinUrl());
        // Builds
        // <base>/modules/module_new_create_join.php?action=search_adda&is_mobile=1&device=1&registrationId=<token>&version=1144,
        // and appendQueryParameter encodes each value.
        uri = uri.buildUpon().appendQueryParameter("action", "search_adda")
                .appendQueryParameter("is_mobile", "1")
                .appendQueryParameter("device", "1")
                .appendQueryParameter("registrationId", FCMRegistrationHelper.getToken())
                .appendQueryParameter("version", String.valueOf(1144))
                .build();
        String url = uri.toString();
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the portal pages; the wide viewport with
        // overview mode zooms the page out to fit the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // When any permission is missing the request is started and false is returned, so
                // the callback is not kept and the user must tap the file input again after
                // granting.
                boolean permission = file_permission();

                if (permission) {

                    file_path = filePathCallback;

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File photoFile = null;
                    // The camera entry is built only when some app can take the picture; if the
                    // target file cannot be created, the camera entry is dropped and only the
                    // content picker remains.
                    if (takePictureIntent.resolveActivity(CreateJoinAddaWebViewActivity.this.getPackageManager()) != null) {
                        try {
                            photoFile = create_image();
                            takePictureIntent.putExtra("PhotoPath", cam_file_data);
                        } catch (IOException ex) {
                            Timber.e(ex, "Image file creation failed");
                        }
                        if (photoFile != null) {
                            // The file: prefix makes a URI string such as
                            // file:/.../Pictures/img_<timestamp>_<digits>.jpg, which
                            // onActivityResult parses when the camera returns no data.
                            cam_file_data = "file:" + photoFile.getAbsolutePath();
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        } else {
                            cam_file_data = null;
                            takePictureIntent = null;
                        }
                    }


                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    contentSelectionIntent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
                    if (mimeTypes.length > 0) {
                        contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    }
                    // Only a single item is asked for, though onActivityResult still copies every
                    // ClipData item it gets.
                    contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);

                    Intent[] intentArray;
                    if (takePictureIntent != null) {
                        intentArray = new Intent[]{takePictureIntent};
                    } else {
                        intentArray = new Intent[0];
                    }

                    // The chooser shows the content picker and lists the camera intent as an extra
                    // first option; an empty array adds nothing.
                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "File chooser");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                    startActivityForResult(chooserIntent, FILE_REQ_CODE);
                    // Returning true tells the WebView that file_path will be answered, which
                    // onActivityResult does.
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first; the activity handles the key only when no history is
        // left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shown after a successful login action; confirming the dialog opens login through showLogin.
     */
    private void showCreateAddaSuccessDialog() {
        DialogUtils.showCustomOkDialog(this,
                getString(R.string.msg_success_create_apt),
                dialog -> showLogin());
    }

    private void showLogin() {
        LoginActivity.start(this, true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_join_adda_personal_detail;
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.d("urlLoading url = %s", url);
            Uri uri = Uri.parse(url);
            if (uri.isHierarchical() == false) {
                return false;
            }
            if (!isPortalUrl(uri)) {
                return false;
            }
            String action = uri.getQueryParameter("action");
            if (action == null) {
                return false;
            }
            Timber.d("action = %s", action);
            // The action is lower-cased, so action=LOGIN matches the login case. Example:
            // ?action=login&status=success shows the success dialog, while any other status,
            // including a missing one, opens login directly.
            switch (action.toLowerCase()) {
                case "login": {

                    String status = uri.getQueryParameter("status");
                    if ("success".equals(status)) {

                        showCreateAddaSuccessDialog();
                    } else {
                        showLogin();
                    }
                    return true;
                }
                case "move_in_waiting_approval": {
                    // Returns true even when user_auth or apt_id is empty, so the page stays put
                    // and nothing is stored. With both present, apt_id is parsed as a long (for
                    // example 42) and stored, and this activity is replaced by the waiting screen.
                    String userAuth = uri.getQueryParameter("user_auth");
                    String aptId = uri.getQueryParameter("apt_id");
                    if (!TextUtils.isEmpty(userAuth) && !TextUtils.isEmpty(aptId)) {
                        UserDataHelper.setMoveInUserAuthKey(userAuth);
                        UserDataHelper.setCurrentAptId(Long.parseLong(aptId));
                        MoveInWaitingApprovalActivity.start(CreateJoinAddaWebViewActivity.this);
                        finish();
                    }
                    return true;
                }
                case "otp_verified": {
                    // "at" and "oi" are stored when present; the properties take no null.
                    String authKey = uri.getQueryParameter("at");
                    String ownerId = uri.getQueryParameter("oi");
                    if (authKey != null) UserDataHelper.setAuthKey(authKey);
                    if (ownerId != null) UserDataHelper.setOwnerId(ownerId);
                    // The verification screen opens on top; unlike the move-in case, this activity
                    // is not finished.
                    VerificationActivityNew.start(CreateJoinAddaWebViewActivity.this);
                    return true;
                }
            }

            return false;
        }

        private boolean isPortalUrl(Uri uri) {
            // Compares only scheme and host, ignoring case, so any path on the portal's server
            // qualifies; the base URL is read again on each call.
            Uri portal = Uri.parse(createJoinUrl());
            return portal.getScheme().equalsIgnoreCase(uri.getScheme())
                    && portal.getHost().equalsIgnoreCase(uri.getHost());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Pairs with showLoading in setUp, and also runs for every later page the WebView
            // finishes.
            hideLoading();
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Timber.d("onLoadResource url = %s", url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only shows a short toast; the page is not reloaded.
            Toast.makeText(getApplicationContext(), "Failed loading app!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes go to the superclass unchanged.
        if (requestCode != FILE_REQ_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        Uri[] mOutputUris;
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Without a pending callback there is nothing to answer.
                if (null == file_path) {
                    return;
                }
                ClipData clipData = null;
                String dataString = null;
                // A null data intent throws inside the try and leaves both values null, which
                // selects the camera file below.
                try {
                    clipData = data.getClipData();
                    dataString = data.getDataString();
                } catch (Exception e) {
                    // ignore
                }

                // Order matters: the camera file is used only when the intent brought neither clip
                // data nor a data string, and clip data wins over a single data string.
                if (null == clipData && null == dataString && cam_file_data != null) {
                    mOutputUris = new Uri[]{Uri.parse(cam_file_data)};
                } else if (null != clipData) {
                    // Example: a clip with 2 items gives a 2-element array in clip order.
                    mOutputUris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        mOutputUris[i] = item.getUri();
                    }
                } else {
                    mOutputUris = new Uri[]{Uri.parse(dataString)};
                }
                // The callback is answered once and file_path is cleared, so a later result cannot
                // reach a callback that was already used.
                file_path.onReceiveValue(mOutputUris);
                file_path = null;
                break;
            case Activity.RESULT_CANCELED:
                // Cancel file input
                if (file_path != null) {
                    // Null tells the WebView the chooser was cancelled.
                    file_path.onReceiveValue(null);
                }
                break;
            default:
                // ignore
        }
    }

    public boolean file_permission() {
        // Permissions are checked only on Android 6.0 (M) and later; earlier versions return true
        // at once. Missing any one of read storage, write storage or camera re-requests all three
        // and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(CreateJoinAddaWebViewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(CreateJoinAddaWebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(CreateJoinAddaWebViewActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            ADDAPermissionHelper.requestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, ACCESS_PHOTOS);
            return false;
        } else {
            return true;
        }
    }

    private File create_image() throws IOException {
        // The name is img_, a yyyyMMdd_HHmmss timestamp and an underscore, then createTempFile's
        // unique digits and .jpg. Two shots in the same second therefore get different files, both
        // in the app's external pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }
}
