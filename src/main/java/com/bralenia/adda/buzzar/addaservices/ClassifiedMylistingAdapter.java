/*
 * Lists the user's own classified posts, one row per BuzzarProductDetails, and lets each one be
 * edited, deleted, reactivated or marked expired. The hosting Activity serves as both the row
 * click listener and the delete listener. The popup menu in each holder reads the row's sold state
 * back from its two status TextViews. onBindViewHolder and setSoldStatus keep those views in step
 * with the model's sold status. Deleting only calls the server and reports the position; the
 * Activity must update the list and the adapter itself.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddaactivity.PostClassifiedMainActivity;
import com.bralenia.adda.pojo.BuzzarProductDetails;
import com.bralenia.adda.pojo.ImageInformation;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import timber.log.Timber;

public class ClassifiedMylistingAdapter extends RecyclerView.Adapter<ClassifiedMylistingAdapter.MyViewHolder> {

    /**
     * Held by reference from the constructor, so removals the Activity makes after onDelete are
     * what getItemCount and onBindViewHolder see.
     */
    private ArrayList<BuzzarProductDetails> buzzarProductDetailsList;
    private Activity context;
    private ItemClickListener clickListener;
    private ItemDeleteListener itemDeleteListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_brief)
        TextView tvBrief;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tv_date)
        TextView tvPostDate;
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.imgMore)
        ImageView ivMore;
        @BindView(R.id.tv_status_sold)
        TextView tvStatusSold;

        MyViewHolder(View view) {
            super(view);
            // Taps on the rest of the row go to onClick below. The overflow icon has its own
            // listener and opens the menu instead.
            view.setOnClickListener(this);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.imgMore)
        void moreOption() {

            PopupMenu menu = new PopupMenu(context, ivMore);
            menu.getMenuInflater().inflate(R.menu.menu_classified_mylisting, menu.getMenu());
            // An empty tvStatus together with a non-empty tvStatusSold is exactly what
            // onBindViewHolder writes for sold status "1". So an expired post offers Activate and
            // Delete, and any other post offers Edit, Delete and Expired.
            if (tvStatus.getText().toString().isEmpty() && !tvStatusSold.getText().toString().isEmpty()) {

                // The inflated items are cleared and rebuilt so only the chosen set appears.
                // Activate reuses R.id.edit, so it opens the same editor as Edit.
                menu.getMenu().clear();
                menu.getMenu().add(R.menu.menu_classified_mylisting, R.id.edit, 1, "Activate");
                menu.getMenu().add(R.menu.menu_classified_mylisting, R.id.delete, 2, "Delete");
            } else {
                menu.getMenu().clear();
                menu.getMenu().add(R.menu.menu_classified_mylisting, R.id.edit, 1, "Edit");
                menu.getMenu().add(R.menu.menu_classified_mylisting, R.id.delete, 2, "Delete");
                menu.getMenu().add(R.menu.menu_classified_mylisting, R.id.mark_as_sold, 3, "Expired");
            }
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The position is read when an item is picked, not when the menu opened.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return true;
                    }
                    BuzzarProductDetails productDetails = buzzarProductDetailsList.get(getAdapterPosition());

                    switch (item.getItemId()) {
                        case R.id.edit:
                            PostClassifiedMainActivity.startForActivityResult(context, productDetails, 3333);
                            break;
                        case R.id.delete:
                            // The post is passed on, and its position is looked up when the
                            // server replies, as rows may have moved in the meantime.
                            deleteClassified(productDetails);
                            break;
                        case R.id.mark_as_sold:
                            setSoldStatus(productDetails);
                            break;
                    }

                    return true;
                }
            });
            menu.show();
        }

        /**
         * Sends cnotice_is_sold = 1 for this post. On a successful reply the row switches to
         * Expired in place, and the model is updated so later binds and the menu check agree. An
         * unsuccessful reply changes nothing, and errors are only logged.
         */
        private void setSoldStatus(BuzzarProductDetails productDetails) {
            JsonObject jObject = new JsonObject();
            jObject.addProperty("cnotice_id", productDetails.getProductId());
            jObject.addProperty("cnotice_is_sold", 1);
            // The body is converted before moving to the main thread, where the views are changed.
            ApartmentAddaApp.getInstance().getNetworkComponent().getBuzzarService().updateClassifiedSoldStatus(jObject.toString())
                    .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.isSuccess()) {

                            Timber.d(response.message);
                            tvStatus.setVisibility(View.GONE);
                            tvStatus.setText("");
                            tvStatusSold.setVisibility(View.VISIBLE);
                            tvStatusSold.setText("Expired");
                            productDetails.setSoldStatus("1");

                        }

                    }, Timber::e);
        }

        private void deleteClassified(BuzzarProductDetails productDetails) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("classified_id", productDetails.getProductId());
            jsonObject.addProperty("action", "deleteClassified");
            jsonObject.addProperty("is_delete", 1);

            ApartmentAddaApp.getInstance().getNetworkComponent().getBuzzarService().deleteClassified(jsonObject.toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {

                        int position = buzzarProductDetailsList.indexOf(productDetails);
                        if (itemDeleteListener != null && position != -1) {
                            itemDeleteListener.onDelete(position);
                        }

                    }, Timber::e);
        }

        @Override
        public void onClick(View view) {
            // Null disables row taps. setClickListener can replace the listener the constructor
            // took from the Activity.
            if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }

    public ClassifiedMylistingAdapter(Activity context, ArrayList<BuzzarProductDetails> buzzarProductDetailsList) {
        this.context = context;
        this.buzzarProductDetailsList = buzzarProductDetailsList;
        // Both casts throw ClassCastException at construction if the Activity does not implement
        // ItemClickListener and ItemDeleteListener.
        this.clickListener = (ItemClickListener) context;
        this.itemDeleteListener = (ItemDeleteListener) context;
    }

    @Override
    public ClassifiedMylistingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_listing, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ClassifiedMylistingAdapter.MyViewHolder holder, int position) {
        holder.tvBrief.setText(buzzarProductDetailsList.get(position).getProductBrief());
        holder.tvPrice.setText(Utilities.currencyFormat(buzzarProductDetailsList.get(position).getPrice()));
        // Reformats the stored start timestamp from "yyyy-MM-dd HH:mm:ss" to "dd-MM-yyyy" for
        // display.
        String date = DateTimeUtil.convertLocalDateTimeFormat(buzzarProductDetailsList.get(position).getProductStartDate(),
                "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy");
        holder.tvPostDate.setText("Posted on : " + date);

        // Only the exact string "1" counts as sold. Null or any other value shows Active.
        if ("1".equals(buzzarProductDetailsList.get(position).getSoldStatus())) {
            holder.tvStatus.setVisibility(View.GONE);
            // Clearing the hidden text matters, because moreOption picks the menu by checking
            // which status text is empty.
            holder.tvStatus.setText("");

            holder.tvStatusSold.setVisibility(View.VISIBLE);
            holder.tvStatusSold.setText("Expired");
        } else {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("Active");

            holder.tvStatusSold.setVisibility(View.GONE);
            holder.tvStatusSold.setText("");
        }

        String url = "";
        // Only the first image is shown. With an empty list, url stays empty.
        ArrayList<ImageInformation> imageList = buzzarProductDetailsList.get(position).getImageList();
        if (imageList.size() > 0) {
            url = imageList.get(0).getImageUrl();
        }

        Utilities.loadImage(context, url, R.drawable.default_image_icon, holder.ivImage, true);
    }


    /**
     * Replaces the Activity listener that the constructor set.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return buzzarProductDetailsList.size();
    }

    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    public interface ItemDeleteListener {
        void onDelete(int position);
    }
}
