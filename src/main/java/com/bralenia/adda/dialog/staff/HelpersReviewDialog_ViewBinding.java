/*
 * Connects the six annotated fields of HelpersReviewDialog to views in the inflated layout, and
 * clears them again. The constructor looks up each id in the source view and casts it, throwing if
 * a view is missing or has the wrong type. unbind nulls the fields and may run only once.
 */
package com.bralenia.adda.dialog.staff;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class HelpersReviewDialog_ViewBinding implements Unbinder {
  private HelpersReviewDialog target;

  public HelpersReviewDialog_ViewBinding(HelpersReviewDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subHeader = Utils.findRequiredViewAsType(source, R.id.subhead, "field 'subHeader'", TextView.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", TextView.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", TextView.class);
    target.reviewView = Utils.findRequiredViewAsType(source, R.id.staff_review, "field 'reviewView'", EditText.class);
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'headerImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    HelpersReviewDialog target = this.target;
    // A second unbind call fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes the check above reject any later call.
    this.target = null;

    target.title = null;
    target.subHeader = null;
    target.button1 = null;
    target.button2 = null;
    target.reviewView = null;
    target.headerImage = null;
  }
}
