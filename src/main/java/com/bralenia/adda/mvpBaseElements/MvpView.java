/*
 * Operations a presenter can call on its view: keyboard and loading-dialog control; plain, success
 * and error messages; lifecycle-state checks; and registering Rx disposables for the view to
 * release.
 */
package com.bralenia.adda.mvpBaseElements;

import io.reactivex.disposables.Disposable;

public interface MvpView {

    void hideKeyboard();

    void showLoading(CharSequence message);
    void showLoading(int messageId);
    void hideLoading();

    void showMessage(int messageId);
    void showMessage(CharSequence msg);

    void showSuccessMessage(CharSequence msg);
    void showSuccessMessage(int messageId);

    void showErrorMessage(int messageId);
    void showErrorMessage(Throwable throwable);
    void showErrorMessage(CharSequence msg);

    boolean isCreated();
    boolean isStarted();
    boolean isDestroyed();

    /**
     * BaseActivity clears these in onDestroy.
     */
    void addDisposable(Disposable disposable);
}
