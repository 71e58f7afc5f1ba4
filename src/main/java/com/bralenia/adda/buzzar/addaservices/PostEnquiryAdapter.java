/*
 * Shows a list of headers, and each header has its own nested list of service categories. Tapping
 * a category opens that category's services and closes the current screen. The outer adapter keeps
 * the caller's header list and one LayoutInflater, which the inner adapter also uses. Each header
 * row creates its CategoryAdapter once, when the row is created, and every bind only swaps that
 * adapter's data. Category rows read the category list and the activity from the instances that
 * enclose them.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.buzzar.addaservices.models.BuzzarHeader;
import com.bralenia.adda.buzzar.addaservices.models.ServiceCategory;

import java.util.ArrayList;
import java.util.List;

public class PostEnquiryAdapter extends RecyclerView.Adapter<PostEnquiryAdapter.MyViewHolder> {

    /**
     * The list is kept by reference and not copied. Its size drives getItemCount, so if the caller
     * changes it later, this adapter must be notified.
     */
    private final ArrayList<BuzzarHeader> mHeaderList;
    private final Activity activity;
    /**
     * Created once from the activity and reused by both adapters for every row they inflate.
     */
    private LayoutInflater inflater;

    public PostEnquiryAdapter(Activity activity, ArrayList<BuzzarHeader> mHeaderList) {
        this.activity = activity;
        this.mHeaderList = mHeaderList;
        inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_services_header, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.headerTv.setText(mHeaderList.get(position).getHeaderName());
        // Recycled rows keep their existing CategoryAdapter and only replace its data.
        // setCategoryData turns a null category list into an empty one.
        holder.mAdapter.setCategoryData(mHeaderList.get(position).getCategories());
    }

    @Override
    public int getItemCount() {
        return mHeaderList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_tv)
        TextView headerTv;

        @BindView(R.id.categories_rv)
        RecyclerView categoriesRv;

        CategoryAdapter mAdapter;

        /**
         * ButterKnife.bind must run first, because categoriesRv is null until it is filled.
         */
        public MyViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            mAdapter = new CategoryAdapter();
            categoriesRv.setAdapter(mAdapter);
        }
    }


    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryVH> {

        /**
         * getItemCount dereferences this, so setCategoryData must run before the nested list asks
         * for its size. The outer onBindViewHolder calls it on every bind.
         */
        private List<ServiceCategory> mCategories;

        @NonNull
        @Override
        public CategoryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_service_category, parent, false);
            return new CategoryVH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryVH categoryVH, int position) {
            categoryVH.bind(mCategories.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mCategories.size();
        }

        void setCategoryData(List<ServiceCategory> list) {
            // A null list becomes a new empty list, so the row shows zero categories instead of
            // throwing. A non-null list is kept by reference. The whole list is redrawn because
            // every item may have changed.
            mCategories = list == null ? new ArrayList<>() : list;
            notifyDataSetChanged();
        }

        class CategoryVH extends RecyclerView.ViewHolder {

            @BindView(R.id.ivCategoryImg)
            ImageView ivCategoryImg;

            @BindView(R.id.tvCategoryName)
            TextView tvCategoryName;

            @BindView(R.id.tag_tv)
            TextView tvTag;

            @BindView(R.id.divider)
            View dividerView;

            CategoryVH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The listener is set once per holder. It looks up the row's current position at
                // click time, so it stays correct after the holder is recycled for another
                // category.
                itemView.setOnClickListener(v -> {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_service_post_send_enquiry_category_clicked");
                    Bundle bundle = new Bundle();
                    ServiceCategory category = mCategories.get(getAdapterPosition());
                    bundle.putString("categoryID", category.categoryId);
                    bundle.putString("category", category.categoryName);
                    bundle.putString("banner_url", category.categoryBanner);
                    // The category id, name and banner URL travel as extras. Calling finish after
                    // startActivity means pressing back on the category screen does not return
                    // here.
                    Intent intent = new Intent(activity, CategoryServicesActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    Bundle properties = new Bundle();
                    properties.putString("category", category.categoryName);
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("services_category_clicked", properties);
                    activity.finish();
                });
            }

            /**
             * Loads the logo, falling back to the default icon. Recycled rows can carry an earlier
             * row's state, so the offer tag is explicitly shown when there is offer text and set
             * to GONE when there is none.
             */
            public void bind(ServiceCategory category, int position) {
                Utilities.loadImage(activity, category.categoryLogo, R.drawable.default_image_icon, ivCategoryImg, false);
                tvCategoryName.setText(category.categoryName);
                if (!TextUtils.isEmpty(category.categoryOffer)) {
                    tvTag.setText(category.categoryOffer);
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.GONE);
                }

                // Only the last row hides its divider. With 3 categories, position 2 gets GONE and
                // positions 0 and 1 get VISIBLE. VISIBLE is set explicitly to undo an earlier
                // last-row state.
                dividerView.setVisibility((position == mCategories.size() - 1) ? View.GONE : View.VISIBLE);
            }
        }
    }
}
