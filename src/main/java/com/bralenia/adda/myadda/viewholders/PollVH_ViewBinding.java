/*
 * Connects PollVH's ten view fields to the views of the poll row by id, and releases them. Each
 * lookup checks that the view exists and has the field's type, so a layout without one of these
 * ids fails when the holder is built. unbind clears the target reference first, so a second call
 * throws IllegalStateException. It then nulls every field, so the holder no longer holds the
 * views.
 */
package com.bralenia.adda.myadda.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.PollLayout;
import com.bralenia.adda.R;

public class PollVH_ViewBinding implements Unbinder {
  private PollVH target;

  public PollVH_ViewBinding(PollVH target, View source) {
    this.target = target;

    target.ownerPicIv = Utils.findRequiredViewAsType(source, R.id.owner_pic_iv, "field 'ownerPicIv'", ImageView.class);
    target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.owner_name_tv, "field 'ownerNameTv'", TextView.class);
    // The infoTv field is bound to the owner_info_tv id, the same id that PhotoAlbumsVH binds to
    // ownerInfoTv.
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.owner_info_tv, "field 'infoTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
    target.pollLayout = Utils.findRequiredViewAsType(source, R.id.poll_choices_layout, "field 'pollLayout'", PollLayout.class);
    target.pollInfoTv = Utils.findRequiredViewAsType(source, R.id.poll_info_tv, "field 'pollInfoTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.optionIv = Utils.findRequiredViewAsType(source, R.id.option_iv, "field 'optionIv'", ImageView.class);
    // The view with the vote_btn id must be a Button for this cast to succeed.
    target.voteBtn = Utils.findRequiredViewAsType(source, R.id.vote_btn, "field 'voteBtn'", Button.class);
  }

  @Override
  public void unbind() {
    PollVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a failure part way through still leaves this binding
    // marked as cleared.
    this.target = null;

    target.ownerPicIv = null;
    target.ownerNameTv = null;
    target.infoTv = null;
    target.titleTv = null;
    target.descriptionTv = null;
    target.pollLayout = null;
    target.pollInfoTv = null;
    target.statusTv = null;
    target.optionIv = null;
    target.voteBtn = null;
  }
}
