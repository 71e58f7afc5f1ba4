/*
 * Downloads the file at the first URL argument into the image directory, or into the app files
 * directory when the image directory is not writable. A progress dialog is shown while it runs,
 * and dismissing that dialog cancels the task. An existing file with the same name is returned
 * without downloading. A failed download deletes its partial file so it is fetched again next
 * time. onPostExecute ignores the resulting path, or null, and only dismisses the dialog.
 */
package com.bralenia.adda.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.staticmembers.StaticMembers;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import timber.log.Timber;

public class DownloadFileTask extends AsyncTask<String, String, String> {
    private ProgressDialog progressBar;
    private String fileName;

    /**
     * The constructor is protected, so callers use subclasses. The image directory is created
     * here, on the calling thread, before the task runs.
     */
    protected DownloadFileTask(Context context, String fileName) {
        super();
        this.fileName = fileName;
        progressBar = new ProgressDialog(context);
        createImageDir();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setMessage("Downloading " + fileName);
        progressBar.show();
        // Any dismissal, including the one in onPostExecute, calls cancel(true); after the task
        // has finished, that cancel has no effect.
        progressBar.setOnDismissListener(dialog -> cancel(true));
    }

    @Override
    protected String doInBackground(String... f_url) {
        File file= new File(StaticMembers.ADDA_IMAGE_PATH, fileName);
        // Downloads fall back to the app files dir when the image dir is not writable.
        if(!file.getParentFile().canWrite()) {
            file = new File(ApartmentAddaApp.getInstance().getFilesDir(),fileName);
        }
        String filePath = file.getPath();
        if(file.exists()) {
            return filePath;
        }
        InputStream input = null;
        OutputStream output = null;
        boolean done = false;
        try {
            URL url = new URL(f_url[0]);
            // Only f_url[0] is used; extra URLs are ignored.
            url.openConnection().connect();

            // download the file
            input = new BufferedInputStream(url.openStream(), 8192);
            // A failed download's partial file is deleted below so the exists check above skips it.
            output = new FileOutputStream(filePath);

            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte data[] = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            done = true;
            input.close();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            closeQuietly(output);
            closeQuietly(input);
            // done is set only after the output was flushed and closed, so an error at any earlier
            // step removes the file.
            if (!done) {
                file.delete();
            }
        }
        // null when the download threw.
        return done ? filePath : null;
    }
    @Override
    protected void onPostExecute(String fileUrl) {
        DialogUtils.dismissDialog(progressBar);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        DialogUtils.dismissDialog(progressBar);
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /**
     * mkdir creates only the last path level. If it fails, the canWrite check in doInBackground
     * sends the download to the files directory instead.
     */
    private void createImageDir(){
        File image_dir = new File(StaticMembers.ADDA_IMAGE_PATH);
        if (!image_dir.exists()) {
            image_dir.mkdir();
        }
    }
}
