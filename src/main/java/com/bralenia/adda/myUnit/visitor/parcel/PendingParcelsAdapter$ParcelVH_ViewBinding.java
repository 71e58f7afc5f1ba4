/*
 * Binds the photo, status, info, OTP and message views of a pending-parcel row to its holder's
 * fields by id, and clears them on unbind. Each lookup throws if its id is missing or the view has
 * the wrong type, so the row layout must contain all five views. unbind nulls every field so the
 * holder keeps no views afterwards.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class PendingParcelsAdapter$ParcelVH_ViewBinding implements Unbinder {
  private PendingParcelsAdapter.ParcelVH target;

  public PendingParcelsAdapter$ParcelVH_ViewBinding(PendingParcelsAdapter.ParcelVH target,
      View source) {
    this.target = target;

    target.photoIv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photoIv'", ImageView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
    target.otpTv = Utils.findRequiredViewAsType(source, R.id.otp_tv, "field 'otpTv'", TextView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.msg_tv, "field 'messageTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PendingParcelsAdapter.ParcelVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind fails at the null check above rather
    // than running again.
    this.target = null;

    target.photoIv = null;
    target.statusTv = null;
    target.infoTv = null;
    target.otpTv = null;
    target.messageTv = null;
  }
}
