package com.bralenia.adda.apartmentaddaactivity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

/**
 * Binds the search result's progress view (the binding ButterKnife generates for
 * ShowSearchResultActivity's @BindView field).
 */
public class ShowSearchResultActivity_ViewBinding implements Unbinder {
  private ShowSearchResultActivity target;

  @UiThread
  public ShowSearchResultActivity_ViewBinding(ShowSearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowSearchResultActivity_ViewBinding(ShowSearchResultActivity target, View source) {
    this.target = target;

    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbSearch, "field 'pbProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowSearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbProgress = null;
  }
}
