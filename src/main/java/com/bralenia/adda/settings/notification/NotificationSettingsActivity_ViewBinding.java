/*
 * Wires NotificationSettingsActivity to its layout: the constructor finds the required
 * test_notification view and sends its debounced clicks to showNotificationTestScreen, and unbind
 * detaches that listener and drops both references.
 */
package com.bralenia.adda.settings.notification;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public final class NotificationSettingsActivity_ViewBinding implements Unbinder {
  private NotificationSettingsActivity target;

  private View testNotificationView;

  public NotificationSettingsActivity_ViewBinding(NotificationSettingsActivity target) {
    // Uses the window's decor view as the root that the view is searched in.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationSettingsActivity_ViewBinding(final NotificationSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout has no test_notification view.
    view = Utils.findRequiredView(source, R.id.tv_test_notification_screen, "method 'showNotificationTestScreen'");
    testNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showNotificationTestScreen();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    testNotificationView.setOnClickListener(null);
    testNotificationView = null;
  }
}
