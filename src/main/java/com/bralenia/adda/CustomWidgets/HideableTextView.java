/*
 * Text view that hides itself and takes no layout space whenever it gets null or empty text, and
 * shows again once text is set.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class HideableTextView extends AppCompatTextView {

    public HideableTextView(Context context) {
        super(context);
    }

    public HideableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HideableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Visibility is settled before the text is passed on, so an empty string hides the view
        // and still clears its old text.
        if (text == null || text.length() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        super.setText(text, type);
    }
}
