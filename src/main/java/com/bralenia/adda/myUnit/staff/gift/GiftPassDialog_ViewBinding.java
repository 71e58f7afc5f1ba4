/*
 * Binds a GiftPassDialog's views from a source view. The three text views and the gift image are
 * looked up as required views and assigned to the dialog's fields. The image and the close button
 * get click listeners that call back into the dialog. unbind reverses this once: it nulls the
 * dialog's view fields and detaches both listeners, and any later call throws.
 */
package com.bralenia.adda.myUnit.staff.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class GiftPassDialog_ViewBinding implements Unbinder {
  private GiftPassDialog target;

  /**
   * Holds the gift image view only so unbind can detach its click listener; the field below does
   * the same for the close button.
   */
  private View view2131362697;

  private View view2131362669;

  public GiftPassDialog_ViewBinding(GiftPassDialog target, View source) {
    this.target = target;

    View view;
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvGivenBy = Utils.findRequiredViewAsType(source, R.id.tv_given_by, "field 'tvGivenBy'", TextView.class);
    // One lookup serves both the field and the click binding, which is why the description names
    // both in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_gift_image, "field 'ivGiftImage' and method 'opneImage'");
    target.ivGiftImage = Utils.castView(view, R.id.iv_gift_image, "field 'ivGiftImage'", ImageView.class);
    view2131362697 = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap opens the image only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opneImage();
      }
    });
    // The close button has no field on the dialog; only its listener is bound, and the view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.bt_close, "method 'dismissDialog'");
    view2131362669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissDialog();
      }
    });
  }

  @Override
  public void unbind() {
    GiftPassDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means a second unbind fails the null check above instead of
    // touching views again.
    this.target = null;

    target.tvItemName = null;
    target.tvDate = null;
    target.tvGivenBy = null;
    target.ivGiftImage = null;

    view2131362697.setOnClickListener(null);
    view2131362697 = null;
    view2131362669.setOnClickListener(null);
    view2131362669 = null;
  }
}
