/*
 * Binds the two status labels of one adda row to the nested ViewHolder's fields, and unbind clears
 * them again. A missing or mistyped view fails at construction with the quoted field description.
 */
package com.bralenia.adda.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class MultipleAddaActivity$AccountViewHolder$ViewHolder_ViewBinding implements Unbinder {
  private MultipleAddaActivity.AccountViewHolder.ViewHolder target;

  public MultipleAddaActivity$AccountViewHolder$ViewHolder_ViewBinding(
      MultipleAddaActivity.AccountViewHolder.ViewHolder target, View source) {
    this.target = target;

    target.tvAddaName = Utils.findRequiredViewAsType(source, R.id.tv_adda_name, "field 'tvAddaName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    MultipleAddaActivity.AccountViewHolder.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddaName = null;
    target.tvStatus = null;
  }
}
