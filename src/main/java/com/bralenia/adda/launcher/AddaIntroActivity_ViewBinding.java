/*
 * Binds the walkthrough activity's view fields by id and clears them again. The one-argument
 * constructor searches the window's decor view. Each lookup requires the view to exist with the
 * expected type. unbind nulls every field and can run only once. After unbinding, the activity's
 * view fields are null, which is why its delayed wave callback checks for null.
 */
package com.bralenia.adda.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.CustomDurationViewPager;
import com.bralenia.adda.CustomWidgets.WaveView;
import com.bralenia.adda.R;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class AddaIntroActivity_ViewBinding implements Unbinder {
  private AddaIntroActivity target;

  @UiThread
  public AddaIntroActivity_ViewBinding(AddaIntroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddaIntroActivity_ViewBinding(AddaIntroActivity target, View source) {
    this.target = target;

    // The string names the field for the error raised when the view is missing or has another
    // type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomDurationViewPager.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", WaveView.class);
    target.storiesProgressView = Utils.findRequiredViewAsType(source, R.id.stories, "field 'storiesProgressView'", StoriesProgressView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.ivPrev = Utils.findRequiredViewAsType(source, R.id.iv_prev, "field 'ivPrev'", ImageView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddaIntroActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.rootView = null;
    target.mWaveView = null;
    target.storiesProgressView = null;
    target.ivNext = null;
    target.ivPrev = null;
    target.tvSkip = null;
  }
}
