/*
 * Binds NotificationTestActivity's @BindView fields to views found by id under a root view, and
 * routes clicks on the status_action view to onNotificationErrorActionPerformed. The constructor
 * fills every field and fails fast on a missing or wrongly typed view. unbind clears all the
 * fields and the click listener, and may be called only once.
 */
package com.bralenia.adda.notification.testing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class NotificationTestActivity_ViewBinding implements Unbinder {
  private NotificationTestActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View statusActionView;

  @UiThread
  public NotificationTestActivity_ViewBinding(NotificationTestActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationTestActivity_ViewBinding(final NotificationTestActivity target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.internetSettingView = Utils.findRequiredViewAsType(source, R.id.internet_setting, "field 'internetSettingView'", TestNotificationItem.class);
    target.phoneSettingView = Utils.findRequiredViewAsType(source, R.id.phone_setting, "field 'phoneSettingView'", TestNotificationItem.class);
    target.appSettingView = Utils.findRequiredViewAsType(source, R.id.app_setting, "field 'appSettingView'", TestNotificationItem.class);
    target.batterySettingView = Utils.findRequiredViewAsType(source, R.id.battery_setting, "field 'batterySettingView'", TestNotificationItem.class);
    target.statusMsgHeaderView = Utils.findRequiredViewAsType(source, R.id.status_header, "field 'statusMsgHeaderView'", TextView.class);
    target.statusMsgBodyView = Utils.findRequiredViewAsType(source, R.id.status_body, "field 'statusMsgBodyView'", TextView.class);
    // Looked up once as a plain View and then cast for the field, because the same view also takes
    // the click listener below.
    view = Utils.findRequiredView(source, R.id.status_action, "field 'statusActionView' and method 'onNotificationErrorActionPerformed'");
    target.statusActionView = Utils.castView(view, R.id.status_action, "field 'statusActionView'", LinearLayout.class);
    statusActionView = view;
    // A debouncing listener, so rapid repeated taps do not each call the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotificationErrorActionPerformed();
      }
    });
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusView'", LinearLayout.class);
    target.loaderView = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loaderView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationTestActivity target = this.target;
    // A second unbind finds target null and throws, since the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.internetSettingView = null;
    target.phoneSettingView = null;
    target.appSettingView = null;
    target.batterySettingView = null;
    target.statusMsgHeaderView = null;
    target.statusMsgBodyView = null;
    target.statusActionView = null;
    target.statusView = null;
    target.loaderView = null;

    statusActionView.setOnClickListener(null);
    statusActionView = null;
  }
}
