/*
 * Shows the screen that follows a sent invitation, with an underlined Back link that finishes the
 * host activity; messages from the activity are ignored.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralenia.adda.R;

public class InvitationSentFragment extends ApartmentAddaFragment {

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState) {
        View rootView = layoutinflater.inflate(R.layout.fragment_invitation_sent, viewgroup, false);
        ButterKnife.bind(this, rootView);
        // Html.fromHtml turns the u tag into an underline span, so Back reads as a link.
        tvBack.setText(Html.fromHtml("<u>Back</u>"));
        return rootView;
    }

    @BindView(R.id.tv_back_button)
    TextView tvBack;


    @OnClick(R.id.tv_back_button)
    void close() {
        getActivity().finish();
    }

    @Override
    public void activityPerformedAction(Message msg) {
    }
}
