/*
 * Fills one list row for an approved visitor with a heading, name, relative check-in time, photo
 * and action icons. The constructor binds the annotated fields to the row's views through
 * ButterKnife. bindView then writes every one of those views from a Visitor, so it must run only
 * after construction.
 */
package com.bralenia.adda.myUnit.visitor.landing.myVisitor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.myUnit.visitor.Visitor;

public class ApprovedVisitorView extends RecyclerView.ViewHolder {
    @BindView(R.id.topHeading)
    public TextView headingView;
    @BindView(R.id.image)
    public ImageView imageView;
    @BindView(R.id.seperatorView)
    public View seperatorView;
    @BindView(R.id.call)
    public ImageView callActionView;
    @BindView(R.id.action_menu)
    public ImageView menuActionView;
    @BindView(R.id.name)
    TextView nameView;
    @BindView(R.id.in_time)
    TextView inTimeView;

    public ApprovedVisitorView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Both outcomes of each condition are written because a recycled holder keeps whatever the
     * previous visitor set. A reported visitor shows the fixed text "Reported Visitor" in place of
     * the name, and the call and menu icons are hidden.
     */
    public void bindView(Visitor data) {

        Context context = itemView.getContext();
        // The heading and the separator are shown or hidden together, following the visitor's
        // hasHeader flag.
        headingView.setVisibility(data.hasHeader ? View.VISIBLE : View.GONE);
        seperatorView.setVisibility(data.hasHeader ? View.VISIBLE : View.GONE);
        nameView.setText(data.isReported ? "Reported Visitor" : data.visitorName);
        headingView.setTextColor(context.getResources().getColor(R.color.adda_green));
        headingView.setText("Approved Visitor");

        // When the check-in time is null the text is cleared, so a recycled row does not keep the
        // previous visitor's time.
        if (data.getLocalisedVisitorCheckinDateTime() != null) {
            inTimeView.setText(DateTimeUtil.getRelativeTime(data.getLocalisedVisitorCheckinDateTime().getFormattedLocalDate(), context));
        } else {
            inTimeView.setText("");
        }
        callActionView.setVisibility(data.isReported ? View.GONE : View.VISIBLE);
        menuActionView.setVisibility(data.isReported ? View.GONE : View.VISIBLE);

        Utilities.loadImage(context, data.visitorImageUrl, R.drawable.image_person_default, imageView, true);

    }
}
