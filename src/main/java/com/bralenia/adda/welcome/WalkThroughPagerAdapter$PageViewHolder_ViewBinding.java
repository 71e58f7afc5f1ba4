/*
 * Assigns the image, title and description views found under the given source view to the page
 * holder. unbind clears those fields and the target only once, and a second call throws.
 */
package com.bralenia.adda.welcome;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class WalkThroughPagerAdapter$PageViewHolder_ViewBinding implements Unbinder {
  private WalkThroughPagerAdapter.PageViewHolder target;

  @UiThread
  public WalkThroughPagerAdapter$PageViewHolder_ViewBinding(WalkThroughPagerAdapter.PageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the page layout or the view has a different
    // type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivFeatureImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvFeatureTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvFeatureDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkThroughPagerAdapter.PageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind trips the check above.
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvDescription = null;
  }
}
