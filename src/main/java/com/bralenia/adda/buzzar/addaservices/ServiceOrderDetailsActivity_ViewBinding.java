/*
 * Wires ServiceOrderDetailsActivity's annotated fields and handlers to its views. The constructor
 * looks up each required view, assigns it to the activity's field, and attaches a listener that
 * calls postNote, enablePostButton or initiatePayment. The views and listeners are kept in fields
 * so unbind can remove them and clear the activity's references.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ServiceOrderDetailsActivity_ViewBinding implements Unbinder {

    /**
     * The bound activity; set to null by unbind, which marks the binding as cleared.
     */
    private ServiceOrderDetailsActivity target;

    private View btnPostView;
    private TextWatcher etAddNoteTextWatcher;
    private View etAddNoteView;
    private View tvPayNowView;

    /**
     * Binds against the activity's whole window decor view.
     */
    public ServiceOrderDetailsActivity_ViewBinding(ServiceOrderDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ServiceOrderDetailsActivity_ViewBinding(final ServiceOrderDetailsActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredView helpers throw if the id is absent or the view is the
        // wrong type; the quoted text names the field in that error.
        target.generalRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewCommon,
                "field 'generalRecyclerView'", RecyclerView.class);

        View view = Utils.findRequiredView(source, R.id.btnPost, "field 'btnPost' and method 'postNote'");
        target.btnPost = Utils.castView(view, R.id.btnPost, "field 'btnPost'", ImageView.class);

        btnPostView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap posts a note only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.postNote();
            }
        });

        view = Utils.findRequiredView(source, R.id.etAddNote, "field 'etAddNote' and method 'enablePostButton'");
        target.etAddNote = Utils.castView(view, R.id.etAddNote, "field 'etAddNote'", EditText.class);

        etAddNoteView = view;

        // Only onTextChanged does anything, so the Post button state is recomputed after every
        // edit.
        etAddNoteTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.enablePostButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        ((TextView) view).addTextChangedListener(etAddNoteTextWatcher);

        view = Utils.findRequiredView(source, R.id.tvPayNow, "field 'tvPaynow' and method 'initiatePayment'");
        target.tvPaynow = Utils.castView(view, R.id.tvPayNow, "field 'tvPaynow'", TextView.class);

        tvPayNowView = view;
        // Debounced as well, so a fast double tap does not start two payments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.initiatePayment();
            }
        });

        target.llAddNote = Utils.findRequiredViewAsType(source, R.id.llAddNote, "field 'llAddNote'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        ServiceOrderDetailsActivity target = this.target;

        // A second call to unbind fails here rather than clearing the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Clears the activity's view fields so it no longer holds references to those views.
        target.generalRecyclerView = null;
        target.btnPost = null;
        target.etAddNote = null;
        target.tvPaynow = null;
        target.llAddNote = null;

        btnPostView.setOnClickListener(null);
        btnPostView = null;

        ((TextView) etAddNoteView).removeTextChangedListener(etAddNoteTextWatcher);

        etAddNoteTextWatcher = null;
        etAddNoteView = null;

        tvPayNowView.setOnClickListener(null);
        tvPayNowView = null;
    }
}
