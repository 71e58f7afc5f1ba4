/*
 * Routes a tapped notification to its destination screen. The intent carries an action, an
 * apartment id, the resolve data and a data bundle. setUp sends the user to the dashboard when the
 * id or action is missing. Otherwise it resolves at once if the notification belongs to the
 * current apartment, or first offers to switch apartments. The presenter decides the destination
 * and calls back either redirect(Fragment), which swaps the container contents, or
 * redirect(Intent[]), which starts activities and closes this one.
 */
package com.bralenia.adda.notifications.redirect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.StringUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.notifications.framework.pojo.ResolveNotificationPostData;
import com.bralenia.adda.ui.MainActivity;

public class RedirectNotificationActivity extends BaseActivity implements RedirectNotificationView {

    /**
     * Extra keys written by newIntent and read back in setUp.
     */
    private static final String BUNDLE_ACTION = "com.bralenia.adda.action";
    private static final String BUNDLE_APT_ID = "com.bralenia.adda.apt_id";
    private static final String BUNDLE_DATA = "com.bralenia.adda.data";
    private static final String BUNDLE_RESOLVE_DATA = "com.bralenia.adda.resolve_data";

    private String action;

    private ResolveNotificationPostData resolveNotificationData;

    private static final String TAG = RedirectNotificationActivity.class.getSimpleName();

    /**
     * Notification data handed to the presenter; it becomes the destination fragment's arguments
     * or the source of extras such as a parcel.
     */
    private Bundle bundle;

    public static Intent newIntent(Context context,long aptId, String action, ResolveNotificationPostData data, Bundle bundle) {
        Intent intent = new Intent(context, RedirectNotificationActivity.class);
        intent.putExtra(BUNDLE_ACTION, action);
        intent.putExtra(BUNDLE_APT_ID, aptId);
        intent.putExtra(BUNDLE_RESOLVE_DATA, data);
        intent.putExtra(BUNDLE_DATA, bundle);

        // The data bundle is stored whole under BUNDLE_DATA, which setUp reads back, and its keys
        // are also copied into the top-level extras beside the keys above.
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Created and attached in setUp and detached in onDestroy, so it only calls back into this
     * view between those two calls.
     */
    private RedirectNotificationPresenter<RedirectNotificationView> notificationPresenter;

    @Override
    protected void setUp(Bundle savedInstanceState) {
        notificationPresenter = new RedirectNotificationPresenterImpl<>(this);
        notificationPresenter.onAttach(this);
        setTitle("");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            action = getIntent().getExtras().getString(BUNDLE_ACTION, "");
            bundle = getIntent().getExtras().getBundle(BUNDLE_DATA);
            resolveNotificationData = (ResolveNotificationPostData) getIntent().getSerializableExtra(BUNDLE_RESOLVE_DATA);
            // -1 marks a missing apartment id. With id -1 or no action the dashboard opens. An id
            // of 42 resolves at once when the current apartment is 42, and shows the switch dialog
            // when the current one is 17.
            long aptId = getIntent().getLongExtra(BUNDLE_APT_ID, -1);
            if (aptId == -1 || TextUtils.isEmpty(action)){
                openDashboard();
            } else {
                if (isCorrectADDA(aptId)) {
                    resolve();
                } else {
                    showSwitchAddaDialog(aptId);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        notificationPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_redirect_notification;
    }

    @Override
    public void resolve() {
        // Also re-entered by the presenter after an apartment switch, so it checks the action
        // again before handing it with the bundle to the presenter on the UI thread.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        runOnUiThread(() ->{
            notificationPresenter.resolve(action, bundle);
        });
    }

    @Override
    public void redirect(Fragment fragment) {
        if (fragment != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // Pops the back stack once per fragment currently held, then replaces whatever is in
            // the R.id.fl container with the destination, tagged with this class name.
            for (int i = 0; i < supportFragmentManager.getFragments().size(); i++) {
                supportFragmentManager.popBackStack();
            }
            transaction.replace(R.id.fl, fragment, TAG).commit();
            setTitle(StringUtils.getIfNotEmpty(UserDataHelper.getAddaName(), getString(R.string.app_name)));
        }
    }

    @Override
    public void redirect(Intent[] intents) {
        // Starts the intents as one stack with the last intent on top, then finishes so Back does
        // not return to this redirect screen.
        startActivities(intents);
        finish();
    }

    @Override
    public ResolveNotificationPostData getResolvePostData() {
        return resolveNotificationData;
    }

    @Override
    public void openDashboard() {
        MainActivity.start(this);
    }

    @Override
    public boolean isCorrectADDA(long aptId) {
        // The notification belongs to the current apartment only when its id equals the stored
        // current apartment id.
        return UserDataHelper.getCurrentAptId() == aptId;
    }

    @Override
    public void showPopUp(String message) {
        DialogUtils.showOkDialog(this, message, new ADDADialog.DialogListener() {
            @Override
            public void onButtonClicked(ADDADialog dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void showSwitchAddaDialog(long aptId) {
        // Switch asks the presenter to change apartments, and its success path calls resolve
        // again; cancel closes the activity.
        new ADDADialog(this)
                .setHeader(getString(R.string.switch_apt))
                .setBodyText(getString(R.string.msg_switch_apt_content_access))
                .setPositive("Switch")
                .setNeutral(R.string.cancel)
                .setListener(new ADDADialog.DialogListener() {
                    @Override
                    public void onButtonClicked(ADDADialog dialog, int which) {
                        // 0 is the positive button, 1 the neutral one
                        if (which == 0) {
                            notificationPresenter.switchADDA(aptId);
                        } else if (which == 1) {
                            finish();
                        }
                    }
                }).build().show();
    }

}
