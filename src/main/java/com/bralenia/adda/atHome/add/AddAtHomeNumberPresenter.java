/*
 * Presenter contract whose one action validates and saves the typed number.
 */
package com.bralenia.adda.atHome.add;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;

interface AddAtHomeNumberPresenter<V extends AddAtHomeNumberView> extends MvpPresenter<V>{
    void saveNumber();
}
