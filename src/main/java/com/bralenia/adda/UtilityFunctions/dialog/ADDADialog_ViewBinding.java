/*
 * Connects ADDADialog's @BindView fields to views in its inflated layout. ButterKnife.bind
 * constructs this class with the dialog and its root view; the constructor looks up each id and
 * assigns the matching field, and unbind() clears them again. Because the lookups run in the
 * constructor, a layout lacking any of these ids fails as soon as ADDADialog is constructed.
 */
package com.bralenia.adda.UtilityFunctions.dialog;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ADDADialog_ViewBinding implements Unbinder {
  private ADDADialog target;

  @UiThread
  public ADDADialog_ViewBinding(ADDADialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error message.
    target.headerImageView = Utils.findRequiredViewAsType(source, R.id.dialog_header_image, "field 'headerImageView'", ImageView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.dialog_header, "field 'headerView'", TextView.class);
    target.bodyView = Utils.findRequiredViewAsType(source, R.id.dialog_body, "field 'bodyView'", TextView.class);
    target.positiveButtonView = Utils.findRequiredViewAsType(source, R.id.dialog_positive_button, "field 'positiveButtonView'", TextView.class);
    target.negativeButtonView = Utils.findRequiredViewAsType(source, R.id.dialog_negative_button, "field 'negativeButtonView'", TextView.class);
    target.neutralButtonView = Utils.findRequiredViewAsType(source, R.id.dialog_neutral_button, "field 'neutralButtonView'", TextView.class);
    // The separator only needs visibility changes, so it is fetched as a plain View without a type
    // check.
    target.buttonSeparatorView = Utils.findRequiredView(source, R.id.line, "field 'buttonSeparatorView'");
    target.customViewStub = Utils.findRequiredViewAsType(source, R.id.custom_View, "field 'customViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ADDADialog target = this.target;
    // unbind() works once; a second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImageView = null;
    target.headerView = null;
    target.bodyView = null;
    target.positiveButtonView = null;
    target.negativeButtonView = null;
    target.neutralButtonView = null;
    target.buttonSeparatorView = null;
    target.customViewStub = null;
  }
}
