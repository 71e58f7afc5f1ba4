/*
 * Feeds search results into a list view. Each row shows the result's title and content rendered
 * from HTML, its capitalized type and a relative creation time. Rows are recycled through a holder
 * kept in the view tag, so view lookups happen once per inflated row. A separate helper paints a
 * red background over part of a TextView's text.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.pojo.ADDASearchResponse;

import java.util.ArrayList;

class ADDASearchResultAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is held by reference, not copied, and getCount and getItem read it
     * directly.
     */
    private ArrayList<ADDASearchResponse> searchList;
    public String searchTerm;


    public ADDASearchResultAdapter(Context context, ArrayList<ADDASearchResponse> list, String searchTerm) {
        this.context = context;
        this.searchList = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.searchTerm = searchTerm;
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public ADDASearchResponse getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;
        // New rows are inflated and get a holder stored as the tag; recycled rows reuse that tag,
        // which is why all four fields are set again for every position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.crow_adda_search, parent, false);
            holder = new SearchViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        ADDASearchResponse searchResponse = getItem(position);

        // The title and content strings are parsed as HTML, so markup in them renders as styled
        // text rather than literal tags.
        holder.tvSearchResultTitle.setText(Html.fromHtml(searchResponse.getTitle()));
        holder.tvSearchDetail.setText(Html.fromHtml(searchResponse.getContent()));
        holder.tvSearchResultType.setText(searchResponse.capitalize(searchResponse.getType()));
        holder.tvSearchMeta.setText(DateTimeUtil.getRelativeTime(searchResponse.getCreatedDate(),context ));

        return convertView;
    }

    /**
     * Does nothing when pos is zero or negative. Otherwise the span starts four characters before
     * pos and ends at pos plus lengthSearch, clipped to the text length; e.g. a 20-character text
     * with pos 10 and lengthSearch 15 is painted from 6 to 20.
     */
    void highlightText(TextView text, int lengthSearch, int pos) {
        if (pos <= 0)
            return;
        Spannable spannable = new SpannableString(text.getText());
        int end = pos + lengthSearch;
        if (spannable.length() < end)
            end = spannable.length();
        spannable.setSpan(new BackgroundColorSpan(Color.RED), pos - 4, end, 0);
        text.setText(spannable);
    }


    class SearchViewHolder {
        @BindView(R.id.tvSearchTitle)
        TextView tvSearchResultTitle;
        @BindView(R.id.tvSearchResultTitle)
        TextView tvSearchDetail;
        @BindView(R.id.tvSearchMeta)
        TextView tvSearchMeta;
        @BindView(R.id.tvSearchResultType)
        TextView tvSearchResultType;

        SearchViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

}
