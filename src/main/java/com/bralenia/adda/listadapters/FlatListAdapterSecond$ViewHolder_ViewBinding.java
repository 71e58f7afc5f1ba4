/*
 * Wires and clears the one view field of a FlatListAdapterSecond.ViewHolder. The constructor looks
 * up android.R.id.text1 in the source view, and unbind nulls that field and the held target.
 */
package com.bralenia.adda.listadapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FlatListAdapterSecond$ViewHolder_ViewBinding implements Unbinder {
  private FlatListAdapterSecond.ViewHolder target;

  public FlatListAdapterSecond$ViewHolder_ViewBinding(FlatListAdapterSecond.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if text1 is missing or is not a TextView.
    target.tvSwitchFlatName = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'tvSwitchFlatName'", TextView.class);
  }

  @Override
  public void unbind() {
    FlatListAdapterSecond.ViewHolder target = this.target;
    // After the first unbind the target is null, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSwitchFlatName = null;
  }
}
