/*
 * Wires and clears the one view field of a FlatListAdapter.ViewHolder. The constructor finds
 * android.R.id.text1 under the source view, and unbind nulls both that field and the held target.
 */
package com.bralenia.adda.listadapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FlatListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FlatListAdapter.ViewHolder target;

  public FlatListAdapter$ViewHolder_ViewBinding(FlatListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if text1 is missing or is not a TextView.
    target.tvSwitchFlatName = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'tvSwitchFlatName'", TextView.class);
  }

  @Override
  public void unbind() {
    FlatListAdapter.ViewHolder target = this.target;
    // Because target is nulled below, a second unbind call ends here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSwitchFlatName = null;
  }
}
