/*
 * View contract the presenter works against: it supplies the list of flats and receives a flat's
 * new value together with an error message.
 */
package com.bralenia.adda.settings.visitorEntryNotification;

import com.bralenia.adda.atHome.AtHomeFlatDetails;
import com.bralenia.adda.mvpBaseElements.MvpView;

import java.util.List;

public interface VisitorEntryNotificationView extends MvpView {

    List<AtHomeFlatDetails> getAllFlats();

    void updateSettings(long flatId, boolean value, String errorMessage);
}
