// Stand-in for the StoriesProgressView library (not served by any registry), written from this app's calls.
package jp.shts.android.storiesprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of progress bars, one per story. The running story's bar fills over the story duration;
 * when it is full the next story starts and the listener gets onNext, and after the last one it
 * gets onComplete. skip ends the running story at once; reverse goes back one story (onPrev).
 */
public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {

        void onNext();

        void onPrev();

        void onComplete();
    }

    private final List<StoryBar> bars = new ArrayList<>();
    private long storyDuration = 2000L;
    private StoriesListener storiesListener;
    /** Index of the running story, or -1 when none runs. */
    private int current = -1;
    private ValueAnimator animator;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setStoriesCount(int storiesCount) {
        stop();
        removeAllViews();
        bars.clear();
        float density = getResources().getDisplayMetrics().density;
        int height = Math.round(2 * density);
        int gap = Math.round(4 * density);
        for (int i = 0; i < storiesCount; i++) {
            StoryBar bar = new StoryBar(getContext());
            LayoutParams params = new LayoutParams(0, height, 1f);
            if (i > 0) {
                params.leftMargin = gap;
            }
            bars.add(bar);
            addView(bar, params);
        }
    }

    public void setStoryDuration(long duration) {
        storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    public void startStories() {
        startStories(0);
    }

    /** Shows the stories before from as seen and runs story from. */
    public void startStories(int from) {
        stop();
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setProgress(i < from ? 1f : 0f);
        }
        play(from);
    }

    /** Ends the running story now, as if its time were up. */
    public void skip() {
        if (animator != null) {
            animator.end();
        }
    }

    /** Empties the running story's bar and runs the one before it; on the first story, restarts it. */
    public void reverse() {
        if (current < 0) {
            return;
        }
        int index = current;
        stop();
        bars.get(index).setProgress(0f);
        if (index == 0) {
            play(0);
            return;
        }
        bars.get(index - 1).setProgress(0f);
        play(index - 1);
        if (storiesListener != null) {
            storiesListener.onPrev();
        }
    }

    /** Stops the running story without calling the listener; startStories may follow. */
    public void destroy() {
        stop();
    }

    private void play(final int index) {
        current = index;
        final StoryBar bar = bars.get(index);
        final ValueAnimator storyAnimator = ValueAnimator.ofFloat(0f, 1f);
        storyAnimator.setDuration(storyDuration);
        storyAnimator.setInterpolator(new LinearInterpolator());
        storyAnimator.addUpdateListener(animation -> bar.setProgress((float) animation.getAnimatedValue()));
        storyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A stopped story is no longer the current animator and ends quietly.
                if (animator != storyAnimator) {
                    return;
                }
                animator = null;
                bar.setProgress(1f);
                onStoryFinished(index);
            }
        });
        animator = storyAnimator;
        storyAnimator.start();
    }

    private void onStoryFinished(int index) {
        if (index + 1 < bars.size()) {
            // The next story starts before the listener runs, so a listener that restarts the
            // stories has the last word.
            play(index + 1);
            if (storiesListener != null) {
                storiesListener.onNext();
            }
        } else {
            current = -1;
            if (storiesListener != null) {
                storiesListener.onComplete();
            }
        }
    }

    private void stop() {
        ValueAnimator running = animator;
        animator = null;
        current = -1;
        if (running != null) {
            running.cancel();
        }
    }

    /** One story's bar: a faint track filled from the left by the progress. */
    private static class StoryBar extends View {

        private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float progress;

        StoryBar(Context context) {
            super(context);
            trackPaint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
            fillPaint.setColor(Color.WHITE);
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
            canvas.drawRect(0, 0, getWidth() * progress, getHeight(), fillPaint);
        }
    }
}
