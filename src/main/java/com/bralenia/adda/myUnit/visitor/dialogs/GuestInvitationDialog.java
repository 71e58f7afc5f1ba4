/*
 * Shows a dialog fragment that inflates the guest invitation layout, binds its OTP and
 * invitation-info text views, and gives its window the DialogAnimation style. Callers create it
 * through newInstance, which places the visitor count in the fragment's argument bundle.
 */
package com.bralenia.adda.myUnit.visitor.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;

public class GuestInvitationDialog extends BaseDialogFragment {
    private static final String VISITOR_COUNT = "visitor_count";

    @BindView(R.id.tv_otp)
    TextView tvOtp;
    @BindView(R.id.tv_invitation_info)
    TextView tvInvitationInfo;

    /**
     * The count goes into the arguments Bundle rather than a field so that the framework can
     * recreate the fragment with the same value after a configuration change.
     */
    public static GuestInvitationDialog newInstance(int visitorCount){
        GuestInvitationDialog dialog = new GuestInvitationDialog();
        Bundle args = new Bundle();
        args.putInt(VISITOR_COUNT,visitorCount);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guest_invitation_dialog,container,false);
        // The animation style is written into the dialog window's layout attributes here, before
        // the window is first shown.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void onViewReady(View view) {

    }
}
