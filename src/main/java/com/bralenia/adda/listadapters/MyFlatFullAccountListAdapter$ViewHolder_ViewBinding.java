/*
 * Wires a MyFlatFullAccountListAdapter.ViewHolder to its row views. The constructor finds the four
 * required text views by id in the source view and stores them in the holder, failing if any is
 * missing or of the wrong type. unbind clears those references and the target, so a second call
 * throws IllegalStateException.
 */
package com.bralenia.adda.listadapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class MyFlatFullAccountListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyFlatFullAccountListAdapter.ViewHolder target;

  public MyFlatFullAccountListAdapter$ViewHolder_ViewBinding(MyFlatFullAccountListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.infoTV = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTV'", TextView.class);
    target.amountTV = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTV'", TextView.class);
    target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFlatFullAccountListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTV = null;
    target.amountTV = null;
    target.dateTV = null;
    target.actionTV = null;
  }
}
