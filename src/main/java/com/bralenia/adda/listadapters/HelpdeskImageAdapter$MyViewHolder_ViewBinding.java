/*
 * Connects the two image views of a HelpdeskImageAdapter row to its holder. The constructor looks
 * up each view by id, stores it in the holder's field, and routes clicks through a debouncing
 * listener to openImage or removeImage. unbind reverses this by clearing the fields and the
 * listeners.
 */
package com.bralenia.adda.listadapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class HelpdeskImageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private HelpdeskImageAdapter.MyViewHolder target;

  private View ivImageView;

  private View ivRemoveImageView;

  @UiThread
  public HelpdeskImageAdapter$MyViewHolder_ViewBinding(HelpdeskImageAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the row
    // layout, so the layout must contain both ids.
    view = Utils.findRequiredView(source, R.id.listDocs, "field 'ivImage' and method 'openImage'");
    target.ivImage = Utils.castView(view, R.id.listDocs, "field 'ivImage'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.removeImage, "field 'ivRemoveImage' and method 'removeImage'");
    target.ivRemoveImage = Utils.castView(view, R.id.removeImage, "field 'ivRemoveImage'", ImageView.class);
    ivRemoveImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpdeskImageAdapter.MyViewHolder target = this.target;
    // A second call to unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ivRemoveImage = null;

    ivImageView.setOnClickListener(null);
    ivImageView = null;
    ivRemoveImageView.setOnClickListener(null);
    ivRemoveImageView = null;
  }
}
