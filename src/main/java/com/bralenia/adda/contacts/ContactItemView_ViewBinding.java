/*
 * Connects a ContactItemView to its layout: the constructor looks up each view by id and stores it
 * in the holder's fields, and unbind later clears them.
 */
package com.bralenia.adda.contacts;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ContactItemView_ViewBinding implements Unbinder {
    private ContactItemView target;

    public ContactItemView_ViewBinding(ContactItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so each
        // listed id must exist in the row layout.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'tvPhoneNumber'", TextView.class);
        target.displayTextView = Utils.findRequiredViewAsType(source, R.id.display_image_text, "field 'displayTextView'", TextView.class);
        target.displayImageView = Utils.findRequiredViewAsType(source, R.id.display_image, "field 'displayImageView'", ImageView.class);
        target.cbIsSelected = Utils.findRequiredViewAsType(source, R.id.cbContact, "field 'cbIsSelected'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ContactItemView target = this.target;
        // Clearing target first makes a second unbind call fail with this exception instead of
        // silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvPhoneNumber = null;
        target.displayTextView = null;
        target.displayImageView = null;
        target.cbIsSelected = null;
    }
}
