package com.bralenia.adda.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image getter for Html.fromHtml that loads each &lt;img src&gt; with Glide, tied to the fragment's
 * lifecycle. An empty placeholder is returned at once; when the picture arrives it is put in the
 * placeholder (scaled down to the text's width if wider) and the text view showing it is laid out
 * again, so the line grows to the picture's height.
 */
public class URLImageParser implements Html.ImageGetter {

    private final Fragment fragment;

    public URLImageParser(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        Glide.with(fragment).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                View root = fragment.getView();
                if (root == null) {
                    return;
                }
                TextView textView = findTextViewShowing(root, urlDrawable);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (textView != null && textView.getWidth() > 0 && width > textView.getWidth()) {
                    height = height * textView.getWidth() / width;
                    width = textView.getWidth();
                }
                urlDrawable.drawable = new BitmapDrawable(fragment.getResources(), bitmap);
                urlDrawable.drawable.setBounds(0, 0, width, height);
                urlDrawable.setBounds(0, 0, width, height);
                if (textView != null) {
                    textView.setText(textView.getText());
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                urlDrawable.drawable = null;
            }
        });
        return urlDrawable;
    }

    @Nullable
    private static TextView findTextViewShowing(View view, Drawable drawable) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
                if (span.getDrawable() == drawable) {
                    return (TextView) view;
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextViewShowing(group.getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Placeholder handed to the text; it draws the loaded picture once there is one.
     */
    static class URLDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
