/*
 * Binds the fragment's contacts and add-manually text views and wires their clicks to
 * askAndFetchContacts and addVisitorsManually through debouncing listeners. The found views are
 * kept in their own fields so unbind can remove the listeners after clearing the fragment's
 * fields. A second unbind throws IllegalStateException.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class CreateExpectedGuestFragment_ViewBinding implements Unbinder {
  private CreateExpectedGuestFragment target;

  /**
   * Kept apart from the fragment's fields, which unbind nulls first, so the listener can still be
   * removed afterwards.
   */
  private View toolTvContactsView;

  private View tvAddManuallyView;

  public CreateExpectedGuestFragment_ViewBinding(final CreateExpectedGuestFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_contacts, "field 'toolTvContacts' and method 'askAndFetchContacts'");
    target.toolTvContacts = Utils.castView(view, R.id.tv_contacts, "field 'toolTvContacts'", TextView.class);
    toolTvContactsView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so rapid taps
    // trigger a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.askAndFetchContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_manually, "field 'tvAddManually' and method 'addVisitorsManually'");
    target.tvAddManually = Utils.castView(view, R.id.tv_add_manually, "field 'tvAddManually'", TextView.class);
    tvAddManuallyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addVisitorsManually();
      }
    });
  }

  @Override
  public void unbind() {
    CreateExpectedGuestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolTvContacts = null;
    target.tvAddManually = null;

    // Removing the listeners drops their captured reference to the fragment.
    toolTvContactsView.setOnClickListener(null);
    toolTvContactsView = null;
    tvAddManuallyView.setOnClickListener(null);
    tvAddManuallyView = null;
  }
}
