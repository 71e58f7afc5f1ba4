/*
 * Connects InvitationSentFragment to its inflated layout: the constructor finds the back button,
 * stores it in the fragment's tvBack field and routes its clicks to close(), and unbind() clears
 * both again.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class InvitationSentFragment_ViewBinding implements Unbinder {
  private InvitationSentFragment target;

  private View view2131363707;

  public InvitationSentFragment_ViewBinding(final InvitationSentFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back_button, "field 'tvBack' and method 'close'");
    target.tvBack = Utils.castView(view, R.id.tv_back_button, "field 'tvBack'", TextView.class);
    // Kept so unbind() can remove the click listener from the same view.
    view2131363707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    InvitationSentFragment target = this.target;
    // A second unbind() throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;

    view2131363707.setOnClickListener(null);
    view2131363707 = null;
  }
}
