/*
 * ButterKnife view binding for the empty-train holder: it finds the single image view in the item
 * and stores it on the holder. unbind nulls it, and a second call throws because the stored target
 * is cleared on the first.
 */
package com.bralenia.adda.myadda.conversations;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AddaClassifiedTrainAdapter$DefaultVH_ViewBinding implements Unbinder {
  private AddaClassifiedTrainAdapter.DefaultVH target;

  public AddaClassifiedTrainAdapter$DefaultVH_ViewBinding(AddaClassifiedTrainAdapter.DefaultVH target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_images, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddaClassifiedTrainAdapter.DefaultVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
  }
}
