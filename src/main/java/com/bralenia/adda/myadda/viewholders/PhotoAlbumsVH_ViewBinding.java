/*
 * Connects PhotoAlbumsVH's five view fields to the views in its row layout by id, and clears them
 * again. The constructor looks up each view and casts it to the field's type, and it fails when a
 * view is missing. unbind nulls its own target before the fields, so a second unbind throws
 * IllegalStateException instead of running again.
 */
package com.bralenia.adda.myadda.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.ImagesCollageLayout;
import com.bralenia.adda.R;

public class PhotoAlbumsVH_ViewBinding implements Unbinder {
  private PhotoAlbumsVH target;

  public PhotoAlbumsVH_ViewBinding(PhotoAlbumsVH target, View source) {
    this.target = target;

    target.ownerPicIv = Utils.findRequiredViewAsType(source, R.id.owner_pic_iv, "field 'ownerPicIv'", ImageView.class);
    target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.owner_name_tv, "field 'ownerNameTv'", TextView.class);
    target.ownerInfoTv = Utils.findRequiredViewAsType(source, R.id.owner_info_tv, "field 'ownerInfoTv'", TextView.class);
    target.imagesCL = Utils.findRequiredViewAsType(source, R.id.gallery_layout, "field 'imagesCL'", ImagesCollageLayout.class);
    target.optionIv = Utils.findRequiredViewAsType(source, R.id.option_iv, "field 'optionIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoAlbumsVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.ownerPicIv = null;
    target.ownerNameTv = null;
    target.ownerInfoTv = null;
    target.imagesCL = null;
    target.optionIv = null;
  }
}
