/*
 * Dialog that tells the user their mobile number is linked to several accounts and lists the email
 * ids involved. The LoginExtra given to newInstance travels as a parcelable argument and is read
 * back in onCreate. In onViewReady it supplies both the optional message and the email list.
 * Tapping the close text dismisses the dialog.
 */
package com.bralenia.adda.login;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;

public class EmailLoginsFragment extends BaseDialogFragment {


    private static final String ARG_LOGIN_EXTRA = "arg_login_extras";
    @BindView(R.id.message_tv)
    TextView messageTV;
    @BindView(R.id.list_view)
    ListView mListView;
    /**
     * This is set only from the arguments, so the fragment has to be created through newInstance
     * before onViewReady reads it.
     */
    private LoginExtra mLoginExtra;

    public EmailLoginsFragment() {
        // Required empty public constructor
    }

    public static EmailLoginsFragment newInstance(LoginExtra loginExtra) {
        EmailLoginsFragment fragment = new EmailLoginsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LOGIN_EXTRA, loginExtra);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLoginExtra = getArguments().getParcelable(ARG_LOGIN_EXTRA);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_email_logins, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        String message = "Your Mobile No. is associated with multiple accounts, " +
                "with different mail IDs or passwords";

        // A non-empty message from LoginExtra replaces the default text. A null or empty one keeps
        // the default.
        if (!TextUtils.isEmpty(mLoginExtra.message)) {
            message = mLoginExtra.message;
        }

        messageTV.setText(message);
        // Each email id fills the email_tv TextView of one item_email_id row, in the order the
        // list holds them.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(view.getContext(), R.layout.item_email_id, R.id.email_tv, mLoginExtra.emailIds);
        mListView.setAdapter(arrayAdapter);
    }

    @OnClick(R.id.tv_close)
    void onCloseClicked() {
        dismiss();
    }
}
