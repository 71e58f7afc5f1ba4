/*
 * Shows the user's notifications as a paged list that loads more on scroll and reloads on
 * pull-to-refresh; both gestures ask the view model to fetch, and the view model posts the lists
 * that this screen observes. Each list it receives is copied, gets a diagnosis row added, and is
 * handed to the adapter. Every time the screen resumes it asks for all notifications to be marked
 * read. A successful result resets the stored notification count and removes every notification of
 * this app from the status bar. The menu opens notification settings, and tapping the diagnosis
 * row opens the notification test screen.
 */
package com.bralenia.adda.notifications.list;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bralenia.adda.CustomWidgets.EmptyView;
import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.data.RepositoryFactory;
import com.bralenia.adda.helpers.EndlessRecyclerViewScrollListener;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;
import com.bralenia.adda.settings.notification.NotificationSettingsActivity;
import com.bralenia.adda.settings.notification.testing.NotificationTestActivity;
import com.bralenia.adda.utils.NumberUtilsKt;
import com.bralenia.adda.views.recyclerItemDecorations.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NotificationListActivity extends BaseActivity implements NotificationListAdapter.NotificationDiagnosisListener {

    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.notification_list)
    RecyclerView notificationList;
    @BindView(R.id.tv_empty_list)
    EmptyView emptyView;

    /**
     * The view model comes from ViewModelProvider, so it outlives configuration changes and keeps
     * the list it has already loaded.
     */
    private NotificationListViewModel notificationPresenter;
    private NotificationListAdapter notificationAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, NotificationListActivity.class);
        context.startActivity(starter);
    }

    /**
     * The first fetch is started before the observers below are registered; no result is lost,
     * because LiveData passes its latest value to an observer once it becomes active.
     */
    @Override
    public void setUp(Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        notificationPresenter = new ViewModelProvider(this).get(NotificationListViewModel.class);

        // "pull" makes the view model ask for offset zero and replace its list instead of
        // appending to it.
        swipeRefreshLayout.setOnRefreshListener(() -> notificationPresenter.fetchNotifications("pull"));

        notificationAdapter = new NotificationListAdapter(this, this);
        notificationList.setAdapter(notificationAdapter);
        notificationList.addItemDecoration(new DividerItemDecoration(NumberUtilsKt.dp(2f)));
        // The initial load uses "scroll", so its offset is the size of the list the view model
        // already holds. That is zero on first creation, but after a rotation it is the current
        // count, and the next page is appended.
        notificationPresenter.fetchNotifications("scroll");

        // The cast needs the RecyclerView to be given a LinearLayoutManager by its layout; any
        // other manager type throws here.
        notificationList.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) notificationList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // page and totalItemsCount are ignored, because the view model works out the
                // offset from the size of its own list.
                notificationPresenter.fetchNotifications("scroll");
            }
        });

        notificationPresenter.getPushMessages().observe(this, addaPushMessages -> {
            emptyView.hideLoading();
            swipeRefreshLayout.setRefreshing(false);
            // The copy keeps the diagnosis row out of the view model's list, whose size is the
            // offset for the next page; if the row were added there, each later request would skip
            // one real notification.
            List<AddaPushMessage> pushMessageList = new ArrayList<>(addaPushMessages);
            AddaPushMessage pushMessage = new AddaPushMessage();
            pushMessage.setShowNotificationDiagnosis(true);
            // With 0, 1 or 2 messages the diagnosis row goes at the end; with 5 messages it goes
            // in at index 2 and becomes the third row, so 6 entries plus the footer are shown.
            if (pushMessageList.size() <= 2) {
                pushMessageList.add(pushMessage);
            } else {
                pushMessageList.add(2, pushMessage);
            }
            // The empty view is hidden on every emission, even an empty result, because the
            // diagnosis row keeps the submitted list non-empty.
            emptyView.setVisibility(View.GONE);
            notificationList.setVisibility(View.VISIBLE);
            notificationAdapter.submitList(pushMessageList);
        });

        // The adapter only stores the footer text and the spinner flag; the footer row shows them
        // the next time it is bound.
        notificationPresenter.isMoreDataAvailable().observe(this, moreDataAvailable -> {
            if (moreDataAvailable) {
                notificationAdapter.setFooterText("Fetching notifications...", true);
            } else {
                notificationAdapter.setFooterText(getString(R.string.reached_the_end), false);
            }
        });

        notificationPresenter.getMessagesMarkedRead().observe(this, booleanEvent -> {
            Boolean messagesMarkRead = booleanEvent.getContent();
            // Only a true result resets the count and clears the status bar; a failed request
            // posts false, which is ignored here.
            if (messagesMarkRead != null && messagesMarkRead) {
                RepositoryFactory.getNotificationDataRepository().clearNotificationCount();
                // getSystemService can return null, so the cancel step is guarded.
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
            }
        });

        FirebaseAnalyticsHelper.getInstance().sendAnalytics("notifications_page_opened");
    }

    /**
     * Runs on every return to the foreground, including coming back from settings or the test
     * screen, so a read request is sent each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        notificationPresenter.markAllNotificationsRead();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuSettings) {
            NotificationSettingsActivity.start(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNotificationDiagnosis() {
        NotificationTestActivity.start(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_notification_list;
    }
}
