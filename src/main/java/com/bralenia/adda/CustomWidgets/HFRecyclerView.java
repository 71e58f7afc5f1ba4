/*
 * Recycler adapter that wraps a list with an optional header row at position 0 and an optional
 * footer row at the last position. Subclasses build the holder for each of the three row types.
 * This class maps positions to types and shifts item positions past the header. Replacing the list
 * triggers a full refresh.
 */
package com.bralenia.adda.CustomWidgets;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class HFRecyclerView<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private boolean withHeader;
    private boolean withFooter;

    private List<T> itemList;

    public HFRecyclerView(List<T> itemList, boolean withHeader, boolean withFooter) {
        this.itemList = itemList;
        this.withHeader = withHeader;
        this.withFooter = withFooter;
    }

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ITEM) {
            return getItemView(inflater, parent);
        } else if (viewType == TYPE_HEADER) {
            return getHeaderView(inflater, parent);
        } else if (viewType == TYPE_FOOTER) {
            return getFooterView(inflater, parent);
        }

        // Reached only for a view type other than the three constants that getItemViewType
        // returns.
        throw new RuntimeException("there is no type that matches the type "
                + viewType
                + " + make sure your using types correctly");
    }

    @Override
    public int getItemCount() {
        int num = getRealItemCount();
        if (withHeader) {
            ++num;
        }
        // The footer is counted only when the list has items. With 3 items, a header and a footer
        // the count is 5: header at 0, items at 1 to 3, footer at 4.
        if (withFooter && getRealItemCount() > 0) {
            ++num;
        }
        return num;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, so when the header is the only row, position 0 is a header
        // and not a footer.
        if (withHeader && isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        if (withFooter && isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        return position == getItemCount() -1;
    }

    protected int getRealItemCount() {
        return itemList.size();
    }

    protected T getItem(int position) {
        if (withHeader) {
            // Shifts past the header: adapter position 1 maps to list index 0.
            return itemList.get(position - 1);
        }
        return itemList.get(position);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    protected abstract RecyclerView.ViewHolder getHeaderView(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder getFooterView(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder getItemView(LayoutInflater inflater, ViewGroup parent);
}
