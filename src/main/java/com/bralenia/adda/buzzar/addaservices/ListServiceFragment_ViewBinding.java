/*
 * Wires the list fragment's views and its suggest-vendor click into the fragment, and undoes both
 * on unbind. Views are looked up in the inflated fragment layout and stored straight into the
 * fragment's package-visible fields. The clicked view is kept so its listener can be removed
 * later.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.R;

public class ListServiceFragment_ViewBinding implements Unbinder {
    private ListServiceFragment target;

    private View suggestVendorView;

    public ListServiceFragment_ViewBinding(ListServiceFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view has another type, so
        // layout and fields must stay in step.
        target.lvServices = Utils.findRequiredViewAsType(source, R.id.lvForum, "field 'lvServices'", ApartmentADDARecyclerView.class);
        target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tvEmptyView'", TextView.class);
        target.pbEmptyView = Utils.findRequiredViewAsType(source, R.id.pb_empty_view, "field 'pbEmptyView'", ProgressBar.class);
        target.ivEmptyList = Utils.findRequiredViewAsType(source, R.id.iv_empty_list, "field 'ivEmptyList'", ImageView.class);
        target.llNotFound = Utils.findRequiredViewAsType(source, R.id.llNotFound, "field 'llNotFound'", LinearLayout.class);
        View view;
        // Only the view is needed here, not a field, so the untyped lookup is used; the quoted
        // text names the method in the error.
        view = Utils.findRequiredView(source, R.id.suggestVendor, "method 'suggestVendor'");
        suggestVendorView = view;
        // The debouncing listener ignores repeated clicks in quick succession, so a double tap
        // does not open the vendor screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.suggestVendor();
            }
        });
    }

    @Override
    public void unbind() {
        ListServiceFragment target = this.target;
        // Clearing target first makes a second unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvServices = null;
        target.tvEmptyView = null;
        target.pbEmptyView = null;
        target.ivEmptyList = null;
        target.llNotFound = null;

        // Removing the listener stops the view from calling back into the fragment after
        // unbinding.
        suggestVendorView.setOnClickListener(null);
        suggestVendorView = null;
    }
}
