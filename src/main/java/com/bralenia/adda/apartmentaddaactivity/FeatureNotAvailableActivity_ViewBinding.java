/*
 * Binds FeatureNotAvailableActivity's two text views and wires the view_feature click to
 * onViewFeatureClicked, then undoes both in unbind. It implements Unbinder directly, so unbind
 * calls no superclass.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class FeatureNotAvailableActivity_ViewBinding implements Unbinder {
  private FeatureNotAvailableActivity target;

  /**
   * Kept so unbind can remove the click listener it set on the button.
   */
  private View viewFeatureView;

  @UiThread
  public FeatureNotAvailableActivity_ViewBinding(FeatureNotAvailableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeatureNotAvailableActivity_ViewBinding(final FeatureNotAvailableActivity target,
      View source) {
    this.target = target;

    View view;
    target.featureHintView = Utils.findRequiredViewAsType(source, R.id.feature_hint, "field 'featureHintView'", TextView.class);
    // The view is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.view_feature, "field 'viewFeature' and method 'onViewFeatureClicked'");
    target.viewFeature = Utils.castView(view, R.id.view_feature, "field 'viewFeature'", TextView.class);
    viewFeatureView = view;
    // DebouncingOnClickListener ignores taps that follow the previous one too quickly, so a rapid
    // double tap calls onViewFeatureClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewFeatureClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureNotAvailableActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.featureHintView = null;
    target.viewFeature = null;

    // Removing the listener keeps a later tap from reaching the activity after unbinding.
    viewFeatureView.setOnClickListener(null);
    viewFeatureView = null;
  }
}
