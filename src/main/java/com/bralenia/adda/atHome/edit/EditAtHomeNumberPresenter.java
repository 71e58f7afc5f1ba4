/*
 * Declares the edit and delete actions the fragment forwards.
 */
package com.bralenia.adda.atHome.edit;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;

interface EditAtHomeNumberPresenter<V extends EditAtHomeNumberView> extends MvpPresenter<V> {
    void editNumber();

    void deleteNumber();
}
