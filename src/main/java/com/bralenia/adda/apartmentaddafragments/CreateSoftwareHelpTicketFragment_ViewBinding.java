/*
 * Connects CreateSoftwareHelpTicketFragment's view fields to the views inside a given root view,
 * and clears them again on unbind.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.R;

public class CreateSoftwareHelpTicketFragment_ViewBinding implements Unbinder {
  private CreateSoftwareHelpTicketFragment target;

  public CreateSoftwareHelpTicketFragment_ViewBinding(CreateSoftwareHelpTicketFragment target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type, so layout mismatches fail at bind time.
    target.listDocs = Utils.findRequiredViewAsType(source, R.id.listDocs, "field 'listDocs'", ApartmentAddaViewPager.class);
    target.spCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'spCategory'", Spinner.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etIssue, "field 'etMessage'", EditText.class);
    target.ibAttachment = Utils.findRequiredViewAsType(source, R.id.ibAttachment, "field 'ibAttachment'", ImageView.class);
  }

  @Override
  public void unbind() {
    CreateSoftwareHelpTicketFragment target = this.target;
    // Single use: the target is cleared first, so a second unbind throws instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDocs = null;
    target.spCategory = null;
    target.etMessage = null;
    target.ibAttachment = null;
  }
}
