package com.bralenia.adda.CustomWidgets.ItemDecorations;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Goes with SwipeRecyclerView: while the rows around a swiped-away row animate into its place, the
 * gap they leave is painted in the same red as the swipe background.
 */
public class SwipeItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable background = new ColorDrawable(Color.RED);

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.ItemAnimator animator = parent.getItemAnimator();
        if (animator != null && animator.isRunning()) {
            // Rows above the gap move down (negative translation), rows below it move up.
            View lastViewComingDown = null;
            View firstViewComingUp = null;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child.getTranslationY() < 0) {
                    lastViewComingDown = child;
                } else if (child.getTranslationY() > 0 && firstViewComingUp == null) {
                    firstViewComingUp = child;
                }
            }

            int top = 0;
            int bottom = 0;
            if (lastViewComingDown != null && firstViewComingUp != null) {
                top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
            } else if (lastViewComingDown != null) {
                top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                bottom = lastViewComingDown.getBottom();
            } else if (firstViewComingUp != null) {
                top = firstViewComingUp.getTop();
                bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
            }
            background.setBounds(0, top, parent.getWidth(), bottom);
            background.draw(c);
        }
        super.onDraw(c, parent, state);
    }
}
