/*
 * Connects GuestInvitationDialog's two TextView fields to the views with the matching ids in the
 * inflated layout, and nulls them on unbind. findRequiredViewAsType throws if an id is missing or
 * has the wrong type. A second unbind throws IllegalStateException because the first one clears
 * target.
 */
package com.bralenia.adda.myUnit.visitor.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class GuestInvitationDialog_ViewBinding implements Unbinder {
  private GuestInvitationDialog target;

  @UiThread
  public GuestInvitationDialog_ViewBinding(GuestInvitationDialog target, View source) {
    this.target = target;

    target.tvOtp = Utils.findRequiredViewAsType(source, R.id.tv_otp, "field 'tvOtp'", TextView.class);
    target.tvInvitationInfo = Utils.findRequiredViewAsType(source, R.id.tv_invitation_info, "field 'tvInvitationInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    GuestInvitationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOtp = null;
    target.tvInvitationInfo = null;
  }
}
