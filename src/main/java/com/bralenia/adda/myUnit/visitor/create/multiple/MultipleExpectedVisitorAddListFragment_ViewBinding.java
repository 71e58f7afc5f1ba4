/*
 * Wires the fragment's pick_contact view to askAndFetchContacts through a click listener that
 * ignores rapid repeat taps, and removes that listener on unbind.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class MultipleExpectedVisitorAddListFragment_ViewBinding implements Unbinder {
  private MultipleExpectedVisitorAddListFragment target;

  /**
   * Kept so unbind can detach the listener from the same view it was set on.
   */
  private View pickContactView;

  @UiThread
  public MultipleExpectedVisitorAddListFragment_ViewBinding(
      final MultipleExpectedVisitorAddListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pick_contact, "method 'askAndFetchContacts'");
    pickContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.askAndFetchContacts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener stops the view from calling into the fragment after unbind.
    pickContactView.setOnClickListener(null);
    pickContactView = null;
  }
}
