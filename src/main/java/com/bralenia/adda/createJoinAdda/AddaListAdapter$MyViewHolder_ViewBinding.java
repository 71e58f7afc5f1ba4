/*
 * Binds AddaListAdapter.MyViewHolder's two text views and makes taps on the cl_item view call
 * joinAdda. unbind runs once, clearing the fields and the click listener, and a second call
 * throws.
 */
package com.bralenia.adda.createJoinAdda;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AddaListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AddaListAdapter.MyViewHolder target;

  private View clItemView;

  @UiThread
  public AddaListAdapter$MyViewHolder_ViewBinding(final AddaListAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvAddaName = Utils.findRequiredViewAsType(source, R.id.tvJoinAddaName, "field 'tvAddaName'", TextView.class);
    target.tvJoin = Utils.findRequiredViewAsType(source, R.id.tvJoin, "field 'tvJoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_item, "method 'joinAdda'");
    clItemView = view;
    // DebouncingOnClickListener drops quick repeat clicks, so a double tap does not open the
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinAdda();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddaListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddaName = null;
    target.tvJoin = null;

    // Removing the listener drops the listener that refers to the holder.
    clItemView.setOnClickListener(null);
    clItemView = null;
  }
}
