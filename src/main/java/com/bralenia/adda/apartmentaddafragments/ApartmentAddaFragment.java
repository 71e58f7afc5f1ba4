/*
 * Base class for the app's fragments hosted by ApartmentAddaActivity. Whoever creates a fragment
 * sets its page title, tag, back-stack flag and action listener, and the fragment offers snackbar
 * helpers for plain and error messages. Every instance is retained across configuration changes.
 * Subclasses override onBackPressed to handle back presses. The error helpers turn a throwable
 * into a message for the user, using the HTTP status message or a no-connection text where they
 * apply.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.bralenia.adda.Interfaces.OnActivityActionListener;
import com.bralenia.adda.Interfaces.OnFragmentActionListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;

import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract class ApartmentAddaFragment extends Fragment implements OnActivityActionListener {

    protected String fragmentTag;
    protected OnFragmentActionListener fragmentActionListner;
    protected CharSequence pageTitle;
    private boolean toBeAddedToBackStack;

    public CharSequence getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(CharSequence pageTitle) {
        this.pageTitle = pageTitle;
    }

    {
        setRetainInstance(true);
    }

    public ApartmentAddaFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    public void setFragmentTag(String tag) {
        this.fragmentTag = tag;
    }

    /**
     * The cast requires the host to be an ApartmentAddaActivity; any other host throws
     * ClassCastException, and before attach the result is null.
     */
    public ApartmentAddaActivity getADDActivity() {
        return (ApartmentAddaActivity) getActivity();
    }

    public void setADDAActionbar(String title) {
        ApartmentAddaActivity activity = (ApartmentAddaActivity) getActivity();
        activity.setADDAActionBar(title);
    }

    public void setActionbarTitle(String title) {
        ApartmentAddaActivity activity = (ApartmentAddaActivity) getActivity();
        activity.setTitle(title);
    }

    public void setFragmentActionListner(OnFragmentActionListener onFragmentActionListener) {
        this.fragmentActionListner = onFragmentActionListener;
    }

    public boolean isToBeAddedToBackStack() {
        return toBeAddedToBackStack;
    }

    public void setToBeAddedToBackStack(boolean toBeAddedToBackStack) {
        this.toBeAddedToBackStack = toBeAddedToBackStack;
    }

    /**
     * Returns false unless a subclass overrides it to handle the back press itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void showMessage(String message) {
        // Without a view, before onCreateView or after it is destroyed, the message is dropped
        // silently.
        View view = getView();
        if (view == null) {
            return;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    protected void showErrorMessage(String message) {
        View view = getView();
        if (view == null) {
            return;
        }
        ViewUtils.showSnackBar(view, android.R.color.holo_red_light, message);
    }

    protected void showErrorMessage(Throwable throwable) {
        // Returns early when detached, because getString needs a context.
        if (getContext() == null) {
            return;
        }
        String message = getString(R.string.something_went_wrong);
        // An HttpException shows its HTTP status message, an UnknownHostException the
        // no-connection string, and anything else keeps the generic text.
        if (throwable instanceof HttpException) {
            message = ((HttpException) throwable).message();
        } else if (throwable instanceof UnknownHostException) {
            message = getString(R.string.no_internet_connection);
        }
        showErrorMessage(message);
    }

}
