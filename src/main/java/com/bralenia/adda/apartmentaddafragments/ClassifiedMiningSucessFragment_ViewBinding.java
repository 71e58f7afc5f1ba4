/*
 * Connects the success fragment's three views, my listings, all listings and close, to its fields
 * and click methods. Each click goes through a debouncing listener. unbind clears the fields and
 * listeners once and throws if it is called again.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ClassifiedMiningSucessFragment_ViewBinding implements Unbinder {
  private ClassifiedMiningSucessFragment target;

  /**
   * Each clickable view is kept in its own field so that unbind can remove the listener it was
   * given.
   */
  private View view2131362069;

  private View view2131362055;

  private View view2131362622;

  @UiThread
  public ClassifiedMiningSucessFragment_ViewBinding(final ClassifiedMiningSucessFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the view is missing from the layout, with the field and method names in the
    // message.
    view = Utils.findRequiredView(source, R.id.btn_my_listing, "field 'tvMyList' and method 'showMyList'");
    target.tvMyList = Utils.castView(view, R.id.btn_my_listing, "field 'tvMyList'", TextView.class);
    view2131362069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMyList();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all_listing, "field 'tvAllList' and method 'showAllList'");
    target.tvAllList = Utils.castView(view, R.id.btn_all_listing, "field 'tvAllList'", TextView.class);
    view2131362055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, because showAllList uses it as the context for starting
        // MainActivity.
        target.showAllList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCancel, "field 'ivCancel' and method 'onCancel'");
    target.ivCancel = Utils.castView(view, R.id.ivCancel, "field 'ivCancel'", ImageView.class);
    view2131362622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    ClassifiedMiningSucessFragment target = this.target;
    // Guards against a second unbind, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyList = null;
    target.tvAllList = null;
    target.ivCancel = null;

    // Listeners are removed so that the views no longer call back into the fragment.
    view2131362069.setOnClickListener(null);
    view2131362069 = null;
    view2131362055.setOnClickListener(null);
    view2131362055 = null;
    view2131362622.setOnClickListener(null);
    view2131362622 = null;
  }
}
