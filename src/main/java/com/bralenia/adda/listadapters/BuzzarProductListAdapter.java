/*
 * Binds a list of marketplace products into a RecyclerView. When the list is non-empty and the
 * host is not a MyAddaListingActivity, one footer row is added after the last product.
 * getItemCount decides whether that footer exists, getItemViewType marks the position equal to the
 * list size as the footer, and getItemId gives the footer -1 while each product row uses its
 * product id. Product rows pass taps to the OnItemClickListener registered through
 * setOnItemClickListener. The footer shows whatever text setFooterText last stored, once it is
 * next bound.
 */
package com.bralenia.adda.listadapters;

import org.threeten.bp.ZonedDateTime;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.binaryfork.spanny.Spanny;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.buzzar.addaservices.MyAddaListingActivity;
import com.bralenia.adda.pojo.BuzzarProductDetails;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;

import timber.log.Timber;

public class BuzzarProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder to pick the
     * footer or the product layout.
     */
    private static final int FOOTER = 0;
    private static final int ITEM = 1;

    private ArrayList<BuzzarProductDetails> productList;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater inflater;
    /**
     * Text shown in the footer row; it starts as a loading message and is read on every footer
     * bind.
     */
    private String mFooterText = "Loading products...";
    private Activity activity;


    public BuzzarProductListAdapter(Activity activity, ArrayList<BuzzarProductDetails> productList) {
        this.activity = activity;
        this.productList = productList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Stable ids come from getItemId, and RecyclerView needs them to be unique across rows, so
        // each product id must identify one row.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        if (viewType == FOOTER) {
            View productView = inflater.inflate(R.layout.lv_footer_buzzar_list, parent, false);
            holder = new FooterVH(productView);
        } else {
            View productView = inflater.inflate(R.layout.item_classified, parent, false);
            holder = new ViewHolder(productView);
            // The listener is attached once per created holder and looks up the product when the
            // tap happens, so it stays correct after the holder is rebound to another position.
            productView.setOnClickListener(v -> {
                // NO_POSITION means the holder is no longer bound to a position (removed or pending
                // layout), so the click is dropped.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                BuzzarProductDetails product = getItem(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(product);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder h = (ViewHolder) holder;
            BuzzarProductDetails adDetails = getItem(position);
            String header = adDetails.getHeaderText();
            // Header, see-all link and spacer visibility are set only for hosts other than
            // MyAddaListingActivity, each driven by a value on the product.
            if (!(activity instanceof MyAddaListingActivity)) {

                if (header != null) {
                    h.tvHeader.setVisibility(View.VISIBLE);
                    // Builds the header as the fixed prefix followed by the header text in bold,
                    // for example LISTING FROM followed by a bold Tower B.
                    Spanny info = new Spanny()
                            .append("LISTING FROM ")
                            .append(header, new StyleSpan(Typeface.BOLD));
                    h.tvHeader.setText(info);
                } else {
                    h.tvHeader.setVisibility(View.GONE);
                }

                if (adDetails.isShouldShowSeeAll()) {
                    h.tvSeeAll.setVisibility(View.VISIBLE);
                } else {
                    h.tvSeeAll.setVisibility(View.GONE);
                }

                if (adDetails.isShouldShowSpace()) {
                    h.space.setVisibility(View.VISIBLE);
                } else {
                    h.space.setVisibility(View.GONE);
                }
            }
            h.tvProductName.setText(adDetails.getProductBrief());
            h.tvProductDetail.setText(adDetails.getProductApartmentName() + "," + adDetails.getProductApartmentCity());
            // The start date is parsed as a UTC timestamp and turned into relative text, and only
            // the part before the first comma is shown; if the relative text were "2 days ago,
            // 10:30" the row would show "2 days ago".
            ZonedDateTime epoch = DateTimeUtil.parseUtcStandardDateTime(adDetails.getProductStartDate());
            String[] timeSplit = DateTimeUtil.getRelativeTime(epoch, activity).split(",");
            h.tvProducTime.setText(timeSplit[0]);
            // The price is cleared first because holders are recycled; without this a row with no
            // price would keep the previous row's amount. A null, empty or "0" price leaves the
            // field blank, and any other value goes through Utilities.currencyFormat.
            h.tvProductPrice.setText("");
            if (adDetails.getPrice() != null && !adDetails.getPrice().equals("") && !adDetails.getPrice().equals("0")) {
                Timber.d("Buzzar %s", adDetails.getPrice());
                h.tvProductPrice.setText(Utilities.currencyFormat(adDetails.getPrice()));
            }
            // Only the first image in the list is used; with an empty list an empty url is passed
            // together with the ic_no_image_padding drawable.
            String imageUrl = "";
            ArrayList<ImageInformation> imageList = adDetails.getImageList();
            if (imageList.size() > 0) {
                imageUrl = imageList.get(0).getImageUrl();
            }
            Utilities.loadImage(activity, imageUrl, R.drawable.ic_no_image_padding, h.ivImage, false);

            // The see-all listener is set again on every bind and does not depend on the position;
            // it calls onSeeAllClicked only while a listener is registered.
            h.tvSeeAll.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onSeeAllClicked();
                }
            });

        } else if (holder instanceof FooterVH) {
            ((FooterVH) holder).bind(mFooterText);
        }
    }

    @Override
    public int getItemCount() {
    	// Example: with 5 products, a MyAddaListingActivity host gets 5 rows and any other host
    	// gets 6, with position 5 as the footer; an empty list gives 0 rows and so no footer for
    	// either host.
    	if (activity instanceof MyAddaListingActivity) {
            if (productList.isEmpty()) {
                return 0;
            } else {
                return productList.size();
            }
        } else {
            if (productList.isEmpty()) {
                return 0;
            } else {
                return productList.size() + 1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the slot after the last product, and it exists
        // only when getItemCount has added the footer.
        return (position == productList.size()) ? FOOTER : ITEM;
    }

    public BuzzarProductDetails getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The footer has no product, so it gets the fixed id -1 instead of calling getItem, which
        // would be out of range.
        if (position == productList.size()) return -1;
        return getItem(position).getProductId();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Does not notify the adapter; the footer picks up the new text the next time it is bound.
     */
    public void setFooterText(String footerText) {
        mFooterText = footerText;
    }

    public String getFooterText() {
        return mFooterText;
    }

    /**
     * Callbacks for product row taps and for the see-all link; both are skipped while no listener
     * is set.
     */
    public interface OnItemClickListener {
        void onItemClick(BuzzarProductDetails buzzarProductDetails);

        void onSeeAllClicked();
    }


    /**
     * Holds the views of one product row, looked up once when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvProductName, tvProductDetail;
        TextView tvProducTime, tvProductPrice, tvHeader, tvSeeAll;
        ImageView ivImage;
        public View space;


        public ViewHolder(View v) {
            super(v);
            tvProductDetail = v.findViewById(R.id.tv_appartment);
            tvProductName = v.findViewById(R.id.tvBuzzarProductName);
            tvProducTime = v.findViewById(R.id.tvBuzzarProdcutDate);
            tvProductPrice = v.findViewById(R.id.tvBuzzarProductPrice);
            ivImage = v.findViewById(R.id.ivBuzzarProductImage);
            tvHeader = v.findViewById(R.id.tvHeader);
            tvSeeAll = v.findViewById(R.id.tv_see_all);
            space= v.findViewById(R.id.space);
        }


    }

    static class FooterVH extends RecyclerView.ViewHolder {
        TextView tvFooterText;
        ProgressBar pbFooterProgress;

        FooterVH(View v) {
            super(v);
            tvFooterText = itemView.findViewById(R.id.tvFooterTextView);
            pbFooterProgress =  itemView.findViewById(R.id.pbFooterProgress);
        }

        /**
         * Shows the given text and hides the progress bar on every bind.
         */
        public void bind(String footerText){
            tvFooterText.setText(footerText);
            pbFooterProgress.setVisibility(View.GONE);
        }
    }
}
