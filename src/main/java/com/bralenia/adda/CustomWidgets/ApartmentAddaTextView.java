package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's TextView for layouts that name it.
 */
public class ApartmentAddaTextView extends AppCompatTextView {

    public ApartmentAddaTextView(Context context) {
        super(context);
    }

    public ApartmentAddaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApartmentAddaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
