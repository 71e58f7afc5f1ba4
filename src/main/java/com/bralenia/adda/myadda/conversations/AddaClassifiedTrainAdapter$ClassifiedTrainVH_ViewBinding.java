/*
 * ButterKnife view binding for the classified train item holder. The constructor looks up the
 * title text and image views in the inflated item and stores them on the holder, failing at once
 * if either id is absent from the layout.
 */
package com.bralenia.adda.myadda.conversations;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AddaClassifiedTrainAdapter$ClassifiedTrainVH_ViewBinding implements Unbinder {
  private AddaClassifiedTrainAdapter.ClassifiedTrainVH target;

  public AddaClassifiedTrainAdapter$ClassifiedTrainVH_ViewBinding(
      AddaClassifiedTrainAdapter.ClassifiedTrainVH target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_images, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddaClassifiedTrainAdapter.ClassifiedTrainVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind throws instead of touching a
    // holder that was already released.
    this.target = null;

    target.tvTitle = null;
    target.ivImage = null;
  }
}
