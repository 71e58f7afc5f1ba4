package com.bralenia.adda.mvpBaseElements;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base for dialogs: subclasses inflate their own view in onCreateView; once it exists the bindings
 * are made and onViewReady is called. Messages are shown by the host BaseActivity, so they stay
 * visible after the dialog closes; the host is kept after detach, so an answer that comes after
 * the dialog closed is still shown.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private BaseActivity mActivity;
    private Unbinder mUnBinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnBinder = ButterKnife.bind(this, view);
        onViewReady(view);
    }

    @Override
    public void onDestroyView() {
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
        super.onDestroyView();
    }

    /**
     * Called from onViewCreated, after the bindings are made.
     */
    protected abstract void onViewReady(View view);

    /**
     * Shows the dialog tagged with its class name.
     */
    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    public BaseActivity getBaseActivity() {
        return mActivity;
    }

    /**
     * The keyboard belongs to the dialog's own window, so it is closed through this view's token.
     */
    public void hideKeyboard() {
        View view = getView();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showMessage(CharSequence msg) {
        if (mActivity != null) mActivity.showMessage(msg);
    }

    public void showErrorMessage(CharSequence msg) {
        if (mActivity != null) mActivity.showErrorMessage(msg);
    }

    public void showErrorMessage(Throwable throwable) {
        if (mActivity != null) mActivity.showErrorMessage(throwable);
    }
}
