/*
 * Shows a compact screen that asks the resident to approve or deny an arriving visitor, or to
 * leave a parcel at the gate, and then shows the outcome. An incoming intent yields a visitor id,
 * either directly or from attached data that is cached and may start the verification service. The
 * presenter then binds to that service. It drives the screen back through the view methods, which
 * swap one of two holders into the content frame: the prompt card with its timer, or the status
 * card for the loading, completed and expired states. Taps on the prompt go to the presenter and
 * to analytics.
 */
package com.bralenia.adda.myUnit.visitor.visitorVerification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.VisitorCache;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class VisitorVerificationActivity extends BaseActivity implements VisitorVerificationView {

    /**
     * An id extra expects the visitor's data to be in VisitorCache already; the second key carries
     * the whole data object instead.
     */
    private static final String EXTRA_VIS_ID = "com.bralenia.adda.vis_id";
    private static final String EXTRA_NOTIFICATION_DATA = ".notify_data";

    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.content_fl)
    FrameLayout contentFl;

    /**
     * Created and attached in setUp, then detached in onDestroy after the tone is stopped and the
     * service is unbound.
     */
    private VisitorVerificationPresenter<VisitorVerificationView> mPresenter;
    /**
     * Both holders are built once and reuse their views; at most one of those views sits in
     * contentFl at a time, because attachView clears the frame first.
     */
    private VisitorVerificationVH visitorVerificationVH;
    private VisitorVerificationStatusVH mVisitorVerificationStatusVH;

    public static Intent intent(Context context, String visitorId) {
        Intent intent = new Intent(context, VisitorVerificationActivity.class);
        // NEW_TASK lets a caller start this screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_VIS_ID, visitorId);
        return intent;
    }

    /**
     * Unlike the id variant, this one needs no cache entry beforehand, because handleIntent stores
     * the data itself.
     */
    public static Intent intent(Context context, VisitorVerificationData data) {
        Intent intent = new Intent(context, VisitorVerificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_NOTIFICATION_DATA, data);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest request before that
        // request is handled.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        setUpScreen();
        // Holders and presenter are created before the intent is read, because handleIntent calls
        // the presenter and showVerificationLoading uses the status holder.
        visitorVerificationVH = new VisitorVerificationVH();
        mVisitorVerificationStatusVH = new VisitorVerificationStatusVH();
        mPresenter = new VisitorVerificationPresenterImpl<>();
        mPresenter.onAttach(this);

        if (getIntent() == null) {
            return;
        }

        handleIntent(getIntent());
        // After binding has been requested, the status card shows a spinner until a later show
        // call swaps the content.
        showVerificationLoading();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_visitor_verification;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logged on every start, so returning to the screen counts again.
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("vona_popup_opened");
    }

    private void handleIntent(Intent intent) {
        // An id extra wins; the data extra is read only when no id was supplied.
        String visitorId = intent.getStringExtra(EXTRA_VIS_ID);
        if (visitorId == null) {
            VisitorVerificationData data = intent.getParcelableExtra(EXTRA_NOTIFICATION_DATA);
            if (data != null) {
                visitorId = data.id;
                VisitorCache.getInstance().put(visitorId, data);
                // Only data with more than 5,000 ms left starts the service; with 3,000 ms left
                // the screen still opens, but no service is started.
                if (data.getMillisLeft() > TimeUnit.SECONDS.toMillis(5)) {
                    VisitorVerificationService.startVerificationService(this, data, false);
                }
            }
        }

        // Both paths end here: an id with no cached visitor, as from a stale id-only intent,
        // closes the screen without binding.
        if (visitorId == null || VisitorCache.getInstance().get(visitorId) == null) {
            Timber.w("Visitor not found %s", visitorId);
            finish();
            return;
        }

        mPresenter.setVisitorId(visitorId);
        mPresenter.bindToService();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy, so the tone stops and the service connection is
        // released while the presenter still holds the view.
        mPresenter.stopTone();
        mPresenter.unbindFromService();
        mPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void setTimerText(String timeLeft) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down silences the ringing tone
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mPresenter.stopTone();
            // Returning true consumes the key, so the system volume is not lowered.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setUpScreen() {
        // Below Android 8.1 these window flags wake the screen and show the window over the lock
        // screen; newer versions get no such setting here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        // Where portrait_only is true, the window is narrowed to 85% of the screen width at full
        // height; for example, 1080 px becomes 918 px.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            getWindow().setLayout((int) (width * 0.85), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void startReceiver(BroadcastReceiver receiver) {
        // The receiver hears only these four local actions, and stopReceiver must be given the
        // same instance to unregister it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bralenia.adda.action_prompt");
        filter.addAction("com.bralenia.adda.action_complete");
        filter.addAction("com.bralenia.adda.action_expired");
        filter.addAction("com.bralenia.adda.action_visitor_image");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void stopReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void startServiceConnection(ServiceConnection receiver) {
        // BIND_AUTO_CREATE creates the service if it is not running, so binding works even when no
        // start request was made.
        bindService(new Intent(this, VisitorVerificationService.class), receiver, BIND_AUTO_CREATE);
    }

    @Override
    public void stopServiceConnection(ServiceConnection receiver) {
        // unbindService throws for a connection that is not bound, so each call must follow a
        // matching startServiceConnection.
        unbindService(receiver);
    }

    @Override
    public void showVerificationLoading() {
        mVisitorVerificationStatusVH.attachView();
        mVisitorVerificationStatusVH.bindLoading();
    }

    @Override
    public void showVisitorVerificationPrompt(VisitorVerificationData visitorData, String timerText) {
        // The timer updates on every call, but the card is attached and bound only when it is not
        // already showing, so repeated prompts do not rebind the data.
        tvTimer.setVisibility(View.VISIBLE);
        tvTimer.setText(timerText);

        if (!visitorVerificationVH.isViewAttached()) {
            visitorVerificationVH.attachView();
            visitorVerificationVH.bind(visitorData);
        }
    }

    @Override
    public void showVisitorImage(String url) {
        // An image that arrives while the prompt card is not showing is dropped.
        if (visitorVerificationVH.isViewAttached()) {
            visitorVerificationVH.setImage(url);
        }
    }

    @Override
    public void showVerificationComplete(VisitorVerificationData visitorData) {
        // Attaching the status card removes the prompt card from the frame; the timer stays
        // visible until hideTimer is called.
        mVisitorVerificationStatusVH.attachView();
        mVisitorVerificationStatusVH.bindData(visitorData);
    }

    @Override
    public void showVerificationExpired(VisitorVerificationData data) {
        mVisitorVerificationStatusVH.attachView();
        mVisitorVerificationStatusVH.bindExpired(data);
    }

    @Override
    public void hideTimer() {
        tvTimer.setVisibility(View.GONE);
    }

    @Override
    @OnClick(R.id.iv_close)
    public void close() {
        finish();
    }

    /**
     * Prompt card holder. Its view is inflated against contentFl and bound in the constructor, so
     * contentFl must already be bound when setUp creates it.
     */
    class VisitorVerificationVH extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_visitor_name)
        TextView tvVisitorName;
        @BindView(R.id.tv_unit_visiting)
        TextView tvUnitVisiting;
        @BindView(R.id.tv_visiting_purpose)
        TextView tvVisitingPurpose;
        @BindView(R.id.tv_visiting_notes)
        TextView tvVisitingNotes;
        @BindView(R.id.notes_group)
        Group notesGroup;
        @BindView(R.id.ll_at_gate)
        LinearLayout llLeaveAtGate;

        VisitorVerificationVH() {
            super(ViewUtils.getView(R.layout.view_visitor_verification, contentFl));
            ButterKnife.bind(this, itemView);
        }

        boolean isViewAttached() {
            // Any parent counts as attached; the prompt card loses its parent when the status card
            // replaces it.
            return itemView.getParent() != null;
        }

        void attachView() {
            // An already parented view is left alone; otherwise the frame is emptied first,
            // because a view can have only one parent and only one card should show.
            if (itemView.getParent() == null) {
                contentFl.removeAllViews();
                contentFl.addView(itemView);
            }
        }

        public void bind(VisitorVerificationData data) {
            setImage(data.visitorImage);

            if (data.isParcel) {
                tvTitle.setText("Incoming Parcel");
                llLeaveAtGate.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setText("Allow Visitor?");
                llLeaveAtGate.setVisibility(View.GONE);
            }

            // Each value gets a colon and two tabs in front, e.g. "Guest" becomes ":\t\tGuest"; a
            // null field prints as "null".
            tvVisitorName.setText(":\t\t" + data.name);
            tvUnitVisiting.setText(":\t\t" + data.unitName);
            tvVisitingPurpose.setText(":\t\t" + data.purpose);

            // Null or empty notes hide the whole group.
            if (!TextUtils.isEmpty(data.notes)) {
                notesGroup.setVisibility(View.VISIBLE);
                tvVisitingNotes.setText(":\t\t" + data.notes);
            } else {
                notesGroup.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.iv_approve)
        void onAcceptClicked() {
            // Accept and deny leave the prompt card in place; only the leave-at-gate handler
            // switches to the status card itself.
            mPresenter.acceptVisitor();
            Bundle b = new Bundle();
            b.putString("user_response", "approve");
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("vona_responded", b);
        }

        @OnClick(R.id.iv_leave_at_gate)
        void onAtGateClicked() {
            mPresenter.leaveAtGate();

            // The status card is shown at once rather than after a presenter call: no title, the
            // parcel icon, and setStatusLogo hides the spinner.
            mVisitorVerificationStatusVH.attachView();
            mVisitorVerificationStatusVH.tvTitle.setVisibility(View.GONE);
            mVisitorVerificationStatusVH.setStatusLogo(R.drawable.ic_visitor_parcel_success);
            mVisitorVerificationStatusVH.setMessage("Your Parcel will be collected at Security gate");

            Bundle b = new Bundle();
            b.putString("user_response", "leave_at_gate");
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("vona_responded", b);
        }

        @OnClick(R.id.iv_deny)
        void onDenyClicked() {
            mPresenter.declineVisitor();
            Bundle b = new Bundle();
            b.putString("user_response", "deny");
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("vona_responded", b);
        }

        private void setImage(String url) {
            // A non-empty url makes the image visible and loads it, passing the default person
            // drawable along; an empty one only sets that drawable and leaves visibility
            // unchanged.
            if (!TextUtils.isEmpty(url)) {
                ivLogo.setVisibility(View.VISIBLE);
                Utilities.loadImage(VisitorVerificationActivity.this, url, R.drawable.image_person_default, ivLogo, true);
            } else {
                ivLogo.setImageResource(R.drawable.image_person_default);
            }
        }
    }

    /**
     * Status card holder for the loading, completed, expired and leave-at-gate states;
     * setStatusLogo is its only method that hides the progress bar.
     */
    class VisitorVerificationStatusVH extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_status)
        ImageView ivStatus;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.progress_bar)
        ProgressBar progressBar;

        VisitorVerificationStatusVH() {
            super(ViewUtils.getView(R.layout.view_visitor_verified, contentFl));
            ButterKnife.bind(this, itemView);
        }

        void attachView() {
            if (itemView.getParent() == null) {
                contentFl.removeAllViews();
                contentFl.addView(itemView);
            }
        }

        void bindLoading() {
            // Loading hides the title and shows the spinner; every later state calls
            // setStatusLogo, which hides the spinner again.
            tvTitle.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            setMessage("Please wait");
        }

        void bindData(VisitorVerificationData data) {
            // Parcel results ignore approved and always show the leave-at-gate text; for visitors,
            // approved picks the title, icon and message, e.g. true gives "Visitor Approved".
            if (data.isParcel) {
                tvTitle.setVisibility(View.GONE);
                setStatusLogo(R.drawable.ic_visitor_parcel_success);

                tvMessage.setText(
                        data.respondedBy + " chose Leave at Gate option. " +
                                "Parcel will be collected at Security gate");
            } else {
                if (data.approved) {
                    setTitle("Visitor Approved");
                    setStatusLogo(R.drawable.ic_visitor_approve);
                    setMessage(data.name + " approved by " + data.respondedBy);
                } else {
                    setTitle("Visitor Denied");
                    setStatusLogo(R.drawable.ic_visitor_deny);
                    setMessage(data.name + " denied by " + data.respondedBy);
                }
            }
        }

        void bindExpired(VisitorVerificationData data) {
            // Expiry uses the deny icon with no title, for parcels and visitors alike.
            tvTitle.setVisibility(View.GONE);
            setStatusLogo(R.drawable.ic_visitor_deny);
            if (data.isParcel) {
                setMessage("Verification Notification for " + data.name + " has expired");
            } else {
                setMessage("Verification Notification for " + data.name + " has expired");
            }
        }

        private void setTitle(String title) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        void setStatusLogo(int statusId) {
            // Hiding the spinner here means any status icon ends the loading state.
            progressBar.setVisibility(View.GONE);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(statusId);
        }

        void setMessage(String msg) {
            tvMessage.setText(msg);
        }
    }
}
