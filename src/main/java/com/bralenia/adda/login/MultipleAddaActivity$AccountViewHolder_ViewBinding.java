/*
 * Looks up the Enter button, email label and adda list container under an account card's root and
 * assigns them to the AccountViewHolder so its bind method can fill them. unbind nulls those
 * fields and refuses a second call.
 */
package com.bralenia.adda.login;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class MultipleAddaActivity$AccountViewHolder_ViewBinding implements Unbinder {
  private MultipleAddaActivity.AccountViewHolder target;

  public MultipleAddaActivity$AccountViewHolder_ViewBinding(
      MultipleAddaActivity.AccountViewHolder target, View source) {
    this.target = target;

    target.btnEnter = Utils.findRequiredViewAsType(source, R.id.btn_enter, "field 'btnEnter'", Button.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    // Found by id ll_adda_item and stored as llAddaNames, which populateAddas clears and refills
    // on each bind.
    target.llAddaNames = Utils.findRequiredViewAsType(source, R.id.ll_adda_item, "field 'llAddaNames'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MultipleAddaActivity.AccountViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEnter = null;
    target.tvEmail = null;
    target.llAddaNames = null;
  }
}
