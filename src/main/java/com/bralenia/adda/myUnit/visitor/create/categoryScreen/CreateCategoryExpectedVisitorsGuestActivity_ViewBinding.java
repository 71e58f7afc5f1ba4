/*
 * Links the guest activity's toolbar and three option text views to their views, searching the
 * window's decor view by default, and routes each text view's click to its handler method. Clicks
 * go through DebouncingOnClickListener, which ignores rapid repeat clicks. unbind nulls the
 * activity fields, removes the three listeners and drops the held views, and it may run only once.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class CreateCategoryExpectedVisitorsGuestActivity_ViewBinding implements Unbinder {
  private CreateCategoryExpectedVisitorsGuestActivity target;

  /**
   * The clickable views are kept apart from the typed activity fields so that unbind can still
   * remove their listeners after those fields are nulled.
   */
  private View toolTvContactsView;
  private View tvAddManuallyView;
  private View tvPrevVisitorsListView;

  @UiThread
  public CreateCategoryExpectedVisitorsGuestActivity_ViewBinding(
      CreateCategoryExpectedVisitorsGuestActivity target) {
    // Uses the decor view as the search root, so any view in the window's hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateCategoryExpectedVisitorsGuestActivity_ViewBinding(
      final CreateCategoryExpectedVisitorsGuestActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.guest_toolbar, "field 'toolbar'", Toolbar.class);
    // The view is looked up once and then cast, because the same view serves as both the typed
    // field and the click source. The description names both, so a missing view reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.tv_contacts, "field 'toolTvContacts' and method 'askAndFetchContacts'");
    target.toolTvContacts = Utils.castView(view, R.id.tv_contacts, "field 'toolTvContacts'", TextView.class);
    toolTvContactsView = view;
    // target is declared final so that the anonymous listener can call back into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askAndFetchContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_manually, "field 'tvAddManually' and method 'addVisitorsManually'");
    target.tvAddManually = Utils.castView(view, R.id.tv_add_manually, "field 'tvAddManually'", TextView.class);
    tvAddManuallyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addVisitorsManually();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_prev_visit, "field 'tvPrevVisitorsList' and method 'previousVisitors'");
    target.tvPrevVisitorsList = Utils.castView(view, R.id.tv_prev_visit, "field 'tvPrevVisitorsList'", TextView.class);
    tvPrevVisitorsListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousVisitors();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCategoryExpectedVisitorsGuestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolTvContacts = null;
    target.tvAddManually = null;
    target.tvPrevVisitorsList = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    toolTvContactsView.setOnClickListener(null);
    toolTvContactsView = null;
    tvAddManuallyView.setOnClickListener(null);
    tvAddManuallyView = null;
    tvPrevVisitorsListView.setOnClickListener(null);
    tvPrevVisitorsListView = null;
  }
}
