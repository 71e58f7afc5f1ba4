/*
 * Detail screen for one staff member tied to a flat. It is launched with either a Gson-serialised
 * Staff or just a staff id, plus a flat id and a type. On every resume, swipe or
 * StaffDetailRefreshEvent it asks StaffPresenter for details when the type is 1 and for attendance
 * otherwise. Both replies land in responseReceived, which rebuilds the header and the list of
 * ItemData sections that StaffDetailsAdapter shows. A preference flag for the premium gatekeeper
 * gates the sections, menu, status icon and add button. The menu detaches the staff after asking
 * for a reason, and the add button attaches it. Both then post StaffRefreshEvent and finish, and a
 * back press returns the Staff as the result.
 */
package com.bralenia.adda.myUnit.staff.detail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.myUnit.staff.Staff;
import com.bralenia.adda.myUnit.staff.StaffPresenter;
import com.bralenia.adda.myUnit.staff.StaffRefreshEvent;
import com.bralenia.adda.myUnit.staff.detail.attendance.StaffAttendance;
import com.bralenia.adda.myUnit.staff.detail.attendance.StaffAttendanceEntries;
import com.bralenia.adda.myUnit.staff.detail.attendance.StaffRemarks;
import com.bralenia.adda.myUnit.staff.detail.review.StaffReview;
import com.bralenia.adda.myUnit.staff.gift.StaffGift;
import com.bralenia.adda.myUnit.staff.gift.StaffGiftsEntries;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.pojo.ItemData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class StaffDetailsActivity extends BaseActivity implements VolleyResponseListener {

    /**
     * Intent extra keys. STAFF_DETAIL_KEY carries a whole Staff as JSON, and STAFF_ID_KEY carries
     * only an id. STAFF also keys the Staff placed in the result intent.
     */
    private static final String STAFF_DETAIL_KEY = "staff_detail";
    private static final String STAFF_TYPE = "type";
    private static final String FLAT_ID_KEY = "flat_id";
    public static final String STAFF_ID_KEY = "staff_id";
    public static final String STAFF = "staff";

    /**
     * True only when the stored int equals 1; the default -1 and any other value count as false.
     */
    private boolean isGatekeeperPremium;
    @BindView(R.id.add)
    Button addStaffView;

    /**
     * Request codes passed to StaffPresenter. responseReceived does not branch on them, so
     * attendance and detail replies are parsed the same way.
     */
    private final int GET_STAFF_ATTENDANCE = 1;
    private final int GET_STAFF_DETAILS = 2;
    private static final int REMOVE_STAFF = 3;
    private static final int ADD_STAFF = 4;

    @BindView(R.id.rvStaff)
    RecyclerView rvStaff;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.name)
    TextView nameView;
    @BindView(R.id.category)
    TextView categoryView;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.abStaff)
    AppBarLayout abStaff;
    @BindView(R.id.swrStaffList)
    SwipeRefreshLayout swrStaffList;
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Shared by reference with StaffDetailsAdapter. responseReceived clears and refills it and
     * then calls notifyDataSetChanged, so it must not be replaced with a new list.
     */
    private final ArrayList<ItemData> staffInfoList = new ArrayList<>();
    /**
     * Set from the STAFF_TYPE extra, default 0. Analytics labels 0 "my_helper" and anything else
     * "all_helper". A value of 1 loads staff details and any other value loads attendance.
     */
    private int mType;
    private Staff staff;
    private StaffDetailsAdapter attendanceAdapter;
    /**
     * 0 means no flat was given, and setUp then falls back to the current flat id.
     */
    private long flatId;
    private ProgressDialog progressDialog;
    /**
     * Taken from "works_in_flat" in the last reply, 0 when absent. In the premium, type 1 view the
     * add button is shown only when this is not 1.
     */
    private int worksInFlat;

    /**
     * Serialises the Staff to JSON so setUp can show its name, category and image before the
     * network reply arrives.
     */
    public static void start(Context context, Staff staff, long flatId, int type) {
        Gson gson = new Gson();
        Intent starter = new Intent(context, StaffDetailsActivity.class);
        starter.putExtra(STAFF_DETAIL_KEY, gson.toJson(staff));
        starter.putExtra(FLAT_ID_KEY, flatId);
        starter.putExtra(STAFF_TYPE, type);
        context.startActivity(starter);
    }

    /**
     * Passes only the id. setUp then builds an empty Staff holding it, and the header is filled
     * once the reply is parsed.
     */
    public static void start(Context context, String staffId, long flatId, int type) {
        Intent starter = new Intent(context, StaffDetailsActivity.class);
        starter.putExtra(STAFF_ID_KEY, staffId);
        starter.putExtra(FLAT_ID_KEY, flatId);
        starter.putExtra(STAFF_TYPE, type);
        context.startActivity(starter);
    }

    private static final int STAFF_DETAIL_CODE = 141;

    /**
     * The caller gets RESULT_OK with the Staff under STAFF, either from a back press or after a
     * successful attach.
     */
    public static void startForResult(Activity context, Staff staff, long flatId, int type) {
        Gson gson = new Gson();
        Intent starter = new Intent(context, StaffDetailsActivity.class);
        starter.putExtra(STAFF_DETAIL_KEY, gson.toJson(staff));
        starter.putExtra(FLAT_ID_KEY, flatId);
        starter.putExtra(STAFF_TYPE, type);
        context.startActivityForResult(starter, STAFF_DETAIL_CODE);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        // The light status bar flag and setStatusBarColor need API 23 or later, so older devices
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Gson gson = new Gson();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // The JSON Staff is preferred. A missing or empty STAFF_DETAIL_KEY leaves staff null
            // for the id fallback below.
            if (!TextUtils.isEmpty(bundle.getString(STAFF_DETAIL_KEY, ""))) {
                staff = gson.fromJson(getIntent().getStringExtra(STAFF_DETAIL_KEY), Staff.class);
            }
            // Without a JSON Staff, staff still becomes non-null so later code can read its
            // fields. staffId is set only when a non-empty STAFF_ID_KEY extra exists.
            if (staff == null) {
                staff = new Staff();
                if (!TextUtils.isEmpty(bundle.getString(STAFF_ID_KEY, ""))) {
                    staff.staffId = bundle.getString(STAFF_ID_KEY, "-1");
                }
            }
            mType = bundle.getInt(STAFF_TYPE, 0);
            flatId = bundle.getLong(FLAT_ID_KEY, 0);

        }

        // When the flat id in the current user data is not a valid long, NumberFormatException is
        // swallowed and flatId stays 0.
        if (flatId == 0) {
            String flatId1 = UserDataHelper.getCurrentFlatId();
            try {
                flatId = Long.parseLong(flatId1);
            } catch (NumberFormatException ignore) {
            }
        }
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        isGatekeeperPremium = preferenceHelper.getInt("is_gatekeeper_premium", -1) == 1;
        // Fills the header from the launch data before any request is made.
        setDetails();
        nameView.setText(staff.name);
        if (staff.staffStatus == 1) {
            ivStatus.setImageResource(R.drawable.in);
        } else {
            ivStatus.setImageResource(R.drawable.ic_out);
        }
        // Shows the name as the toolbar title only while the bar is fully collapsed. scrollRange
        // is cached on the first call, and verticalOffset runs from 0 (expanded) to -scrollRange.
        // For example, with a range of 300 an offset of -300 sums to 0 and sets the title. isShow
        // makes the title clear only once on leaving that state.
        abStaff.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    if (collapsingToolbar != null) {
                        collapsingToolbar.setTitle(staff.name);
                    }
                    isShow = true;
                } else if (isShow) {
                    if (collapsingToolbar != null) {
                        collapsingToolbar.setTitle("");
                    }
                    isShow = false;
                }
            }
        });
        // Callback handed to the adapter: it collapses the app bar and scrolls the list back to
        // the first item.
        StaffDetailsAdapter.ListInterface li = () -> {
            abStaff.setExpanded(false);
            rvStaff.scrollToPosition(0);
        };
        attendanceAdapter = new StaffDetailsAdapter(this, staffInfoList, li);
        rvStaff.setAdapter(attendanceAdapter);
        rvStaff.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A swipe reuses the same load path as onResume and the EventBus subscriber.
        swrStaffList.setOnRefreshListener(() -> onStaffDetailRefresh(new StaffDetailRefreshEvent(mType)));
        // Used only while a removal request runs. It is shown after the reason dialog closes and
        // dismissed in both removal callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.removing));
        progressDialog.setCancelable(true);
        final Bundle bundle = new Bundle();
        bundle.putString("from",mType==0?"my_helper":"all_helper");
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("helper_details_opened");
    }

    @Override
    public void onBackPressed() {
        // Hands back the current Staff, including the mobile number, review count and image URL
        // updated from the last reply.
        Intent intent = new Intent();
        intent.putExtra(STAFF, staff);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start too, so a reload follows setUp without a separate call.
        onStaffDetailRefresh(new StaffDetailRefreshEvent(mType));
    }

    /**
     * The type passed in is not stored; the handler decides by the activity's own mType.
     */
    public static class StaffDetailRefreshEvent {
        public StaffDetailRefreshEvent(int type) {
        }
    }

    @OnClick(R.id.call)
    void callStaff() {
        // Dials staff.staffMobile, which responseReceived overwrites with the server value after
        // each load.
        PhoneUtils.dial(staff.staffMobile, StaffDetailsActivity.this);
    }

    @OnClick(R.id.image)
    void openImage() {
        // Without an image URL a tap does nothing. Otherwise a one-item list is opened in the
        // viewer at index 0.
        String imageUrl = staff.staffImageUrl;
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        }
        ArrayList<ImageInformation> list = new ArrayList<>();
        ImageInformation imageInformation = new ImageInformation();
        imageInformation.setImageUrl(imageUrl);
        list.add(imageInformation);
        Intent intent = new Intent(this, ImageViewActivityShow.class);
        intent.putExtra("image_list", list);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop, while the activity is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStaffDetailRefresh(StaffDetailRefreshEvent staffDetailRefreshEvent) {
        if (mType == 1) {
            getStaffDetails();
        } else {
            getAttendance();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_staff_details;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events posted while the activity is
        // stopped are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The remove menu exists only for premium users viewing type 0. Returning true still shows
        // an empty menu otherwise.
        if (isGatekeeperPremium && mType == 0) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.staff_detail, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Removal asks for a reason in a dialog whose custom view is an EditText. The buttons do
        // not auto-dismiss, so an empty reason can keep the dialog open.
        if (id == R.id.staff_unassign) {
            ADDADialog messageDialog = new ADDADialog(this)
                    .setHeader(nameView.getText().toString().trim())
                    .setCustomLayout(R.layout.layout_edit_mobile_number)
                    .setPositive(R.string.remove)
                    .setNeutral(R.string.cancel)
                    .setNotDismissibleOnButtonClick()
                    .setListener(new ADDADialog.DialogListener() {
                        @Override
                        public void onButtonClicked(ADDADialog dialog, int buttonIndex) {
                            // index 0 is the positive (remove) button
                            if (buttonIndex == 0) {
                                // With an empty reason the dialog shows a "required" error and
                                // stays open. Otherwise the spinner and progress dialog are
                                // started, the dialog is closed and the detach request is sent.
                                if (dialog.getCustomView() instanceof EditText) {
                                    EditText editText = (EditText) dialog.getCustomView();
                                    editText.setError(null);
                                    if (TextUtils.isEmpty(editText.getText())) {
                                        editText.setError(getString(R.string.required));
                                    } else {
                                        swrStaffList.setRefreshing(true);
                                        removeStaff(editText.getText().toString());
                                        dialog.dismiss();
                                        progressDialog.show();
                                    }
                                }
                            } else {
                                dialog.dismiss();
                            }
                        }
                    })
                    .build();
            // The EditText is set up before showing, and the dialog is shown only when its custom
            // view is an EditText.
            if (messageDialog.getCustomView() instanceof EditText) {
                EditText editText = (EditText) messageDialog.getCustomView();
                editText.setHint("Reason to remove");
                // 20 is converted to pixels and used as left and right padding; top and bottom
                // padding are 0.
                int convertIntToDp = Utilities.convertIntToDp(20, this);
                editText.setPadding(convertIntToDp, 0, convertIntToDp, 0);
                editText.setLines(3);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                // Caps the reason at 10000 characters.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
                messageDialog.show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void removeStaff(String removeMessage) {
        // Sends a "staff.detach" request with the reason. It uses its own listener, so the reply
        // never reaches the activity's responseReceived.
        StaffPresenter.addRemoveStaff(staff.staffId, flatId, removeMessage, "staff.detach", this, REMOVE_STAFF, new VolleyResponseListener() {
            @Override
            public void responseReceived(String response, int requestCode) {
                // A reply that arrives after finish() has begun is dropped, so no views or dialogs
                // are touched.
                if (isFinishing()) {
                    return;
                }
                swrStaffList.setRefreshing(false);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Capitalises the first letter of the status for the dialog header; for
                    // example "success" becomes "Success".
                    String header = Character.toUpperCase(jsonObject.getString("status").charAt(0)) + jsonObject.getString("status").substring(1);
                    String message = jsonObject.getString("message");
                    ADDADialog dialog = new ADDADialog(StaffDetailsActivity.this)
                            .setHeader(header)
                            .setBodyText(message)
                            .setPositive(R.string.ok)
                            .setNeutral("")
                            .setListener(new ADDADialog.DialogListener() {
                                @Override
                                public void onButtonClicked(ADDADialog dialog, int buttonIndex) {
                                    // Any button broadcasts StaffRefreshEvent so staff lists
                                    // reload, then closes this screen.
                                    EventBus.getDefault().post(new StaffRefreshEvent());
                                    finish();
                                }
                            })
                            .build();
                    dialog.show();
                } catch (JSONException e) {
                    ViewUtils.showSnackBar(rvStaff, R.color.adda_panic_red, "Unable to remove this Helper");
                    Timber.e(e);
                }
            }

            @Override
            public void errorReceived(VolleyError error, int requestCode) {
                swrStaffList.setRefreshing(false);
                progressDialog.dismiss();
                ViewUtils.showSnackBar(rvStaff, R.color.adda_panic_red, "Unable to remove this staff");
            }
        });
    }

    private void getAttendance() {
        // The spinner start is posted to the view's queue, so it runs on the main thread after
        // pending view work.
        swrStaffList.post(new Runnable() {
            @Override
            public void run() {
                swrStaffList.setRefreshing(true);
            }
        });
        // The reply arrives in this activity's responseReceived.
        StaffPresenter.getStaffAttendance(staff.staffId, this, flatId, GET_STAFF_ATTENDANCE, this);
    }

    private void getStaffDetails() {
        swrStaffList.post(new Runnable() {
            @Override
            public void run() {
                swrStaffList.setRefreshing(true);
            }
        });
        StaffPresenter.getStaffDetails(staff.staffId, this, flatId, GET_STAFF_DETAILS, this);
    }

    @Override
    public void responseReceived(String response, int requestCode) {
        // Replies that arrive once the activity is no longer started are ignored, so views are not
        // changed in the background.
        if (!isStarted()) {
            return;
        }
        Timber.d("responseReceived %s", response);
        swrStaffList.setRefreshing(false);
        // The list is cleared before parsing, so an exception below leaves no old sections behind.
        staffInfoList.clear();
        Gson gson = new Gson();
        try {
            JSONObject result = new JSONObject(response);
            JSONObject data = result.getJSONObject("data");
            JSONObject staffDetailObject = data.getJSONObject("staff_detail");
            // The same staff_detail object is parsed twice: once as StaffDetails for the header,
            // and once as StaffReviewDetails, which becomes the review section.
            StaffDetails staffDetails = gson.fromJson(staffDetailObject.toString(), StaffDetails.class);
            String staffId = staffDetails.staffId;
            JSONArray reviewArray = data.getJSONArray("staff_reviews");
            StaffReviewDetails staffReviewDetails = gson.fromJson(staffDetailObject.toString(), StaffReviewDetails.class);
            // setStaffReviewArrayList is called once for each element of staff_reviews.
            for (int i = 0; i < reviewArray.length(); i++) {
                StaffReview review = gson.fromJson(reviewArray.getString(i), StaffReview.class);
                staffReviewDetails.setStaffReviewArrayList(review);
            }
            // Copies server data onto the Staff that the call button and the back result use.
            staff.staffMobile = staffDetails.staffMobile;
            staff.setReviews(reviewArray.length());
            worksInFlat = data.optInt("works_in_flat");
            setDetails(staffDetails);
            // For type 0, attendance and gift sections are built only for premium users. A
            // non-premium type 0 user ends with an empty list and so gets both the attendance and
            // the review messages.
            if (mType == 0) {
                StaffAttendanceEntries attendanceEntries = new StaffAttendanceEntries();
                StaffGiftsEntries giftsEntries = new StaffGiftsEntries();
                List<StaffAttendance> attendanceList = attendanceEntries.getAttendanceList();
                List<StaffRemarks> remarksList = attendanceEntries.getStaffRemarksList();
                attendanceEntries.setStaffId(staffId);
                List<StaffGift> giftList = giftsEntries.getGiftList();
                // Premium parsing needs the keys staff_remarks, gift_passes and staffAttendance.
                // getJSONArray throws if any is missing, which leads to "Error in data."
                if (isGatekeeperPremium) {
                    JSONArray remarksJsonArray = data.getJSONArray("staff_remarks");
                    JSONArray giftsArray = data.getJSONArray("gift_passes");
                    for (int i = 0; i < giftsArray.length(); i++) {
                        StaffGift staffGift = gson.fromJson(giftsArray.getString(i), StaffGift.class);
                        giftList.add(staffGift);
                    }
                    for (int i = 0; i < remarksJsonArray.length(); i++) {
                        StaffRemarks staffRemarks = gson.fromJson(remarksJsonArray.getString(i), StaffRemarks.class);
                        remarksList.add(staffRemarks);
                    }
                    JSONArray attendanceArray = data.getJSONArray("staffAttendance");
                    for (int i = 0; i < attendanceArray.length(); i++) {
                        StaffAttendance attendance = gson.fromJson(attendanceArray.getString(i), StaffAttendance.class);
                        attendanceList.add(attendance);
                    }
                    // The attendance section is always added, even when empty, and the gift
                    // section only when there is at least one gift.
                    staffInfoList.clear();
                    staffInfoList.add(attendanceEntries);
                    if (giftList.size() > 0) {
                        staffInfoList.add(giftsEntries);
                    }
                }
                if (staffInfoList.size() < 1) {
                    showEmpty("No Attendance found for this Staff Member.");
                }
            }
            // The review section is added for premium users of any type, after any attendance and
            // gift sections.
            if (isGatekeeperPremium) {
                staffInfoList.add(staffReviewDetails);
            }
            // For example, a premium type 1 user has only the review section, so the size is 1 and
            // no message shows. A non-premium type 1 user has 0 sections and sees the review
            // message.
            if (staffInfoList.size() < 1) {
                showEmpty("No Review has been given to " + staffDetails.staffName + " yet");
            }
            attendanceAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Timber.e(e);
            // A parse failure shows a snackbar and skips notifyDataSetChanged.
            showEmpty("Error in data.");

        }
    }

    private void showEmpty(String message) {
        ViewUtils.showErrorSnackbar(swrStaffList, message);
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        // The null check guards against a reply arriving after the view binding is gone.
        if (swrStaffList != null) {
            swrStaffList.setRefreshing(false);
            showEmpty("Network Error.");
        }
    }

    /**
     * Fills the header from the server reply. The image URL already on the Staff is preferred;
     * otherwise the server URL is loaded and copied onto the Staff. The add button is only ever
     * made visible here: for premium users, type 1, and worksInFlat not 1.
     */
    private void setDetails(StaffDetails details) {
        nameView.setText(details.staffName);
        categoryView.setText(details.staffCategory);
        if (staff.staffImageUrl != null && !staff.staffImageUrl.isEmpty()) {
            Utilities.loadImage(StaffDetailsActivity.this, staff.staffImageUrl, R.drawable.ic_visitor_default, imageView, true);
        } else {
            Utilities.loadImage(StaffDetailsActivity.this, details.staffImageUrl, R.drawable.ic_visitor_default, imageView, true);
            staff.setStaffImageUrl(details.staffImageUrl);
        }
        if (!isGatekeeperPremium) {
            addStaffView.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
        } else {
            if (mType == 1) {
                if (worksInFlat != 1) {
                    addStaffView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Uses the server's status, which replaces the icon that setUp picked from the launch
        // Staff.
        if (details.staffStatus == 1) {
            ivStatus.setImageResource(R.drawable.in);
        } else {
            ivStatus.setImageResource(R.drawable.ic_out);
        }
    }

    /**
     * Fills the header from the launch Staff. The add button is hidden in every branch, and the
     * status icon is also hidden for non-premium users.
     */
    private void setDetails() {
        nameView.setText(staff.name);
        categoryView.setText(staff.category);
        Utilities.loadImage(StaffDetailsActivity.this, staff.staffImageUrl, R.drawable.ic_visitor_default, imageView, true);
        if (isGatekeeperPremium) {
            if (mType == 1) {
                addStaffView.setVisibility(View.GONE);
            } else {
                addStaffView.setVisibility(View.GONE);
            }
        } else {
            addStaffView.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.add)
    public void onAddStaffClicked(View view) {
        // Disabling the button blocks a second attach while the request runs. It is re-enabled on
        // a network error or when the success dialog is acknowledged.
        addStaffView.setEnabled(false);
        StaffPresenter.addRemoveStaff(staff.staffId, flatId, "", "staff.attach", this, ADD_STAFF, new VolleyResponseListener() {
            @Override
            public void responseReceived(String response, int requestCode) {
                try {
                    // A status that matches "success" in any case counts as success. Otherwise the
                    // server message is shown, or a generic one if the message is empty.
                    String status = new JSONObject(response).getString("status");
                    String error_message = new JSONObject(response).getString("message");
                    String staffToHelper = staff.name + ", " + staff.category;
                    if (status.equalsIgnoreCase("success")) {
                        String message = "You have added " + staffToHelper + " as your Helper.";
                        ADDADialog dialog = new ADDADialog(StaffDetailsActivity.this)
                                .setHeader("Awesome!")
                                .setBodyText(message)
                                .setPositive(R.string.ok)
                                .setNeutral("")
                                .setListener((dialog1, buttonIndex) -> {
                                    addStaffView.setEnabled(true);
                                            EventBus.getDefault().post(new StaffRefreshEvent());
                                            Intent intent = new Intent();
                                            intent.putExtra(STAFF, staff);
                                            // Takes the first space-separated token of
                                            // staffVisitsMessage, adds 1 and rebuilds the plural
                                            // text. For example, "2 …" becomes 3, and the
                                            // house_count plural is formatted for 3.
                                            int visits = Integer.parseInt(staff.staffVisitsMessage.split(" ")[0]) + 1;
                                            String quantityString = getResources().getQuantityString(R.plurals.house_count, visits, visits);
                                            staff.setStaffVisitsMessage(quantityString);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                )
                                .build();
                        dialog.show();
                        // The analytics event is sent when the success dialog is shown, not when
                        // it is dismissed.
                        FirebaseAnalyticsHelper.getInstance().sendAnalytics("helper_assigned");
                    } else {
                        DialogUtils.showOkDialog(StaffDetailsActivity.this, TextUtils.isEmpty(error_message)?getString(R.string.something_went_wrong):error_message);
                    }
                } catch (JSONException e) {
                    Timber.e(e);
                    DialogUtils.showOkDialog(StaffDetailsActivity.this, getString(R.string.something_went_wrong));

                }
            }

            @Override
            public void errorReceived(VolleyError error, int requestCode) {
                addStaffView.setEnabled(true);
                DialogUtils.showOkDialog(StaffDetailsActivity.this, getString(R.string.something_went_wrong));
            }
        });
    }
}
