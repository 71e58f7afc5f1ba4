/*
 * Wires the fragment's two view fields to their views by id, and throws if a view is missing or
 * has another type. unbind nulls those fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.R;

public class ShowNoticeFragment_ViewBinding implements Unbinder {
  private ShowNoticeFragment target;

  @UiThread
  public ShowNoticeFragment_ViewBinding(ShowNoticeFragment target, View source) {
    this.target = target;

    target.tvNoticeDescription = Utils.findRequiredViewAsType(source, R.id.tvNoticeDescription, "field 'tvNoticeDescription'", WebView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ApartmentAddaViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the null check above.
    this.target = null;

    target.tvNoticeDescription = null;
    target.viewPager = null;
  }
}
