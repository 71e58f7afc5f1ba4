/*
 * Binds GatekeeperSettingsActivity's three views and the change-ringtone click by view id, and
 * clears them again in unbind. The one-argument constructor searches the activity's decor view.
 * Each lookup throws an exception naming the field or method if the id is missing from the layout.
 */
package com.bralenia.adda.settings.gatekeeper;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class GatekeeperSettingsActivity_ViewBinding implements Unbinder {
  private GatekeeperSettingsActivity target;

  private View changeRingtoneView;

  public GatekeeperSettingsActivity_ViewBinding(GatekeeperSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GatekeeperSettingsActivity_ViewBinding(final GatekeeperSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    target.vonaSwitch = Utils.findRequiredViewAsType(source, R.id.vona_switch, "field 'vonaSwitch'", SwitchCompat.class);
    target.ivrSwitch = Utils.findRequiredViewAsType(source, R.id.ivr_switch, "field 'ivrSwitch'", SwitchCompat.class);
    target.tvToneName = Utils.findRequiredViewAsType(source, R.id.tv_tone_name, "field 'tvToneName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_change_ringtone, "method 'changeRingtone'");
    changeRingtoneView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap does not open two tone dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeRingtone();
      }
    });
  }

  @Override
  public void unbind() {
    GatekeeperSettingsActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vonaSwitch = null;
    target.ivrSwitch = null;
    target.tvToneName = null;

    // Removing the click listener stops later clicks from reaching the activity after unbinding.
    changeRingtoneView.setOnClickListener(null);
    changeRingtoneView = null;
  }
}
