/*
 * Screen contract the presenter reads and writes: a boolean getter and setter for each of the five
 * switches, which the presenter maps to 1 or -1.
 */
package com.bralenia.adda.settings.emailNotifications;

import com.bralenia.adda.mvpBaseElements.MvpView;

interface EmailNotificationSettingsView extends MvpView {
    boolean getForumOptionChecked();

    void setForumOptionChecked(boolean checked);

    boolean getSubGroupOptionChecked();

    void setSubGroupOptionChecked(boolean checked);

    boolean getUploadsOptionChecked();

    void setUploadsOptionChecked(boolean checked);

    boolean getDailyDigestOptionChecked();

    void setDailyDigestOptionChecked(boolean checked);

    boolean getWeeklyDigestOptionChecked();

    void setWeeklyDigestOptionChecked(boolean checked);
}
