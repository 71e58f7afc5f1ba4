/*
 * Shows promotional cards on the conversations screen in a RecyclerView, backed by an AdsFeed that
 * setItems clears and refills. Each card's size comes from the screen width and from whether the
 * feed holds exactly one ad. A tap opens the ad's URL in any app that handles it. If the URL
 * cannot be parsed, the tap instead redirects inside the app by the ad's action name.
 */
package com.bralenia.adda.myadda.conversations;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.dashboard.DashboardHelper;
import com.bralenia.adda.myadda.pojos.AdsFeed;
import com.bralenia.adda.myadda.pojos.ConvoAd;
import com.bralenia.adda.staticmembers.ActionType;

import java.net.MalformedURLException;
import java.net.URL;

public class ConvoAdsAdapter extends RecyclerView.Adapter<ConvoAdsAdapter.AdsVH> {

    /**
     * Starts empty, so no items are reported until setItems is called.
     */
    private AdsFeed mAdsFeed = new AdsFeed();
    private Context context;
    private LayoutInflater inflater;
    private final int widthPixels;

    ConvoAdsAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        widthPixels = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public AdsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = inflater.inflate(R.layout.item_post_ad, parent, false);
        // A lone ad takes 95 percent of the screen width and any other count takes 75 percent,
        // with the height always 72 percent of the width. On a 1080-pixel screen that is 1026 by
        // 738 for one ad and 810 by 583 otherwise, after truncation to int.
        double size = 0.95*widthPixels;
        // The size is set again on every bind, so reused holders follow the current feed size.
        if(mAdsFeed.size()!=1)
            size = 0.75 * widthPixels;
        (itemView.getLayoutParams()).width = (int) size;
        (itemView.getLayoutParams()).height = (int)(size*0.72);

        return new AdsVH(itemView);
    }

    @Override
    public void onBindViewHolder(AdsVH holder, int position) {
        double size = mAdsFeed.size() == 1 ? 0.95 * widthPixels : 0.75 * widthPixels;
        holder.itemView.getLayoutParams().width = (int) size;
        holder.itemView.getLayoutParams().height = (int) (size * 0.72);
        holder.bind(mAdsFeed.get(position));
    }

    @Override
    public int getItemCount() {
        return mAdsFeed.size();
    }

    public void setItems(AdsFeed feed) {
        this.mAdsFeed.clear();
        this.mAdsFeed.addAll(feed);
        notifyDataSetChanged();
    }

    class AdsVH extends RecyclerView.ViewHolder {

        @BindView(R.id.action_tv)
        TextView actionTv;
        @BindView(R.id.message_tv)
        TextView messageTV;
        @BindView(R.id.banner_iv)
        ImageView bannerIv;

        AdsVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                // The event is sent before the position check, so a tap that is then ignored is
                // still counted.
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_conversation_card_clicked");
                final int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                final ConvoAd ad = mAdsFeed.get(position);
                // If java.net.URL rejects the string, url stays null and control falls to the
                // action-based redirect.
                URL url = null;
                try {
                    url = new URL(ad.getUrl());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (url != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
                    // If no installed activity handles the intent, the tap does nothing.
                    if (intent.resolveActivity(context.getPackageManager())!=null)
                        context.startActivity(intent);
                } else {
                    try {
                        // An action name matching no ActionType constant makes valueOf throw
                        // IllegalArgumentException; it is caught and printed, and the tap does
                        // nothing.
                        DashboardHelper.redirectTo(ActionType.valueOf(ad.getAction()), context, "");
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        void bind(ConvoAd feed) {
            messageTV.setText(feed.getText());
            // Holders are reused, so the action text is hidden for an empty title and made visible
            // again for a titled ad.
            if (feed.getTitle().isEmpty()){
                actionTv.setVisibility(View.GONE);
            }
            else {
                actionTv.setVisibility(View.VISIBLE);
                actionTv.setText(feed.getTitle());
            }
            Utilities.loadImage(context, feed.getImage(), R.drawable.default_image_icon, bannerIv, false);
        }
    }
}
