/*
 * View holder for past-visitor rows. The base holder is set up first, then ButterKnife fills
 * actionReInvite, and the re-invite icon is placed at that view's start edge.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected.past;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorHolder;

public class PastExpectedVisitorHolder extends ExpectedVisitorHolder {

    @BindView(R.id.reinvite_action)
    public TextView actionReInvite;
    public PastExpectedVisitorHolder(Context context, View view) {
        super(context, view);
        // Must run before the next lines, because actionReInvite stays null until it is bound.
        ButterKnife.bind(this, view);
        // The icon is loaded with the item's theme and set as a relative drawable, so it sits at
        // the start edge in both left-to-right and right-to-left layouts.
        VectorDrawableCompat reinviteIcon = VectorDrawableCompat.create(itemView.getResources(), R.drawable.ic_reinvite, itemView.getContext().getTheme());
        actionReInvite.setCompoundDrawablesRelativeWithIntrinsicBounds(reinviteIcon, null, null, null);
    }
}
