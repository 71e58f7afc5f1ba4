package com.bralenia.adda.mvpBaseElements;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base for fragments that act as an MvpView. Subclasses inflate their own view in onCreateView;
 * once it exists the bindings are made and onViewReady is called. Messages, loading and the
 * keyboard go through the host BaseActivity, so they do nothing under any other host.
 */
public abstract class BaseFragment extends Fragment implements MvpView {

    private BaseActivity mActivity;
    private Unbinder mUnBinder;
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private String pageTitle;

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
        if (isButterKnifeBindingRequired()) mUnBinder = ButterKnife.bind(this, view);
        onViewReady(view);
    }

    @Override
    public void onDestroyView() {
        // The work started for this view and its bindings end with it.
        mDisposables.clear();
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    /**
     * Called from onViewCreated, after the bindings are made.
     */
    protected abstract void onViewReady(View view);

    protected boolean isButterKnifeBindingRequired() {
        return true;
    }

    public BaseActivity getBaseActivity() {
        return mActivity;
    }

    public void setTitle(String title) {
        if (getActivity() != null) getActivity().setTitle(title);
    }

    /**
     * The title this fragment shows as a tab.
     */
    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Override
    public void hideKeyboard() {
        if (mActivity != null) mActivity.hideKeyboard();
    }

    @Override
    public void showLoading(CharSequence message) {
        if (mActivity != null) mActivity.showLoading(message);
    }

    @Override
    public void showLoading(int messageId) {
        if (mActivity != null) mActivity.showLoading(messageId);
    }

    @Override
    public void hideLoading() {
        if (mActivity != null) mActivity.hideLoading();
    }

    @Override
    public void showMessage(int messageId) {
        if (mActivity != null) mActivity.showMessage(messageId);
    }

    @Override
    public void showMessage(CharSequence msg) {
        if (mActivity != null) mActivity.showMessage(msg);
    }

    @Override
    public void showSuccessMessage(CharSequence msg) {
        if (mActivity != null) mActivity.showSuccessMessage(msg);
    }

    @Override
    public void showSuccessMessage(int messageId) {
        if (mActivity != null) mActivity.showSuccessMessage(messageId);
    }

    @Override
    public void showErrorMessage(int messageId) {
        if (mActivity != null) mActivity.showErrorMessage(messageId);
    }

    @Override
    public void showErrorMessage(Throwable throwable) {
        if (mActivity != null) mActivity.showErrorMessage(throwable);
    }

    @Override
    public void showErrorMessage(CharSequence msg) {
        if (mActivity != null) mActivity.showErrorMessage(msg);
    }

    @Override
    public boolean isCreated() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

    @Override
    public boolean isStarted() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /**
     * Compares for equality, as in BaseActivity, because DESTROYED is the lowest state.
     */
    @Override
    public boolean isDestroyed() {
        return getLifecycle().getCurrentState().equals(Lifecycle.State.DESTROYED);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }
}
