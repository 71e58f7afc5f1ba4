/*
 * Lists community notices in a RecyclerView, one card per entry of the adapter's own NoticesFeed.
 * setItems refills that feed and redraws every row. bind fills in the title, a shortened message,
 * the owner's picture and name, and a line with the flat and date. A tap looks up the notice at
 * the card's current position and opens ShowFragmentActivity with it.
 */
package com.bralenia.adda.myadda.conversations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddaactivity.ShowFragmentActivity;
import com.bralenia.adda.myadda.pojos.AddaNotice;
import com.bralenia.adda.myadda.pojos.NoticesFeed;

public class AddaNoticeAdapter extends RecyclerView.Adapter<AddaNoticeAdapter.NoticeVH> {

    /**
     * Starts empty, so the list has no rows before setItems is called.
     */
    private NoticesFeed addaNoticeList = new NoticesFeed();
    private Context context;
    private LayoutInflater inflater;

    public AddaNoticeAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;

    }

    @Override
    public NoticeVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_post_notice, parent, false);
        return new NoticeVH(itemView);
    }

    @Override
    public void onBindViewHolder(NoticeVH holder, int position) {
        holder.bind(addaNoticeList.get(position));
    }

    @Override
    public int getItemCount() {
        return addaNoticeList.size();
    }

    public void setItems(NoticesFeed noticesFeed) {
        // Clearing first leaves exactly the new notices rather than the old ones plus the new.
        addaNoticeList.clear();
        addaNoticeList.addAll(noticesFeed);
        notifyDataSetChanged();
    }

    class NoticeVH extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv) TextView titleTV;
        @BindView(R.id.message_tv) TextView messageTV;
        @BindView(R.id.owner_pic_iv) ImageView ownerPicIv;
        @BindView(R.id.owner_name_tv) TextView ownerNameTv;
        @BindView(R.id.owner_info_tv) TextView ownerInfoTv;

        NoticeVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                // The position is read at click time. During a layout change it can be NO_POSITION
                // (-1), and such clicks are ignored.
                final int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final AddaNotice addaNotice = addaNoticeList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("notice",addaNotice);
                Intent intent = new Intent(context, ShowFragmentActivity.class);
                // The notice travels under the "notice" extra, alongside a fixed fragment selector
                // value.
                intent.putExtra("notice",addaNotice);
                intent.putExtra("fragment_to_be_loaded",15);
                context.startActivity(intent);
            });
        }

        void bind(AddaNotice notice) {
            titleTV.setText(notice.getNoticeTopic());
            String message = notice.getFormattedDescription();
            messageTV.setText(message);
            // Messages over 85 characters are cut to their first 85, then given "..." and a
            // coloured Read More, all parsed as HTML. A 120-character message shows 85 characters
            // plus that suffix. Shorter messages keep the plain text set just above.
            if (message.length() > 85) {
                message = message.substring(0, 85)+"...";
                messageTV.setText(Html.fromHtml(message + "<font color='#00afd8'> Read More</font>"));
            }
            Utilities.loadImage(context, notice.getOwnerImage(), R.drawable.default_picture_icon, ownerPicIv, true);
            ownerNameTv.setText(notice.getOwnerName());
            // Only the part of the relative time before the first comma is kept; a string with no
            // comma is used whole. That part is then formatted with the owner's flat into
            // unit_with_date_text.
            String relativeDate = DateTimeUtil.getRelativeTime(notice.getPostedDateTime(), context).split(",")[0];
            String ownerInfo = context.getString(R.string.unit_with_date_text, notice.getOwnerFlat(), relativeDate);
            ownerInfoTv.setText(ownerInfo);
        }
    }
}
