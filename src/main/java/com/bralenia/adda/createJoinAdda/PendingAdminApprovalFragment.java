/*
 * Shows the waiting-for-admin screen after a join request, with a sub-header that names the
 * current adda. One tap hands control to the host activity so the user can edit the submitted
 * info; another tap asks the server to remind the association. The host is reached through
 * VerificationListener, which is set in onAttach and cleared in onDetach, so both clicks depend on
 * the fragment being attached.
 */
package com.bralenia.adda.createJoinAdda;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PendingAdminApprovalFragment extends BaseFragment {

    @BindView(R.id.activity_manage_txt1) TextView tvSubHeader;
    private VerificationListener mListener;

    public static PendingAdminApprovalFragment newInstance(){
        return new PendingAdminApprovalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pending_approval,container,false);
    }

    @Override
    protected void onViewReady(View baseView) {
        // The title is cleared so that only the sub-header text identifies the screen.
        setTitle("");
        tvSubHeader.setText(UserDataHelper.getAddaName() + "’s Admin is verifying your address. Do hang in there….");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting here means a host that does not implement VerificationListener fails as soon as
        // the fragment attaches, rather than later on a click.
        mListener = (VerificationListener)context;
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @OnClick(R.id.edit_info_tv)
    void showEditFragment(){
        mListener.onEditClick();
    }

    @OnClick(R.id.remind_assoc_tv)
    void remindAssociation(){
        // The response body is converted into a result object and then observed on the main
        // thread, because showMessage and showErrorMessage touch the UI. isSuccess decides which
        // of the two displays the server's message.
        ApartmentAddaApp.getInstance().getNetworkComponent().getUserService()
                .remindAssociation("")
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if(response.isSuccess())
                        showMessage(response.message);
                    else
                        showErrorMessage(response.message);
                },this::showErrorMessage);

    }
}
