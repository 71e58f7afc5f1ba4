/*
 * Connects the activity's parcel RecyclerView field to its view in the layout and clears that
 * field on unbind. unbind() throws if it is called a second time.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class CollectedParcelActivity_ViewBinding implements Unbinder {
  private CollectedParcelActivity target;

  @UiThread
  public CollectedParcelActivity_ViewBinding(CollectedParcelActivity target) {
    // Views are looked up from the window's decor view, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectedParcelActivity_ViewBinding(CollectedParcelActivity target, View source) {
    this.target = target;

    // Fails with an error naming rvParcelList if the layout lacks this ID or it is not a
    // RecyclerView.
    target.rvParcelList = Utils.findRequiredViewAsType(source, R.id.rv_parcel_list, "field 'rvParcelList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectedParcelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvParcelList = null;
  }
}
