/*
 * Runs a notification diagnosis screen. On each flagged start it asks NotificationTestViewModel to
 * test delivery, then renders the internet, phone-notification and battery rows and the overall
 * result from the LiveData that the view model exposes. NotificationTroubleshootTask builds a
 * troubleshooting list, and several observers share it: they prune items by preferences and
 * view-model values, then resubmit it to the adapter. Tapping a failed row or an inline link opens
 * system settings, the help-ticket screen, a web page or logout, and most of these set
 * shouldStartTest so the test reruns when the screen starts again.
 */
package com.bralenia.adda.settings.notification.testing;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.binaryfork.spanny.Spanny;
import com.bumptech.glide.Glide;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ResourceUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.apartmentaddaactivity.NewSoftwareHelpTicket;
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity;
import com.bralenia.adda.helpers.LogoutHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.settings.gatekeeper.GatekeeperSettingsActivity;
import com.bralenia.adda.utils.AppUtils;
import com.bralenia.adda.utils.NoUnderlineClickableSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements both listener interfaces so the status rows can call back into onCTAAction and the
 * troubleshooting list into onTroubleshootClicked.
 */
public class NotificationTestActivity extends BaseActivity
    implements TestNotificationItem.CTAActionListener,
    NotificationTroubleshootListAdapter.NotificationTroubleshootListener {


  @BindView(R.id.tv_trouble_shooting)
  TextView tvTroubleShooting;

  @BindView(R.id.ll_header)
  LinearLayout llHeader;

  @BindView(R.id.tv_header)
  TextView tvHeader;

  @BindView(R.id.llStatusSucess)
  LinearLayout llStatusSucess;

  @BindView(R.id.llStatusFailure)
  LinearLayout llStatusFailure;

  @BindView(R.id.loader)
  ProgressBar loaderView;

  @BindView(R.id.iv_noti_status)
  ImageView ivNotiStatus;

  @BindView(R.id.internet_setting)
  TestNotificationItem internetSettingView;

  @BindView(R.id.phone_setting)
  TestNotificationItem phoneSettingView;

  @BindView(R.id.battery_setting)
  TestNotificationItem batterySettingView;

  @BindView(R.id.ll_trouble_shooting)
  LinearLayout llTroubleShooting;

  @BindView(R.id.ll_expand_notification_issue)
  LinearLayout llExpandNotificationIssues;

  @BindView(R.id.ll_collapse_notification_issue)
  LinearLayout llCollapseNotificationIssues;

  @BindView(R.id.ll_notification_issues_alternatives)
  LinearLayout llNotificationIssuesAlternative;

  @BindView(R.id.tv_setting)
  TextView tvSetting;

  @BindView(R.id.tv_autostart_include)
  TextView tvAutoStartInclude;

  @BindView(R.id.tv_logout)
  TextView tvLogout;

  @BindView(R.id.scroll_view)
  NestedScrollView scrollView;

  @BindView(R.id.tv_support)
  TextView tvSupport;

  @BindView(R.id.tv_power_saving)
  TextView tvPowerSaving;

  @BindView(R.id.rv_notification_diagnosis_issues)
  RecyclerView rvNotificationDiagnosisIssues;

  @BindView(R.id.tv_header_status)
  TextView tvHeaderStatus;

  /**
   * Resolved in setUp and used by the render and reset methods as the title colour for passing and
   * reset rows; mFailureColor is used for failing rows.
   */
  private int mTextColorPrimary;
  private int mFailureColor;

  private NotificationTestViewModel mViewModel;

  private static final String TAG = "NotificationTestActivity";
  /**
   * Request code for the general settings screen; onActivityResult does not handle it, so its
   * result goes to super.
   */
  private static final int ENABLE_INTERNET = 17;
  private ProgressDialog progressDialog;
  private NotificationTroubleshootListAdapter mAdapter;
  /**
   * Gate for startNotificationTest: while true, the next call runs the test once and clears it.
   * setUp and every action that sends the user to a settings screen set it back to true.
   */
  private boolean shouldStartTest;
  /**
   * Request code that onActivityResult matches for the battery-optimisation request.
   */
  private static final int REQUEST_CODE_BATTERY_OPTIMIZATION = 21;


  @Override
  protected int getLayoutRes() {
    return R.layout.activity_notification_test_new;
  }

  /**
   * Launches this screen from any Context with a plain explicit Intent and no extras.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context,NotificationTestActivity.class));
  }

  @Override
  protected void setUp(Bundle savedInstanceState) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    // The span texts and the RecyclerView are set up before the observers below, because those
    // observers call mAdapter.submitList and mAdapter is only created in
    // populateNotificationIssuesRV.
    setSpannableTextForSetting();
    setSpannableTextForAppAutoStart();
    setSpannableTextForLogOut();
    setSpannableTextForAddaSupport();
    setSpannableTextForPowerSaving();
    populateNotificationIssuesRV();

    // The full list is shown at once. The observers below capture this same List instance, remove
    // entries from it in place and resubmit a copy of it.
    NotificationTroubleshootTask task = new NotificationTroubleshootTask(this);
    List<NotificationTroubleshootItem> notificationTroubleshootList = task.getNotificationTroubleshootList();
    mAdapter.submitList(new ArrayList<>(notificationTroubleshootList));

    mViewModel = new ViewModelProvider(this).get(NotificationTestViewModel.class);
    // Null values are skipped, so the internet row changes only once the view model has produced a
    // result.
    mViewModel.getIsInternetEnable().observe(this, isInternetEnabled -> {
      if (isInternetEnabled == null) {
        return;
      }

      renderInternetSettingTest(isInternetEnabled);
    });

    mViewModel.getIsPhoneSettingEnable().observe(this, this::renderPhoneSettingTest);

    mViewModel.getIsAppBatteryWhitelisted().observe(this, batteryWhitelistedPair -> {
      if (batteryWhitelistedPair == null) {
        return;
      }

      // Only the pair's second element drives the battery row, and only on API 23 or newer, the
      // level that the ignore-battery-optimizations request in onCTAAction needs. On older devices
      // the row keeps whatever resetViews last gave it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        renderBatterySettingTest(batteryWhitelistedPair.second);
      }
    });

    mViewModel.getTestResult().observe(this, state -> {
      if (state == null) {
        return;
      }

      showNotificationTestResult(state);
      // Only INVOKE_FAILURE prunes the list, not FAILURE. The call-based item is dropped unless
      // should_show_ivr_for_notification_troubleshoot is true, and the update item unless
      // should_show_update_app_for_notification_troubleshoot is true. The FAQ item is dropped when
      // no FAQ URL is stored. iter.remove() is needed here because removing through the list
      // during iteration would throw ConcurrentModificationException.
      if (state == NotificationTestState.INVOKE_FAILURE) {
        for (Iterator<NotificationTroubleshootItem> iter = notificationTroubleshootList.iterator(); iter.hasNext(); ) {
          NotificationTroubleshootItem item = iter.next();
          if (item.getId() == NotificationTroubleshootTask.NotificationTroubleshootType.EnableCallBasedNotification.getId()) {
            if (!PreferenceHelper.getInstance().getBoolean("should_show_ivr_for_notification_troubleshoot")) {
              iter.remove();
            }
          } else if (item.getId() == NotificationTroubleshootTask.NotificationTroubleshootType.UpdateApp.getId()) {
            if (!PreferenceHelper.getInstance().getBoolean("should_show_update_app_for_notification_troubleshoot")) {
              iter.remove();
            }
          } else if (item.getId() == NotificationTroubleshootTask.NotificationTroubleshootType.CheckFAQ.getId()) {
            if (TextUtils.isEmpty(PreferenceHelper.getInstance().getString("faq_url_for_notification_troubleshoot"))) {
              iter.remove();
            }
          }
        }
        mAdapter.submitList(new ArrayList<>(notificationTroubleshootList));
      }
    });

    mTextColorPrimary = ResourceUtils.resolveColorAttrResource(this, android.R.attr.textColorPrimary);
    mFailureColor = ContextCompat.getColor(this, R.color.rgb_red);
    // Set after the observers are registered so that the first onStart runs the test.
    shouldStartTest = true;

    // Removes at most one matching item. The break right after list.remove leaves the loop before
    // the iterator is advanced again, which avoids ConcurrentModificationException. This observer
    // and the next do not resubmit; their removals show once another observer, such as the FAQ
    // one, calls submitList.
    mViewModel.getIsCallBasedNotificationEnabled().observe(this, isEnabled -> {
      if (!isEnabled) {
        for (Iterator<NotificationTroubleshootItem> iter = notificationTroubleshootList.iterator(); iter.hasNext(); ) {
          NotificationTroubleshootItem item = iter.next();
          if (item.getId() == NotificationTroubleshootTask.NotificationTroubleshootType.EnableCallBasedNotification.getId()) {
            notificationTroubleshootList.remove(item);
            break;
          }
        }
      }
    });

    mViewModel.getShouldUpdateApp().observe(this, shouldUpdateApp -> {
      if (!shouldUpdateApp) {
        for (Iterator<NotificationTroubleshootItem> iter = notificationTroubleshootList.iterator(); iter.hasNext(); ) {
          NotificationTroubleshootItem item = iter.next();
          if (item.getId() == NotificationTroubleshootTask.NotificationTroubleshootType.UpdateApp.getId()) {
            notificationTroubleshootList.remove(item);
            break;
          }
        }
      }
    });
    // A null or empty URL removes the FAQ item. Either way the list is then resubmitted, which
    // also publishes removals made by the two observers above.
    mViewModel.getFaqUrl().observe(this, url -> {
      if (TextUtils.isEmpty(url)) {
        for (Iterator<NotificationTroubleshootItem> iter = notificationTroubleshootList.iterator(); iter.hasNext(); ) {
          NotificationTroubleshootItem item = iter.next();
          if (item.getId() == NotificationTroubleshootTask.NotificationTroubleshootType.CheckFAQ.getId()) {
            notificationTroubleshootList.remove(item);
            break;
          }
        }
      }
      mAdapter.submitList(new ArrayList<>(notificationTroubleshootList));
    });
  }

  /**
   * Uses a vertical LinearLayoutManager. The adapter receives this activity for both constructor
   * arguments, one of them as its NotificationTroubleshootListener.
   */
  private void populateNotificationIssuesRV() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    rvNotificationDiagnosisIssues.setLayoutManager(layoutManager);
    mAdapter = new NotificationTroubleshootListAdapter(this, this);
    rvNotificationDiagnosisIssues.setAdapter(mAdapter);
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, but startNotificationTest acts only while shouldStartTest is set. So
    // coming back from a settings screen reruns the test, while a plain return does not.
    startNotificationTest();
  }

  /**
   * Clearing the flag after starting makes repeated calls no-ops until some action sets it again.
   */
  private void startNotificationTest() {
    if (shouldStartTest) {
      mViewModel.startNotificationTest(this);
      shouldStartTest = false;
    }
  }

  /**
   * Any state other than GONE, including INVISIBLE, takes the else branch and hides the section.
   */
  @OnClick(R.id.tv_trouble_shooting)
  void hideShowTroubleShootingOption() {
    if (llTroubleShooting.getVisibility() == View.GONE) {
      llTroubleShooting.setVisibility(View.VISIBLE);
    } else {
      llTroubleShooting.setVisibility(View.GONE);
    }
  }

  private void setSpannableTextForAddaSupport() {
    // Appends a bold clickable app-support label. Tapping it opens NewSoftwareHelpTicket with
    // device info in the content extra and finishes this screen; the ReachOut troubleshoot item
    // opens the same screen but keeps this one open.
    Spanny spanny=new Spanny(getString(R.string.notification_help_app_support)).append(". ").append(getString(R.string.app_support), new StyleSpan(Typeface.BOLD),new NoUnderlineClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        Intent i = new Intent(NotificationTestActivity.this, NewSoftwareHelpTicket.class);
        i.putExtra("content", NotificationTestHelper.getDeviceInfo(NotificationTestActivity.this));
        startActivity(i);
        finish();
      }
    });
    // LinkMovementMethod lets the clickable span receive taps; without it the label would render
    // but do nothing. The other link methods set it for the same reason.
    tvSupport.setMovementMethod(LinkMovementMethod.getInstance());
    tvSupport.setText(spanny);
  }

  private void setSpannableTextForLogOut() {

    // The link only asks for confirmation; the actual logout happens in confirmLogOut's listener.
    Spanny spanny=new Spanny(getString(R.string.notification_help_log_out)).append(". ").append(getString(R.string.logout), new StyleSpan(Typeface.BOLD),new NoUnderlineClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
          confirmLogOut();
      }
    });
    tvLogout.setMovementMethod(LinkMovementMethod.getInstance());
    tvLogout.setText(spanny);
  }

  private void setSpannableTextForAppAutoStart() {
    Spanny spanny=new Spanny(getString(R.string.notification_help_app_auto_start));
    // The include link is appended only when canEnableAutoStart returns true; otherwise only the
    // help sentence shows. Tapping it sets shouldStartTest so the test reruns on the next start.
    if(NotificationTestHelper.canEnableAutoStart(this)) {
      spanny = spanny.append(". ").append(getString(R.string.include), new StyleSpan(Typeface.BOLD), new NoUnderlineClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
          NotificationTestHelper.enableAutoStart(NotificationTestActivity.this);
          shouldStartTest = true;
        }
      });
    }

    tvAutoStartInclude.setMovementMethod(LinkMovementMethod.getInstance());
    tvAutoStartInclude.setText(spanny);
  }

  private void setSpannableTextForSetting() {

    // Same action as CTA case 1: opens system settings with the ENABLE_INTERNET request code and
    // sets shouldStartTest.
    Spanny spanny=(new Spanny (getString(R.string.notification_help_wifi_setting))).append(". ").append(    getString(R.string.settings), new StyleSpan(Typeface.BOLD),new NoUnderlineClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, ENABLE_INTERNET);
        shouldStartTest = true;
      }
    });
    tvSetting.setMovementMethod(LinkMovementMethod.getInstance());
    tvSetting.setText(spanny);
  }

  private void setSpannableTextForPowerSaving() {
    // The is_india preference decides: when false the power-saving hint is hidden entirely, and
    // when true a bold link opens the FAQ article in WebViewActivity.
    if (PreferenceHelper.getInstance().getBoolean("is_india")) {
      Spanny spanny = (new Spanny(getString(R.string.notification_help_power_saving))).append(". ").append(     getString(R.string.check_faq), new StyleSpan(Typeface.BOLD), new NoUnderlineClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
          WebViewActivity.start(NotificationTestActivity.this, Uri.parse("https://support.example/portal/en/kb/articles/notification-troubleshoot"), true, true);
        }
      });

      tvPowerSaving.setMovementMethod(LinkMovementMethod.getInstance());
      tvPowerSaving.setText(spanny);
    } else {
      tvPowerSaving.setVisibility(View.GONE);
    }
  }


  /**
   * The failing branch sets result 2, the failure colour, the no-wifi icon, a message and CTA
   * action 1, with this activity as listener, so a tap reaches onCTAAction case 1. The passing
   * branch sets result 1 and a green tint and leaves any earlier CTA action and listener in place.
   */
  public void renderInternetSettingTest(boolean isWifiEnabled) {
      if (!isWifiEnabled) {
        internetSettingView.setResult(2);
        internetSettingView.setTitleTextColor(mFailureColor);
        internetSettingView.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_no_wifi));
        internetSettingView.setStatusText(getString(R.string.not_connected_to_internet));
        internetSettingView.setCTAAction(1);
        internetSettingView.setCTAActionListener(this);
      } else {
        internetSettingView.setResult(1);
        internetSettingView.setTitleTextColor(mTextColorPrimary);
        internetSettingView.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_wifi));
        internetSettingView.setIconTint(ContextCompat.getColor(this, R.color.dark_green));
        internetSettingView.setStatusText("");
      }
  }

  /**
   * Same pattern as the internet row, using CTA action 2. The failing branch sets no icon tint, so
   * the icon keeps the tint from its last render or reset.
   */
  public void renderPhoneSettingTest(boolean isPhoneSettingEnabled) {
    if (!isPhoneSettingEnabled) {
      phoneSettingView.setResult(2);
      phoneSettingView.setTitleTextColor(mFailureColor);
      phoneSettingView.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_no_phone_notification));
      phoneSettingView.setStatusText(getString(R.string.notification_is_disabled));
      phoneSettingView.setCTAAction(2);
      phoneSettingView.setCTAActionListener(this);
    } else {
      phoneSettingView.setResult(1);
      phoneSettingView.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_phone_noti));
      phoneSettingView.setIconTint(ContextCompat.getColor(this, R.color.dark_green));
      phoneSettingView.setTitleTextColor(mTextColorPrimary);
      phoneSettingView.setStatusText("");
    }
  }

  /**
   * Same pattern again, using CTA action 3. Only the observer in setUp calls it, and only on API
   * 23 or newer.
   */
  public void renderBatterySettingTest(boolean isBatteryWhitelisted) {
    if (!isBatteryWhitelisted) {
      batterySettingView.setResult(2);
      batterySettingView.setTitleTextColor(mFailureColor);
      batterySettingView.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_no_battery));
      batterySettingView.setStatusText(getString(R.string.battery_included_optimization_list));
      batterySettingView.setCTAAction(3);
      batterySettingView.setCTAActionListener(this);
    } else {
      batterySettingView.setResult(1);
      batterySettingView.setTitleTextColor(mTextColorPrimary);
      batterySettingView.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_battery));
      batterySettingView.setIconTint(ContextCompat.getColor(this, R.color.dark_green));
      batterySettingView.setStatusText("");
    }
  }

  /**
   * Maps each NotificationTestState to the visibility of the header, loader, status icon and
   * panels. STARTED and RESET load GIFs into ivNotiStatus through Glide, and the other states hide
   * it. NOT_STARTED and STARTED leave the success and failure panels as they were.
   */
  public void showNotificationTestResult(NotificationTestState testState) {
    switch (testState) {
      case NOT_STARTED:
        Log.e(TAG, "NOT_STARTED called");
        loaderView.setVisibility(View.GONE);
        tvHeader.setVisibility(View.GONE);
        ivNotiStatus.setVisibility(View.GONE);
        tvHeaderStatus.setText(getString(R.string.there_are_problem));
        break;

      case STARTED:
        Log.e(TAG, "STARTED called");
        loaderView.setVisibility(View.VISIBLE);
        tvHeaderStatus.setText(getString(R.string.try_to_send_notification));
        ivNotiStatus.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.img_send_notification).into(ivNotiStatus);
        break;

      // INVOKE_FAILURE shares FAILURE's view; only the observer in setUp treats it differently, by
      // pruning the troubleshooting list.
      case INVOKE_FAILURE:
      case FAILURE:
        tvHeader.setVisibility(View.GONE);
        loaderView.setVisibility(View.GONE);
        llStatusFailure.setVisibility(View.VISIBLE);
        llStatusSucess.setVisibility(View.GONE);
        ivNotiStatus.setVisibility(View.GONE);
        tvHeaderStatus.setText((getString(R.string.there_are_problem)));
         llNotificationIssuesAlternative.setVisibility(View.VISIBLE);
        break;

      case SUCCESS:
        Log.e(TAG, "SUCCESS called");
        tvHeader.setVisibility(View.GONE);
        loaderView.setVisibility(View.GONE);
        llStatusSucess.setVisibility(View.VISIBLE);
        llStatusFailure.setVisibility(View.GONE);
        tvHeaderStatus.setText(getString(R.string.every_thing_seems_fine));
        ivNotiStatus.setVisibility(View.GONE);
        llNotificationIssuesAlternative.setVisibility(View.VISIBLE);
        break;

      // Shows the waiting header and GIF, then resetViews sets all three rows back to result 0.
      case RESET:
        Log.e(TAG, "RESET called");
        tvHeaderStatus.setText(getString(R.string.hold_checking_app_settings));
        ivNotiStatus.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.img_piegon).into(ivNotiStatus);
        resetViews();
        break;
    }
  }

  /**
   * Gives each row result 0, the primary title colour, its default icon and a steel tint. CTA
   * actions and listeners set by earlier failures are not cleared.
   */
  private void resetViews() {
    tvHeader.setVisibility(View.GONE);
    internetSettingView.setResult(0);
    internetSettingView.setTitleTextColor(mTextColorPrimary);
    internetSettingView.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_wifi));
    internetSettingView.setIconTint(ContextCompat.getColor(this, R.color.steel));
    internetSettingView.setStatusText("");

    phoneSettingView.setResult(0);
    phoneSettingView.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_phone_noti));
    phoneSettingView.setIconTint(ContextCompat.getColor(this, R.color.steel));
    phoneSettingView.setTitleTextColor(mTextColorPrimary);
    phoneSettingView.setStatusText("");

    batterySettingView.setResult(0);
    batterySettingView.setTitleTextColor(mTextColorPrimary);
    batterySettingView.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_battery));
    batterySettingView.setIconTint(ContextCompat.getColor(this, R.color.steel));
    batterySettingView.setStatusText("");

  }

  /**
   * Shared by the logout link and the TryLogOut troubleshoot item. Only which == 0 goes on to
   * logout(); any other value does nothing here.
   */
  private void confirmLogOut() {
    new ADDADialog(this)
        .setHeader("Logout")
        .setBodyText("Are you sure you want to logout?")
        .setPositive(R.string.logout)
        .setNeutral(R.string.cancel)
        .setListener((dialog, which) -> {
          if (which == 0) {
            logout();
          }
        })
        .build()
        .show();
  }

  /**
   * Shows a non-cancellable progress dialog while LogoutHelper.invokeLogout runs. Both onSuccess
   * and onError dismiss it, so it stays up until one of them is called.
   */
  private void logout() {
    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setMessage("Logging out...");
    progressDialog.show();
    LogoutHelper.invokeLogout(this, new LogoutHelper.LogoutListener() {
      @Override
      public void onSuccess() {
        progressDialog.dismiss();
      }

      @Override
      public void onError() {
        progressDialog.dismiss();
      }
    });
  }

  @Override
  public void onCTAAction(int ctaAction) {
    switch (ctaAction) {
      case 3:
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
            Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The battery request is sent only if some activity can handle it; otherwise nothing
        // happens and shouldStartTest stays as it was.
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivityForResult(intent, REQUEST_CODE_BATTERY_OPTIMIZATION);
          shouldStartTest = true;
        }
        break;

      case 1:
        Intent enableWifiIntent = new Intent(Settings.ACTION_SETTINGS);
        enableWifiIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(enableWifiIntent, ENABLE_INTERNET);
        shouldStartTest = true;
        break;

      // Last case, so leaving out the break ends the switch all the same.
      case 2:
        NotificationTestHelper.openAppSettingActivity(this);
        shouldStartTest = true;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Only the battery request is handled. RESULT_OK calls startNotificationTest, which does
    // anything only while shouldStartTest is still set. ENABLE_INTERNET and every other code go to
    // super.
    if (requestCode == REQUEST_CODE_BATTERY_OPTIMIZATION) {
      if (resultCode == RESULT_OK) {
        startNotificationTest();
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }

  }

  @OnClick(R.id.ll_collapse_notification_issue)
  void expandNotificationIssues() {
    // The scroll is posted so it runs after the visibility change below has been laid out; calling
    // fullScroll directly would use the old content height.
    scrollView.post(new Runnable()
    {
      public void run()
      {
        scrollView.fullScroll(View.FOCUS_DOWN);
      }
    });
    llExpandNotificationIssues.setVisibility(View.VISIBLE);
    llCollapseNotificationIssues.setVisibility(View.GONE);
  }

  /**
   * The reverse of expand: the collapse layout becomes visible and the expand layout is hidden,
   * with no scrolling.
   */
  @OnClick(R.id.ll_expand_notification_issue)
  void collapseNotificationIssues() {
    llCollapseNotificationIssues.setVisibility(View.VISIBLE);
    llExpandNotificationIssues.setVisibility(View.GONE);
  }

  /**
   * forId maps the adapter's id back to a type. An id it does not know gives null and the tap is
   * ignored.
   */
  @Override
  public void onTroubleshootClicked(int id) {
    NotificationTroubleshootTask.NotificationTroubleshootType type = NotificationTroubleshootTask.NotificationTroubleshootType.forId(id);
    if (type != null) {
      switch (type) {
        case EnableCallBasedNotification:
          GatekeeperSettingsActivity.start(this);
          break;

        case CheckFAQ:
          // The URL is read again at tap time with a null default, so a missing or empty value
          // makes the tap do nothing.
          String url = PreferenceHelper.getInstance().getString("faq_url_for_notification_troubleshoot", null);
          if(!TextUtils.isEmpty(url)) {
            WebViewActivity.start(this, Uri.parse(url),
                true,
                true);
          }
          break;

        case ReachOut:
          Intent i = new Intent(this, NewSoftwareHelpTicket.class);
          i.putExtra("content", NotificationTestHelper.getDeviceInfo(this));
          startActivity(i);
          break;

        case TryLogOut:
          confirmLogOut();
          break;

        case UpdateApp:
          AppUtils.openAppInPlayStore(getPackageName());
          break;

      }
    }
  }

}
