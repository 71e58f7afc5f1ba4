/*
 * ButterKnife view binding for the notice item holder. The constructor finds the title, message,
 * owner picture, owner name and owner info views and stores them on the holder, failing at once if
 * any id is missing. unbind nulls all five fields, and it throws on a second call because the
 * target is cleared first.
 */
package com.bralenia.adda.myadda.conversations;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AddaNoticeAdapter$NoticeVH_ViewBinding implements Unbinder {
  private AddaNoticeAdapter.NoticeVH target;

  public AddaNoticeAdapter$NoticeVH_ViewBinding(AddaNoticeAdapter.NoticeVH target, View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTV'", TextView.class);
    target.messageTV = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'messageTV'", TextView.class);
    target.ownerPicIv = Utils.findRequiredViewAsType(source, R.id.owner_pic_iv, "field 'ownerPicIv'", ImageView.class);
    target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.owner_name_tv, "field 'ownerNameTv'", TextView.class);
    target.ownerInfoTv = Utils.findRequiredViewAsType(source, R.id.owner_info_tv, "field 'ownerInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AddaNoticeAdapter.NoticeVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.messageTV = null;
    target.ownerPicIv = null;
    target.ownerNameTv = null;
    target.ownerInfoTv = null;
  }
}
