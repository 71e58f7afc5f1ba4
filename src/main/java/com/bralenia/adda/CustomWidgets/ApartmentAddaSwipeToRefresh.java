package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that asks a list found by id, anywhere inside it, whether it can still scroll
 * up, so a list that is not the direct child does not trigger a refresh mid-scroll. An id that
 * finds nothing, or finds this layout itself, leaves the default check on the direct child.
 */
public class ApartmentAddaSwipeToRefresh extends SwipeRefreshLayout {
    private int listViewId;

    public ApartmentAddaSwipeToRefresh(Context context) {
        super(context);
    }

    public ApartmentAddaSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getListViewId() {
        return listViewId;
    }

    public void setListViewId(int listViewId) {
        this.listViewId = listViewId;
    }

    @Override
    public boolean canChildScrollUp() {
        View list = listViewId == 0 ? null : findViewById(listViewId);
        if (list != null && list != this) {
            return list.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
