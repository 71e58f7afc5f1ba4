/*
 * Base screen for the MVP views. It implements MvpView with one progress dialog and colored
 * snackbars, and fixes the startup order in onCreate so subclasses only supply a layout id and a
 * setUp body. Rx subscriptions registered through addDisposable are held in one
 * CompositeDisposable and cleared in onDestroy, together with the dialog and the view bindings.
 * loadFragment swaps fragments into a container and silently skips the swap once the activity
 * state has been saved.
 */
package com.bralenia.adda.mvpBaseElements;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.KeyboardUtils;
import com.bralenia.adda.UtilityFunctions.StringUtils;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    /**
     * Set only when binding is required and null otherwise, so onDestroy checks it before
     * unbinding.
     */
    private Unbinder mUnBinder;
    /**
     * At most one dialog is tracked, because each showLoading hides the previous one before
     * replacing this reference.
     */
    private ProgressDialog mProgressDialog;
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A layout id of 0 means no content view is set here.
        if(getLayoutRes() != 0) setContentView(getLayoutRes());

        if (isButterKnifeBindingRequired()) mUnBinder = ButterKnife.bind(this, this);

        // If the orientation lock fails, the error is logged and onCreate carries on to setUp.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (IllegalStateException e) {
                Timber.e(e);
            }
        }

        setUp(savedInstanceState);
    }



    @Override
    protected void onDestroy() {
        // clear disposes every registered subscription but leaves the container usable, so later
        // adds still work.
        mDisposables.clear();
        hideLoading();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // When the framework does not handle up navigation, it falls back to a back press, and
        // true is returned either way.
        if (!super.onSupportNavigateUp()) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void showLoading(CharSequence message) {
        // Dismissing any visible dialog first keeps a single one on screen, so none is left
        // showing without a reference.
        hideLoading();
        mProgressDialog = DialogUtils.showLoadingDialog(this);
        mProgressDialog.setMessage(message);
    }

    @Override
    public void showLoading(int messageId) {
        hideLoading();
        mProgressDialog = DialogUtils.showLoadingDialog(this);
        mProgressDialog.setMessage(getString(messageId));
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog was created or it is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    @Override
    public void showMessage(int messageId) {
        showMessage(getString(messageId));
    }

    @Override
    public void showMessage(CharSequence msg) {
        // A color id of 0 makes showSnackBar keep the default background.
        showSnackBar(msg,0);
    }

    @Override
    public void showSuccessMessage(CharSequence msg) {
        showSnackBar(msg,R.color.snackbar_success_green);
    }

    @Override
    public void showSuccessMessage(int messageId) {
        showSuccessMessage(getString(messageId));
    }

    @Override
    public void showErrorMessage(int messageId) {
        showErrorMessage(getString(messageId));
    }

    @Override
    public void showErrorMessage(Throwable e) {
        showErrorMessage(StringUtils.getErrorString(e));
    }

    @Override
    public void showErrorMessage(CharSequence msg) {
        showSnackBar(msg, android.R.color.holo_red_light);
    }

    public boolean isCreated(){
        // Checks for CREATED or any later state, so this is also true while the activity is
        // started or resumed.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

    public boolean isStarted(){
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public boolean isDestroyed(){
        // Requires an exact match, unlike the two checks above, which accept any later state.
        return getLifecycle().getCurrentState()
                .equals(Lifecycle.State.DESTROYED);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    protected abstract void setUp(Bundle savedInstanceState);

    protected abstract int getLayoutRes();

    /**
     * Subclasses return false to skip ButterKnife, and mUnBinder then stays null.
     */
    protected boolean isButterKnifeBindingRequired() {
        return true;
    }

    protected void loadFragment(Fragment fragment, int containerId) {
        // Uses no animation, no back stack and the fragment's current tag.
        loadFragment(fragment, containerId, false, false, fragment.getTag());
    }

    protected void loadFragment(Fragment fragment, int containerId, boolean animate, boolean addToBackstack, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        // A commit after the state is saved would throw, so the call is dropped rather than
        // deferred.
        if (fm.isStateSaved()) return;
        FragmentTransaction ft = fm.beginTransaction();
        if (addToBackstack) ft.addToBackStack(fragment.getTag());
        if (animate) {
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // replace removes the fragments already in the container before adding this one.
        ft.replace(containerId, fragment,tag).commit();
    }

    /**
     * The snackbar is attached to the root content view and its text is always white. The
     * background changes only for a nonzero color resource: green for success, holo red light for
     * errors.
     */
    private void showSnackBar(CharSequence message, int colorResourceId) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);

        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(ContextCompat.getColor(this,R.color.white));

        if (colorResourceId != 0)  snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, colorResourceId));

        snackbar.show();

    }
}
