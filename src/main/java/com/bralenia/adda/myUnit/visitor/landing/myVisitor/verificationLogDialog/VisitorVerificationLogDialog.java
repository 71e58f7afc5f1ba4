/*
 * Shows a visitor's verification log in a dialog, with one row per entry giving who answered and
 * what they answered. newInstance stores the list in the argument bundle, and onCreate reads it
 * back, falling back to an empty list. onViewReady then inflates a row for each entry into the
 * bound LinearLayout, and the close button dismisses the dialog.
 */
package com.bralenia.adda.myUnit.visitor.landing.myVisitor.verificationLogDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;
import com.bralenia.adda.myUnit.visitor.detail.VisitorVerificationLog;

import java.util.ArrayList;

public class VisitorVerificationLogDialog extends BaseDialogFragment {

    /**
     * Bundle key shared by newInstance and onCreate; both must use the same string or the logs are
     * lost.
     */
    private static final String BUNDLE_VERIFICATION_LOGS = "verification_logs";

    private ArrayList<VisitorVerificationLog> verificationLogs;

    @BindView(R.id.ll_logs)
    LinearLayout rvLogs;

    /**
     * Create the dialog through this factory so the list is kept in the fragment arguments and
     * survives re-creation; putParcelableArrayList requires the log type to be Parcelable.
     */
    public static VisitorVerificationLogDialog newInstance(ArrayList<VisitorVerificationLog> verificationLogs) {

        Bundle args = new Bundle();
        args.putParcelableArrayList(BUNDLE_VERIFICATION_LOGS, verificationLogs);
        VisitorVerificationLogDialog fragment = new VisitorVerificationLogDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a title-less style with the transparent animated theme; setStyle has to run
        // before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialog_Animation);

        if (getArguments() != null)
            this.verificationLogs = getArguments().getParcelableArrayList(BUNDLE_VERIFICATION_LOGS);
        // Guarantees a non-null list so onViewReady can loop without checks; missing arguments
        // give an empty dialog.
        if (this.verificationLogs == null) this.verificationLogs = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_visitor_verification_log, viewGroup, false);
    }

    @Override
    protected void onViewReady(View layout) {
        // Old rows are cleared first so that a repeated onViewReady does not append a second copy
        // of the log.
        rvLogs.removeAllViews();
        for (VisitorVerificationLog log : verificationLogs) {
            View view = getLayoutInflater().inflate(R.layout.item_visitor_verification_log, rvLogs, false);
            TextView tvUserName = view.findViewById(R.id.tv_user_name_column);
            tvUserName.setText(log.name);
            TextView tvUserResponse = view.findViewById(R.id.tv_user_response_column);
            tvUserResponse.setText(getUserResponse(log.userResponse));
            rvLogs.addView(view);
        }

    }

    @OnClick(R.id.ib_close)
    void closeDialog() {
        dismiss();
    }

    /**
     * Maps the numeric answer code to its label: 1 is Approved, -1 Denied and 6 Leave at Gate. Any
     * other value, including 0, shows No Answer.
     */
    private String getUserResponse(int userResponse) {
        switch (userResponse) {
            case 1:
                return "Approved";
            case -1:
                return "Denied";
            case 6:
                return "Leave at Gate";
            default:
                return "No Answer";
        }
    }
}
