/*
 * Wires the views of NotificationTestActivity's layout into the activity's fields and attaches
 * click handlers, following ButterKnife's Unbinder contract. The constructor looks up each
 * required view by id in the source view and casts it to the field's type. For three views it also
 * keeps the raw view, so their listeners can be removed later. Taps on the trouble-shooting label
 * and on the collapse and expand rows call back into the activity. unbind must run exactly once;
 * it nulls every field set here and detaches the listeners.
 */
package com.bralenia.adda.settings.notification.testing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class NotificationTestActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as already cleared.
   */
  private NotificationTestActivity target;

  /**
   * This field and the two below keep the clickable views, so unbind can remove their listeners
   * after the activity's fields are nulled.
   */
  private View tvTroubleShootingView;

  private View llCollapseNotificationIssuesView;

  private View llExpandNotificationIssuesView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set before this runs.
   */
  public NotificationTestActivity_ViewBinding(NotificationTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationTestActivity_ViewBinding(final NotificationTestActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another class. A layout change that drops one of these ids therefore fails here rather than
    // later.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.internetSettingView = Utils.findRequiredViewAsType(source, R.id.internet_setting, "field 'internetSettingView'", TestNotificationItem.class);
    target.phoneSettingView = Utils.findRequiredViewAsType(source, R.id.phone_setting, "field 'phoneSettingView'", TestNotificationItem.class);
    target.batterySettingView = Utils.findRequiredViewAsType(source, R.id.battery_setting, "field 'batterySettingView'", TestNotificationItem.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.llTroubleShooting = Utils.findRequiredViewAsType(source, R.id.ll_trouble_shooting, "field 'llTroubleShooting'", LinearLayout.class);
    // The field and the click method share one lookup. The view is found untyped, cast for the
    // field, and kept raw for unbind.
    view = Utils.findRequiredView(source, R.id.tv_trouble_shooting, "field 'tvTroubleShooting' and method 'hideShowTroubleShootingOption'");
    target.tvTroubleShooting = Utils.castView(view, R.id.tv_trouble_shooting, "field 'tvTroubleShooting'", TextView.class);
    tvTroubleShootingView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap triggers
    // hideShowTroubleShootingOption only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideShowTroubleShootingOption();
      }
    });
    target.loaderView = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loaderView'", ProgressBar.class);
    target.llStatusSucess = Utils.findRequiredViewAsType(source, R.id.llStatusSucess, "field 'llStatusSucess'", LinearLayout.class);
    target.llStatusFailure = Utils.findRequiredViewAsType(source, R.id.llStatusFailure, "field 'llStatusFailure'", LinearLayout.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    target.tvAutoStartInclude = Utils.findRequiredViewAsType(source, R.id.tv_autostart_include, "field 'tvAutoStartInclude'", TextView.class);
    target.tvPowerSaving = Utils.findRequiredViewAsType(source, R.id.tv_power_saving, "field 'tvPowerSaving'", TextView.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tvSupport'", TextView.class);
    target.tvHeaderStatus = Utils.findRequiredViewAsType(source, R.id.tv_header_status, "field 'tvHeaderStatus'", TextView.class);
    target.ivNotiStatus = Utils.findRequiredViewAsType(source, R.id.iv_noti_status, "field 'ivNotiStatus'", ImageView.class);
    target.rvNotificationDiagnosisIssues = Utils.findRequiredViewAsType(source, R.id.rv_notification_diagnosis_issues, "field 'rvNotificationDiagnosisIssues'", RecyclerView.class);
    // Each row's click calls the action opposite to the row's name: tapping the collapsed row
    // expands the issues, and tapping the expanded row (next block) collapses them.
    view = Utils.findRequiredView(source, R.id.ll_collapse_notification_issue, "field 'llCollapseNotificationIssues' and method 'expandNotificationIssues'");
    target.llCollapseNotificationIssues = Utils.castView(view, R.id.ll_collapse_notification_issue, "field 'llCollapseNotificationIssues'", LinearLayout.class);
    llCollapseNotificationIssuesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandNotificationIssues();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_expand_notification_issue, "field 'llExpandNotificationIssues' and method 'collapseNotificationIssues'");
    target.llExpandNotificationIssues = Utils.castView(view, R.id.ll_expand_notification_issue, "field 'llExpandNotificationIssues'", LinearLayout.class);
    llExpandNotificationIssuesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collapseNotificationIssues();
      }
    });
    target.llNotificationIssuesAlternative = Utils.findRequiredViewAsType(source, R.id.ll_notification_issues_alternatives, "field 'llNotificationIssuesAlternative'", LinearLayout.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NotificationTestActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding stops referring to the activity even if
    // a later step fails.
    this.target = null;

    target.scrollView = null;
    target.internetSettingView = null;
    target.phoneSettingView = null;
    target.batterySettingView = null;
    target.tvHeader = null;
    target.llTroubleShooting = null;
    target.tvTroubleShooting = null;
    target.loaderView = null;
    target.llStatusSucess = null;
    target.llStatusFailure = null;
    target.tvSetting = null;
    target.tvAutoStartInclude = null;
    target.tvPowerSaving = null;
    target.tvLogout = null;
    target.tvSupport = null;
    target.tvHeaderStatus = null;
    target.ivNotiStatus = null;
    target.rvNotificationDiagnosisIssues = null;
    target.llCollapseNotificationIssues = null;
    target.llExpandNotificationIssues = null;
    target.llNotificationIssuesAlternative = null;
    target.llHeader = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer keep the activity reachable.
    tvTroubleShootingView.setOnClickListener(null);
    tvTroubleShootingView = null;
    llCollapseNotificationIssuesView.setOnClickListener(null);
    llCollapseNotificationIssuesView = null;
    llExpandNotificationIssuesView.setOnClickListener(null);
    llExpandNotificationIssuesView = null;
  }
}
