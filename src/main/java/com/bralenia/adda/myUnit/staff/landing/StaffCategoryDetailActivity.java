/*
 * Lists helpers in one of two modes chosen by the intent. Category mode loads one category's
 * helpers and filters them locally as the user types. Search-all mode sends the typed text to the
 * server instead. setUp reads the extras, resolves the flat id, wires the swipe refresh and the
 * text watcher, builds StaffAdapter over staffArrayList and, in category mode only, starts the
 * load. Every text change goes through afterTextChanged, which records searchText and dispatches
 * to searchStaff or searchAllStaff; onActivityResult reuses that path by setting the text again.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.myUnit.staff.Staff;
import com.bralenia.adda.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class StaffCategoryDetailActivity extends BaseActivity {

    @BindView(R.id.list)
    RecyclerView rvStaff;
    @BindView(R.id.tv_empty_list)
    TextView tvEmptyList;
    @BindView(R.id.actv_search_staff)
    AutoCompleteTextView tvSearchStaff;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.cv_search)
    CardView cvSearch;
    @BindView(R.id.empty_state)
    EmptyStateView llEmptyState;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swrStaffList;
    private StaffAdapter adapter;
    /**
     * This is the list instance handed to StaffAdapter. Loads and searches clear and refill it in
     * place rather than assigning a new list.
     */
    private ArrayList<Staff> staffArrayList = new ArrayList<>();
    private long flatId = 0;

    private static final String BUNDLE_FLAT_ID = "flat_id";
    private static final String STAFF_CATEGORY_NAME = "staff_category_name";
    private static final String STAFF_CATEGORY_ID = "staff_category_id";
    private static final String SEARCH_STAFF = "staff_search";
    private String staffCategoryName;
    private long staffCategoryId;

    /**
     * Set from the SEARCH_STAFF extra, which only the two-argument start puts; it selects server
     * search over local filtering.
     */
    private boolean searchAllStaff;

    /**
     * Category mode; the id and the name come from the tapped category row.
     */
    public static void start(Context context, long flatId, long staffCategoryId, String staffCategoryName) {
        Intent starter = new Intent(context, StaffCategoryDetailActivity.class);
        starter.putExtra(STAFF_CATEGORY_ID, staffCategoryId);
        starter.putExtra(STAFF_CATEGORY_NAME, staffCategoryName);
        starter.putExtra(BUNDLE_FLAT_ID, flatId);
        context.startActivity(starter);
    }

    /**
     * Search-all mode. No category extras are put, so staffCategoryId reads as 0 and
     * staffCategoryName as null until setUp renames it.
     */
    public static void start(Context context, long flatId) {
        Intent starter = new Intent(context, StaffCategoryDetailActivity.class);
        starter.putExtra(BUNDLE_FLAT_ID, flatId);
        starter.putExtra(SEARCH_STAFF, true);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_staff_list;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        cvSearch.setVisibility(View.VISIBLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (getIntent() != null) {
            flatId = getIntent().getLongExtra(BUNDLE_FLAT_ID, 0);
            staffCategoryId = getIntent().getLongExtra(STAFF_CATEGORY_ID, 0);
            staffCategoryName = getIntent().getStringExtra(STAFF_CATEGORY_NAME);
            searchAllStaff = getIntent().getBooleanExtra(SEARCH_STAFF, false);
        }
        // The analytics event is sent before the rename below. In search-all mode the category
        // value is therefore the null read from the intent.
        Bundle bundle = new Bundle();
        bundle.putString("category", staffCategoryName);
        FirebaseAnalyticsHelper.getInstance()
                .sendAnalytics("helper_category_page_opened", bundle);
        if (searchAllStaff)
            staffCategoryName = "All Helpers";
        setTitle(staffCategoryName);
        tvSearchStaff.setHint("Search for " + staffCategoryName);
        // Same fallback as the category screen: 0 means no flat was passed, and an unparsable
        // current flat id leaves it at 0.
        if (flatId == 0) {
            String currentFlatId = UserDataHelper.getCurrentFlatId();
            try {
                flatId = Long.parseLong(currentFlatId);
            } catch (NumberFormatException e) {
                //nothing to do here.
            }
        }
        swrStaffList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only redraws the current rows and stops the spinner; no request
                // is made.
                adapter.notifyDataSetChanged();
                swrStaffList.setRefreshing(false);
            }
        });
        tvSearchStaff.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is kept in a field so onActivityResult can replay it. The cancel icon
                // shows only while there is text.
                searchText = (editable.toString());
                if(searchText.isEmpty()){
                    ivCancel.setVisibility(View.GONE);
                }
                else {
                    ivCancel.setVisibility(View.VISIBLE);
                }
                if (searchAllStaff)
                    searchAllStaff(searchText);
                else
                    searchStaff(searchText);
            }
        });
        rvStaff.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built only after flatId is resolved, because it receives the flat id when
        // constructed.
        adapter = new StaffAdapter(this, staffArrayList, flatId);
        rvStaff.setAdapter(adapter);
        // In search-all mode nothing loads up front, and the list stays empty until the user
        // types.
        if (!searchAllStaff)
            getStaffCategoryData(staffCategoryId);
    }

    @OnClick(R.id.iv_cancel)
    void clearSearch() {
        // Setting empty text fires afterTextChanged, which hides the cancel icon and reruns the
        // filter or search with "".
        tvSearchStaff.setText("");
    }

    /**
     * Last text seen by the watcher; it starts empty.
     */
    private String searchText = "";

    private void searchStaff(String searchText) {
        // adapter.update filters by the text. The empty-list message then follows the adapter's
        // count after filtering, not the size of staffArrayList.
        adapter.update(searchText);
        refreshEmptyList();
    }

    private void refreshEmptyList() {
        if (adapter.getItemCount() == 0) {
            tvEmptyList.setVisibility(View.VISIBLE);
            tvEmptyList.setText("Not Found!");
        } else {
            tvEmptyList.setVisibility(View.GONE);
        }
    }


    /**
     * Loads the helpers of one category for the flat. The staff_list array in the response
     * replaces the list contents.
     */
    private void getStaffCategoryData(long categoryId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("flat_id", flatId);
        jsonObject.addProperty("category_id", categoryId);
        addDisposable(ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getGatekeeperService()
                .getAllHelpersForACategory(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            Type type = new TypeToken<ArrayList<Staff>>() {
                            }.getType();
                            // Clearing before addAll keeps staffArrayList the same object the
                            // adapter was given.
                            staffArrayList.clear();
                            staffArrayList.addAll((Collection<? extends Staff>)
                                    JsonUtils.getGsonAdapter().fromJson(result.get("staff_list"), type));
                            adapter.notifyDataSetChanged();
                            hideLoading();
                        },
                        error -> {
                            // If the request fails, the current rows stay on screen.
                            showErrorMessage(error);
                            hideLoading();
                        }));
    }

    /**
     * Each call first cancels the pending delayed request and any in-flight search, so only the
     * latest text can update the list.
     */
    private void searchAllStaff(String searchText) {
        handler.removeCallbacks(workRunnable);
        if (searchDisposable != null) searchDisposable.dispose();
        // Under 3 characters the list is emptied and a hint is shown, with no request sent. For
        // example, "el" clears the list, while "ele" schedules a search.
        if (searchText.length() < 3) {
            staffArrayList.clear();
            adapter.notifyDataSetChanged();
            tvEmptyList.setVisibility(View.VISIBLE);
            tvEmptyList.setText("Input at least 3 letters");
            return;
        }

        // Debounce: the search request runs only after typing pauses
        workRunnable = () -> {
            // If isStarted() reports false when the delay ends, no request is sent.
            if (!isStarted()) return;
            JsonObject jsonObject = new JsonObject();
            // Only the text is sent, so search-all results are not limited by flatId.
            jsonObject.addProperty("search_staff_str", searchText);
            tvEmptyList.setVisibility(View.VISIBLE);
            tvEmptyList.setText("Searching...");
            searchDisposable = ApartmentAddaApp.getInstance()
                    .getNetworkComponent()
                    .getGatekeeperService()
                    .searchStaff(jsonObject)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> {
                                Type type = new TypeToken<ArrayList<Staff>>() {
                                }.getType();
                                // Results come from the staffs key, which differs from the
                                // staff_list key used by the category load.
                                staffArrayList.clear();
                                staffArrayList.addAll((Collection<? extends Staff>)
                                        JsonUtils.getGsonAdapter().fromJson(result.get("staffs"), type));
                                adapter.notifyDataSetChanged();
                                refreshEmptyList();
                                hideLoading();
                            },
                            error -> {
                                showErrorMessage(error);
                                hideLoading();
                            });
            // The search is also registered with addDisposable. searchDisposable keeps a direct
            // handle so the next keystroke can dispose it.
            addDisposable(searchDisposable);
        };
        handler.postDelayed(workRunnable, 500);

    }


    /**
     * Posts to the main looper, so the delayed search runs on the UI thread alongside the text
     * watcher.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable workRunnable;
    private Disposable searchDisposable;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The returned helper replaces the row whose staffId matches exactly. When no row
            // matches, the list is unchanged.
            Staff newStaff = data.getParcelableExtra("staff");
            for (int i = 0; i < staffArrayList.size(); i++) {
                if (newStaff.staffId.equals(staffArrayList.get(i).staffId)) {
                    staffArrayList.set(i, newStaff);
                    break;
                }
            }
            // Re-applying the text re-runs the current search
            tvSearchStaff.setText(searchText);
            // Places the cursor after the last character, for example at 4 for "plum", so typing
            // resumes at the end.
            tvSearchStaff.setSelection(searchText.length());
        }
    }


}
