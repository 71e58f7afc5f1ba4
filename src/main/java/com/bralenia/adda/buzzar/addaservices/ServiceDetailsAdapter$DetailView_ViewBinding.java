/*
 * Looks up the twelve views that a DetailView row displays inside the row's root view and stores
 * them in the holder's fields. It clears those fields again on unbind. The constructor does every
 * lookup at once, so a layout missing any of the ids fails as soon as the holder is built, not
 * later when bind writes text. The binding keeps the holder it filled so that unbind can null
 * those same fields, and unbind may run only once.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ServiceDetailsAdapter$DetailView_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled here; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private ServiceDetailsAdapter.DetailView target;

  @UiThread
  public ServiceDetailsAdapter$DetailView_ViewBinding(ServiceDetailsAdapter.DetailView target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is absent under source or the view is not of the given
    // class, Utils throws with the quoted field name in its message.
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tvServiceName, "field 'tvServiceName'", TextView.class);
    target.tvTicketNumber = Utils.findRequiredViewAsType(source, R.id.tvTicketNumber, "field 'tvTicketNumber'", TextView.class);
    target.tvServiceCategory = Utils.findRequiredViewAsType(source, R.id.tvServiceCategory, "field 'tvServiceCategory'", TextView.class);
    target.tvServiceDate = Utils.findRequiredViewAsType(source, R.id.tvServiceDate, "field 'tvServiceDate'", TextView.class);
    target.tvServiceStatus = Utils.findRequiredViewAsType(source, R.id.tvServiceStatus, "field 'tvServiceStatus'", TextView.class);
    target.tvVendorName = Utils.findRequiredViewAsType(source, R.id.tvVendorName, "field 'tvVendorName'", TextView.class);
    target.tvOwnerName = Utils.findRequiredViewAsType(source, R.id.tvOwnerName, "field 'tvOwnerName'", TextView.class);
    target.tvOwnerAddress = Utils.findRequiredViewAsType(source, R.id.tvOwnerAddress, "field 'tvOwnerAddress'", TextView.class);
    target.tvOwnerEmail = Utils.findRequiredViewAsType(source, R.id.tvOwnerEmail, "field 'tvOwnerEmail'", TextView.class);
    target.tvOwnerContactNumber = Utils.findRequiredViewAsType(source, R.id.tvOwnerContactNumber, "field 'tvOwnerContactNumber'", TextView.class);
    // The payment entry is bound as a whole TableRow so that bind can show or hide the entire row,
    // not just its text.
    target.trPaymentInfo = Utils.findRequiredViewAsType(source, R.id.trPaymentInfo, "field 'trPaymentInfo'", TableRow.class);
    target.tvPaymentStatus = Utils.findRequiredViewAsType(source, R.id.tvPaymentStatus, "field 'tvPaymentStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceDetailsAdapter.DetailView target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.tvServiceName = null;
    target.tvTicketNumber = null;
    target.tvServiceCategory = null;
    target.tvServiceDate = null;
    target.tvServiceStatus = null;
    target.tvVendorName = null;
    target.tvOwnerName = null;
    target.tvOwnerAddress = null;
    target.tvOwnerEmail = null;
    target.tvOwnerContactNumber = null;
    target.trPaymentInfo = null;
    target.tvPaymentStatus = null;
  }
}
