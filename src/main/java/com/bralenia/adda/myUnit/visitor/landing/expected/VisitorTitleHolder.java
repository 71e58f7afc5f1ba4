/*
 * View holder for section title rows; it adds the title text view to what ExpectedVisitorHolder
 * sets up.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralenia.adda.R;

public class VisitorTitleHolder extends ExpectedVisitorHolder {
    public TextView title;

    public VisitorTitleHolder(Context context, View view) {
        super(context, view);
        title = (TextView) view.findViewById(R.id.title);
    }
}
