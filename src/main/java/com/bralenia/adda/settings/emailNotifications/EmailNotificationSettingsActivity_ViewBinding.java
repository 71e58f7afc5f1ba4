/*
 * Wires the activity to its layout for ButterKnife: it finds the five switches by id and stores
 * them in the activity's fields, then puts click listeners on five row layouts that call the
 * matching toggle methods. Each row view is kept in a field so unbind can remove its listener.
 * unbind clears everything once, and a second call throws.
 */
package com.bralenia.adda.settings.emailNotifications;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class EmailNotificationSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null marks the bindings as cleared.
     */
    private EmailNotificationSettingsActivity target;

    /**
     * Row views are kept only so unbind can clear their listeners; each pairs with one click
     * handler in the constructor.
     */
    private View view2131362757;
    private View view2131362758;
    private View view2131362759;
    private View view2131362756;
    private View view2131362760;

    /**
     * Binds against the window's decor view, so the content layout must already be set when this
     * runs.
     */
    public EmailNotificationSettingsActivity_ViewBinding(EmailNotificationSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EmailNotificationSettingsActivity_ViewBinding(final EmailNotificationSettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field name if the id is missing or the view
        // is not a SwitchCompat, so a renamed layout id breaks at bind time rather than on first
        // use.
        target.switchForumNotification = Utils.findRequiredViewAsType(source, R.id.switch_notification_forum_discussions, "field 'switchForumNotification'", SwitchCompat.class);
        target.switchSubGroupDiscussion = Utils.findRequiredViewAsType(source, R.id.switch_notification_groups, "field 'switchSubGroupDiscussion'", SwitchCompat.class);
        target.switchUploadNotifications = Utils.findRequiredViewAsType(source, R.id.switch_notification_poll_notice_uploads, "field 'switchUploadNotifications'", SwitchCompat.class);
        target.switchDailyDigest = Utils.findRequiredViewAsType(source, R.id.switch_notification_daily_digest, "field 'switchDailyDigest'", SwitchCompat.class);
        target.switchWeeklyDigest = Utils.findRequiredViewAsType(source, R.id.switch_notification_weekly_digest, "field 'switchWeeklyDigest'", SwitchCompat.class);
        // One local variable is reused for every row, and the field assignment right after keeps
        // each reference before it is overwritten.
        view = Utils.findRequiredView(source, R.id.layout_notification_forum, "method 'onForumOptionClicked'");
        view2131362757 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap toggles the
        // switch once rather than back to its old state.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onForumOptionClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_notification_subgroup_discussion, "method 'onSubGroupOptionClicked'");
        view2131362758 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSubGroupOptionClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_notification_uploads, "method 'onUploadsOptionClicked'");
        view2131362759 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onUploadsOptionClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_notification_daily_digest, "method 'onDailyDigestOptionClicked'");
        view2131362756 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDailyDigestOptionClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_notification_weekly_digest, "method 'onWeeklyDigestOptionClicked'");
        view2131362760 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onWeeklyDigestOptionClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EmailNotificationSettingsActivity target = this.target;
        // Calling unbind twice is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's switch fields so that no view is reached through them after unbind.
        target.switchForumNotification = null;
        target.switchSubGroupDiscussion = null;
        target.switchUploadNotifications = null;
        target.switchDailyDigest = null;
        target.switchWeeklyDigest = null;

        // Removing each listener drops the reference to target that the anonymous listener held.
        view2131362757.setOnClickListener(null);
        view2131362757 = null;
        view2131362758.setOnClickListener(null);
        view2131362758 = null;
        view2131362759.setOnClickListener(null);
        view2131362759 = null;
        view2131362756.setOnClickListener(null);
        view2131362756 = null;
        view2131362760.setOnClickListener(null);
        view2131362760 = null;
    }
}
