/*
 * Assigns a DocumentsListFragment's list and swipe-refresh fields from views found by id under the
 * given root, and sets them to null on unbind. Each lookup is required, so a fragment layout
 * without either id fails when binding; a second unbind throws because the target reference is
 * cleared on the first call.
 */
package com.bralenia.adda.documents.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class DocumentsListFragment_ViewBinding implements Unbinder {
  private DocumentsListFragment target;

  public DocumentsListFragment_ViewBinding(DocumentsListFragment target, View source) {
    this.target = target;

    target.rvDocument = Utils.findRequiredViewAsType(source, R.id.list, "field 'rvDocument'", RecyclerView.class);
    target.swrDocumentList = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swrDocumentList'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DocumentsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDocument = null;
    target.swrDocumentList = null;
  }
}
