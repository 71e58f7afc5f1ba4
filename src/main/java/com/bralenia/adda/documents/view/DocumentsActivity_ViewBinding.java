/*
 * Wires the activity's empty-state view after the base tab bindings, and clears it on unbind.
 */
package com.bralenia.adda.documents.view;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity_ViewBinding;

public class DocumentsActivity_ViewBinding extends BaseTabActivity_ViewBinding {
    private DocumentsActivity target;

    @UiThread
    public DocumentsActivity_ViewBinding(DocumentsActivity target) {
        // With no explicit root, views are looked up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DocumentsActivity_ViewBinding(DocumentsActivity target, View source) {
        super(target, source);

        this.target = target;

        target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.empty_state_view, "field 'emptyStateView'", EmptyStateView.class);
    }

    @Override
    public void unbind() {
        DocumentsActivity target = this.target;
        // A second unbind throws, since target is nulled on the first. This class's field is
        // cleared before the base class clears its own bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyStateView = null;

        super.unbind();
    }
}
