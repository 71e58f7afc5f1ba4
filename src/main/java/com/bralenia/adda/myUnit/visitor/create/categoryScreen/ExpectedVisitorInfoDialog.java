/*
 * Shows a small explanation dialog whose two text lines depend on an info type passed in through
 * the fragment arguments. newInstance stores the type in the argument bundle, and onCreate reads
 * it back into infoType and applies the transparent no-title style. onViewReady then fills both
 * options with spanned string resources for that type. Tapping the "got it" view dismisses the
 * dialog.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.StringUtils;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;

public class ExpectedVisitorInfoDialog extends BaseDialogFragment {

    private static final String INFO_TYPE = "info_type";
    public static final int INFO_DELIVERY_PREFERENCE = 1;
    public static final int INFO_EXACT_MATCH_COMPANY_NAME = 2;

    /**
     * Stays -1 when no arguments were set. Neither -1 nor any value other than the two constants
     * matches a case in onViewReady, so the texts stay as the layout defines them.
     */
    private int infoType = -1;

    @BindView(R.id.tv_first_option)
    TextView tvFirstOption;
    @BindView(R.id.tv_second_option)
    TextView tvSecondOption;

    public static ExpectedVisitorInfoDialog newInstance(int infoType) {
        ExpectedVisitorInfoDialog dialogFragment = new ExpectedVisitorInfoDialog();
        Bundle args = new Bundle();
        // Keeping the type in the arguments bundle rather than only in a field lets the fragment
        // get it back when the system recreates it.
        args.putInt(INFO_TYPE, infoType);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits here rather than in
        // a view callback.
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialog_Expected_Visitor);
        if (getArguments() != null) {
            infoType = getArguments().getInt(INFO_TYPE, -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_expected_visitors_info, container, false);
    }

    @Override
    protected void onViewReady(View v) {
        // Relies on infoType having been read in onCreate. Each case sets both text views so they
        // always show a matching pair.
        switch (infoType) {
            case INFO_DELIVERY_PREFERENCE:
                tvFirstOption.setText(StringUtils.getSpannedText(R.string.door_step_info));
                tvSecondOption.setText(StringUtils.getSpannedText(R.string.leave_at_gate_info));
                break;
            case INFO_EXACT_MATCH_COMPANY_NAME:
                tvFirstOption.setText(StringUtils.getSpannedText(R.string.exact_match_first));
                tvSecondOption.setText(StringUtils.getSpannedText(R.string.exact_match_second));
                break;
        }
    }

    @OnClick(R.id.tv_got_it)
    void dismissDialog() {
        dismiss();
    }
}
