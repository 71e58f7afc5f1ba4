/*
 * Finds the title and message TextViews of AccountDeactivatedActivity by id and assigns them to
 * its fields. unbind clears them again. The one-argument constructor searches the window's decor
 * view, so the content view must already be set when it runs.
 */
package com.bralenia.adda.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AccountDeactivatedActivity_ViewBinding implements Unbinder {
  private AccountDeactivatedActivity target;

  public AccountDeactivatedActivity_ViewBinding(AccountDeactivatedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountDeactivatedActivity_ViewBinding(AccountDeactivatedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has this id or if the view is not a TextView. The
    // quoted text names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'messageTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountDeactivatedActivity target = this.target;
    // Bindings can be cleared only once, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.messageTv = null;
  }
}
