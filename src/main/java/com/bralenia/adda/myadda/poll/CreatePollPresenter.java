/*
 * Contract for a presenter that handles the create-poll action from its view.
 */
package com.bralenia.adda.myadda.poll;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;

public interface CreatePollPresenter<V extends CreatePollView> extends MvpPresenter<V> {
    void createPollClicked();
}
