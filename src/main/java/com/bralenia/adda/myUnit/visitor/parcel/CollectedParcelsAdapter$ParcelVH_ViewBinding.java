/*
 * Binds the photo, name and date views of a collected-parcel row to its holder's fields, and
 * clears them on unbind. Each findRequiredViewAsType call throws when its id is absent from the
 * layout or the view has another type.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class CollectedParcelsAdapter$ParcelVH_ViewBinding implements Unbinder {
  private CollectedParcelsAdapter.ParcelVH target;

  public CollectedParcelsAdapter$ParcelVH_ViewBinding(CollectedParcelsAdapter.ParcelVH target,
      View source) {
    this.target = target;

    target.photoIv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photoIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectedParcelsAdapter.ParcelVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw at the check above instead of silently
    // clearing the fields again.
    this.target = null;

    target.photoIv = null;
    target.nameTv = null;
    target.dateTv = null;
  }
}
