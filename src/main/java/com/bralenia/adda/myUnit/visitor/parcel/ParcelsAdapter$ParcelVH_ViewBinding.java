/*
 * Looks up the five views of a pending-parcel row by id, assigns them to the holder's fields and
 * nulls those fields on unbind. findRequiredViewAsType fails at bind time if an id is missing from
 * the source view or the view has another type, naming the quoted field in its message.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ParcelsAdapter$ParcelVH_ViewBinding implements Unbinder {
  private ParcelsAdapter.ParcelVH target;

  @UiThread
  public ParcelsAdapter$ParcelVH_ViewBinding(ParcelsAdapter.ParcelVH target, View source) {
    this.target = target;

    // The view id and the field name differ here: the iv_parcel_logo view fills the field
    // ivParcelImage.
    target.ivParcelImage = Utils.findRequiredViewAsType(source, R.id.iv_parcel_logo, "field 'ivParcelImage'", ImageView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvOtp = Utils.findRequiredViewAsType(source, R.id.tv_otp, "field 'tvOtp'", TextView.class);
    target.tvAlreadyCollected = Utils.findRequiredViewAsType(source, R.id.tv_already_collected, "field 'tvAlreadyCollected'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParcelsAdapter.ParcelVH target = this.target;
    // The first unbind nulls the target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivParcelImage = null;
    target.tvCompanyName = null;
    target.tvDate = null;
    target.tvOtp = null;
    target.tvAlreadyCollected = null;
  }
}
