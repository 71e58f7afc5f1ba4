/*
 * Feeds a RecyclerView from a ClassifiedTrainFeed passed to setItems. An empty feed gives one row
 * whose holder shows the feed's default image and opens the post-a-classified screen. A non-empty
 * feed gives a titled card per item that opens that item's detail screen, plus one trailing card
 * with a fixed image that opens the post screen. getItemViewType, onBindViewHolder, bind and the
 * click handler all compare a position with the feed size to tell items from that trailing card.
 * setItems must run before rows are requested, since the feed field starts out null.
 */
package com.bralenia.adda.myadda.conversations;

import android.content.Context;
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
import com.bralenia.adda.apartmentaddaactivity.ClassifiedItemDetailActivity;
import com.bralenia.adda.apartmentaddaactivity.PostClassifiedMainActivity;
import com.bralenia.adda.myadda.pojos.ClassifiedTrainFeed;
import com.bralenia.adda.pojo.BuzzarProductDetails;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;

public class AddaClassifiedTrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's feed object itself, so binds and clicks read whatever that object
     * contains at the time.
     */
    private ClassifiedTrainFeed classifiedTrainList;
    private final Context context;
    private final LayoutInflater inflater;
    private final int widthPixels;
    private static final int DEFAULT_IMAGE = 1;
    private static final int CLASSIFIED_ITEM = 2;

    AddaClassifiedTrainAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;

        widthPixels = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on emptiness, not on position. An empty feed has one row (size 0
        // plus 1) of the default type, and a non-empty feed makes every row a classified item, the
        // trailing one included.
        if(classifiedTrainList.isEmpty())
           return DEFAULT_IMAGE;
        return CLASSIFIED_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if(viewType == 1){
           final View itemView = inflater.inflate(R.layout.item_post_classified_empty_train, parent, false);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // The empty-train row is 45 percent of the screen width tall, truncated to an int: a
            // 1080-pixel-wide screen gives 486 pixels.
            layoutParams.height = (int) (0.45*widthPixels);

            viewHolder = new DefaultVH(itemView);
        }
        else {
            final View itemView = inflater.inflate(R.layout.item_post_classified_train, parent, false);
            viewHolder = new ClassifiedTrainVH(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position)==CLASSIFIED_ITEM){
            // The position equal to the feed size is the trailing card and has no feed entry, so
            // null is passed. With 3 items, positions 0 to 2 bind items and position 3 binds null.
            if(position==classifiedTrainList.size()) {
                ((ClassifiedTrainVH) holder).bind(null, position);
            }
            else
                ((ClassifiedTrainVH) holder).bind(classifiedTrainList.get(position), position);
        }
        else{
            ((DefaultVH) holder).bind(classifiedTrainList.getDefaultImage());
        }
    }

    // one extra trailing item for the "post a classified" coach
    @Override
    public int getItemCount() {
        return classifiedTrainList.size()+1;
    }

    public void setItems(ClassifiedTrainFeed classifiedTrainList){
        this.classifiedTrainList = classifiedTrainList;
        notifyDataSetChanged();
    }

    public class ClassifiedTrainVH extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.iv_images) ImageView ivImage;

        ClassifiedTrainVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(v -> openProductDetailedView());
        }

        void bind(BuzzarProductDetails product,int position) {
            // On the trailing card the product argument is never read, so the null passed for it
            // is not dereferenced.
            if(position==classifiedTrainList.size()){
                tvTitle.setVisibility(View.GONE);
                ivImage.setImageResource(R.drawable.classified_train_last);
            }
            else {
                tvTitle.setVisibility(View.VISIBLE);
                // The title is cleared when either field is null, so a recycled view does not
                // keep an older item's text.
                if (product.getProductObject() != null && product.getProductSellRent() != null) {
                    // Free needs both strings to be exactly "0" and wins over rent or sale. For
                    // example, price "0" with negotiable "0" gives "Sofa for Free", while price
                    // "500" with sell/rent "RENT" gives "Sofa for Rent", because that check
                    // ignores case. Any other sell/rent value reads as Sale.
                    if("0".equals(product.getPrice())&&"0".equals(product.getIsNegotiable()))
                        tvTitle.setText(product.getProductObject() + " for Free");
                    else if (product.getProductSellRent().equalsIgnoreCase("rent"))
                        tvTitle.setText(product.getProductObject() + " for Rent");
                    else
                        tvTitle.setText(product.getProductObject() + " for Sale");
                } else {
                    tvTitle.setText("");
                }

                ArrayList<ImageInformation> imageList = product.getImageList();
                // A null or empty image list loads with an empty URL, which falls back to the
                // placeholder.
                if (imageList != null) {
                    String imageUrl = "";
                    if (imageList.size() > 0)
                        imageUrl = imageList.get(0).getImageUrl();

                    Utilities.loadImage(context, imageUrl, R.drawable.default_image_icon, ivImage, false);
                } else {
                    Utilities.loadImage(context, "", R.drawable.default_image_icon, ivImage, false);
                }

            }

        }

        void openProductDetailedView(){

            // A tap while the list is updating has no position (-1) and is ignored.
            if(getAdapterPosition()==RecyclerView.NO_POSITION)
                return;
            // The position is read at click time. Positions below the feed size open that item's
            // details; the trailing position, equal to the size, opens the post screen. Each path
            // sends its own analytics event.
            if(classifiedTrainList.size()>getAdapterPosition())
            {
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("classifieds_train_coach_clicked");
                BuzzarProductDetails product = classifiedTrainList.get(getAdapterPosition());
                ClassifiedItemDetailActivity.start(context, product);
            }
            else
            {
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("classified_mining_post_button_clicked");
                PostClassifiedMainActivity.start(context,null);
            }
        }
    }


    public class DefaultVH extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_images) ImageView ivImage;

        DefaultVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(v -> onPostClassifiedClick());
        }

        void bind(ImageInformation defaultImage) {

            // A null default image loads nothing, so the view keeps whatever it showed before.
            if(defaultImage != null) {
                Utilities.loadImage(context, defaultImage.getImageUrl(), R.drawable.default_image_icon, ivImage, false);
            }
        }

        void onPostClassifiedClick(){
            PostClassifiedMainActivity.start(context,null);
        }
    }
}
