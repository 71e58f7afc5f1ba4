/*
 * Connects the views of a service details layout to the fields of a ServiceDetailsFragment and
 * sends two clicks to its methods, and unbind undoes all of it. The constructor looks up each view
 * in source by id and stores it on the target. A lookup fails with an IllegalStateException
 * quoting the field description when the view is absent or has the wrong type. Two of the views
 * are also kept here so their listeners can be detached later. The constructor must run before the
 * fragment touches any bound field, and unbind may run only once per instance.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.PickerTextView;
import com.bralenia.adda.CustomWidgets.ReadMoreTextView;
import com.bralenia.adda.CustomWidgets.TimePickerTextView;
import com.bralenia.adda.R;

public class ServiceDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled. Unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private ServiceDetailsFragment target;

  /**
   * Same view as target.tvEdit, held here so unbind can still remove its listener after the
   * fragment's field has been set to null.
   */
  private View editClickedView;

  /**
   * Same view object as target.tvConfirmBooking, since both are looked up by
   * R.id.tvConfirmBookService.
   */
  private View bookServiceView;

  public ServiceDetailsFragment_ViewBinding(final ServiceDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tvServiceName, "field 'tvServiceName'", TextView.class);
    target.tvServiceProvider = Utils.findRequiredViewAsType(source, R.id.tvServiceProvider, "field 'tvServiceProvider'", TextView.class);
    // Looked up once as a plain View and then cast, so one object serves as both the tvEdit field
    // and the click source.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onEditClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    editClickedView = view;
    // The debouncing listener drops repeat taps that arrive before the previous click has been
    // handled, so a double tap does not run onEditClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClicked();
      }
    });
    target.chargesLL = Utils.findRequiredViewAsType(source, R.id.charges_ll, "field 'chargesLL'", LinearLayout.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.etNote, "field 'etNote'", EditText.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
    target.tvAfterDiscount = Utils.findRequiredViewAsType(source, R.id.tvAfterDiscount, "field 'tvAfterDiscount'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvServiceDescription, "field 'tvDescription'", ReadMoreTextView.class);
    target.tvConfirmBooking = Utils.findRequiredViewAsType(source, R.id.tvConfirmBookService, "field 'tvConfirmBooking'", TextView.class);
    target.tvAddNote = Utils.findRequiredViewAsType(source, R.id.tv_add_note, "field 'tvAddNote'", TextView.class);
    target.tvOwnerDetail = Utils.findRequiredViewAsType(source, R.id.tv_owner_details, "field 'tvOwnerDetail'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.tvRatingCount = Utils.findRequiredViewAsType(source, R.id.tv_rating_count, "field 'tvRatingCount'", TextView.class);
    target.tvPriceValue = Utils.findRequiredViewAsType(source, R.id.tv_price_value, "field 'tvPriceValue'", TextView.class);
    target.tvDatePick = Utils.findRequiredViewAsType(source, R.id.tv_date_pick, "field 'tvDatePick'", PickerTextView.class);
    target.tvTimePick = Utils.findRequiredViewAsType(source, R.id.tv_time_pick, "field 'tvTimePick'", TimePickerTextView.class);
    target.tvAddDateTime = Utils.findRequiredViewAsType(source, R.id.tv_add_Date_Time, "field 'tvAddDateTime'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBackService, "field 'ivBack'", ImageView.class);
    target.tvTaxMessage = Utils.findRequiredViewAsType(source, R.id.tvTaxMessage, "field 'tvTaxMessage'", TextView.class);
    // The class binds bookServiceConfirmation to tvConfirmBookService (@OnClick); the binding
    // named llConfirmBookService, which the class does not use.
    view = Utils.findRequiredView(source, R.id.tvConfirmBookService, "method 'bookServiceConfirmation'");
    bookServiceView = view;
    // Taps on the confirm view go to bookServiceConfirmation and are debounced the same way as the
    // edit button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookServiceConfirmation();
      }
    });
  }

  @Override
  public void unbind() {
    ServiceDetailsFragment target = this.target;
    // A second unbind on the same instance fails here instead of touching a fragment this binding
    // no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvServiceName = null;
    target.tvServiceProvider = null;
    target.tvEdit = null;
    target.chargesLL = null;
    target.etNote = null;
    target.tvDiscount = null;
    target.tvAfterDiscount = null;
    target.tvDescription = null;
    target.tvConfirmBooking = null;
    target.tvAddNote = null;
    target.tvOwnerDetail = null;
    target.ratingBar = null;
    target.tvRatingCount = null;
    target.tvPriceValue = null;
    target.tvDatePick = null;
    target.tvTimePick = null;
    target.tvAddDateTime = null;
    target.tvShare = null;
    target.ivBack = null;
    target.tvTaxMessage = null;

    // The anonymous listeners capture the fragment, so they are detached here to stop the views
    // from holding on to it.
    editClickedView.setOnClickListener(null);
    editClickedView = null;
    bookServiceView.setOnClickListener(null);
    bookServiceView = null;
  }
}
