/*
 * Looks up a visitor row's views in the source tree and stores them in an ExpVisListVH holder. It
 * also wires the call, delete and re-invite views to the holder's callVisitor, deleteVisitor and
 * shareQrCode methods through debounced click listeners. Those three views are kept in fields so
 * that unbind can detach their listeners after it has cleared the holder's view fields. Each
 * binding may be unbound only once.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected.present;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ExpectedVisitorListActivity$ExpVisListVH_ViewBinding implements Unbinder {
  private ExpectedVisitorListActivity.ExpVisListVH target;

  /**
   * Kept only so unbind can remove the listener set on this view in the constructor; deleteView
   * and reinviteView serve the same purpose for their views.
   */
  private View callView;

  private View deleteView;

  private View reinviteView;

  public ExpectedVisitorListActivity$ExpVisListVH_ViewBinding(
      final ExpectedVisitorListActivity.ExpVisListVH target, View source) {
    this.target = target;

    // One local is reused for each clickable view: the view is found once, cast into the holder's
    // field, remembered in a field here, and then given its listener.
    View view;
    target.expViscardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'expViscardView'", CardView.class);
    target.ivProfileImage = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'ivProfileImage'", ImageView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'callVisitor'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    callView = view;
    // DebouncingOnClickListener passes only the first of a quick burst of clicks on to doClick, so
    // a double tap does not open the dialer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.callVisitor();
      }
    });
    target.tvExpectedDate = Utils.findRequiredViewAsType(source, R.id.tv_expected_date, "field 'tvExpectedDate'", TextView.class);
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'tvDelete' and method 'deleteVisitor'");
    target.tvDelete = Utils.castView(view, R.id.ll_delete, "field 'tvDelete'", LinearLayout.class);
    deleteView = view;
    // The same debounced wiring guards deleteVisitor, so a double tap does not stack two
    // confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deleteVisitor();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reinvite, "field 'tvReinvite' and method 'shareQrCode'");
    target.tvReinvite = Utils.castView(view, R.id.ll_reinvite, "field 'tvReinvite'", LinearLayout.class);
    reinviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareQrCode();
      }
    });
  }

  @Override
  public void unbind() {
    ExpectedVisitorListActivity.ExpVisListVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expViscardView = null;
    target.ivProfileImage = null;
    target.tvHeader = null;
    target.ivCall = null;
    target.tvExpectedDate = null;
    target.tvNotes = null;
    target.tvDelete = null;
    target.tvReinvite = null;

    // Each listener captures the holder, so detaching the listeners removes the views' references
    // back to it along with the cleared fields.
    callView.setOnClickListener(null);
    callView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    reinviteView.setOnClickListener(null);
    reinviteView = null;
  }
}
