/*
 * Fills the view fields of VisitorQrCodeDialog from an inflated layout and clears them again
 * later. The constructor looks up each view by id and type and fails if a view is missing.
 * unbind() sets the same fields to null and marks the binding as released.
 */
package com.bralenia.adda.UtilityFunctions;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class VisitorQrCodeDialog_ViewBinding implements Unbinder {
    private VisitorQrCodeDialog target;

    public VisitorQrCodeDialog_ViewBinding(VisitorQrCodeDialog target, View source) {
        this.target = target;

        // The quoted text only names the field in the error raised when the id is absent or the
        // view has another type.
        target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.dialog_head, "field 'header'", TextView.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.dialog_footer, "field 'footer'", TextView.class);
        target.subHeader = Utils.findRequiredViewAsType(source, R.id.dialog_subhead, "field 'subHeader'", TextView.class);
        target.tvOtp = Utils.findRequiredViewAsType(source, R.id.tvOtp, "field 'tvOtp'", TextView.class);
        target.button1 = Utils.findRequiredViewAsType(source, R.id.dialog_button1, "field 'button1'", Button.class);
        target.button2 = Utils.findRequiredViewAsType(source, R.id.dialog_button2, "field 'button2'", Button.class);
        target.headerImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headerImage'", ImageView.class);
        target.checkBulkView = Utils.findRequiredViewAsType(source, R.id.checkBulk, "field 'checkBulkView'", CheckBox.class);
    }

    @Override
    public void unbind() {
        VisitorQrCodeDialog target = this.target;
        // A second call to unbind() throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.header = null;
        target.footer = null;
        target.subHeader = null;
        target.tvOtp = null;
        target.button1 = null;
        target.button2 = null;
        target.headerImage = null;
        target.checkBulkView = null;
    }
}
