/*
 * Binds the banner image of the service list's header row into the header holder and clears it
 * again on unbind.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ListServiceFragment$ServiceListAdapter$ServiceHeaderViewHolder_ViewBinding implements Unbinder {
    private ListServiceFragment.ServiceListAdapter.ServiceHeaderViewHolder target;

    public ListServiceFragment$ServiceListAdapter$ServiceHeaderViewHolder_ViewBinding(ListServiceFragment.ServiceListAdapter.ServiceHeaderViewHolder target,
            View source) {
        this.target = target;

        // The lookup throws if the row layout lacks this id or the view is not an ImageView; the
        // quoted text names the field in that error.
        target.categoryHeaderImg = Utils.findRequiredViewAsType(source, R.id.categoryHeaderImg, "field 'categoryHeaderImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        ListServiceFragment.ServiceListAdapter.ServiceHeaderViewHolder target = this.target;
        // Clearing target first makes a second unbind fail here, so each binding may be unbound at
        // most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryHeaderImg = null;
    }
}
