/*
 * Contract for a presenter that is attached to and detached from a view.
 */
package com.bralenia.adda.mvpBaseElements;

public interface MvpPresenter<V extends MvpView> {
    void onAttach(V mvpView);
    void onDetach();
}
