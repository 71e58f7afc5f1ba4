/*
 * Finds the seven views a DeniedVisitorView uses by id in the row, stores them in its fields, and
 * nulls those fields on unbind.
 */
package com.bralenia.adda.myUnit.visitor.landing.myVisitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class DeniedVisitorView_ViewBinding implements Unbinder {
    private DeniedVisitorView target;

    /**
     * A missing id, or a view of the wrong class for a typed lookup, throws with the field's name
     * in the message. The separator is fetched untyped because its field is a plain View.
     */
    public DeniedVisitorView_ViewBinding(DeniedVisitorView target, View source) {
        this.target = target;

        target.separatorView = Utils.findRequiredView(source, R.id.separator, "field 'separatorView'");
        target.headingView = Utils.findRequiredViewAsType(source, R.id.tv_heading, "field 'headingView'", TextView.class);
        target.callActionView = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'callActionView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
        target.inTimeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'inTimeView'", TextView.class);
        target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
        target.tvPurpose = Utils.findRequiredViewAsType(source, R.id.tv_purpose, "field 'tvPurpose'", TextView.class);
    }

    @Override
    public void unbind() {
        DeniedVisitorView target = this.target;
        // Only the first unbind clears the fields. Because target is then null, any later call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.separatorView = null;
        target.headingView = null;
        target.callActionView = null;
        target.nameView = null;
        target.inTimeView = null;
        target.tvNotes = null;
        target.tvPurpose = null;
    }
}
