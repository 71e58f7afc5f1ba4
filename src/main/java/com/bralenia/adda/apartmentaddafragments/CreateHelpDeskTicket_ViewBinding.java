/*
 * Looks up the fragment's views by id when constructed and clears them again in unbind. The
 * attachment layout gets a click listener that calls onAttachmentClicked, and that view is kept so
 * unbind can remove the listener. Each lookup throws if its view is missing or has the wrong type,
 * naming the field in the message.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class CreateHelpDeskTicket_ViewBinding implements Unbinder {
  private CreateHelpDeskTicket target;

  private View ibAttachmentView;

  public CreateHelpDeskTicket_ViewBinding(final CreateHelpDeskTicket target, View source) {
    this.target = target;

    View view;
    // The attachment view serves both as the llAtachment field and as the click target, so it is
    // looked up once and reused for both.
    view = Utils.findRequiredView(source, R.id.ibAttachment, "field 'llAtachment' and method 'onAttachmentClicked'");
    target.llAtachment = Utils.castView(view, R.id.ibAttachment, "field 'llAtachment'", LinearLayout.class);
    ibAttachmentView = view;
    // DebouncingOnClickListener drops repeated clicks that land before the first one is handled,
    // so a fast double tap reaches onAttachmentClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachmentClicked();
      }
    });
    target.image_rv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'image_rv'", RecyclerView.class);
    target.spCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'spCategory'", Spinner.class);
    target.spSubCategory = Utils.findRequiredViewAsType(source, R.id.spSubCategory, "field 'spSubCategory'", Spinner.class);
    target.spFlat = Utils.findRequiredViewAsType(source, R.id.spFlat, "field 'spFlat'", Spinner.class);
    target.rdgType = Utils.findRequiredViewAsType(source, R.id.rdgType, "field 'rdgType'", RadioGroup.class);
    target.rbPersonal = Utils.findRequiredViewAsType(source, R.id.rbPersonal, "field 'rbPersonal'", RadioButton.class);
    target.rbCommunity = Utils.findRequiredViewAsType(source, R.id.rbCommunity, "field 'rbCommunity'", RadioButton.class);
    target.etIssue = Utils.findRequiredViewAsType(source, R.id.etIssue, "field 'etIssue'", EditText.class);
    target.cbUrgent = Utils.findRequiredViewAsType(source, R.id.cbUrgent, "field 'cbUrgent'", CheckBox.class);
    target.vwHorizontalBelowFlat = Utils.findRequiredView(source, R.id.vwHorizontalBelowFlat, "field 'vwHorizontalBelowFlat'");
    target.rlSpFlat = Utils.findRequiredViewAsType(source, R.id.rlSpFlat, "field 'rlSpFlat'", RelativeLayout.class);
    target.unitLabelTv = Utils.findRequiredViewAsType(source, R.id.unit_label_tv, "field 'unitLabelTv'", TextView.class);
    target.subCategoryEmptyView = Utils.findRequiredViewAsType(source, R.id.sub_category_empty_view, "field 'subCategoryEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateHelpDeskTicket target = this.target;
    // A second call to unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once nulled, any use of these fields by the fragment after unbinding sees null instead of a
    // destroyed view.
    target.llAtachment = null;
    target.image_rv = null;
    target.spCategory = null;
    target.spSubCategory = null;
    target.spFlat = null;
    target.rdgType = null;
    target.rbPersonal = null;
    target.rbCommunity = null;
    target.etIssue = null;
    target.cbUrgent = null;
    target.vwHorizontalBelowFlat = null;
    target.rlSpFlat = null;
    target.unitLabelTv = null;
    target.subCategoryEmptyView = null;

    // The attachment view is stripped of its listener so it no longer calls into the fragment.
    ibAttachmentView.setOnClickListener(null);
    ibAttachmentView = null;
  }
}
