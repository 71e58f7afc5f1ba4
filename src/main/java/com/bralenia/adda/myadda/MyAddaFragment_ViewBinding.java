/*
 * Binds and unbinds the four @BindView fields of MyAddaFragment. The constructor looks each view
 * up by id in the inflated layout, and unbind clears them again; ButterKnife.bind in onCreateView
 * returns an Unbinder of this kind.
 */
package com.bralenia.adda.myadda;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bralenia.adda.R;

public class MyAddaFragment_ViewBinding implements Unbinder {
    private MyAddaFragment target;

    public MyAddaFragment_ViewBinding(MyAddaFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong type fails with an exception naming the
        // field.
        target.vpMyAdda = Utils.findRequiredViewAsType(source, R.id.adda_viewpager, "field 'vpMyAdda'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.adda_toolbar, "field 'toolbar'", Toolbar.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.adda_tabs, "field 'tabs'", TabLayout.class);
        target.vBackground = Utils.findRequiredView(source, R.id.ivBackgroundForFloating, "field 'vBackground'");
    }

    @Override
    public void unbind() {
        MyAddaFragment target = this.target;
        // unbind works only once, because the target reference is dropped and a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpMyAdda = null;
        target.toolbar = null;
        target.tabs = null;
        target.vBackground = null;
    }
}
