/*
 * Ties a DocumentsFolderView's name and file-count fields to their text views inside the given row
 * view, and sets both to null on unbind. Both lookups are required, so a row layout missing either
 * id fails when the binding is built; calling unbind twice throws because target is cleared on the
 * first call.
 */
package com.bralenia.adda.documents.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class DocumentsFolderView_ViewBinding implements Unbinder {
  private DocumentsFolderView target;

  public DocumentsFolderView_ViewBinding(DocumentsFolderView target, View source) {
    this.target = target;

    target.folderNameView = Utils.findRequiredViewAsType(source, R.id.folder_name, "field 'folderNameView'", TextView.class);
    target.fileCountView = Utils.findRequiredViewAsType(source, R.id.file_count, "field 'fileCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    DocumentsFolderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderNameView = null;
    target.fileCountView = null;
  }
}
