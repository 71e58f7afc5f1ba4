/*
 * Binds ItemGiftPassDialog's image and message views from a row view and clears them on unbind.
 * Both lookups are required, so a row layout missing either id fails at construction. unbind can
 * run only once.
 */
package com.bralenia.adda.myUnit.staff.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ItemGiftPassDialog_ViewBinding implements Unbinder {
  private ItemGiftPassDialog target;

  public ItemGiftPassDialog_ViewBinding(ItemGiftPassDialog target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // The field is messageView while the id is message; the description string names the field so
    // a lookup error points to it.
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemGiftPassDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.messageView = null;
  }
}
