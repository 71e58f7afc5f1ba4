/*
 * Connects a MyFlatBillListFragment to its inflated layout. The constructor finds the required
 * list view and forwards each item click to the fragment's openBillReceipt with the clicked row's
 * position. unbind detaches that listener and drops both references, so the list no longer calls
 * into a fragment whose view is gone.
 */
package com.bralenia.adda.myUnit.landing;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public final class MyFlatBillListFragment_ViewBinding implements Unbinder {
    private MyFlatBillListFragment target;

    private View billListView;

    @UiThread
    public MyFlatBillListFragment_ViewBinding(final MyFlatBillListFragment target, View source) {
        this.target = target;

        // Fails fast if the layout has no lsGeneralListView; the string only names the binding in the
        // error.
        billListView = Utils.findRequiredView(source, R.id.lsGeneralListView, "method 'openBillReceipt'");
        ((AdapterView<?>) billListView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.openBillReceipt(position);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding twice finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        ((AdapterView<?>) billListView).setOnItemClickListener(null);
        this.billListView = null;
    }
}
