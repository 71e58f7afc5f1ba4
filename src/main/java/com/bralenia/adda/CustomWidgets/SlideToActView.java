package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The app's slide-to-confirm control: the slidetoact library's view, with its animation listener
 * taking this type so callers receive the view as the app's own class.
 */
public class SlideToActView extends com.ncorti.slidetoact.SlideToActView {

    public SlideToActView(@NonNull Context context) {
        super(context);
    }

    public SlideToActView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideToActView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any listener set before; null removes it.
     */
    public void setOnSlideToActAnimationEventListener(@Nullable final OnSlideToActAnimationEventListener listener) {
        if (listener == null) {
            setOnSlideToActAnimationEventListener((com.ncorti.slidetoact.SlideToActView.OnSlideToActAnimationEventListener) null);
            return;
        }
        setOnSlideToActAnimationEventListener(new com.ncorti.slidetoact.SlideToActView.OnSlideToActAnimationEventListener() {
            @Override
            public void onSlideCompleteAnimationStarted(@NonNull com.ncorti.slidetoact.SlideToActView view, float threshold) {
                listener.onSlideCompleteAnimationStarted(SlideToActView.this, threshold);
            }

            @Override
            public void onSlideCompleteAnimationEnded(@NonNull com.ncorti.slidetoact.SlideToActView view) {
                listener.onSlideCompleteAnimationEnded(SlideToActView.this);
            }

            @Override
            public void onSlideResetAnimationStarted(@NonNull com.ncorti.slidetoact.SlideToActView view) {
                listener.onSlideResetAnimationStarted(SlideToActView.this);
            }

            @Override
            public void onSlideResetAnimationEnded(@NonNull com.ncorti.slidetoact.SlideToActView view) {
                listener.onSlideResetAnimationEnded(SlideToActView.this);
            }
        });
    }

    public interface OnSlideToActAnimationEventListener {
        void onSlideCompleteAnimationStarted(@NonNull SlideToActView view, float threshold);

        void onSlideCompleteAnimationEnded(@NonNull SlideToActView view);

        void onSlideResetAnimationStarted(@NonNull SlideToActView view);

        void onSlideResetAnimationEnded(@NonNull SlideToActView view);
    }
}
