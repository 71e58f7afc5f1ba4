/*
 * Wires the settings activity to its layout. It looks up the four switches and the help text into
 * the activity's fields and attaches click listeners to the four row layouts and the test button,
 * each forwarding to the matching handler on the activity. The clicked views are kept in fields so
 * unbind can later remove their listeners. After unbind the activity's view fields are null, and a
 * second unbind throws.
 */
package com.bralenia.adda.notification.setting;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class NotificationSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its nulling also marks the binding as cleared.
   */
  private NotificationSettingsActivity target;

  /**
   * Kept only so unbind can clear this view's click listener.
   */
  private View view2131362590;

  private View view2131362600;

  private View view2131362601;

  private View view2131362593;

  private View view2131363061;

  public NotificationSettingsActivity_ViewBinding(NotificationSettingsActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity window. The
    // bound ids must already be in that hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationSettingsActivity_ViewBinding(final NotificationSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or has another type. The quoted text names
    // the field or method in that failure message.
    target.switchResponse = Utils.findRequiredViewAsType(source, R.id.switchResponse, "field 'switchResponse'", SwitchCompat.class);
    target.switchGroup = Utils.findRequiredViewAsType(source, R.id.switchGroup, "field 'switchGroup'", SwitchCompat.class);
    target.switchAdmin = Utils.findRequiredViewAsType(source, R.id.switchAdmin, "field 'switchAdmin'", SwitchCompat.class);
    target.switchResident = Utils.findRequiredViewAsType(source, R.id.switchResident, "field 'switchResident'", SwitchCompat.class);
    target.notificationHelpTv = Utils.findRequiredViewAsType(source, R.id.notification_help_tv, "field 'notificationHelpTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_admin, "method 'onAdminOptionClicked'");
    view2131362590 = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, so a quick
    // double tap does not flip a switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final target parameter, which keeps the activity reachable
        // until unbind removes the listener.
        target.onAdminOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_resident, "method 'onResidentOptionClicked'");
    view2131362600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResidentOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_response, "method 'onResponseOptionClicked'");
    view2131362601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResponseOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_group, "method 'onGroupOptionClicked'");
    view2131362593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.test_notification, "method 'showNotificationTestScreen'");
    view2131363061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNotificationTestScreen();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationSettingsActivity target = this.target;
    // The target reference doubles as the guard. It is nulled first, so any second call reaches
    // this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references so it no longer holds views from its layout.
    target.switchResponse = null;
    target.switchGroup = null;
    target.switchAdmin = null;
    target.switchResident = null;
    target.notificationHelpTv = null;

    // Removing each listener drops the anonymous listener that captured the activity, then the
    // stored view is released too.
    view2131362590.setOnClickListener(null);
    view2131362590 = null;
    view2131362600.setOnClickListener(null);
    view2131362600 = null;
    view2131362601.setOnClickListener(null);
    view2131362601 = null;
    view2131362593.setOnClickListener(null);
    view2131362593 = null;
    view2131363061.setOnClickListener(null);
    view2131363061 = null;
  }
}
