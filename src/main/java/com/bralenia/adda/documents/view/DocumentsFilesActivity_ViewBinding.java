/*
 * Binds three views of a DocumentsFilesActivity, found by resource id under a root view, to the
 * activity's fields, and clears those fields again on unbind. The one-argument constructor uses
 * the window's decor view as that root. Each lookup is required, so a layout lacking one of the
 * ids, or holding a view of the wrong type, fails when the binding is built rather than leaving a
 * null field.
 */
package com.bralenia.adda.documents.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.R;

public class DocumentsFilesActivity_ViewBinding implements Unbinder {
  private DocumentsFilesActivity target;

  public DocumentsFilesActivity_ViewBinding(DocumentsFilesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocumentsFilesActivity_ViewBinding(DocumentsFilesActivity target, View source) {
    this.target = target;

    target.rvDocument = Utils.findRequiredViewAsType(source, R.id.list, "field 'rvDocument'", RecyclerView.class);
    target.swrDocumentList = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swrDocumentList'", SwipeRefreshLayout.class);
    target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.emptyStateView, "field 'emptyStateView'", EmptyStateView.class);
  }

  @Override
  public void unbind() {
    DocumentsFilesActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDocument = null;
    target.swrDocumentList = null;
    target.emptyStateView = null;
  }
}
