/*
 * Builds a local file name from the intent extras and downloads "fileurl" with a DownloadFileTask
 * once write-storage permission is held. downloadFile either runs the task or asks for permission,
 * in which case onRequestPermissionsResult runs it. The task's onPostExecute hands the resulting
 * path to openFile, which tries a direct viewer and then a folder viewer. isDownloadPending and
 * the task status together keep the task from being started again after it has finished.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bralenia.adda.tasks.DownloadFileTask;

import java.io.File;

import org.threeten.bp.LocalDateTime;

import timber.log.Timber;

/**
 * Downloads the file at "fileurl", opens it in a viewer or in a file explorer (or says the
 * download failed), and then always finishes.
 */
public class DownloadFileActivity extends AppCompatActivity {
    /**
     * Request code matched in onRequestPermissionsResult; other codes are ignored there.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 1;

    private String fileUrl;
    private DownloadFileTask downloadTask;
    /**
     * Cleared once the task reports back, so a later permission grant does not start it again.
     */
    private boolean isDownloadPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        String filenameExtra = intent.getStringExtra("filename");
        if (TextUtils.isEmpty(filenameExtra)) {
            // With no name given, the current local date-time string is used as the name.
            filenameExtra = LocalDateTime.now().toString();
        }

        String fileId = intent.getStringExtra("file_id");
        // The optional file_id prefixes the name: id "42" and name "bill.pdf" give "42_bill.pdf";
        // without an id the name is just "bill.pdf".
        String fileName = fileId != null ? fileId + "_" + filenameExtra : filenameExtra;
        fileUrl = intent.getStringExtra("fileurl");

        downloadTask = new DownloadFileTask(this, fileName) {
            @Override
            protected void onPostExecute(String fileName) {
                super.onPostExecute(fileName);
                DownloadFileActivity.this.isDownloadPending = false;
                // A null result means the task failed; the activity closes with a message instead
                // of opening anything.
                if (fileName == null) {
                    Toast.makeText(DownloadFileActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                DownloadFileActivity.this.openFile(fileName, DownloadFileActivity.this);
            }
        };

        downloadFile();
    }

    /**
     * Tries a viewer, then a folder viewer, then shows a message, and finishes in every case; the
     * cast requires context to be an activity, which it is for the only caller here.
     */
    private void openFile(String filePath, Context context) {

        if (!openFile(context, filePath)) {
            // we will open in file explorer.
            if (!openExplorer(context, filePath)) {
                // Nothing to open just display a message.
                Toast.makeText(context, "No Application Available to View this kind of file", Toast.LENGTH_SHORT).show();
            }

        }

        ((AppCompatActivity) context).finish();
    }

    private boolean openFile(Context context, String filePath) {
        // The authority is the app's package name plus ".fileprovider"; it must match a provider
        // declared for this app, otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context
                , context.getApplicationContext().getPackageName() + ".fileprovider"
                , new File(filePath));
        Intent actionIntent = new Intent(Intent.ACTION_VIEW, uri);
        // The receiving app can read the content URI only with this grant.
        actionIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PackageManager packageManager = context.getPackageManager();

        // Checking resolveActivity first avoids ActivityNotFoundException when no app handles the
        // intent.
        if (actionIntent.resolveActivity(packageManager) != null) {
            context.startActivity(actionIntent);
            return true;
        }
        return false;
    }

    private boolean openExplorer(Context context, String filePath) {
        String folder = "resource/folder";

        Intent actionIntent = new Intent(Intent.ACTION_VIEW);
        actionIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(context
                , context.getApplicationContext().getPackageName() + ".fileprovider"
                , new File(filePath));

        // Sets the URI together with the type string "resource/folder", so only apps that register
        // that type can resolve the intent.
        actionIntent.setDataAndType(uri, folder);

        PackageManager packageManager = context.getPackageManager();

        if (actionIntent.resolveActivity(packageManager) != null) {
            context.startActivity(actionIntent);
            return true;
        }
        return false;
    }

    /**
     * Take permission from user then downloads the file.
     */
    private void downloadFile() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
        } else {

            // AsyncTask.execute throws IllegalStateException when the task is running or finished;
            // FINISHED is checked here, and the running case is caught and logged below.
            if (downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
                try {
                    downloadTask.execute(fileUrl);
                } catch (Exception exception) {
                    Timber.e(exception);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Both guards are needed because one AsyncTask instance can run at most once.
                    if (isDownloadPending && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
                        try {
                            downloadTask.execute(fileUrl);
                        } catch (Exception exception) {
                            Timber.e(exception);
                        }
                    }

                } else {
                    // Permission denied: the download cannot proceed.
                    Toast.makeText(this, "Not enough permissions", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }

        }
    }
}
