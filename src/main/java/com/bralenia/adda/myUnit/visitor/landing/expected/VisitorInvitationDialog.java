/*
 * Dialog fragment that inflates the guest invitation layout, sets the dialog window's animation
 * style and binds its views with ButterKnife. onViewReady adds nothing.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;

public class VisitorInvitationDialog extends BaseDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guest_invitation_dialog, container, false);
        // getDialog() returns a dialog only when the fragment is shown as a dialog; the window is
        // read here so its attributes can be changed before display.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
        wlp.windowAnimations = R.style.DialogAnimation;
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void onViewReady(View view) {

    }
}
