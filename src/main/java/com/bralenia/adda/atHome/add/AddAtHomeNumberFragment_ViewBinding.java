/*
 * Connects the fragment's contact button and number field to views in the inflated layout, and
 * sends button clicks to pickContact through a debouncing listener. unbind clears those fields and
 * the listener and may run only once; a second call throws.
 */
package com.bralenia.adda.atHome.add;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AddAtHomeNumberFragment_ViewBinding implements Unbinder {
  private AddAtHomeNumberFragment target;

  /**
   * Kept so unbind can remove the click listener from the same button.
   */
  private View view7f0a04de;

  @UiThread
  public AddAtHomeNumberFragment_ViewBinding(final AddAtHomeNumberFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pickContact, "field 'pickContactView' and method 'pickContact'");
    target.pickContactView = Utils.castView(view, R.id.pickContact, "field 'pickContactView'", Button.class);
    view7f0a04de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pickContact();
      }
    });
    // Throws if the layout lacks the number field or if that view is not an EditText.
    target.numberView = Utils.findRequiredViewAsType(source, R.id.numberField, "field 'numberView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAtHomeNumberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickContactView = null;
    target.numberView = null;

    view7f0a04de.setOnClickListener(null);
    view7f0a04de = null;
  }
}
