/*
 * Shows one kind of notification, personal or admin, as a paged, pull-to-refresh list and serves
 * as the view for NotificationListPresenterImpl. The type comes from the arguments set by
 * newInstance. onViewReady attaches the presenter, connects the adapter to mNotificationMessages
 * and requests the first page. Scrolling near the end asks for more with an offset equal to the
 * items held, and pulling asks again from zero. Results come back through updateList, which
 * replaces or appends. onDestroyView detaches the presenter so late responses are dropped.
 */
package com.bralenia.adda.notification.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.EndlessRecyclerViewScrollListener;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.notification.framework.NotificationMessage;

import java.util.ArrayList;
import java.util.List;

public class NotificationListFrag extends BaseFragment implements NotificationListView {

    private static final String BUNDLE_NOTIFICATION_TYPE = "notification_type";

    @BindView(R.id.pullToRefresh) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.notification_list) RecyclerView notificationList;


    private NotificationListAdapter notificationAdapter;
    private NotificationListPresenter<NotificationListView> notificationPresenter;
    private NotificationType notificationType;
    /**
     * The adapter holds this same list instance, so it is only changed in place, never reassigned.
     */
    private List<NotificationMessage> mNotificationMessages = new ArrayList<>();

    /**
     * The type travels in the arguments bundle; without arguments, onCreate finishes the host
     * activity.
     */
    public static NotificationListFrag newInstance(NotificationType type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_NOTIFICATION_TYPE, type);
        NotificationListFrag fragment = new NotificationListFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            notificationType = (NotificationType) bundle.get(BUNDLE_NOTIFICATION_TYPE);
        } else {
            getBaseActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_list, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // The presenter is created per view, with the activity as the context it uses for error
        // strings.
        notificationPresenter = new NotificationListPresenterImpl<>(getBaseActivity());
        notificationPresenter.onAttach(this);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            notificationPresenter.fetchNotifications(0, "pull");
        });
        notificationAdapter = new NotificationListAdapter(mNotificationMessages);
        notificationList.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.VERTICAL, false));
        notificationList.setAdapter(notificationAdapter);
        notificationList.addItemDecoration(new SpaceDecoration(getBaseActivity(), ContextCompat.getColor(getBaseActivity(), R.color.notification_list_background), 2.0F));
        // The first load is tagged "scroll" with offset 0, so its results are appended to the
        // list, which is emptied first in case it was kept from an earlier view.
        mNotificationMessages.clear();
        onScroll(0);
        notificationList.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager)notificationList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The offset is the count held. After two pages of 20, the next request asks for
                // skip 40.
                onScroll(mNotificationMessages.size());
            }
        });
    }

    @Override
    public void onDestroyView() {
        notificationPresenter.onDetach();
        super.onDestroyView();
    }

    @Override
    public void onScroll(int position) {
        notificationPresenter.fetchNotifications(position, "scroll");
    }

    @Override
    public NotificationType getType() {
        return notificationType;
    }

    @Override
    public String getLastNotificationKey() {
        // Gives the id of the first item held, or "0" when the list is empty.
        return mNotificationMessages.size() > 0 ? mNotificationMessages.get(0).data.id :"0";
    }

    @Override
    public void updateList(String request, NotificationListData data) {
        // A "pull" result replaces the whole list and stops the refresh spinner; any other tag
        // appends. The presenter's error path also sends "pull", which empties the list.
        if ("pull".equalsIgnoreCase(request)) {
            mNotificationMessages.clear();
            mNotificationMessages.addAll(0, data.notifications);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            mNotificationMessages.addAll(data.notifications);
        }
        // The whole list is redrawn after either change.
        notificationAdapter.notifyDataSetChanged();
    }
}
