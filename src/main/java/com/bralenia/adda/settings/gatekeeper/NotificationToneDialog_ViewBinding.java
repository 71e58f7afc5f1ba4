/*
 * Binds the four tone rows of NotificationToneDialog by view id and clears them in unbind. A
 * missing id makes the lookup throw with the field name. Only the constructor taking a source view
 * exists, so the caller supplies the dialog's inflated view.
 */
package com.bralenia.adda.settings.gatekeeper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.MediaPlayerView;
import com.bralenia.adda.R;

public class NotificationToneDialog_ViewBinding implements Unbinder {
  private NotificationToneDialog target;

  public NotificationToneDialog_ViewBinding(NotificationToneDialog target, View source) {
    this.target = target;

    target.tvTone1 = Utils.findRequiredViewAsType(source, R.id.tv_tone1, "field 'tvTone1'", MediaPlayerView.class);
    target.tvTone2 = Utils.findRequiredViewAsType(source, R.id.tv_tone2, "field 'tvTone2'", MediaPlayerView.class);
    target.tvTone3 = Utils.findRequiredViewAsType(source, R.id.tv_tone3, "field 'tvTone3'", MediaPlayerView.class);
    target.tvTone4 = Utils.findRequiredViewAsType(source, R.id.tv_tone4, "field 'tvTone4'", MediaPlayerView.class);
  }

  @Override
  public void unbind() {
    NotificationToneDialog target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTone1 = null;
    target.tvTone2 = null;
    target.tvTone3 = null;
    target.tvTone4 = null;
  }
}
