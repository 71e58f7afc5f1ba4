package com.bralenia.adda.CustomWidgets.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's rounded-corner image view: the RoundedImageView library's view, configured in XML
 * with its riv_* attributes.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
