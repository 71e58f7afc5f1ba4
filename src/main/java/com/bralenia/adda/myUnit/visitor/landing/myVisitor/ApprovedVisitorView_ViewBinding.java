/*
 * Finds each view an ApprovedVisitorView needs by its id in the row, stores it in the matching
 * holder field, and clears those fields again on unbind.
 */
package com.bralenia.adda.myUnit.visitor.landing.myVisitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ApprovedVisitorView_ViewBinding implements Unbinder {
    private ApprovedVisitorView target;

    /**
     * Each lookup throws an exception naming the field if the id is not in source. The typed
     * lookups also throw if the view has another class. The separator is fetched untyped because
     * its field is a plain View.
     */
    public ApprovedVisitorView_ViewBinding(ApprovedVisitorView target, View source) {
        this.target = target;

        target.headingView = Utils.findRequiredViewAsType(source, R.id.topHeading, "field 'headingView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
        target.seperatorView = Utils.findRequiredView(source, R.id.seperatorView, "field 'seperatorView'");
        target.callActionView = Utils.findRequiredViewAsType(source, R.id.call, "field 'callActionView'", ImageView.class);
        target.menuActionView = Utils.findRequiredViewAsType(source, R.id.action_menu, "field 'menuActionView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.inTimeView = Utils.findRequiredViewAsType(source, R.id.in_time, "field 'inTimeView'", TextView.class);
    }

    @Override
    public void unbind() {
        ApprovedVisitorView target = this.target;
        // A second unbind throws because the first one sets target to null. The local copy still
        // lets the fields be cleared after that.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the holder's references to the row's views.
        target.headingView = null;
        target.imageView = null;
        target.seperatorView = null;
        target.callActionView = null;
        target.menuActionView = null;
        target.nameView = null;
        target.inTimeView = null;
    }
}
