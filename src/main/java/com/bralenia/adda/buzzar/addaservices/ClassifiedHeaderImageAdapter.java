/*
 * Shows the image strip at the top of the classified post form. It is a RecyclerView adapter that
 * shows image URLs as cards, plus a leading add-image tile when the list does not hold exactly
 * six. updateImages replaces the list and the icon flag, then redraws. onBindViewHolder and
 * getItemCount use the same six-image test, so positions and counts agree. The holder's click
 * handler reports taps through the single OnItemClickListener passed to the constructor.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ClassifiedHeaderImageAdapter extends RecyclerView.Adapter<ClassifiedHeaderImageAdapter.MyViewHolder> {

    private Context context;
    /**
     * Starts empty, so before updateImages is called getItemCount returns 1, which is just the add
     * tile.
     */
    private List<String> imageUrlList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean isFromMining;

    public ClassifiedHeaderImageAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.context = context;

    }

    /**
     * The caller's list is stored by reference, not copied, so the caller's later edits show on
     * the next bind. notifyDataSetChanged then redraws every tile.
     */
    public void updateImages(List<String> imageUrlList, boolean isFromMining) {
        this.imageUrlList = imageUrlList;
        this.isFromMining = isFromMining;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_images)
        ImageView ivImage;
        @BindView(R.id.cvClassifiedAdapter)
        CardView cardview;


        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.cvClassifiedAdapter)
        void onItemClicked() {
            // With fewer than six images, only the add tile at position 0 reports a tap. Otherwise
            // every tile does.
            if (imageUrlList.size() < 6) {
                if (getAdapterPosition() == 0) {
                    onItemClickListener.onItemClick();
                }
            } else {
                onItemClickListener.onItemClick();
            }
        }
    }


    @Override
    public ClassifiedHeaderImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.classified_item_adapter, parent, false);

        return new ClassifiedHeaderImageAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ClassifiedHeaderImageAdapter.MyViewHolder holder, int position) {

        // With exactly six images every slot shows a photo and positions map straight to URLs.
        // Otherwise slot 0 is the add tile and each later slot shows URL position - 1. For
        // example, with two URLs, slot 2 shows the second URL.
        if (imageUrlList.size() == 6) {
            String url = imageUrlList.get(position);
            Utilities.loadImage(context, url, R.drawable.empty_photo, holder.ivImage, false);
        } else {
            int pos = position - 1;
            if (position == 0) {
                // isFromMining only picks which add icon the first tile shows.
                if (isFromMining) {
                    holder.ivImage.setImageResource(R.drawable.ic_add_image);
                } else {
                    holder.ivImage.setImageResource(R.drawable.ic_add_more_images);
                }

            } else {
                String url = imageUrlList.get(pos);
                Utilities.loadImage(context, url, R.drawable.empty_photo, holder.ivImage, false);
            }
        }

    }

    @Override
    public int getItemCount() {

        // Must match the offset in onBindViewHolder. Two images give three items, and six give
        // six.
        if (imageUrlList.size() == 6) {
            return imageUrlList.size();
        } else {
            return imageUrlList.size() + 1;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public interface OnItemClickListener {
        void onItemClick();
    }
}
