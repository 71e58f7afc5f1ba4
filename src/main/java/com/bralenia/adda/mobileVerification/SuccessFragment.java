/*
 * Shows a result message and an optional icon, both read back in onViewReady from the arguments
 * that newInstance stores. A null message falls back to R.string.success, and an icon of -1 leaves
 * the layout's own image untouched.
 */
package com.bralenia.adda.mobileVerification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseFragment;

public class SuccessFragment extends BaseFragment {
    private static final String BUNDLE_ICON = "icon";
    private static final String BUNDLE_MESSAGE = "message";

    @BindView(R.id.message)
    TextView messageView;
    @BindView(R.id.icon)
    ImageView iconView;

    public static SuccessFragment newInstance(int icon, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_ICON, icon);
        bundle.putString(BUNDLE_MESSAGE, message);
        SuccessFragment output = new SuccessFragment();
        output.setArguments(bundle);
        return output;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_success_message, parent, false);
    }

    @Override
    protected void onViewReady(View rootView) {
        if (getArguments() != null) {
            // Bundle.getString returns the default both when the key is missing and when null was
            // stored, so newInstance(x, null) still shows the success string.
            String message = getArguments().getString(BUNDLE_MESSAGE, getString(R.string.success));
            int icon = getArguments().getInt(BUNDLE_ICON, -1);
            messageView.setText(message);
            // -1 is the "no icon" sentinel; the verification activity passes -1, so its success
            // tab keeps the layout's image.
            if (icon != -1) {
                iconView.setImageResource(icon);
            }
        }
    }
}
