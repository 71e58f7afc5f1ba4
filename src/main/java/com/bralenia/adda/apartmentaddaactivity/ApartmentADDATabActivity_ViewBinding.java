/*
 * Connects ApartmentADDATabActivity's annotated fields and its fab click handler to views. The
 * one-argument constructor searches the window's decor view. The two-argument constructor does the
 * lookups, failing on a missing id or a wrong view type, and attaches a click listener that calls
 * fabClicked(). unbind() reverses all of this, setting the fields to null and removing the
 * listener.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.bralenia.adda.R;

public class ApartmentADDATabActivity_ViewBinding implements Unbinder {
    private ApartmentADDATabActivity target;

    /**
     * Holds the fab view so that unbind() can detach its click listener after the target's fields
     * are cleared.
     */
    private View view2131362359;

    public ApartmentADDATabActivity_ViewBinding(ApartmentADDATabActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ApartmentADDATabActivity_ViewBinding(final ApartmentADDATabActivity target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.adda_viewpager, "field 'mViewPager'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.adda_tabs, "field 'tabs'", TabLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.adda_toolbar, "field 'toolbar'", Toolbar.class);
        // The view is found untyped first because it serves both the fabButton field and the click
        // listener; castView then checks its type.
        view = Utils.findRequiredView(source, R.id.fab_adda, "field 'fabButton' and method 'fabClicked'");
        target.fabButton = Utils.castView(view, R.id.fab_adda, "field 'fabButton'", FloatingActionButton.class);
        view2131362359 = view;
        // DebouncingOnClickListener ignores new clicks until the current one has been processed,
        // so a quick double tap calls fabClicked() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.fabClicked();
            }
        });
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.emptyTextView, "field 'emptyTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ApartmentADDATabActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.tabs = null;
        target.toolbar = null;
        target.fabButton = null;
        target.emptyTextView = null;


        // The anonymous listener captures the activity, so it is removed here to drop that
        // reference.
        view2131362359.setOnClickListener(null);
        view2131362359 = null;
    }
}
