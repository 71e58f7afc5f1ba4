/*
 * Looks up ProfileActivity's twelve view fields by id in the source view and routes clicks from
 * three of them: the profile image, the action text and the logout text. Each clicked view is also
 * kept in a field here, so unbind can remove its listener after clearing the activity's fields. A
 * second unbind throws.
 */
package com.bralenia.adda.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as cleared.
   */
  private ProfileActivity target;

  /**
   * The three view fields hold the clickable views so unbind can remove their listeners.
   */
  private View view2131362640;

  private View view2131363673;

  private View view2131363566;

  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type fails at once, with the field description in the error.
    target.tvOccupation = Utils.findRequiredViewAsType(source, R.id.tvOccupation, "field 'tvOccupation'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tvMobileNumber, "field 'tvMobile'", TextView.class);
    target.tvLanguages = Utils.findRequiredViewAsType(source, R.id.tvLanguages, "field 'tvLanguages'", TextView.class);
    target.tvHobbies = Utils.findRequiredViewAsType(source, R.id.tvHobbies, "field 'tvHobbies'", TextView.class);
    target.tvPersonalWebsite = Utils.findRequiredViewAsType(source, R.id.tvPersonalWebsite, "field 'tvPersonalWebsite'", TextView.class);
    target.tvSocialNetwork = Utils.findRequiredViewAsType(source, R.id.tvSocialNetwork, "field 'tvSocialNetwork'", TextView.class);
    // The image is found as a plain View so one instance can fill ivProfileImage and receive the
    // click listener.
    view = Utils.findRequiredView(source, R.id.ivProfilePicProfilePage, "field 'ivProfileImage' and method 'onProfileImageClicked'");
    target.ivProfileImage = Utils.castView(view, R.id.ivProfilePicProfilePage, "field 'ivProfileImage'", ImageView.class);
    view2131362640 = view;
    // Passes the clicked view on, because the handler starts its scale-up animation from that
    // view's bounds.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onProfileImageClicked(clicked);
      }
    });
    target.tvUsermeta = Utils.findRequiredViewAsType(source, R.id.tvUserMeta, "field 'tvUsermeta'", TextView.class);
    target.tvFlatMeta = Utils.findRequiredViewAsType(source, R.id.tvFlatMeta, "field 'tvFlatMeta'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    // One view serves as both tvEditView and the trigger for onActionPerformed, which edits or
    // sends a message depending on the mode.
    view = Utils.findRequiredView(source, R.id.tvView, "field 'tvEditView' and method 'onActionPerformed'");
    target.tvEditView = Utils.castView(view, R.id.tvView, "field 'tvEditView'", TextView.class);
    view2131363673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onActionPerformed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogout, "field 'tvLogout' and method 'confirmLogout'");
    target.tvLogout = Utils.castView(view, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    view2131363566 = view;
    // The debouncing listener drops quick repeat taps, so confirmLogout opens one dialog per tap
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirmLogout();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // Stops a second unbind before it tries to call methods on listener views that were already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOccupation = null;
    target.tvMobile = null;
    target.tvLanguages = null;
    target.tvHobbies = null;
    target.tvPersonalWebsite = null;
    target.tvSocialNetwork = null;
    target.ivProfileImage = null;
    target.tvUsermeta = null;
    target.tvFlatMeta = null;
    target.tvEmail = null;
    target.tvEditView = null;
    target.tvLogout = null;

    // Removing each listener stops the views from keeping listeners that still refer to the
    // activity.
    view2131362640.setOnClickListener(null);
    view2131362640 = null;
    view2131363673.setOnClickListener(null);
    view2131363673 = null;
    view2131363566.setOnClickListener(null);
    view2131363566 = null;
  }
}
