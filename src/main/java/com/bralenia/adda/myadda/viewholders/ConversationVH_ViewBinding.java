/*
 * Connects each @BindView field of a ConversationVH to the view under a given root by id, with a
 * type check, and later clears those fields. ButterKnife.bind(this, itemView) in the
 * ConversationVH constructor creates it, so its field list must match the annotated fields there.
 * unbind may run only once.
 */
package com.bralenia.adda.myadda.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.ImagesCollageLayout;
import com.bralenia.adda.R;

public class ConversationVH_ViewBinding implements Unbinder {
  private ConversationVH target;

  @UiThread
  public ConversationVH_ViewBinding(ConversationVH target, View source) {
    this.target = target;

    target.ownerPicIv = Utils.findRequiredViewAsType(source, R.id.owner_pic_iv, "field 'ownerPicIv'", ImageView.class);
    target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.owner_name_tv, "field 'ownerNameTv'", TextView.class);
    target.ownerInfoTv = Utils.findRequiredViewAsType(source, R.id.owner_info_tv, "field 'ownerInfoTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
    target.imageGL = Utils.findRequiredViewAsType(source, R.id.gallery_layout, "field 'imageGL'", ImagesCollageLayout.class);
    target.attachmentsLL = Utils.findRequiredViewAsType(source, R.id.attachments_ll, "field 'attachmentsLL'", LinearLayout.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.likesTv = Utils.findRequiredViewAsType(source, R.id.likes_tv, "field 'likesTv'", TextView.class);
    target.commentsTv = Utils.findRequiredViewAsType(source, R.id.comments_tv, "field 'commentsTv'", TextView.class);
    target.notifyIv = Utils.findRequiredViewAsType(source, R.id.notify_iv, "field 'notifyIv'", ImageView.class);
    target.optionIv = Utils.findRequiredViewAsType(source, R.id.option_iv, "field 'optionIv'", ImageView.class);
    target.footerGroup = Utils.findRequiredViewAsType(source, R.id.footer_group, "field 'footerGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target reference is cleared before the fields, so a second unbind throws
    // IllegalStateException instead of running again.
    ConversationVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to its views after unbinding.
    target.ownerPicIv = null;
    target.ownerNameTv = null;
    target.ownerInfoTv = null;
    target.titleTv = null;
    target.descriptionTv = null;
    target.imageGL = null;
    target.attachmentsLL = null;
    target.statusTv = null;
    target.likesTv = null;
    target.commentsTv = null;
    target.notifyIv = null;
    target.optionIv = null;
    target.footerGroup = null;
  }
}
