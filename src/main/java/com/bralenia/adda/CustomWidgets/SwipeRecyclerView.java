/*
 * Adds a swipe-left gesture to a list. Each constructor attaches an ItemTouchHelper that reports
 * the swiped adapter position to one SwipeListener. While a row slides, it paints a red strip with
 * a white delete icon behind it. The listener field is read on every swipe check, so swiping stays
 * off until a non-null listener is set, and passing null turns it off again.
 */
package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;

public class SwipeRecyclerView extends RecyclerView {
    private SwipeListener swipeListener;
    /**
     * Kept so the swipe callback can load its icon, colour and margin resources later, on first
     * draw.
     */
    private final Context mContext;

    public SwipeRecyclerView(Context context) {
        super(context);
        mContext = context;
        enableSwipeGesture();
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        enableSwipeGesture();
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        enableSwipeGesture();
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public void addItemDecoration(@NonNull ItemDecoration decor) {
        super.addItemDecoration(decor);
    }

    private void enableSwipeGesture() {
        // Zero drag flags and LEFT as the only swipe direction, so rows can be swiped left but
        // never dragged.
        ItemTouchHelper.SimpleCallback swipeHandler = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            Drawable deleteIcon;
            Drawable background;
            // False until the first draw; the resources are loaded then rather than in the
            // constructor, and reused for every later frame.
            boolean initiated;
            int xMarkMargin;

            private void init() {
                background = new ColorDrawable(Color.RED);
                deleteIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_action_delete);
                deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                // The dimension is truncated to whole pixels and keeps the icon that far in from
                // the row's right edge.
                xMarkMargin = (int) mContext.getResources().getDimension(R.dimen.fab_margin);
                initiated = true;
            }

            // not important, we don't want drag & drop
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // Nothing here removes or restores the row; the listener gets the adapter position
                // and must change the data itself. With no adapter set, the swipe is not reported.
                int position = viewHolder.getAdapterPosition();
                if (getAdapter() != null && swipeListener != null) {
                    swipeListener.onItemSwipe(position);
                }
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // swiping is only enabled while someone listens for it
                if (swipeListener == null) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                View itemView = viewHolder.itemView;
                int top;
                int left;
                int right;
                int bottom;

                // Returning here on RecyclerView.NO_POSITION also skips the super call, so the
                // row is not translated.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                if (!initiated) {
                    init();
                }

                // draw red background
                background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                // dX is negative while sliding left, so the strip runs from the row's current
                // right edge to its resting one. With right 1080 and dX -200, it covers x 880 to
                // 1080.
                background.draw(c);

                // draw x mark
                int itemHeight = itemView.getBottom() - itemView.getTop();
                int intrinsicWidth = deleteIcon.getIntrinsicWidth();
                int intrinsicHeight = deleteIcon.getIntrinsicHeight();

                // With itemHeight 120 and a 48-pixel icon, the icon sits xMarkMargin in from the
                // right, 36 below the row top, so it is centred vertically. It is painted at every
                // offset, but the row, drawn after this decoration pass, hides it until the row
                // slides away.
                left =  itemView.getRight() - xMarkMargin - intrinsicWidth;
                right = itemView.getRight() - xMarkMargin;
                top = itemView.getTop() + (itemHeight - intrinsicHeight)/2;
                bottom = top + intrinsicHeight;

                deleteIcon.setBounds(left, top, right, bottom);
                deleteIcon.draw(c);

                // The base implementation translates the row by dX, which makes it follow the
                // finger.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        new ItemTouchHelper(swipeHandler).attachToRecyclerView(this);
    }

    public interface SwipeListener {
        void onItemSwipe(int position);
    }
}
