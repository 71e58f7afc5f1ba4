/*
 * Binds the five row views of DocumentsFileView by id when constructed and clears them on unbind.
 * findRequiredViewAsType fails, naming the field, when a view is absent or of another type, so the
 * row layout must contain every one of these ids.
 */
package com.bralenia.adda.documents.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class DocumentsFileView_ViewBinding implements Unbinder {
    private DocumentsFileView target;

    @UiThread
    public DocumentsFileView_ViewBinding(DocumentsFileView target, View source) {
        this.target = target;

        target.fileCaptionView = Utils.findRequiredViewAsType(source, R.id.file_caption, "field 'fileCaptionView'", TextView.class);
        target.fileNameView = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileNameView'", TextView.class);
        target.fileUploadDateView = Utils.findRequiredViewAsType(source, R.id.file_upload_date, "field 'fileUploadDateView'", TextView.class);
        target.downloadFileView = Utils.findRequiredViewAsType(source, R.id.download_file, "field 'downloadFileView'", ImageView.class);
        target.fileImage = Utils.findRequiredViewAsType(source, R.id.iv_file, "field 'fileImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        DocumentsFileView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw instead of doing nothing; the five
        // view fields are then released.
        this.target = null;

        target.fileCaptionView = null;
        target.fileNameView = null;
        target.fileUploadDateView = null;
        target.downloadFileView = null;
        target.fileImage = null;
    }
}
