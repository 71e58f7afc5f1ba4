/*
 * Finds five views of the fragment layout by id, a RecyclerView, a TextView, an EmptyView, a
 * ProgressBar and a LinearLayout, and assigns them to the fragment's fields. unbind clears those
 * fields again. Each lookup throws if its id is missing from the source view or the view has
 * another type. The fields are usable only between this constructor and unbind.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.EmptyView;
import com.bralenia.adda.R;

public class ParcelsFragment_ViewBinding implements Unbinder {
  private ParcelsFragment target;

  @UiThread
  public ParcelsFragment_ViewBinding(ParcelsFragment target, View source) {
    this.target = target;

    target.pendingParcelsRv = Utils.findRequiredViewAsType(source, R.id.pending_parcels_rv, "field 'pendingParcelsRv'", RecyclerView.class);
    target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_empty_list, "field 'tvEmptyList'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.pbEmptyList = Utils.findRequiredViewAsType(source, R.id.pb_empty_list, "field 'pbEmptyList'", ProgressBar.class);
    target.llEmptyList = Utils.findRequiredViewAsType(source, R.id.ll_empty_list, "field 'llEmptyList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParcelsFragment target = this.target;
    // After the first unbind the target is null, so a repeated call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the old view hierarchy after
    // unbind.
    target.pendingParcelsRv = null;
    target.tvEmptyList = null;
    target.emptyView = null;
    target.pbEmptyList = null;
    target.llEmptyList = null;
  }
}
