/*
 * Finds the required view pager in the layout and stores it in the fragment's viewPager field,
 * then clears that field on unbind. The constructor throws if the view is missing or of another
 * type, and a second unbind throws because the target is already cleared.
 */
package com.bralenia.adda.apartmentaddafragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.R;

public class ServiceFeedbackFragment_ViewBinding implements Unbinder {
  private ServiceFeedbackFragment target;

  @UiThread
  public ServiceFeedbackFragment_ViewBinding(ServiceFeedbackFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ApartmentAddaViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceFeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
