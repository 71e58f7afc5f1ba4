/*
 * Binds MultipleAddaActivity's card container field to the cards_ll view and nulls it on unbind,
 * which throws if called twice.
 */
package com.bralenia.adda.login;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class MultipleAddaActivity_ViewBinding implements Unbinder {
  private MultipleAddaActivity target;

  public MultipleAddaActivity_ViewBinding(MultipleAddaActivity target) {
    // With no explicit root, the search starts at the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MultipleAddaActivity_ViewBinding(MultipleAddaActivity target, View source) {
    this.target = target;

    target.cardsLL = Utils.findRequiredViewAsType(source, R.id.cards_ll, "field 'cardsLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MultipleAddaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardsLL = null;
  }
}
