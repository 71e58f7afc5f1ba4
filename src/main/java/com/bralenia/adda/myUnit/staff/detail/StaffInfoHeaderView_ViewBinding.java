/*
 * Assigns each bound field of a StaffInfoHeaderView to the view with the matching id under the
 * given source view, and nulls all of them on unbind. The target is held so that unbind can reach
 * it. The target is cleared inside unbind, so the fields can be released only once.
 */
package com.bralenia.adda.myUnit.staff.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class StaffInfoHeaderView_ViewBinding implements Unbinder {
  private StaffInfoHeaderView target;

  public StaffInfoHeaderView_ViewBinding(StaffInfoHeaderView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type. A layout that lacks any of these twelve ids therefore fails while the
    // holder is being constructed.
    target.staffFlatRow = Utils.findRequiredViewAsType(source, R.id.staff_name, "field 'staffFlatRow'", TableRow.class);
    target.staffBadgeRow = Utils.findRequiredViewAsType(source, R.id.staff_badge, "field 'staffBadgeRow'", TableRow.class);
    target.staffCategoryRow = Utils.findRequiredViewAsType(source, R.id.staff_category, "field 'staffCategoryRow'", TableRow.class);
    target.staffDOBRow = Utils.findRequiredViewAsType(source, R.id.staff_dob, "field 'staffDOBRow'", TableRow.class);
    target.staffBankView = Utils.findRequiredViewAsType(source, R.id.staff_bank, "field 'staffBankView'", TableRow.class);
    target.staffIdCardView = Utils.findRequiredViewAsType(source, R.id.staff_id_card, "field 'staffIdCardView'", TableRow.class);
    target.callView = Utils.findRequiredViewAsType(source, R.id.call_view, "field 'callView'", LinearLayout.class);
    target.staffNumberView = Utils.findRequiredViewAsType(source, R.id.staff_number, "field 'staffNumberView'", TextView.class);
    target.idCardAttachmentView = Utils.findRequiredViewAsType(source, R.id.id_card_attachment, "field 'idCardAttachmentView'", TextView.class);
    target.idCardNotProvidedView = Utils.findRequiredViewAsType(source, R.id.id_card_not_provided, "field 'idCardNotProvidedView'", TextView.class);
    target.bankDetailsAttachmentView = Utils.findRequiredViewAsType(source, R.id.bank_details_attachment, "field 'bankDetailsAttachmentView'", TextView.class);
    target.bankDetailsNotProvidedView = Utils.findRequiredViewAsType(source, R.id.bank_details_not_provided, "field 'bankDetailsNotProvidedView'", TextView.class);
  }

  @Override
  public void unbind() {
    StaffInfoHeaderView target = this.target;
    // Because target is nulled right after this check, a repeated unbind throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the holder no longer points at its row's views.
    target.staffFlatRow = null;
    target.staffBadgeRow = null;
    target.staffCategoryRow = null;
    target.staffDOBRow = null;
    target.staffBankView = null;
    target.staffIdCardView = null;
    target.callView = null;
    target.staffNumberView = null;
    target.idCardAttachmentView = null;
    target.idCardNotProvidedView = null;
    target.bankDetailsAttachmentView = null;
    target.bankDetailsNotProvidedView = null;
  }
}
