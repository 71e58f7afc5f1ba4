/*
 * Renders the dashboard screen: a list of items built from JSON stored in preferences, an optional
 * admin shortcut, an optional dashboard message and a press-and-hold panic control. The item list
 * is rebuilt in onResume and whenever a PermissionUpdateEvent arrives while the fragment is
 * started. Holding the panic layout starts a 3.5 second CountDownTimer that drives a countdown
 * overlay in the host activity. If the hold lasts until onFinish, the alert goes to the server
 * through Volley when a network is available; otherwise an SMS composer opens with a numeric
 * message. Touch handling, timer callbacks and server callbacks coordinate through the
 * isPanicTimerRunning and showFailMesssage flags.
 */
package com.bralenia.adda.dashboard;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity;
import com.bralenia.adda.dashboard.model.DashboardItemModel;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.helpers.gson.GsonUtil;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.panic.PanicAlertConfigurationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements VolleyResponseListener so the panic request made in informServerAboutPanic reports
 * back through responseReceived or errorReceived.
 */
public class DashboardItemFragment extends BaseFragment implements VolleyResponseListener{

    @BindView(R.id.tv_title_of_message)  TextView tvMessage;
    @BindView(R.id.tv_subtitle_of_message)  TextView tvSubtitleMessage;
    @BindView(R.id.dashboard_list) RecyclerView dashboardRV;
    @BindView(R.id.ll_dashboard_message)
    LinearLayout llDashboardMessage;
    @BindView(R.id.btnAdmin)
    LinearLayout btnAdmin;
    @BindView(R.id.panicLayout)
    LinearLayout panicLayout;
    @BindView(R.id.manage_adda_btn)
    Button manageAddaBtn;

    /**
     * These three views belong to the host activity's layout, not this fragment's, and are looked
     * up in onViewReady; they stay null if the fragment has no activity at that point.
     */
    private FrameLayout mPanicViewHolder;
    private View mTimerBackground;
    private TextView panicTimerTextView;

    /**
     * Request id passed to VolleyRequest; the callbacks compare against it so only the panic
     * request drives the success and failure dialogs.
     */
    private final int PANIC_REQUEST = 101;
    /**
     * Lets startPanicTimer ignore a second call while a countdown runs; cleared by
     * cancelPanicTimer and onFinish.
     */
    private boolean isPanicTimerRunning = false;
    /**
     * Start time of the current press, reset on some events; ACTION_UP subtracts it to tell a tap
     * under 500 ms from a hold.
     */
    private long tapTime = System.currentTimeMillis();
    private Rect rect;
    /**
     * Hold duration in milliseconds before the alert is sent; the timer ticks every 100 ms within
     * it.
     */
    private final long countdown_time = 3500;
    private Gson gson;
    private static final int PERMISSION_REQUEST_READ_PHONE_STATE = 2;
    private static final int PERMISSION_REQUEST_ACCESS_SEND_SMS = 3;
    /**
     * Set true by every timer tick and by a failed server reply. showPanicFail shows its dialog
     * only while it is true, so a release before the first tick, a quick tap or a completed
     * countdown (which clears it) shows no failure dialog.
     */
    private boolean showFailMesssage = false;
    private String exotelSmsNumber ="";
    private PreferenceHelper preferenceHelper;
    /**
     * The adapter is built over this same list instance, so setupDashBoard clears and refills it
     * in place and then notifies; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private ArrayList<DashboardItemModel> dashboardItemModels = new ArrayList<>();

    private DashboardListAdapter dashboardAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = PreferenceHelper.getInstance();
        exotelSmsNumber = preferenceHelper.getString("exotel_number","");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard_item, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // Requires that the host activity's layout contains the timer views, since findViewById is
        // called on the activity rather than on this fragment's view.
        if(getActivity()!=null){
            panicTimerTextView = getActivity().findViewById(R.id.timer_value);
            panicTimerTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mTimerBackground = getActivity().findViewById(R.id.panic_timer_background);
            mPanicViewHolder = getActivity().findViewById(R.id.panic_timer_holder);
        }

        dashboardRV.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        dashboardRV.setLayoutManager(mLayoutManager);

        // The adapter receives the field list itself, which starts empty; items appear once
        // setupDashBoard fills it.
        dashboardAdapter = new DashboardListAdapter(dashboardItemModels);
        dashboardRV.setAdapter(dashboardAdapter);

        // Assigned here and used by getFlattenedDashboardItemList each time the list is rebuilt.
        gson = GsonUtil.INSTANCE.getEmptyNumParserGson();
        updateUI();
    }

    /**
     * Rebuilds the displayed items from the stored JSON; when the stored value is not a JSON
     * array, the current list is left as it is rather than emptied.
     */
    private void setupDashBoard() {
        ArrayList<DashboardItemModel> flattenedDashboardItemList = getFlattenedDashboardItemList(preferenceHelper.getString("com.bralenia.adda.dashboard_items", ""));
        if(flattenedDashboardItemList == null) return;
        dashboardItemModels.clear();
        // Items have already passed isValidAction; this pass also drops any whose action is null.
        for (DashboardItemModel item:flattenedDashboardItemList) {
            if(item.getAction()!=null)
                dashboardItemModels.add(item);
        }
        dashboardAdapter.notifyDataSetChanged();
    }

    /**
     * Parses json and returns a list of dashboard modules regardless of module categories
     * @return a single list of dashboard items
     */
    @Nullable private ArrayList<DashboardItemModel> getFlattenedDashboardItemList(String dashboardItemJson){
        // Flattens one level of grouping. A top-level object whose category equals "more" (any
        // case) contributes each of its sub_modules, any other object becomes an item itself, and
        // non-object elements are skipped. For example [{"category":"more","sub_modules":[A,B]},
        // {"category":"home",...}] yields [A, B, home item], in that order, minus items rejected
        // by isValidAction.
        JsonParser jsonParser = GsonUtil.INSTANCE.getJsonParser();
        JsonElement jsonElement = jsonParser.parse(dashboardItemJson);
        // A non-array root, such as a JSON object, returns null so the caller keeps its current
        // list.
        if(!jsonElement.isJsonArray()){
            return null;
        }
        JsonArray rootArray = jsonElement.getAsJsonArray();
        ArrayList<DashboardItemModel> dashboardItemModelArrayList = new ArrayList<>();
        for (JsonElement menuGroup:rootArray){
            if(!menuGroup.isJsonObject()){
                continue;
            }
            // Each object element is expected to carry a string category, which is read before
            // choosing between the two branches.
            if("more".equalsIgnoreCase(menuGroup.getAsJsonObject().get("category").getAsString())){
                JsonArray children = menuGroup.getAsJsonObject().getAsJsonArray("sub_modules");
                for (JsonElement child:children){
                    DashboardItemModel item = gson.fromJson(child, DashboardItemModel.class);
                    if(DashboardHelper.isValidAction(item)){
                        dashboardItemModelArrayList.add(item);
                    }
                }
            }else{
                // A group that is not "more" is deserialized as a single item.
                DashboardItemModel item = gson.fromJson(menuGroup, DashboardItemModel.class);
                if(DashboardHelper.isValidAction(item)){
                    dashboardItemModelArrayList.add(item);
                }
            }
        }

        return dashboardItemModelArrayList;
    }

    public void updateUI() {
        // The admin shortcut is shown only when the stored is_admin value equals 1.
        if(preferenceHelper.getInt("is_admin") ==1){
            btnAdmin.setVisibility(View.VISIBLE);
        }else {
            btnAdmin.setVisibility(View.GONE);
        }

        String dashboardMessage = preferenceHelper.getString("dashboard_message");
        // The message block appears only when the show flag is set and a non-empty message is
        // stored; otherwise it is collapsed with hideDashboardMessage.
        if (preferenceHelper.getBoolean("show_dashboard") && !TextUtils.isEmpty(dashboardMessage)) {
                try {
                    JSONObject jsonObject = new JSONObject(preferenceHelper.getString("dashboard_message"));
                    // Writes back the re-serialized JSON. If the stored string is not valid JSON
                    // or lacks title or message, the exception is logged and the block is neither
                    // shown nor hidden.
                    preferenceHelper.saveString("dashboard_message", jsonObject.toString());
                    showDashboardMessage(jsonObject.getString("title"), jsonObject.getString("message"));
                } catch (JSONException e) {
                    Timber.e(e);
                }
        } else {
            hideDashboardMessage();
        }

        // Both flags default to -1 when absent, so the panic layout appears only when both are
        // stored as exactly 1.
        boolean showPanicAlert = preferenceHelper.getInt("show_panic_alert",-1) ==1;
        boolean isGkPremium = preferenceHelper.getInt("is_gatekeeper_premium",-1) ==1;
        boolean shouldShowPanicLayout = showPanicAlert && isGkPremium;
        panicLayout.setVisibility(shouldShowPanicLayout ? View.VISIBLE: View.GONE);
        manageAddaBtn.setText("Manage Your " + LabelsHelper.getAddaLabel());
    }

    @Override
    public void onResume() {
        super.onResume();
        setupDashBoard();
    }

    /**
     * Runs on the main thread because it touches the adapter; it is delivered only between onStart
     * and onStop, while this fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionsUpdate(PermissionUpdateEvent event){
        setupDashBoard();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; onResume rebuilds the list anyway, so events missed
        // while stopped are covered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Show the dashboard message
     * @param title - message title
     * @param message - message body/description
     */
    public void showDashboardMessage(String title, String message) {
        try {
            tvMessage.setText(title);
            tvSubtitleMessage.setText(message);
            // A height of zero or a negative layout constant such as WRAP_CONTENT or MATCH_PARENT
            // passes this check; a positive fixed height skips the animation, although the texts
            // are still updated.
            int dimenValue = llDashboardMessage.getLayoutParams().height;
            if (dimenValue <= 0) {
                // Animates scaleY, a multiplier, back to full size.
                llDashboardMessage.animate().scaleY(1).setDuration(1000).start();
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Hide the dashboard message
     */
    public void hideDashboardMessage() {
        // Scaling to zero hides the content visually, but the view keeps its layout space because
        // scale does not change measurement.
        llDashboardMessage.animate().scaleY(0).setDuration(1000).start();
    }

    /**
     * Called when someone clicked on the dashboard item
     *
     * @param view - Select view
     */
    @OnClick({R.id.panic_layout, R.id.btnAdmin, R.id.btnConfigurePanic})
    public void dashboardItemClicked(View view) {
        Intent nextScreenIntent = null;
        // Only btnConfigurePanic sets nextScreenIntent. The admin branch starts its own
        // activities, and a click on panic_layout matches no case, so it starts nothing.
        switch (view.getId()) {
            case R.id.btnAdmin:
                if(getActivity() != null){
                    String packageName = getString(R.string.admin_package);
                    String url = String.format("https://play.google.com/store/apps/details?id=%s",packageName);
                    // Opens the installed admin app through its launch intent; otherwise it falls
                    // back to the store page URL built from the same package name.
                    if (Utilities.isAppInstalled(getActivity(), packageName)) {
                        //Let's open the application
                        startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(packageName));
                    }
                    else //open market if the app is not installed
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // Prefers any activity that can view the store URL, and uses the in-app
                        // WebViewActivity only when none resolves.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            //Let's try first Intent into the market Application
                            startActivity(intent);
                        } else {
                            WebViewActivity.start(getActivity(),Uri.parse(url), true);
                        }
                    }
                }
                break;
            case R.id.btnConfigurePanic:
                nextScreenIntent = new Intent(getActivity(), PanicAlertConfigurationActivity.class);
                break;
        }
        if (nextScreenIntent != null) {
            startActivity(nextScreenIntent);
        }
    }

    @OnTouch({R.id.panic_layout})
    public boolean handlePanic(View view, MotionEvent motionEvent) {
        Timber.d(String.valueOf(motionEvent));
        // Returning false at the end lets the view's own touch handling run too, which is how the
        // click listener bound to the same view still fires.
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the press start and the view's bounds in its parent's coordinates. Later
                // events add getLeft and getTop to the event's view-relative x and y so that both
                // are compared in that same space.
                tapTime = System.currentTimeMillis();
                rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                startPanicTimer();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, for example when a parent intercepts the touch, stops the
                // countdown and shows the failure dialog if a tick has already occurred.
                tapTime = System.currentTimeMillis();
                cancelPanicTimer();
                showPanicFail();
                Timber.d("Action was CANCEL");
                break;
            case MotionEvent.ACTION_OUTSIDE:
                cancelPanicTimer();
                showPanicFail();
                Timber.d("Movement occurred outside bounds of current screen element");
                break;
            case MotionEvent.ACTION_UP:
                long tapDuration = System.currentTimeMillis() - tapTime;
                Timber.d("Up timings %s", System.currentTimeMillis());
                cancelPanicTimer();
                // A release outside the original bounds only resets tapTime. A release inside
                // within 500 ms counts as a tap: a press at t=1000 and a release at t=1300 gives
                // 300, so the failure flag is cleared and the configuration dialog opens.
                if (!rect.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                    tapTime = System.currentTimeMillis();
                }else if (tapDuration < 500) { //This is for the tap event to be true for the panic button
                    showFailMesssage = false;
                    showPanicConfigDialog();
                }
                Timber.d("Action was UP");
                // Called on every release. It shows the failure dialog only if the timer had
                // ticked before being cancelled and the release was not a tap.
                showPanicFail();
                break;
            case MotionEvent.ACTION_MOVE:
                Timber.d("Action was MOVE");
                // Dragging out of bounds while the countdown runs stops it and shows the
                // configuration dialog instead of the failure dialog.
                if (isPanicTimerRunning && !rect.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                    tapTime = System.currentTimeMillis();
                    showPanicConfigDialog();
                    cancelPanicTimer();
                }
                break;
        }
        return false;
    }

    /**
     * Created once per fragment instance and reused; each start() runs it again from the full 3500
     * ms.
     */
    private CountDownTimer panicTimer = new CountDownTimer(countdown_time, 100) {
        @Override
        public void onTick(long millisUntilFinished) {

            showFailMesssage = true;
            // Converts the remaining time to tenths of a second, rounding up: 3050 ms gives 31 and
            // 3000 ms gives 30.
            final int secRemaining = (int) Math.ceil(millisUntilFinished / 100d);
            Timber.d("Panic timer tick : %d", secRemaining);
            // Animates only when the tenths count ends in 0 or 1, about once per second: 31 and 30
            // both show "3", 21 and 20 show "2", while 34 shows nothing. Accepting two values
            // gives two chances per second when tick timing drifts, and when both arrive the
            // animation starts twice.
            if (secRemaining % 10 < 2) {
                Timber.d("tick inside %s", String.valueOf(secRemaining));
                Animation shakeAnimFadeIn = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.fade_in_zoom_in);
                shakeAnimFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        final int fadeId = secRemaining;
                        Timber.d("fadeId %d", fadeId);
                        // Integer division drops the tenths digit, so the overlay shows whole
                        // seconds; the text is cleared again when the animation ends.
                        panicTimerTextView.setText(String.valueOf(fadeId / 10));
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        panicTimerTextView.setText("");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                panicTimerTextView.startAnimation(shakeAnimFadeIn);
                Timber.d("fade in started %s", shakeAnimFadeIn.hasStarted());
            }
        }

        @Override
        public void onFinish() {
            // Reaching onFinish means the hold lasted the full countdown, so the failure flag is
            // cleared before the release's showPanicFail call can act on it.
            showFailMesssage = false;
            informServerAboutPanic();
            Timber.d("panic timer finish");
            isPanicTimerRunning = false;
            // Hides the overlay and stops both animations, as cancelPanicTimer does, so the later
            // release finds them already cleared.
            mPanicViewHolder.setVisibility(View.INVISIBLE);
            panicTimerTextView.clearAnimation();
            mTimerBackground.clearAnimation();
        }
    };

    private void startPanicTimer() {
        // Ignores the call while a countdown is running, so a repeated ACTION_DOWN does not
        // restart it.
        if (!isPanicTimerRunning) {
            panicTimer.start();
            mPanicViewHolder.setVisibility(View.VISIBLE);
            Animation shakeAnimFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_3s);
            mTimerBackground.startAnimation(shakeAnimFadeIn);
            isPanicTimerRunning = true;
        }

    }

    /**
     * Shown only from responseReceived, after the server confirms the alert.
     */
    private void showPanicSuccess() {
        if(getActivity()==null){
            return;
        }
        ADDADialog dialog = new ADDADialog(getActivity());
        dialog.setBodyText(getString(R.string.panic_request_sent), Gravity.CENTER)
                .setHeaderImageDrawableRes(R.drawable.alert_sent)
                .setPositive(getString(R.string.dismiss)).build().show();
    }

    /**
     * The analytics event is sent only when the failure dialog is shown.
     */
    private void showPanicFail() {
        if(getActivity()==null){
            return;
        }
        // The flag is not reset here; it stays true until a quick tap or onFinish clears it.
        if (showFailMesssage) {
            ADDADialog dialog = new ADDADialog(getActivity());
            dialog.setBodyText(getString(R.string.panicfail), Gravity.CENTER)
                    .setHeaderImageDrawableRes(R.drawable.alert_send_fail)
                    .setPositive(getString(R.string.dismiss)).build().show();
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("panic_alert_not_completed");
        }
    }


    /**
     * Called on every release, cancel and outside event, whether or not a countdown is running; it
     * also hides the overlay and stops both animations.
     */
    private void cancelPanicTimer() {
        panicTimer.cancel();
        isPanicTimerRunning = false;
        mPanicViewHolder.setVisibility(View.INVISIBLE);
        panicTimerTextView.clearAnimation();
        mTimerBackground.clearAnimation();
    }

    /**
     * Offered on a quick tap or when the finger drags out of the panic control, pointing the user
     * to the configuration screen.
     */
    private void showPanicConfigDialog() {
        if(getActivity()==null){
            return;
        }
        ADDADialog dialog = new ADDADialog(getActivity());
         dialog.setBodyText(getString(R.string.panic_dailog_info),Gravity.CENTER)
                 .setHeaderImageDrawableRes(R.drawable.alert_send_fail)
                 .setNegative(getString(R.string.dismiss))
                 .setPositive(getString(R.string.configure))
         .setListener(new ADDADialog.DialogListener() {
             @Override
             public void onButtonClicked(ADDADialog dialog, int buttonId) {
                // Button id 0 opens the panic configuration screen; any other id does nothing
                // here.
                if(buttonId == 0){
                    startActivity(new Intent(getActivity(), PanicAlertConfigurationActivity.class));
                }
             }
         }).build().show();
    }

    private void informServerAboutPanic() {
        // With no network the alert goes out by SMS instead; on the network path, lat and long are
        // sent as empty strings.
        if (Utilities.isNetworkAvailable(getActivity())) {
            String currentFlatId = UserDataHelper.getCurrentFlatId();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("flat_id", currentFlatId);
                jsonObject.put("lat", "");
                jsonObject.put("long", "");
            } catch (JSONException e) {
                Timber.e(e);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("info", jsonObject.toString());
            // The reply comes back through responseReceived or errorReceived with PANIC_REQUEST as
            // the id.
            new VolleyRequest(params, UrlHelper.getInstance().alertGK, getActivity(), PANIC_REQUEST, true, this);
        } else {
            informServerAboutPanicThroughSMS();
        }
    }

    private void informServerAboutPanicThroughSMS() {
        String panicEncoders = preferenceHelper.getString("panic_encoders");
        // Expects a bracketed, comma-separated list of at least three integers: "[3,5,7]" loses
        // its brackets, is split on commas and becomes [3, 5, 7].
        if (panicEncoders == null) {
            return;
        }
        panicEncoders = panicEncoders.replace("[", "");
        panicEncoders = panicEncoders.replace("]", "");
        String[] arr = TextUtils.split(panicEncoders, ",");
        List<Long> encoders = new ArrayList<>();
        for (String elem : arr) {
            encoders.add(Long.parseLong(elem.trim()));
        }

        // Each id is multiplied by one list value, and the checksum combines the epoch time in
        // seconds with all three. With [3, 5, 7], flat id 12 and time 1000, flatId is 36 and the
        // checksum is 1000*3 - 5 - 7 = 2988.
        long flatId = Integer.parseInt(UserDataHelper.getCurrentFlatId()) * encoders.get(0);
        long ownerId = Integer.parseInt(UserDataHelper.getOwnerId()) * encoders.get(1);
        long addaId = UserDataHelper.getCurrentAptId() * encoders.get(2);
        long panicTimeStamp = System.currentTimeMillis() / 1000;
        long checksum = (panicTimeStamp * encoders.get(0)) - encoders.get(1) - encoders.get(2);

        String panicSMSBody = getString(R.string.panic_msg,UserDataHelper.getFlatNames(), UserDataHelper.getAddaName(),
                flatId, ownerId, addaId, String.valueOf(checksum), String.valueOf(panicTimeStamp));
        openSmsIntent(panicSMSBody);
    }

    private void openSmsIntent(String body) {
        // Opens an SMS composer addressed to the number read in onCreate, with the body prefilled
        // through the sms_body extra; if no app handles it or the fragment is detached, an error
        // dialog is shown instead.
        Uri panicUri = Uri.parse("smsto:" + exotelSmsNumber);
        Intent panicIntent = new Intent(Intent.ACTION_SENDTO, panicUri);
        panicIntent.putExtra("sms_body", body);
        if (getActivity() != null && panicIntent.resolveActivityInfo(getActivity().getPackageManager(), 0) !=null){
            startActivity(panicIntent);
        }else
            DialogUtils.showOkDialog(getContext(),getString(R.string.no_app_error));
    }


    @Override
    public void responseReceived(String response, int REQUEST_ID) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (REQUEST_ID == PANIC_REQUEST) {
                // Success requires both the status and the exact message text. Any other reply or
                // unparsable JSON forces the failure flag on, so showPanicFail shows its dialog
                // even when no tick set it.
                if (jsonObject.getString("status").equals("success") && jsonObject.getString("message").equals("Panic Alert Created.")) {
                    Timber.d("server has been informed");
                    showPanicSuccess();
                } else {
                    showFailMesssage = true;
                    showPanicFail();
                }
            }
        } catch (Exception e) {
            Timber.e(e);
            if (REQUEST_ID == PANIC_REQUEST) {
                showFailMesssage = true;
                showPanicFail();
            }
        }
    }

    /**
     * Network or server errors on the panic request are reported with the same failure dialog as a
     * rejected reply.
     */
    @Override
    public void errorReceived(VolleyError error, int REQUEST_ID) {
        if (REQUEST_ID == PANIC_REQUEST) {
            showFailMesssage = true;
            showPanicFail();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked. For either request code the user sees a
        // confirmation snackbar or an explanation dialog, and an empty result array shows nothing.
        switch (requestCode) {
            case PERMISSION_REQUEST_READ_PHONE_STATE:
                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        ViewUtils.showSnackBar(getView(), R.color.adda_green,
                                "Read phone State Granted. Please long press on Panic button to send a panic alert", getActivity());

                    } else {

                        // Permission request was denied.
                        DialogUtils.showOkDialog(getActivity(), "Permission Needed",
                                "Please provide permission to Read Phone State. So you can send Panic alert from phone when offline");
                    }
                }
                break;
            case PERMISSION_REQUEST_ACCESS_SEND_SMS:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        ViewUtils.showSnackBar(getView(), R.color.adda_green,
                                " Read SMS Granted.Please long press on Panic button to send a panic alert", getActivity());
                    } else {

                        // Permission request was denied.
                        DialogUtils.showOkDialog(getActivity(), "Permission Needed",
                                "Please provide permission to send SMS. So you can send Panic alert from phone when offline");
                    }
                }
                break;
        }
    }

    @OnClick(R.id.ll_dashboard_message)
    public void inviteNeighbours(){

    }
}
