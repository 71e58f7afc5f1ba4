/*
 * Connects a DocumentsUploadFragment to its inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and attaches debounced click listeners
 * that call the fragment's handler methods. The clickable views are also kept in this object so
 * that unbind can detach their listeners later. The expected order is one construction followed by
 * one unbind; unbind clears the fragment's view fields and listeners, and a second call throws.
 */
package com.bralenia.adda.createJoinAdda;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class DocumentsUploadFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private DocumentsUploadFragment target;

  private View view7f0a0120;

  private View view7f0a0761;

  private View view7f0a038f;

  private View view7f0a0122;

  public DocumentsUploadFragment_ViewBinding(final DocumentsUploadFragment target, View source) {
    this.target = target;

    View view;
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    target.rvFiles = Utils.findRequiredViewAsType(source, R.id.rv_files, "field 'rvFiles'", RecyclerView.class);
    target.llShowFiles = Utils.findRequiredViewAsType(source, R.id.ll_show_files, "field 'llShowFiles'", LinearLayout.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    // The add-more text is both a field and a click target. findRequiredView fails if the id is
    // absent, so the layout must contain every id looked up here.
    view = Utils.findRequiredView(source, R.id.tv_add_more, "field 'tvAddMore' and method 'uploadDocuments'");
    target.tvAddMore = Utils.castView(view, R.id.tv_add_more, "field 'tvAddMore'", TextView.class);
    view7f0a0761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.uploadDocuments();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submitDocuments'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view7f0a0120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitDocuments();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMore, "method 'showLogOutAndSwitchAddaDialog'");
    view7f0a038f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showLogOutAndSwitchAddaDialog();
      }
    });
    // The add-documents button and the add-more text both call uploadDocuments, so either one starts the same
    // upload flow. The button is not stored in a fragment field; it is kept here only so unbind
    // can clear it.
    view = Utils.findRequiredView(source, R.id.btn_add_documents, "method 'uploadDocuments'");
    view7f0a0122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.uploadDocuments();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentsUploadFragment target = this.target;
    // Guards against a second unbind. The target reference is dropped first so this object no
    // longer holds the fragment after the call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHeader = null;
    target.rvFiles = null;
    target.llShowFiles = null;
    target.tvHeader = null;
    target.tvAddMore = null;
    target.btnSubmit = null;

    // The anonymous listeners capture the fragment, so they are removed here; otherwise the view
    // tree would keep the fragment reachable.
    view7f0a0761.setOnClickListener(null);
    view7f0a0761 = null;
    view7f0a0120.setOnClickListener(null);
    view7f0a0120 = null;
    view7f0a038f.setOnClickListener(null);
    view7f0a038f = null;
    view7f0a0122.setOnClickListener(null);
    view7f0a0122 = null;
  }
}
