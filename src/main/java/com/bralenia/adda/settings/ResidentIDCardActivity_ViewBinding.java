/*
 * Butter Knife binding for ResidentIDCardActivity: the constructor looks up each annotated view by
 * id and stores it on the activity's field, and unbind clears them again. Binding happens once per
 * instance, and a second unbind is rejected.
 */
package com.bralenia.adda.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.SquareImageView;
import com.bralenia.adda.R;

public class ResidentIDCardActivity_ViewBinding implements Unbinder {
  private ResidentIDCardActivity target;

  @UiThread
  public ResidentIDCardActivity_ViewBinding(ResidentIDCardActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResidentIDCardActivity_ViewBinding(ResidentIDCardActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all eight views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivQR = Utils.findRequiredViewAsType(source, R.id.ivQR, "field 'ivQR'", SquareImageView.class);
    target.ivProfilePicture = Utils.findRequiredViewAsType(source, R.id.ivProfilePicture, "field 'ivProfilePicture'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar'", ProgressBar.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvFlatNo = Utils.findRequiredViewAsType(source, R.id.tvFlatNo, "field 'tvFlatNo'", TextView.class);
    target.tvAddaName = Utils.findRequiredViewAsType(source, R.id.tvAddaName, "field 'tvAddaName'", TextView.class);
    target.addaNameBackground = Utils.findRequiredViewAsType(source, R.id.ivAddaBackground, "field 'addaNameBackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResidentIDCardActivity target = this.target;
    // A second unbind call throws here because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the activity's views are no
    // longer held here.
    this.target = null;

    target.toolbar = null;
    target.ivQR = null;
    target.ivProfilePicture = null;
    target.progressBar = null;
    target.tvUserName = null;
    target.tvFlatNo = null;
    target.tvAddaName = null;
    target.addaNameBackground = null;
  }
}
