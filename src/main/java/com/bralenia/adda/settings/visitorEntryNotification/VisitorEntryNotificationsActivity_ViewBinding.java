/*
 * Wires four widgets in the activity's layout to activity callbacks, and undoes that wiring on
 * unbind. The constructor looks up each view by id, keeps it in a field and attaches a listener.
 * The switch passes its new checked state. The header text and the description text both call the
 * same option handler through debounced clicks. The spinner passes the selected item's id. unbind
 * must run once, after construction: it detaches every listener and drops all references so the
 * activity is no longer held.
 */
package com.bralenia.adda.settings.visitorEntryNotification;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public final class VisitorEntryNotificationsActivity_ViewBinding implements Unbinder {
  private VisitorEntryNotificationsActivity target;

  private View view2131363325;

  private View view2131363920;

  private View view2131363921;

  private View view2131363266;

  public VisitorEntryNotificationsActivity_ViewBinding(VisitorEntryNotificationsActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // this constructor runs, or the required-view lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public VisitorEntryNotificationsActivity_ViewBinding(final VisitorEntryNotificationsActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.switchAppToApp, "method 'didTapOnAppToAppSwitch'");
    view2131363325 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.didTapOnAppToAppSwitch(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_switch_app_to_app_desc, "method 'onOptionSelected'");
    view2131363920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_switch_app_to_app_label, "method 'onOptionSelected'");
    view2131363921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_flat_options, "method 'onFlatSelected'");
    view2131363266 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Forwards the row id p3 rather than the position p2, so the handler receives whatever id
        // the spinner's adapter reports for that row.
        target.onFlatSelected(p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) view2131363325).setOnCheckedChangeListener(null);
    view2131363325 = null;
    view2131363920.setOnClickListener(null);
    view2131363920 = null;
    view2131363921.setOnClickListener(null);
    view2131363921 = null;
    ((AdapterView<?>) view2131363266).setOnItemSelectedListener(null);
    view2131363266 = null;
  }
}
