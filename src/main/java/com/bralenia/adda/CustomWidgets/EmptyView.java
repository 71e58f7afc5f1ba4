/*
 * Shows a centred, vertical, off-white placeholder built from the view_empty_list layout, holding
 * a message, a progress bar and an image. Callers switch between a loading state, where the
 * progress bar shows and the image is gone, and a resting state, which reverses both. Either
 * switch can also replace the message in the same call. An image may also be given from XML
 * through the EmptyView styleable.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ViewUtils;

public class EmptyView extends LinearLayout {
    private TextView messageTv;
    private ProgressBar progressBar;
    private ImageView errorIv;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors chain into this one, so inflation and attribute reading happen
        // exactly once for every way the view is created.
        inflateView(context, attrs);
    }

    private void inflateView(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.view_empty_list, this);

        messageTv = findViewById(R.id.empty_tv);
        progressBar = findViewById(R.id.progress_bar);
        errorIv = findViewById(R.id.logo_iv);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.off_white));
        setGravity(Gravity.CENTER);

        // The 24dp inset is turned into pixels first, since setPadding takes pixel values.
        int padding = (int) ViewUtils.convertDpToPixel(context, 24.0F);
        setPadding(padding, padding, padding, padding);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, 0, 0);

        // Index 0 is the first attribute of the EmptyView styleable; -1 marks it as absent, and
        // then no image is set here.
        int imgRes = typedArray.getResourceId(0, -1);
        if (imgRes != -1) {
            Drawable image = AppCompatResources.getDrawable(context, imgRes);
            if (image != null) {
                setErrorImage(image);
            }
        }

        typedArray.recycle();
    }

    public void setMessage(CharSequence message) {
        messageTv.setText(message);
    }

    public void setErrorImage(@DrawableRes int imageResource) {
        errorIv.setImageResource(imageResource);
    }

    public void setErrorImage(Drawable drawable) {
        errorIv.setImageDrawable(drawable);
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        errorIv.setVisibility(GONE);
    }

    public void hideLoading() {
        progressBar.setVisibility(GONE);
        errorIv.setVisibility(VISIBLE);
    }

    public void showLoading(String message) {
        showLoading();
        setMessage(message);
    }

    /**
     * Hiding the spinner and setting the message together lets one call both end loading and
     * explain the result, such as an error text.
     */
    public void hideLoading(String message) {
        hideLoading();
        setMessage(message);
    }
}
