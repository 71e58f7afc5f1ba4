/*
 * Abstract base for screens that have a toolbar, tabs, a view pager, a floating action button and
 * an empty-state text. onCreate inflates the shared layout, binds these views and installs the
 * toolbar as the action bar, leaving the page content to subclasses.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.bralenia.adda.R;

public abstract class ApartmentADDATabActivity extends ApartmentAddaActivity {

    @BindView(R.id.adda_viewpager)
    protected ViewPager mViewPager;

    @BindView(R.id.adda_tabs)
    protected TabLayout tabs;

    @BindView(R.id.adda_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.fab_adda)
    protected FloatingActionButton fabButton;

    @BindView(R.id.emptyTextView)
    protected TextView emptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_adda_tab);
        // Binding must come after setContentView so the ids can be found, and before
        // setSupportActionBar, which needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        enableBackpress();
    }

    @OnClick(R.id.fab_adda)
    void fabClicked() {
        // to handle touch here.
    }
}
