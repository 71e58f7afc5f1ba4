/*
 * Connects PanicFlatEditFragment to its inflated layout. The constructor looks up each view by id
 * and stores the six widget references in the fragment's fields. It routes clicks on the two pick
 * buttons to chooseNeighBour and clicks on the two remove buttons to removeNeighbour. It keeps its
 * own references to the four clickable views, so that unbind can detach their listeners and clear
 * the fragment's fields in one pass.
 */
package com.bralenia.adda.panic;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.bralenia.adda.R;

public class PanicFlatEditFragment_ViewBinding implements Unbinder {
  private PanicFlatEditFragment target;

  /**
   * Held only so that unbind can remove this button's listener; the same holds for the three view
   * fields below.
   */
  private View view2131362044;

  private View view2131362045;

  private View view2131363105;

  private View view2131363106;

  public PanicFlatEditFragment_ViewBinding(final PanicFlatEditFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the message text names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.btnPickNeighbour1, "field 'PickNeighbour1' and method 'chooseNeighBour'");
    target.PickNeighbour1 = Utils.castView(view, R.id.btnPickNeighbour1, "field 'PickNeighbour1'", Button.class);
    view2131362044 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a quick double tap does not start two picks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseNeighBour(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPickNeighbour2, "field 'PickNeighbour2' and method 'chooseNeighBour'");
    target.PickNeighbour2 = Utils.castView(view, R.id.btnPickNeighbour2, "field 'PickNeighbour2'", Button.class);
    view2131362045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseNeighBour(p0);
      }
    });
    target.etNeighbour1Name = Utils.findRequiredViewAsType(source, R.id.etNeighbour1, "field 'etNeighbour1Name'", EditText.class);
    target.etNeighbour2Name = Utils.findRequiredViewAsType(source, R.id.etNeighbour2, "field 'etNeighbour2Name'", EditText.class);
    target.etNeighbour1Desc = Utils.findRequiredViewAsType(source, R.id.etNeighbour1Hint, "field 'etNeighbour1Desc'", TextInputLayout.class);
    target.etNeighbour2Desc = Utils.findRequiredViewAsType(source, R.id.etNeighbour2Hint, "field 'etNeighbour2Desc'", TextInputLayout.class);
    // The remove buttons have no field in the fragment, so only a listener is attached.
    view = Utils.findRequiredView(source, R.id.removeNeighbour1, "method 'removeNeighbour'");
    view2131363105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeNeighbour(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.removeNeighbour2, "method 'removeNeighbour'");
    view2131363106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeNeighbour(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PanicFlatEditFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.PickNeighbour1 = null;
    target.PickNeighbour2 = null;
    target.etNeighbour1Name = null;
    target.etNeighbour2Name = null;
    target.etNeighbour1Desc = null;
    target.etNeighbour2Desc = null;

    // Dropping the listeners releases the anonymous classes that hold the fragment as target.
    view2131362044.setOnClickListener(null);
    view2131362044 = null;
    view2131362045.setOnClickListener(null);
    view2131362045 = null;
    view2131363105.setOnClickListener(null);
    view2131363105 = null;
    view2131363106.setOnClickListener(null);
    view2131363106 = null;
  }
}
