/*
 * Connects a ClassifiedHeaderImageAdapter.MyViewHolder to its row. It finds the image and card
 * views by id, stores them in the holder, and sends debounced card taps to onItemClicked. unbind
 * undoes all of this, and it may run only once.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ClassifiedHeaderImageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ClassifiedHeaderImageAdapter.MyViewHolder target;

  private View view7f0a01b0;

  public ClassifiedHeaderImageAdapter$MyViewHolder_ViewBinding(
      final ClassifiedHeaderImageAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong view type, so the row layout must
    // contain both views.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_images, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cvClassifiedAdapter, "field 'cardview' and method 'onItemClicked'");
    target.cardview = Utils.castView(view, R.id.cvClassifiedAdapter, "field 'cardview'", CardView.class);
    // Kept so that unbind can remove the listener from this same view.
    view7f0a01b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ClassifiedHeaderImageAdapter.MyViewHolder target = this.target;
    // A second unbind call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.cardview = null;

    view7f0a01b0.setOnClickListener(null);
    view7f0a01b0 = null;
  }
}
