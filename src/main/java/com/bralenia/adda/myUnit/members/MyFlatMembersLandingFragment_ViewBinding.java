/*
 * Connects a MyFlatMembersLandingFragment to the views inside a given root view. The constructor
 * finds each view by id, stores it in a field of the fragment, and attaches debounced click
 * listeners that call fragment methods. unbind undoes all of it. The three view fields keep the
 * clickable views so their listeners can be removed later.
 */
package com.bralenia.adda.myUnit.members;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.bralenia.adda.R;

public class MyFlatMembersLandingFragment_ViewBinding implements Unbinder {
  private MyFlatMembersLandingFragment target;

  private View view2131362337;

  private View view2131361994;

  private View view2131362019;

  /**
   * Each findRequired call throws if its id is absent from source, so the layout must contain
   * every id looked up here. The description string only labels that failure.
   */
  public MyFlatMembersLandingFragment_ViewBinding(final MyFlatMembersLandingFragment target,
      View source) {
    this.target = target;

    View view;
    target.fabGroupMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabGroupMenu'", FloatingActionsMenu.class);
    view = Utils.findRequiredView(source, R.id.fab_background, "field 'fabBackground' and method 'collapseFabMenu'");
    target.fabBackground = view;
    view2131362337 = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one it already handled, so
    // a quick double tap calls collapseFabMenu only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collapseFabMenu();
      }
    });
    target.pbMembers = Utils.findRequiredViewAsType(source, R.id.pbFlatMembers, "field 'pbMembers'", ProgressBar.class);
    target.flatMemberslV = Utils.findRequiredViewAsType(source, R.id.lvflatMembers, "field 'flatMemberslV'", RecyclerView.class);
    target.yourFlat_sqft = Utils.findRequiredViewAsType(source, R.id.etflatsqft, "field 'yourFlat_sqft'", TextView.class);
    target.memberCount = Utils.findRequiredViewAsType(source, R.id.flat_members_count, "field 'memberCount'", TextView.class);
    target.flatDetails = Utils.findRequiredViewAsType(source, R.id.flatdetails, "field 'flatDetails'", CardView.class);
    // The two add buttons are bound only for clicks; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.btnAddChildOrElder, "method 'fabChildOrElderly'");
    view2131361994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabChildOrElderly();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddMember, "method 'setFabAddMember'");
    view2131362019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFabAddMember();
      }
    });
  }

  @Override
  public void unbind() {
    MyFlatMembersLandingFragment target = this.target;
    // A second unbind on the same object throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabGroupMenu = null;
    target.fabBackground = null;
    target.pbMembers = null;
    target.flatMemberslV = null;
    target.yourFlat_sqft = null;
    target.memberCount = null;
    target.flatDetails = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the fragment.
    view2131362337.setOnClickListener(null);
    view2131362337 = null;
    view2131361994.setOnClickListener(null);
    view2131361994 = null;
    view2131362019.setOnClickListener(null);
    view2131362019 = null;
  }
}
