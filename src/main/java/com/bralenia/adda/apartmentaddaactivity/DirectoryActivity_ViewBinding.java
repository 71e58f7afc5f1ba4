/*
 * Attaches DirectoryActivity's pager, tab strip and floating button to their views in the layout,
 * and detaches them again in unbind. The base class binding runs first, so inherited fields are
 * bound before these.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity_ViewBinding;

public class DirectoryActivity_ViewBinding extends BaseTabActivity_ViewBinding {
  private DirectoryActivity target;

  /**
   * Uses the window's decor view as the root in which the ids are looked up.
   */
  @UiThread
  public DirectoryActivity_ViewBinding(DirectoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DirectoryActivity_ViewBinding(DirectoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // lacking any of these three fails at bind time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.adda_viewpager, "field 'mViewPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.adda_tabs, "field 'tabs'", TabLayout.class);
    target.fabButton = Utils.findRequiredViewAsType(source, R.id.fab_adda, "field 'fabButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    DirectoryActivity target = this.target;
    // A second unbind call throws; target is cleared before the fields so this check holds on
    // later calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabs = null;
    target.fabButton = null;

    // This class's fields are released before the base class releases its own.
    super.unbind();
  }
}
