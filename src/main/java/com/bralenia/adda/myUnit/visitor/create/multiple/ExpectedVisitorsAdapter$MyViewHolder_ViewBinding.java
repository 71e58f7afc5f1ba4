/*
 * Wires one visitor row's views to an ExpectedVisitorsAdapter.MyViewHolder. The constructor finds
 * the title text and the remove icon by id and stores them in the holder's fields. It also
 * attaches debounced click listeners that call removeVisitor and handleEditClick. The views that
 * carry listeners are kept in fields so that unbind can detach them and clear the holder's
 * references. unbind may run only once.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ExpectedVisitorsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ExpectedVisitorsAdapter.MyViewHolder target;

  private View removeVisitorView;

  private View clVisitorView;

  @UiThread
  public ExpectedVisitorsAdapter$MyViewHolder_ViewBinding(
      final ExpectedVisitorsAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // The remove icon is both a holder field and a click target, so it is looked up once and then
    // cast. If the id is missing, the lookup fails with a message naming both uses.
    view = Utils.findRequiredView(source, R.id.iv_remove_visitor, "field 'ivRemoveVisitor' and method 'removeVisitor'");
    target.ivRemoveVisitor = Utils.castView(view, R.id.iv_remove_visitor, "field 'ivRemoveVisitor'", ImageView.class);
    removeVisitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeVisitor();
      }
    });
    // The holder has no field for cl_visitor. The view is kept only so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.cl_visitor, "method 'handleEditClick'");
    clVisitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEditClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpectedVisitorsAdapter.MyViewHolder target = this.target;
    // A second unbind throws here instead of reaching the listener views, which the first call set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.ivRemoveVisitor = null;

    removeVisitorView.setOnClickListener(null);
    removeVisitorView = null;
    clVisitorView.setOnClickListener(null);
    clVisitorView = null;
  }
}
