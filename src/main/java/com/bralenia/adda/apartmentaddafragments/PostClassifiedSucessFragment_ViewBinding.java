/*
 * Binds the two buttons of PostClassifiedSucessFragment. Each is looked up as a required view,
 * cast to TextView for its field, and given a debouncing click listener that calls showMyList or
 * showAllList. unbind clears both fields and both listeners, and throws if it is called a second
 * time.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class PostClassifiedSucessFragment_ViewBinding implements Unbinder {
  private PostClassifiedSucessFragment target;

  private View view7f0a006d;

  private View view7f0a0067;

  public PostClassifiedSucessFragment_ViewBinding(final PostClassifiedSucessFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_my_listing, "field 'tvMyList' and method 'showMyList'");
    target.tvMyList = Utils.castView(view, R.id.btn_my_listing, "field 'tvMyList'", TextView.class);
    // Kept so unbind can remove this listener after the fragment's fields are nulled.
    view7f0a006d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMyList();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all_listing, "field 'tvAllList' and method 'showAllList'");
    target.tvAllList = Utils.castView(view, R.id.btn_all_listing, "field 'tvAllList'", TextView.class);
    view7f0a0067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on because showAllList uses its context to start
        // MainActivity.
        target.showAllList(v);
      }
    });
  }

  @Override
  public void unbind() {
    PostClassifiedSucessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyList = null;
    target.tvAllList = null;

    view7f0a006d.setOnClickListener(null);
    view7f0a006d = null;
    view7f0a0067.setOnClickListener(null);
    view7f0a0067 = null;
  }
}
