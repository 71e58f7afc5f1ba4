/*
 * Binds the fragment's views from the layout into its fields and wires four click handlers, then
 * undoes all of it on request. The constructor looks up every view once and stores it on the
 * target. The four clickable views are also kept here so that unbind can detach their listeners
 * later. The `target` field doubles as the bound/unbound flag, so `unbind` succeeds only once; a
 * second call throws.
 */
package com.bralenia.adda.myUnit.visitor.create.single;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ExpectedVisitorFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until `unbind`, which sets it to null; a null value means the bindings are
   * already cleared.
   */
  private ExpectedVisitorFragment target;

  /**
   * Each of these four views got a click listener in the constructor and is kept only so `unbind`
   * can remove it.
   */
  private View visitorDateMsgView;
  private View btnPickContactView;
  private View dailyVisitorView;
  private View weeklyVisitorView;

  /**
   * Runs on the UI thread. Every lookup searches `source`, and each must find a view; the string
   * argument names the field (and method) for the error raised when the id is absent or of the
   * wrong type.
   */
  @UiThread
  public ExpectedVisitorFragment_ViewBinding(final ExpectedVisitorFragment target, View source) {
    this.target = target;

    View view;
    target.etVisitorName = Utils.findRequiredViewAsType(source, R.id.etVisitorName, "field 'etVisitorName'", EditText.class);
    // The field and layout id names differ here: `etAddition` is filled from `etNumberOfAddition`.
    target.etAddition = Utils.findRequiredViewAsType(source, R.id.etNumberOfAddition, "field 'etAddition'", EditText.class);
    target.etNotes = Utils.findRequiredViewAsType(source, R.id.etNotes, "field 'etNotes'", EditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.etContactNumber, "field 'etContact'", EditText.class);
    target.etVehicleNumber = Utils.findRequiredViewAsType(source, R.id.etVehicle, "field 'etVehicleNumber'", EditText.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.etDate, "field 'etDate'", EditText.class);
    // This is a two-step find-then-cast rather than `findRequiredViewAsType`, because the same
    // view both fills a field and receives a listener. The raw view is kept for `unbind`.
    view = Utils.findRequiredView(source, R.id.visitor_date_msg, "field 'visitorDateMsg' and method 'onVisitorVisitingDaysTextClicked'");
    target.visitorDateMsg = Utils.castView(view, R.id.visitor_date_msg, "field 'visitorDateMsg'", TextView.class);
    visitorDateMsgView = view;
    // The debouncing listener filters rapid repeat taps and forwards the click to `doClick` with
    // the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisitorVisitingDaysTextClicked(p0);
      }
    });
    target.dateLabel = Utils.findRequiredViewAsType(source, R.id.visiting_dates_label, "field 'dateLabel'", TextView.class);
    target.repeatLabel = Utils.findRequiredViewAsType(source, R.id.visitor_repeat_label, "field 'repeatLabel'", TextView.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.visitor_date_layout, "field 'dateLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnPickContact, "field 'btnPickContact' and method 'askAndFetchContacts'");
    target.btnPickContact = Utils.castView(view, R.id.btnPickContact, "field 'btnPickContact'", Button.class);
    btnPickContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the tapped view is not passed on.
        target.askAndFetchContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.visitor_repeat_daily, "field 'dailyVisitor' and method 'onVisitorRepeatOptionClicked'");
    target.dailyVisitor = Utils.castView(view, R.id.visitor_repeat_daily, "field 'dailyVisitor'", RadioButton.class);
    dailyVisitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Daily and weekly share this handler. The `p0` argument, which is the tapped radio
        // button, is the only thing that tells the two apart.
        target.onVisitorRepeatOptionClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visitor_repeat_weekly, "field 'weeklyVisitor' and method 'onVisitorRepeatOptionClicked'");
    target.weeklyVisitor = Utils.castView(view, R.id.visitor_repeat_weekly, "field 'weeklyVisitor'", RadioButton.class);
    weeklyVisitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisitorRepeatOptionClicked(p0);
      }
    });
    target.visitorRepeatOption = Utils.findRequiredViewAsType(source, R.id.visitor_repeat_option, "field 'visitorRepeatOption'", RadioGroup.class);
    target.flatOptions = Utils.findRequiredViewAsType(source, R.id.flats_option, "field 'flatOptions'", Spinner.class);
    target.entryPurposeOptions = Utils.findRequiredViewAsType(source, R.id.purpose_options, "field 'entryPurposeOptions'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before any other work, so that a
    // repeated call hits the null check and throws.
    ExpectedVisitorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from holding on to views from the layout it was
    // bound to.
    target.etVisitorName = null;
    target.etAddition = null;
    target.etNotes = null;
    target.etContact = null;
    target.etVehicleNumber = null;
    target.etDate = null;
    target.visitorDateMsg = null;
    target.dateLabel = null;
    target.repeatLabel = null;
    target.dateLayout = null;
    target.btnPickContact = null;
    target.dailyVisitor = null;
    target.weeklyVisitor = null;
    target.visitorRepeatOption = null;
    target.flatOptions = null;
    target.entryPurposeOptions = null;

    // The listeners capture `target`. Removing them cuts the link from the views back to the
    // fragment, and then the saved view references are dropped.
    visitorDateMsgView.setOnClickListener(null);
    visitorDateMsgView = null;
    btnPickContactView.setOnClickListener(null);
    btnPickContactView = null;
    dailyVisitorView.setOnClickListener(null);
    dailyVisitorView = null;
    weeklyVisitorView.setOnClickListener(null);
    weeklyVisitorView = null;
  }
}
