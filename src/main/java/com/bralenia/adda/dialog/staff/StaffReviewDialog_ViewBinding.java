/*
 * Wires the annotated fields of StaffReviewDialog to views in the inflated layout and attaches
 * click handlers to both buttons. Each button view is looked up once, cast into its field, kept in
 * a view field and given a listener. The listener forwards to onDialogSubmitted or
 * onDialogCanceled. unbind clears the fields, removes both listeners and may run only once.
 */
package com.bralenia.adda.dialog.staff;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class StaffReviewDialog_ViewBinding implements Unbinder {
  private StaffReviewDialog target;

  /**
   * The button views are kept here so unbind can still remove their listeners after the target's
   * fields are cleared.
   */
  private View view2131362086;

  private View view2131362087;

  public StaffReviewDialog_ViewBinding(final StaffReviewDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subHeader = Utils.findRequiredViewAsType(source, R.id.subhead, "field 'subHeader'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button1, "field 'button1' and method 'onDialogSubmitted'");
    target.button1 = Utils.castView(view, R.id.button1, "field 'button1'", Button.class);
    view2131362086 = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so a rapid double tap
    // calls onDialogSubmitted only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDialogSubmitted(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "field 'button2' and method 'onDialogCanceled'");
    target.button2 = Utils.castView(view, R.id.button2, "field 'button2'", Button.class);
    view2131362087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDialogCanceled();
      }
    });
    target.reviewView = Utils.findRequiredViewAsType(source, R.id.staff_review, "field 'reviewView'", EditText.class);
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'headerImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    StaffReviewDialog target = this.target;
    // A second unbind call fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subHeader = null;
    target.button1 = null;
    target.button2 = null;
    target.reviewView = null;
    target.headerImage = null;

    // Removing the listeners keeps the buttons from calling into the dialog after unbind.
    view2131362086.setOnClickListener(null);
    view2131362086 = null;
    view2131362087.setOnClickListener(null);
    view2131362087 = null;
  }
}
