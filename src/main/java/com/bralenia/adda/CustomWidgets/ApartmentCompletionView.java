/*
 * A chip-style autocomplete text field for String values; each chosen string appears as a TextView
 * inflated from the flat_token layout.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralenia.adda.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class ApartmentCompletionView extends TokenCompleteTextView<String>
{
    /**
     * Kept from the constructor so getViewForObject can get a LayoutInflater.
     */
    private Context mContext;
    public ApartmentCompletionView(Context context) {
        super(context);
        this.mContext = context;

    }

    public ApartmentCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ApartmentCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext= context;

    }

    @Override
    protected View getViewForObject(String s) {

        // The parent supplies layout parameters only; with attachToRoot false the view is returned
        // unattached.
        final TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flat_token, (ViewGroup) getParent(), false);
        view.setText(s);

        return view;
    }

    @Override
    protected String defaultObject(String s) {
        // Returns null for any typed text, so no String is built from it here.
        return null;
    }



}
