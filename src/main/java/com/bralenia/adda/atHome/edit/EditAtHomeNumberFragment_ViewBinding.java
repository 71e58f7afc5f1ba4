/*
 * Connects the fragment's annotated fields to views in the inflated layout and sends taps on the
 * edit and delete icons to the fragment's click handlers. Each lookup is required, so the source
 * view must contain all four ids. unbind clears the fragment fields and click listeners and may be
 * called only once.
 */
package com.bralenia.adda.atHome.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class EditAtHomeNumberFragment_ViewBinding implements Unbinder {
    private EditAtHomeNumberFragment target;

    /**
     * The clickable views are kept here so unbind can still remove their listeners after the
     * fragment fields are nulled.
     */
    private View editActionView;
    private View deleteActionView;


    public EditAtHomeNumberFragment_ViewBinding(EditAtHomeNumberFragment target, View source) {
        this.target = target;

        target.numberView = Utils.findRequiredViewAsType(source, R.id.numberField, "field 'numberView'", TextView.class);
        target.spSwitchFlat = Utils.findRequiredViewAsType(source, R.id.spSwitchFlatSpinner, "field 'spSwitchFlat'", Spinner.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_action_edit, "field 'editNumberActionView' and method 'onNumberEditClicked'");
        target.editNumberActionView = Utils.castView(view, R.id.iv_action_edit, "field 'editNumberActionView'", ImageView.class);
        editActionView = view;
        // DebouncingOnClickListener ignores a tap that follows right after another, so a quick
        // double tap cannot open the edit screen or the delete dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNumberEditClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_action_delete, "field 'deleteNumberActionView' and method 'onNumberDeleteClicked'");
        target.deleteNumberActionView = Utils.castView(view, R.id.iv_action_delete, "field 'deleteNumberActionView'", ImageView.class);
        deleteActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNumberDeleteClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EditAtHomeNumberFragment target = this.target;
        // target is cleared first, so a second unbind fails with IllegalStateException instead of
        // touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.numberView = null;
        target.spSwitchFlat = null;
        target.editNumberActionView = null;
        target.deleteNumberActionView = null;

        editActionView.setOnClickListener(null);
        editActionView = null;
        deleteActionView.setOnClickListener(null);
        deleteActionView = null;

    }
}
