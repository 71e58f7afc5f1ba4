/*
 * Binds the four row views of a collected-parcel list item to the matching fields of the view
 * holder and releases them again. The constructor finds each view by ID inside the row view it is
 * given. unbind() then nulls those same fields and can run only once per binding.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class CollectedParcelActivity$CollectedParcelAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CollectedParcelActivity.CollectedParcelAdapter.MyViewHolder target;

  public CollectedParcelActivity$CollectedParcelAdapter$MyViewHolder_ViewBinding(
      CollectedParcelActivity.CollectedParcelAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once with an error naming the field if the row layout lacks the ID or
    // holds a different view type. A row layout that does not match is therefore caught when the
    // holder is first created.
    target.ivParcelImage = Utils.findRequiredViewAsType(source, R.id.iv_parcel_logo, "field 'ivParcelImage'", ImageView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCollectedBy = Utils.findRequiredViewAsType(source, R.id.tv_collected_by, "field 'tvCollectedBy'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectedParcelActivity.CollectedParcelAdapter.MyViewHolder target = this.target;
    // Clearing the stored target first makes a second unbind() throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivParcelImage = null;
    target.tvCompanyName = null;
    target.tvDate = null;
    target.tvCollectedBy = null;
  }
}
