/*
 * Assigns WalkThroughAddaActivity's seven bound view fields by looking up their ids in a source
 * view, and sets them back to null on unbind.
 */
package com.bralenia.adda.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.CustomDurationViewPager;
import com.bralenia.adda.CustomWidgets.WaveView;
import com.bralenia.adda.R;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class WalkThroughAddaActivity_ViewBinding implements Unbinder {
  private WalkThroughAddaActivity target;

  public WalkThroughAddaActivity_ViewBinding(WalkThroughAddaActivity target) {
    // Uses the window's decor view as the source, so the lookups cover the whole content set by
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  public WalkThroughAddaActivity_ViewBinding(WalkThroughAddaActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different type, and
    // the description string names the field in that message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomDurationViewPager.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", WaveView.class);
    target.storiesProgressView = Utils.findRequiredViewAsType(source, R.id.stories, "field 'storiesProgressView'", StoriesProgressView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.ivPrev = Utils.findRequiredViewAsType(source, R.id.iv_prev, "field 'ivPrev'", ImageView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
  }

  @Override
  public void unbind() {
    WalkThroughAddaActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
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
