/*
 * Shows the staff assigned to one flat in a pull-to-refresh list, and sends taps on each entry to
 * the detail, photo, notification, gift-pass and dialler screens. onCreate resolves the flat id,
 * builds the list and adapter once and registers for refresh events; onViewReady wires the views
 * and starts the first load. Every reload goes through getAssignedStaff, which refills the one
 * shared list in place and then switches between the list, the tap-to-retry text, the empty-state
 * prompt and the server-message view. onFlatChange and a posted StaffRefreshEvent both reload with
 * the current flatId.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.binaryfork.spanny.Spanny;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.CustomWidgets.EmptyView;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myUnit.staff.DialogFragmentNotificationType;
import com.bralenia.adda.myUnit.staff.Staff;
import com.bralenia.adda.myUnit.staff.StaffPresenter;
import com.bralenia.adda.myUnit.staff.StaffRefreshEvent;
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsActivity;
import com.bralenia.adda.myUnit.staff.gift.GiftPassActivity;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.pojo.ItemData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MyStaffListFragment extends BaseFragment {

    @BindView(R.id.list)
    RecyclerView rvStaff;

    @BindView(R.id.tv_empty_list)
    TextView tvEmptyList;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swrStaffList;

    @BindView(R.id.layout_empty_state)
    EmptyStateView llEmptyState;

    @BindView(R.id.empty_view)
    EmptyView emptyView;

    /**
     * Flat whose staff is requested; 0 means unresolved, and it stays 0 when neither the arguments
     * nor the stored current flat id give a number.
     */
    private long flatId = 0;

    /**
     * Call id sent with the staff-list request to StaffPresenter.getStaffList.
     */
    private final int GET_ASSIGNED_STAFF_LIST = 1;

    /**
     * Item list handed to the adapter when it is built; each load clears and refills this same
     * instance rather than assigning a new one.
     */
    private ArrayList<ItemData> staffArrayList;

    private MyStaffAdapter adapter;

    private static final String BUNDLE_FLAT_ID = "flat_id";

    /**
     * Stores flatId in the arguments bundle, which the framework keeps across fragment
     * re-creation, so onCreate can read it back.
     */
    public static MyStaffListFragment newInstance(long flatId) {
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_FLAT_ID, flatId);
        MyStaffListFragment myStaffListFragment = new MyStaffListFragment();
        myStaffListFragment.setArguments(bundle);
        return myStaffListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_staff_list, container, false);
    }

    /**
     * The adapter attached here was already built in onCreate, which runs before the view exists.
     * Tapping the error text, swiping down and the first load all go through getAssignedStaff, and
     * the empty-state action opens category selection for the current flatId.
     */
    @Override
    protected void onViewReady(View view) {
        Spanny headerString = new Spanny().append("Looking for Helper(s)?",
                new StyleSpan(Typeface.BOLD));
        llEmptyState.setHeaderText(headerString);
        rvStaff.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        tvEmptyList.setOnClickListener(v -> getAssignedStaff());
        swrStaffList.setOnRefreshListener(() -> MyStaffListFragment.this.getAssignedStaff());
        rvStaff.setAdapter(adapter);
        getAssignedStaff();
        llEmptyState.setActionListener(v -> StaffCategoryActivity.start(getContext(), flatId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getDefault().register(this);
        if(getArguments() != null) flatId = getArguments().getLong(BUNDLE_FLAT_ID, 0);
        // Fallback when no argument was given or it was 0; a value that Long.parseLong rejects
        // leaves flatId at 0.
        if (flatId == 0) {
            String stringFlatId = UserDataHelper.getCurrentFlatId();
            try {
                flatId = Long.parseLong(stringFlatId);
            } catch (NumberFormatException ignored) {

            }

        }
        staffArrayList = new ArrayList<>();
        // The adapter gets the flat id resolved at this point; onFlatChange updates its copy.
        adapter = new MyStaffAdapter(staffArrayList, flatId);
        // Row callbacks; each one only navigates or updates a single row, and none reloads the
        // list.
        adapter.setStaffInteractionListener(new MyStaffAdapter.StaffInteractionListener() {
            @Override
            public void onItemClicked(final Staff staff, final long flatId) {
                StaffDetailsActivity.start(getContext(), staff, flatId, 0);
            }

            @Override
            public void onImageClicked(Staff staff) {
                String imageUrl = staff.staffImageUrl;
                // Only a non-empty image URL opens the viewer, as a one-image list starting at
                // position 0.
                if(imageUrl != null && !imageUrl.isEmpty()) {
                    Intent imageIntent = new Intent(getContext(), ImageViewActivityShow.class);
                    ArrayList<ImageInformation> imageList = new ArrayList<>();
                    ImageInformation imageInformation = new ImageInformation();
                    imageInformation.setImageUrl(imageUrl);
                    imageList.add(imageInformation);
                    imageIntent.putExtra("image_list", imageList);
                    imageIntent.putExtra("position", 0);
                    startActivity(imageIntent);
                }
            }

            @Override
            public void onNotificationImageClicked(final Staff staff, final int position) {
                // The dialog lives in the child fragment manager and is added to the back stack,
                // so Back dismisses it; its callback writes the chosen status into the same Staff
                // object and redraws only that row by position.
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                DialogFragmentNotificationType alert = DialogFragmentNotificationType.newInstance(staff);
                alert.show(ft, "notificationtype");
                alert.setOnEditNotificationType(status -> {
                    staff.notificationStatus = status;
                    adapter.notifyItemChanged(position);
                });
            }

            @Override
            public void onGiftPassClicked(Staff staff) {
                Intent giftIntent = new Intent(getContext(), GiftPassActivity.class);
                // The staff entry reaches the gift pass screen as a Gson JSON string under
                // GiftPassActivity.STAFF_DETAIL.
                giftIntent.putExtra(GiftPassActivity.STAFF_DETAIL, new Gson().toJson(staff));
                startActivity(giftIntent);
            }

            @Override
            public void onCallClicked(String phoneNumber) {
                PhoneUtils.dial(phoneNumber, getContext());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the reload can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStaffRefresh(StaffRefreshEvent event) {
        getAssignedStaff();
    }

    /**
     * Loads the staff for flatId and rebuilds the list. The spinner starts and emptyView is hidden
     * before the request; both callbacks return early if the fragment is no longer added, since
     * its views may be gone.
     */
    private void getAssignedStaff() {
        swrStaffList.setRefreshing(true);
        emptyView.setVisibility(View.GONE);
        StaffPresenter.getStaffList(getActivity(), flatId, GET_ASSIGNED_STAFF_LIST, new VolleyResponseListener() {
            @Override
            public void responseReceived(String response, int callId) {
                if(!isAdded()) return;
                swrStaffList.setRefreshing(false);
                // Cleared before parsing, so each successful parse starts from an empty list.
                staffArrayList.clear();
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(response);
                    String message = object.getString("message");
                    // Success is recognised only by this exact message text, compared without
                    // regard to case; any other message is shown as it is in emptyView.
                    if (message.equalsIgnoreCase("Fetched Staff Data Successfully")) {
                        JSONArray staffArray = new JSONObject(response).getJSONObject("data").getJSONArray("staff");
                        Timber.d("Staff Response; %s", response);
                        // Header and footer markers bracket the staff entries, so a reply with N
                        // staff gives N + 2 items.
                        staffArrayList.add(new StaffHeader());
                        for (int i = 0; i < staffArray.length(); i++) {
                            Staff staff = gson.fromJson(staffArray.getString(i),
                                    Staff.class);
                            staffArrayList.add(staff);
                        }
                        staffArrayList.add(new StaffFooter());

                        // Fewer than 3 items means no staff at all: 0 staff gives header plus
                        // footer = 2 and shows the empty-state prompt, while 1 staff gives 3 and
                        // shows the list.
                        if (staffArrayList.size() < 3){
                            showEmptyStatus("Nothing Here");
                        }else{
                            hideEmpty();
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-success reply hides the list and both other empty states, and
                        // shows the server message on a transparent emptyView with its loading
                        // indicator off.
                        swrStaffList.setRefreshing(false);
                        llEmptyState.setVisibility(View.GONE);
                        tvEmptyList.setVisibility(View.GONE);
                        rvStaff.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setBackgroundColor(Color.TRANSPARENT);
                        emptyView.setMessage(message);
                        emptyView.hideLoading();
                    }
                }catch (JSONException e){
                    Timber.e(e);
                    showEmpty("Error in data.");
                }

            }

            @Override
            public void errorReceived(VolleyError error, int callId) {
                if(!isAdded()) return;
                swrStaffList.setRefreshing(false);
                showEmpty("Network Error.");
            }
        });
    }

    /**
     * Replaces the list with the empty-state prompt, whose action opens staff category selection.
     */
    private void showEmptyStatus(String message) {
        llEmptyState.setVisibility(View.VISIBLE);
        tvEmptyList.setVisibility(View.GONE);
        rvStaff.setVisibility(View.GONE);
    }

    /**
     * Shows the tap-to-retry text with the given message in place of the list; the click handler
     * set in onViewReady reloads from there.
     */
    private void showEmpty(String message) {
        tvEmptyList.setVisibility(View.VISIBLE);
        rvStaff.setVisibility(View.GONE);
        tvEmptyList.setText(message);
    }

    /**
     * Shows the list and hides both empty states; emptyView was already hidden by getAssignedStaff
     * before the request.
     */
    private void hideEmpty() {
        llEmptyState.setVisibility(View.GONE);
        tvEmptyList.setVisibility(View.GONE);
        rvStaff.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to another flat: flatId must be a decimal number, since Long.parseLong throws
     * otherwise, and the adapter's copy is updated before the reload.
     */
    public void onFlatChange(String flatId) {
        this.flatId = Long.parseLong(flatId);
        adapter.setFlatId(this.flatId);
        getAssignedStaff();
    }

    /**
     * Marker item with no data, placed first in the list; it counts toward the size check in
     * responseReceived.
     */
    class StaffHeader implements ItemData {

    }

    /**
     * Marker item with no data, placed last in the list after the staff entries.
     */
    class StaffFooter implements  ItemData {

    }
}
