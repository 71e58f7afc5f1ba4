/*
 * Fills one list row for a denied or missed visitor with a red heading, name, purpose, optional
 * notes and relative check-in time. As with the approved row, the constructor binds the fields
 * through ButterKnife, and bindView then writes each view from a Visitor. Every view is set on
 * each call, so a recycled holder shows nothing from the visitor it showed before.
 */
package com.bralenia.adda.myUnit.visitor.landing.myVisitor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.myUnit.visitor.Visitor;
import com.bralenia.adda.myUnit.visitor.detail.VisitorType;

import java.util.Locale;

public class DeniedVisitorView extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_heading)
    public TextView headingView;
    @BindView(R.id.separator)
    public View separatorView;
    @BindView(R.id.iv_call)
    public ImageView callActionView;
    @BindView(R.id.tv_name)
    TextView nameView;
    @BindView(R.id.tv_time)
    TextView inTimeView;
    @BindView(R.id.tv_notes)
    TextView tvNotes;
    @BindView(R.id.tv_purpose)
    TextView tvPurpose;

    public DeniedVisitorView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindView(Visitor data) {

        Context context = itemView.getContext();
        headingView.setVisibility(data.hasHeader ? View.VISIBLE : View.GONE);
        separatorView.setVisibility(data.hasHeader ? View.VISIBLE : View.GONE);

        headingView.setTextColor(context.getResources().getColor(R.color.adda_panic_red));
        // Any visitorType other than VisitorType.DENIED, including null, gets the heading "Missed
        // Visitor".
        headingView.setText(data.visitorType == VisitorType.DENIED ? "Denied Visitor" : "Missed Visitor");

        nameView.setText(data.isReported ? "Reported Visitor" : data.visitorName);
        // Both texts are formatted with the device's default locale.
        tvPurpose.setText(String.format(Locale.getDefault(), "Purpose : %s", data.visitingReason));
        tvNotes.setText(String.format(Locale.getDefault(), "Notes : %s", data.notes));
        // TextUtils.isEmpty is true for both null and "", so in either case the notes line is
        // hidden even though its text was set.
        tvNotes.setVisibility(TextUtils.isEmpty(data.notes) ? View.GONE : View.VISIBLE);

        // When the check-in time is null the time text is cleared, so a recycled row shows no
        // time.
        if (data.getLocalisedVisitorCheckinDateTime() != null) {
            inTimeView.setText(DateTimeUtil.getRelativeTime(data.getLocalisedVisitorCheckinDateTime().getFormattedLocalDate(), context));
        } else {
            inTimeView.setText("");
        }
        // Reported visitors lose the call icon, and their name is replaced by the fixed "Reported
        // Visitor" text.
        callActionView.setVisibility(data.isReported ? View.GONE : View.VISIBLE);

    }
}
