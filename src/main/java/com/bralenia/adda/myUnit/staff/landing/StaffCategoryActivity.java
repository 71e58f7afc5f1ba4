/*
 * Shows the helper categories for one flat and opens the staff list for the row that is tapped. A
 * start method puts a flat id in the intent, and setUp resolves it, falling back to the user's
 * current flat when it is 0. setUp then attaches the adapter and sends one request, whose response
 * fills staffCategoryList, which the adapter reads directly. A fixed first row with id -1 and
 * count -1 is inserted ahead of the server categories. Tapping that row opens the staff screen in
 * search-all mode instead of a category.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.EmptyView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.StringUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StaffCategoryActivity extends BaseActivity {

    @BindView(R.id.rv_staff_category)
    RecyclerView rvStaffCategory;
    @BindView(R.id.tv_no_helpers)
    TextView tvNoHelpers;
    @BindView(R.id.error_layout)
    EmptyView emptyView;

    /**
     * The request callback replaces this list, and the adapter and the click handler read it by
     * position. Once data arrives, row 0 is the inserted search row.
     */
    private List<StaffCategory> staffCategoryList = new ArrayList<>();
    private StaffCategoryAdapter staffCategoryAdapter;
    private static final String BUNDLE_FLAT_ID = "flat_id";

    /**
     * 0 means no flat was supplied; setUp then swaps in the current flat id.
     */
    private long flatId = 0;

    /**
     * A null or non-numeric string, such as "A-12", becomes 0, so the screen later falls back to
     * the current flat.
     */
    public static void start(Context context, String flatIdString) {
        long flatId = 0;
        try {
            flatId = Long.parseLong(flatIdString);
        } catch (NumberFormatException e) {
            flatId = 0;
        }
        start(context, flatId);
    }

    public static void start(Context context, Long flatId) {
        Intent starter = new Intent(context, StaffCategoryActivity.class);
        starter.putExtra(BUNDLE_FLAT_ID, flatId);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_staff_category;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics(
                "helper_category_list_opened"
        );
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // A missing extra and an explicit 0 both lead to the current-flat fallback below.
        flatId = getIntent().getLongExtra(BUNDLE_FLAT_ID, 0);
        if (flatId == 0) {
            flatId = Long.parseLong(UserDataHelper.getCurrentFlatId());
        }
        // The adapter is attached before the request goes out, so the recycler is ready when
        // notifyDataSetChanged runs on the main thread.
        staffCategoryAdapter = new StaffCategoryAdapter();
        rvStaffCategory.setLayoutManager(new LinearLayoutManager(this));
        rvStaffCategory.setAdapter(staffCategoryAdapter);
        getStaffCategoryData();
    }


    private void getStaffCategoryData() {
        showLoading("");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("flat_id", flatId);
        // The subscription goes to BaseActivity's addDisposable. Results are observed on the main
        // thread because both callbacks touch views.
        addDisposable(ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getGatekeeperService()
                .getAllHelperCategories(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            Gson gson = JsonUtils.getGsonAdapter();
                            Type type = new TypeToken<List<StaffCategory>>() {

                            }.getType();
                            // The categories come from the staff_category_list key. Assigning a
                            // new list object works because the adapter reads this field on every
                            // call rather than keeping its own reference.
                            staffCategoryList = gson.fromJson(result.get("staff_category_list"), type);
                            // The emptiness check runs before the search row is inserted. An empty
                            // server list therefore hides the recycler, search row included, and
                            // shows the no-helpers text.
                            if (!staffCategoryList.isEmpty()) {
                                tvNoHelpers.setVisibility(View.GONE);
                                rvStaffCategory.setVisibility(View.VISIBLE);
                            } else {
                                rvStaffCategory.setVisibility(View.GONE);
                                tvNoHelpers.setVisibility(View.VISIBLE);

                            }
                            // First row opens the search across all helpers
                            staffCategoryList.add(0, new StaffCategory(-1, "Search All Helpers", -1));
                            // A full refresh is used because the whole list object changed. The
                            // error view and the loading indicator are cleared only after the rows
                            // are in place.
                            staffCategoryAdapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.GONE);
                            hideLoading();
                        },
                        error -> {
                            // On failure the list is left as it was, and the error view shows the
                            // text from StringUtils.getErrorString over a transparent background.
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setBackgroundColor(Color.TRANSPARENT);
                            emptyView.setMessage(StringUtils.getErrorString(error));
                            emptyView.hideLoading();
                            hideLoading();
                        }));
    }


    /**
     * Row adapter with no list of its own; every call indexes the activity's staffCategoryList.
     */
    class StaffCategoryAdapter extends RecyclerView.Adapter<StaffCategoryAdapter.MyViewHolder> {


        @Override
        public StaffCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_staff_category, parent, false);
            return new StaffCategoryAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(StaffCategoryAdapter.MyViewHolder holder, int position) {
            StaffCategory staffCategory = staffCategoryList.get(position);
            holder.tvCategoryName.setText(staffCategory.category);
            // A negative count, as on the search row's -1, leaves the count text empty. A count of
            // 0 or more is shown as a number, so 30 shows "30".
            if (staffCategory.staff_count >= 0) {
                holder.tvCategoryCount.setText(String.valueOf(staffCategory.staff_count));
            } else
                holder.tvCategoryCount.setText(null);
        }

        @Override
        public int getItemCount() {
            return staffCategoryList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_category_name)
            TextView tvCategoryName;
            @BindView(R.id.tv_category_count)
            TextView tvCategoryCount;


            MyViewHolder(View itemView) {
                super(itemView);
                // Fills tvCategoryName and tvCategoryCount from the row view through the holder's
                // ViewBinding class.
                ButterKnife.bind(this, itemView);
            }

            {

                // This instance initializer runs right after super(itemView), so itemView is
                // already set when the listener is attached.
                itemView.setOnClickListener(view -> {
                    int i = getAdapterPosition();
                    // NO_POSITION is returned while the holder is detached or its position is
                    // pending. The tap is then ignored rather than indexing the list with -1.
                    if (i == RecyclerView.NO_POSITION) return;
                    // Position 0 is the inserted search row and opens the staff screen without a
                    // category. Every other row passes its category id and name.
                    if (i == 0) {
                        StaffCategoryDetailActivity.start(StaffCategoryActivity.this, flatId);
                        return;
                    }
                    StaffCategory staffCategory = staffCategoryList.get(i);
                    StaffCategoryDetailActivity.start(StaffCategoryActivity.this, flatId,
                            staffCategory.category_id, staffCategory.category);
                });
            }
        }

    }

    /**
     * Row model that Gson fills through fields named like the JSON keys, using the no-argument
     * constructor. The three-argument constructor builds the search row.
     */
    static class StaffCategory {
        public StaffCategory() {
        }

        public StaffCategory(long category_id, String category, int staff_count) {
            this.category_id = category_id;
            this.category = category;
            this.staff_count = staff_count;
        }

        //"category_id" : 123,
        //"category" : “Electrician”
        //"staff_count" : 30
        long category_id;
        String category;
        int staff_count;

    }
}
