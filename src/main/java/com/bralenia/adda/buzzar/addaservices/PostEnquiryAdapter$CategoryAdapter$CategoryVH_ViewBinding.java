/*
 * Fills the four view fields of a category row from the row's view and clears them again on
 * unbind. Each view is looked up by id as a required view of the expected type. unbind may be
 * called only once.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class PostEnquiryAdapter$CategoryAdapter$CategoryVH_ViewBinding implements Unbinder {
  private PostEnquiryAdapter.CategoryAdapter.CategoryVH target;

  @UiThread
  public PostEnquiryAdapter$CategoryAdapter$CategoryVH_ViewBinding(
      PostEnquiryAdapter.CategoryAdapter.CategoryVH target, View source) {
    this.target = target;

    target.ivCategoryImg = Utils.findRequiredViewAsType(source, R.id.ivCategoryImg, "field 'ivCategoryImg'", ImageView.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tvCategoryName, "field 'tvCategoryName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tvTag'", TextView.class);
    // The divider is looked up as a plain View with no cast, matching the field's type.
    target.dividerView = Utils.findRequiredView(source, R.id.divider, "field 'dividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PostEnquiryAdapter.CategoryAdapter.CategoryVH target = this.target;
    // Nulling target below marks the binding as cleared, so a second unbind throws here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCategoryImg = null;
    target.tvCategoryName = null;
    target.tvTag = null;
    target.dividerView = null;
  }
}
