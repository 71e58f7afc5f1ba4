/*
 * Feeds the audience spinner from a list of filters that it holds by reference, so the owning
 * fragment can append entries and then call notifyDataSetChanged. Each row shows the filter's
 * text. The row id is the filter's own id rather than its position, and that id is what the
 * fragment sends as the poll's audience.
 */
package com.bralenia.adda.myadda.poll.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralenia.adda.R;
import com.bralenia.adda.myadda.pojos.ForumPostFilters;

import java.util.ArrayList;

class PostFilterAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ForumPostFilters> forumPostFilters;

    public PostFilterAdapter(Context context, ArrayList<ForumPostFilters> forumPostFilters) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.forumPostFilters = forumPostFilters;
    }

    @Override
    public int getCount() {
        return forumPostFilters.size();
    }

    @Override
    public ForumPostFilters getItem(int i) {
        return forumPostFilters.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the filter's id, so the "All Members" entry the fragment places first gives 0,
        // and a group entry gives its group id.
        return getItem(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PostFilterAdapter.ViewHolder holder;
        // Rows are inflated once and then recycled; the ViewHolder stored in the tag avoids
        // repeating findViewById on every bind.
        if (view == null) {
            view = inflater.inflate(R.layout.crow_spinner_filter, viewGroup, false);
            holder = new PostFilterAdapter.ViewHolder();
            view.setTag(holder);
            holder.tvName = (TextView) view.findViewById(R.id.tvFilterName);
        } else {
            holder = (PostFilterAdapter.ViewHolder) view.getTag();
        }
        ForumPostFilters filters = getItem(i);
        holder.tvName.setText(filters.getText());
        return view;
    }

    class ViewHolder {
        TextView tvName;
    }
}
