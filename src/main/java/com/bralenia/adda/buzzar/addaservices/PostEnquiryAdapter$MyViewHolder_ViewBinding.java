/*
 * Fills a header row's title text and nested list fields from the row's view, and nulls them on
 * unbind. The lookups must succeed before MyViewHolder's constructor attaches the category
 * adapter.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class PostEnquiryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PostEnquiryAdapter.MyViewHolder target;

  @UiThread
  public PostEnquiryAdapter$MyViewHolder_ViewBinding(PostEnquiryAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
    // This must be set before the holder calls setAdapter on it; otherwise the constructor would
    // dereference null.
    target.categoriesRv = Utils.findRequiredViewAsType(source, R.id.categories_rv, "field 'categoriesRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostEnquiryAdapter.MyViewHolder target = this.target;
    // A second call throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.categoriesRv = null;
  }
}
