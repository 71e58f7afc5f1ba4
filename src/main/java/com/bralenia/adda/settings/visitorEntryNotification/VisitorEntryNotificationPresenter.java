/*
 * Presenter contract for a view of type V: it loads one flat's setting by id and updates that
 * flat's setting to an on/off value.
 */
package com.bralenia.adda.settings.visitorEntryNotification;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;

public interface VisitorEntryNotificationPresenter<V extends VisitorEntryNotificationView> extends MvpPresenter<V> {

    void loadFlatSettings(long flatId);

    void updateSettings(long flatId, boolean isEnabled);
}
