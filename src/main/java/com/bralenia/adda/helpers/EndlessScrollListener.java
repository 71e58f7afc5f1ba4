package com.bralenia.adda.helpers;

import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * ListView counterpart of EndlessRecyclerViewScrollListener: asks for the next page when fewer than
 * visibleThreshold rows remain below the visible ones, once per page. Nothing is asked while the
 * swipe-to-refresh layout is reloading the list.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private final int visibleThreshold;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessScrollListener(int visibleThreshold, SwipeRefreshLayout swipeRefreshLayout) {
        this.visibleThreshold = visibleThreshold;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        if (!loading && !swipeRefreshLayout.isRefreshing()
                && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * page counts the requests made since the list started; totalItemsCount is the number of rows
     * the list holds now.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
