/*
 * Looks up the edit-profile screen's views by id, stores them in the activity's fields, and routes
 * clicks on two of them to activity methods. The constructor does all of this in one pass over the
 * source view. Two views that receive clicks are also kept in this object's fields, so unbind can
 * remove their listeners and drop the view references. unbind works once; a second call throws.
 */
package com.bralenia.adda.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null here means the bindings are already cleared, and
   * unbind checks for that.
   */
  private EditProfileActivity target;

  /**
   * Keeps the deactivate view so unbind can remove its listener.
   */
  private View view2131363520;

  /**
   * edit_number_view has no field on the activity, so this is the only reference unbind can use to
   * remove its listener.
   */
  private View view2131362301;

  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // Searches the whole window through its decor view, so the activity's content view must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has the wrong type, this fails with an exception whose
    // message includes the quoted field description.
    target.etOccupation = Utils.findRequiredViewAsType(source, R.id.etOccupation, "field 'etOccupation'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etEditMobileNumber, "field 'etMobile'", EditText.class);
    target.etLanguages = Utils.findRequiredViewAsType(source, R.id.etLanguages, "field 'etLanguages'", EditText.class);
    target.etHobbies = Utils.findRequiredViewAsType(source, R.id.etHobbies, "field 'etHobbies'", EditText.class);
    target.etPersonalInfo = Utils.findRequiredViewAsType(source, R.id.etPersonalWebsite, "field 'etPersonalInfo'", EditText.class);
    target.etSocialNetwork = Utils.findRequiredViewAsType(source, R.id.etSocialNetwork, "field 'etSocialNetwork'", EditText.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etUserFirstName, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etUserLastName, "field 'etLastName'", EditText.class);
    target.ivProfileImage = Utils.findRequiredViewAsType(source, R.id.ivProfilePicProfilePage, "field 'ivProfileImage'", ImageView.class);
    target.pbUplaodProfilePic = Utils.findRequiredViewAsType(source, R.id.pbProfilePicUpload, "field 'pbUplaodProfilePic'", ProgressBar.class);
    target.llChangeProfile = Utils.findRequiredViewAsType(source, R.id.llChangeProfile, "field 'llChangeProfile'", LinearLayout.class);
    target.maskNUmberSwitch = Utils.findRequiredViewAsType(source, R.id.mask_number_switch, "field 'maskNUmberSwitch'", SwitchCompat.class);
    // Found as a plain View first so the same instance can be cast into the field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tvDeactivate, "field 'tvDeactivate' and method 'deactivateUser'");
    target.tvDeactivate = Utils.castView(view, R.id.tvDeactivate, "field 'tvDeactivate'", TextView.class);
    view2131363520 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // runs deactivateUser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deactivateUser(clicked);
      }
    });
    // Only the method is named in the failure text, because this view is bound to a click handler
    // and not to a field.
    view = Utils.findRequiredView(source, R.id.edit_number_view, "method 'onMobileEditClicked'");
    view2131362301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMobileEditClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    // An early exception here stops a second unbind before it tries to call methods on view fields
    // that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOccupation = null;
    target.etMobile = null;
    target.etLanguages = null;
    target.etHobbies = null;
    target.etPersonalInfo = null;
    target.etSocialNetwork = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.ivProfileImage = null;
    target.pbUplaodProfilePic = null;
    target.llChangeProfile = null;
    target.maskNUmberSwitch = null;
    target.tvDeactivate = null;

    // Removing the listeners stops the views from keeping listeners that still refer to the
    // activity.
    view2131363520.setOnClickListener(null);
    view2131363520 = null;
    view2131362301.setOnClickListener(null);
    view2131362301 = null;
  }
}
