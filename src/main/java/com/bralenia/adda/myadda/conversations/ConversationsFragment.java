/*
 * Shows a paged feed of community posts (forum topics, group topics, polls and gallery posts) in a
 * RecyclerView. Fragment arguments can limit it to one group or one feed type. fetchFeeds builds a
 * JSON request. getFeedsFromResponse parses the reply into posts and refreshes the shared notice,
 * ad and classified containers. arrangeFeeds merges all of these into addaConversations, the one
 * list the adapter draws. Pull-to-refresh asks only for items newer than lastFeedTime, while
 * scrolling asks for the page starting at offset until the server reports the end. Menus, dialogs
 * and broadcast receivers then patch single rows, found by id.
 */
package com.bralenia.adda.myadda.conversations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ADDAController;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.AlertDialogPopup;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.CustomWidgets.DatePickerTextView;
import com.bralenia.adda.views.recyclerItemDecorations.StartOffsetItemDecoration;
import com.bralenia.adda.Interfaces.OnFragmentActionListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.NetworkUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.DownloadFileActivity;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.apartmentaddaactivity.SearchActivity;
import com.bralenia.adda.apartmentaddaactivity.ShowFragmentActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.helpers.EndlessRecyclerViewScrollListener;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.gson.GsonUtil;
import com.bralenia.adda.myadda.conversations.comments.ForumCommentsFragment;
import com.bralenia.adda.myadda.conversations.create.CreatePostActivity;
import com.bralenia.adda.myadda.groups.ui.GroupInviteFragment;
import com.bralenia.adda.myadda.pojos.AddaNotice;
import com.bralenia.adda.myadda.pojos.AddaPost;
import com.bralenia.adda.myadda.pojos.AdsFeed;
import com.bralenia.adda.myadda.pojos.ClassifiedTrainFeed;
import com.bralenia.adda.myadda.pojos.ConvoAd;
import com.bralenia.adda.myadda.pojos.FeedFooter;
import com.bralenia.adda.myadda.pojos.FeedItem;
import com.bralenia.adda.myadda.pojos.ForumFile;
import com.bralenia.adda.myadda.pojos.ForumTopicPost;
import com.bralenia.adda.myadda.pojos.GalleryPost;
import com.bralenia.adda.myadda.pojos.GroupTopicPost;
import com.bralenia.adda.myadda.pojos.NoticesFeed;
import com.bralenia.adda.myadda.pojos.OfflinePost;
import com.bralenia.adda.myadda.pojos.PollChoice;
import com.bralenia.adda.myadda.pojos.PollPost;
import com.bralenia.adda.myadda.pojos.TopicPost;
import com.bralenia.adda.pojo.BuzzarProductDetails;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.sync.PostSyncHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * Full List of adda conversations
 */
public class ConversationsFragment extends ApartmentAddaFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Value of the ARG_TYPE argument that puts the fragment in group mode. Only in this mode are
     * the group id, name and owner flag read from the arguments, and it is what makes the FAB menu
     * and the group options menus appear.
     */
    public static final String GROUP_TYPE = "group";
    public static final String ARG_TYPE = "forum_type";
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_IS_OWNER = "group_is_admin";
    /**
     * Action of a context-wide broadcast that makes the list reload from the first page.
     * leaveGroup sends it, and reloadConversationsReceiver listens for it from onCreate until
     * onDestroy, so it is caught even while the fragment is stopped.
     */
    public static final String RELOAD_CONVERSATIONS = "update_forum";
    /**
     * Modes for fetchFeeds. LOAD asks for the page that starts at offset and appends it. PULL asks
     * for items after lastFeedTime and puts them at the top of the list.
     */
    private static final int LOAD = 102;
    private static final int PULL = 101;
    /**
     * Request code for the group create screen started by createInGroup. onActivityResult only
     * reacts to RESULT_OK for this code and hands every other request code to the superclass.
     */
    private static final int REQ_CODE_CREATE_GROUP = 534;
    /**
     * When conversationType equals this value, the post-sync local receiver is neither registered
     * nor unregistered, and the page-load analytics event is the polls one.
     */
    private final String POLL_TYPE = "poll";
    private final String LOADING_CONVERSATION = " Loading Conversations";
    private final String REMOVE_POSITIVE = "Remove";
    /**
     * Item ids for the topic popup menu. BLOCK_TOPIC is also passed as the last argument to
     * AlertDialogPopup by the block, remove and image dialogs.
     */
    private final int BLOCK_TOPIC = 111;
    private final int REMOVE_TOPIC = 112;
    private final int EDIT_TOPIC = 113;
    private final int DELETE_TOPIC = 114;
    /**
     * Day-month-year pattern used both to parse a poll's stored expiry and to send and store a new
     * one, so the value written by extendPoll can be parsed again later.
     */
    private final DateTimeFormatter localDateFormat = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Backs the adapter directly and mixes posts, special feeds and the footer. An index can go
     * stale after any change, so every network callback looks its row up again by id through
     * getConversationPosition.
     */
    private List<FeedItem> addaConversations = new ArrayList<>();  //list of all data of all conversations
    /**
     * Rebuilt on each arrangeFeeds call from the non-empty special feeds in the order notices,
     * classifieds, ads. That order fixes which odd slot each one takes in the list.
     */
    private List<FeedItem> specialFeeds = new ArrayList<>();
    private ConversationAdapterNew conversationAdapter;     //adapter for all conversations
    private PreferenceHelper preferenceHelper;
    private String ownerId;                     //User owner id
    /**
     * One footer object kept for the fragment's whole life. refreshConversationAdapter removes it
     * and appends it again so it always ends up last. Its text starts as the loading message and
     * is switched to the end-of-feed text or an error text.
     */
    private FeedFooter mFeedFooter = new FeedFooter();
    /**
     * Set in onAttach and cleared in onDetach. Receivers, popups and dialogs use it, so it is only
     * non-null between those two calls.
     */
    private Context mContext;
    /**
     * Collects every network subscription so that disposing it in onDestroy drops pending
     * callbacks before they reach views that no longer exist.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Entries removed from addaConversations on every refresh. showOfflinePost empties this list
     * after taking its entries out of the feed.
     */
    private ArrayList<FeedItem> offlinePostArrayList = new ArrayList<>();
    /**
     * Set when a feed request is subscribed and cleared when it ends for any reason. Triggers from
     * scrolling, refresh or broadcasts that arrive in between are dropped, not queued.
     */
    private boolean isForumFetchInProgress;
    /**
     * Server cursor for the next LOAD page, starting at 1. It is replaced by load_next_from after
     * every LOAD response, and reset to 1 when a reload broadcast clears the list.
     */
    private int offset = 1;
    /**
     * Special feed containers that live across requests and are each inserted as one row. Only
     * main-feed responses, where conversationType is empty, refresh them; other feeds keep
     * whatever they already hold.
     */
    private NoticesFeed addaNotices = new NoticesFeed();
    private AdsFeed adsFeed = new AdsFeed();
    private ClassifiedTrainFeed classifiedTrainFeed = new ClassifiedTrainFeed();
    /**
     * Empty unless the fragment is in group mode. Its emptiness is the group-mode test used for
     * the FAB, the menus and the request's group_id key.
     */
    private String groupid = "";
    private String conversationType = "";
    private DateTimeFormatter dateTimeFormatter;
    /**
     * Last isFeedEnd value from the server. A value of 1 stops scroll loading and switches the
     * footer to its end text. A response without the key leaves the previous value in place.
     */
    private int feedEnd = 0;
    /**
     * Cutoff sent with PULL requests. It starts at creation time and moves forward to the newest
     * post or notice time seen in each response.
     */
    private ZonedDateTime lastFeedTime = ZonedDateTime.now();
    private String groupName;
    /**
     * Chooses between the group admin menu and the member menu in onCreateOptionsMenu.
     */
    private boolean isGroupOwner;
    @BindView(R.id.list_rv)
    ApartmentADDARecyclerView listRV;
    @BindView(R.id.srlRefresh)
    public SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.pbEmptyList)
    public ProgressBar progressBar;
    @BindView(R.id.tvEmptyList)
    public TextView emptyTextView;
    @BindView(R.id.fabGroupMenu)
    public FloatingActionsMenu fabMenu;
    @BindView(R.id.fabBackground)
    public View fabBackground;
    private LinearLayoutManager layoutManager;
    /**
     * Set when a reload broadcast arrives while the fragment is not resumed. onResume then runs
     * one onRefresh instead of fetching in the background.
     */
    private boolean needsRefresh;
    /**
     * Reloads at once when resumed, otherwise defers to onResume. Clearing the list and resetting
     * offset first makes the reloaded first page replace the old items rather than be appended
     * after them.
     */
    private BroadcastReceiver reloadConversationsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isResumed()) {
                addaConversations.clear();
                offset = 1;
                fetchFeeds(LOAD);
            } else {
                needsRefresh = true;
            }
        }
    };
    private BroadcastReceiver postUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles a finished post sync. Topic posts are upserted by id, and any other
            // post_type falls back to a full refresh.
            int postType = intent.getIntExtra("post_type", 0);
            TopicPost data;
            // A post_type of 11 carries a ForumTopicPost under post_data and 13 a GroupTopicPost.
            // For example, an edited topic already at index 4 is replaced there and redrawn, while
            // a new one is inserted at index 0 and scrolled into view.
            if (postType == 11) {
                data = (ForumTopicPost) intent.getParcelableExtra("post_data");
            } else if (postType == 13) {
                data = (GroupTopicPost) intent.getParcelableExtra("post_data");
            } else {
                onRefresh();
                return;
            }

            int position = getConversationPosition(data.getId());
            if (position >= 0) {
                addaConversations.remove(position);
                addaConversations.add(position, data);
                conversationAdapter.notifyItemChanged(position);
            } else {
                addaConversations.add(0, data);
                conversationAdapter.notifyItemInserted(0);
                layoutManager.scrollToPosition(0);
            }
        }
    };
    /**
     * Handles the poll_vote broadcast, which includes the one registerVote sends after this
     * fragment's own vote. It swaps in the broadcast poll at the row with the same id. Polls that
     * are not in the list, and broadcasts with no poll, are ignored.
     */
    private BroadcastReceiver pollVoteChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PollPost data = intent.getParcelableExtra("poll");
            if (data == null)
                return;

            updateConversation(data);
        }
    };

    public ConversationsFragment() {
        super();
        setFragmentTag("All conversation");
    }

    /**
     * The first page is requested here, before any view exists, so loading overlaps view creation.
     * The adapter wraps the same addaConversations list that the fetch fills, and the listener
     * routes every row interaction back into this fragment's methods.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = PreferenceHelper.getInstance();
        ownerId = UserDataHelper.getOwnerId();
        dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        mFeedFooter.setProgress("Loading more conversations..", true);
        // Registered on the context rather than through LocalBroadcastManager, and kept until
        // onDestroy, so reloads sent by leaveGroup or other screens are caught even while the
        // fragment is stopped.
        mContext.registerReceiver(reloadConversationsReceiver, new IntentFilter(RELOAD_CONVERSATIONS));

        setHasOptionsMenu(true);
        // The host activity must implement OnFragmentActionListener, or this cast throws;
        // onPostClick relies on that listener to show the comments screen.
        setFragmentActionListner((OnFragmentActionListener) getADDActivity());
        Bundle args = getArguments();

        if (args != null) {
            conversationType = args.getString(ARG_TYPE);
            // Only group mode reads the remaining arguments. The group id arrives as a long and is
            // stored as a string, because it is sent in JSON and tested for emptiness elsewhere.
            if (GROUP_TYPE.equals(conversationType)) {
                groupid = args.getLong(GROUP_ID) + "";
                groupName = args.getString(GROUP_NAME);
                isGroupOwner = args.getBoolean(GROUP_IS_OWNER);
                setADDAActionbar(groupName);
            }
        }

        fetchFeeds(LOAD);

        conversationAdapter = new ConversationAdapterNew(getActivity(), addaConversations);

        conversationAdapter.setListener(new ConversationAdapterNew.InteractionListener() {
            // Taps on deleted or removed posts, or taps while the fragment is detaching, do
            // nothing. Otherwise the comments fragment receives the post, a topic_type of 0 for
            // group topics and 1 for all others, and the current moderator flag. The host activity
            // then shows it with back-stack support.
            @Override
            public void onPostClick(TopicPost topicPost) {
                Bundle bundle = new Bundle();
                if (topicPost.isDeleted() || topicPost.isRemoved() || !isAdded() || isRemoving()) {
                    return;
                }

                ApartmentAddaFragment forumCommentsFragment = new ForumCommentsFragment();
                bundle.putParcelable("topic_information", topicPost);

                int type = 1;
                if (topicPost instanceof GroupTopicPost)
                    type = 0;

                bundle.putInt("topic_type", type);
                bundle.putBoolean("is_moderator", conversationAdapter.isModerator());

                forumCommentsFragment.setToBeAddedToBackStack(true);
                forumCommentsFragment.setArguments(bundle);
                fragmentActionListner.fragmentPerformedAction(0, bundle, getActivity(), forumCommentsFragment);
            }

            // Picks the popup overload by the item's runtime type. TopicPost is tested first, so
            // any subclass of it gets the topic menu. Types that match none of the four get no
            // menu at all.
            @Override
            public void onDropDownClick(FeedItem feedItem, ImageView imageView) {
                if (feedItem instanceof TopicPost)
                    showPopupMenu((TopicPost) feedItem, imageView);
                else if (feedItem instanceof GalleryPost)
                    showPopupMenu((GalleryPost) feedItem, imageView);
                else if (feedItem instanceof PollPost)
                    showPopupMenu((PollPost) feedItem, imageView);
                else if (feedItem instanceof OfflinePost)
                    showPopupMenu((OfflinePost) feedItem, imageView);
            }

            @Override
            public void onImageClick(List<ForumFile> files, int selectedIndex, ImageView imageView) {
                openImageActivity(files, selectedIndex, imageView);
            }

            // Gallery image taps go to the overload that also passes the gallery's group id to the
            // viewer.
            @Override
            public void omImageClick(GalleryPost galleryPost, int selectedIndex, ImageView imageView) {
                openImageActivity(galleryPost, selectedIndex, imageView);
            }

            @Override
            public void onAttachmentClick(ForumFile attachment) {
                downloadAttachmentActivity(attachment);
            }

            @Override
            public void onLikeClick(TopicPost topicPost) {
                sendLikeRequest(topicPost);
            }

            @Override
            public void onWatchClick(TopicPost topicPost) {
                sendWatchRequest(topicPost);
            }

            @Override
            public void pollVote(PollPost pollPost, int userVote) {
                pollVoteSingle(pollPost, userVote);
            }

            @Override
            public void pollVote(PollPost pollPost, List<Integer> choiceIds) {
                pollVoteMultiple(pollPost, choiceIds);
            }
        });
    }

    /**
     * Binds views, wires refresh, the FAB scrim and endless scrolling, and attaches the adapter
     * created in onCreate, which may already hold items from the first fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_all_conversation_new, container, false);
        ButterKnife.bind(this, rootView);
        // The FAB menu for posting and polling in a group is only shown in group mode.
        if (!groupid.isEmpty()) {
            fabMenu.setVisibility(View.VISIBLE);
        }
        // The recycler view shows this empty layout while the list has no rows. Its text starts as
        // the loading message and later becomes an error text or "No conversations".
        listRV.setEmptyView(rootView.findViewById(R.id.llEmptyList));

        swipeToRefresh.setOnRefreshListener(this);
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                // The scrim behind the FAB menu is shown or hidden after a short delay, so it
                // changes after the menu starts to expand or collapse.
                fabMenu.postDelayed(() -> {
                    fabBackground.setVisibility(View.VISIBLE);
                }, 100);
            }

            @Override
            public void onMenuCollapsed() {
                fabMenu.postDelayed(() -> {
                    fabBackground.setVisibility(View.GONE);
                }, 100);
            }
        });

        emptyTextView.setText(LOADING_CONVERSATION);

        layoutManager = new LinearLayoutManager(getActivity());
        listRV.setLayoutManager(layoutManager);
        listRV.setDivider(8);
        listRV.addItemDecoration(new StartOffsetItemDecoration((int) ViewUtils.convertDpToPixel(mContext, 8)));
        listRV.setAdapter(conversationAdapter);
        // Asks for the next page whenever the scroll helper calls for more, unless the server has
        // reported the end. Calls that overlap a running request are dropped by
        // isForumFetchInProgress.
        listRV.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (feedEnd != 1) {
                    fetchFeeds(LOAD);
                }
            }
        });
        return rootView;
    }

    /**
     * The poll-vote and post-sync receivers are active only between onStart and onStop, so changes
     * broadcast while the fragment is stopped never reach the list.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(pollVoteChangeReceiver, new IntentFilter("poll_vote"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(pollVoteChangeReceiver, new IntentFilter("poll_vote"));
        }

        if (!POLL_TYPE.equals(conversationType))
            LocalBroadcastManager.getInstance(mContext).registerReceiver(postUpdatedReceiver, new IntentFilter("adda_post_sync_complete"));
    }

    /**
     * Runs the refresh that a reload broadcast deferred while the fragment was not resumed, at
     * most once per deferral.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            onRefresh();
        }
    }

    /**
     * Unregisters exactly what onStart registered, using the same poll-type test so the calls stay
     * paired, and closes the FAB menu.
     */
    @Override
    public void onStop() {
        super.onStop();
        mContext.unregisterReceiver(pollVoteChangeReceiver);

        if (!POLL_TYPE.equals(conversationType)) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(postUpdatedReceiver);
        }
        fabMenu.collapse();
    }

    /**
     * mContext is set before the superclass call, so it is available as soon as the fragment is
     * attached.
     */
    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        mContext = null;
        super.onDetach();
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. It is
     * caught and logged so that disposing the subscriptions still happens.
     */
    @Override
    public void onDestroy() {
        try {
            mContext.unregisterReceiver(reloadConversationsReceiver);
        } catch (IllegalArgumentException e) {
            Timber.e(e);
        }
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Without a network it stops the spinner and shows a red snackbar. Otherwise it drops offline
     * entries, redraws, and then asks only for newer items when the list has rows, or for a normal
     * page when it is empty. refreshConversationAdapter appends the footer to any non-empty list,
     * so the list is empty only when nothing has loaded yet.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtils.isConnected(getActivity())) {
            swipeToRefresh.setRefreshing(false);
            ViewUtils.showSnackBar(getView(), android.R.color.holo_red_light, "No network available", getActivity());
            return;
        }
        swipeToRefresh.setRefreshing(true);
        addaConversations.removeAll(offlinePostArrayList);
        refreshConversationAdapter();
        if (addaConversations.size() > 0)
            fetchFeeds(PULL);
        else
            fetchFeeds(LOAD);
        emptyTextView.setText(LOADING_CONVERSATION);
    }

    /**
     * Group mode gets the admin or member menu. Outside a group, the search menu is added unless
     * the is_builder_adda preference is true.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!groupid.isEmpty()) {
            inflater.inflate(isGroupOwner ? R.menu.group_admin : R.menu.group_discussion, menu);
        } else if (!preferenceHelper.getBoolean("is_builder_adda", false)) {
            inflater.inflate(R.menu.action_search_my_adda, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only button 0 of the confirmation dialog runs leaveGroup. The member screen is opened with
     * request type 1 for adding and 2 for removing. Search opens SearchActivity with the
     * adda_search extra. Items this fragment does not handle go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.leaveGroup:
                new ADDADialog(getActivity())
                            .setHeader("Leave")
                            .setBodyText("Are you sure you want to leave?")
                            .setPositive("Leave")
                            .setNeutral(R.string.cancel)
                            .setListener((dialog, button) -> {
                                if (button == 0) {
                                    leaveGroup();
                                }
                            })
                            .build().show();
                break;
            case R.id.addMembers:
                startGroupMembersActivity(1);
                break;
            case R.id.removeMembers:
                startGroupMembersActivity(2);
                break;
            case R.id.action_search:
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                searchIntent.putExtra("Search", "adda_search");
                startActivity(searchIntent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The progress dialog shows on subscribe and is dismissed on success and on error. On success
     * the server's status and message are shown. Confirming sets RESULT_FIRST_USER on the
     * activity, broadcasts a reload so the conversation lists refresh, and goes back. The activity
     * check guards against the fragment having been detached meanwhile.
     */
    private void leaveGroup() {
        ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Leaving " + groupName);

        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService().leaveGroup(groupid)
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> pd.show())
                .doFinally(pd::dismiss)
                .subscribe(response -> {
                            new ADDADialog(getActivity())
                                    .setHeader(response.status)
                                    .setBodyText(response.message)
                                    .setPositive("Thank You")
                                    .setListener((dialog, button) -> {
                                        if (getActivity() != null) {
                                            getActivity().setResult(Activity.RESULT_FIRST_USER);
                                            getActivity().sendBroadcast(new Intent(ConversationsFragment.RELOAD_CONVERSATIONS));
                                            getActivity().onBackPressed();
                                        }
                                    }).build().show();
                        },
                        this::showErrorMessage));
    }

    /**
     * Back first collapses an expanded FAB menu and consumes the event. Only a collapsed menu lets
     * the superclass handle it.
     */
    @Override
    public boolean onBackPressed() {
        if (fabMenu.isExpanded()) {
            fabMenu.collapse();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * groupid is turned back into an int for the members screen. This is only reached from the
     * group menus, which exist only when groupid is set.
     */
    private void startGroupMembersActivity(int requestType) {
        Bundle bundle = new Bundle();
        bundle.putInt("group_id", Integer.parseInt(groupid));
        bundle.putInt("request_type", requestType);
        startActivity(ShowFragmentActivity.intent(getActivity(), GroupInviteFragment.class.getName(), bundle));
    }

    @Override
    public void activityPerformedAction(Message msg) {
    }

    /**
     * Sends one page-load analytics event each time the page becomes visible, the polls event for
     * the poll feed and the conversations event for all others.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (POLL_TYPE.equals(conversationType))
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("polls_page_load");
            else
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("conversations_page_load");
        }
    }

    @OnClick(R.id.fabBackground)
    void hideBackground() {
        fabMenu.collapse();
    }

    @OnClick(R.id.fabPostInGroup)
    void forumPostInGroup() {
        CreatePostActivity.start(getActivity(), groupid, groupName);
    }

    @OnClick(R.id.fabPollInGroup)
    void forumPollInGroup() {
        createInGroup(6);
    }

    /**
     * Opens the generic fragment host with the given fragment id plus the group id and name, and
     * waits for its result under REQ_CODE_CREATE_GROUP.
     */
    private void createInGroup(int fragmentId) {
        Intent intent = new Intent(getActivity(), ShowFragmentActivity.class);
        intent.putExtra("fragment_to_be_loaded", fragmentId);
        intent.putExtra(GROUP_ID, groupid);
        intent.putExtra(GROUP_NAME, groupName);
        startActivityForResult(intent, REQ_CODE_CREATE_GROUP);
    }

    /**
     * A successful create only updates offline entries here. New posts themselves arrive through
     * the post-sync broadcast or a later refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_CREATE_GROUP) {
            if (resultCode == Activity.RESULT_OK) {
                //it will be posted. update the list then.
                showOfflinePost();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Takes every offline entry out of the feed and then empties offlinePostArrayList. The insert
     * at index 0 reads the just-emptied list, so after the call neither list holds offline
     * entries.
     */
    private void showOfflinePost() {
        addaConversations.removeAll(offlinePostArrayList);
        offlinePostArrayList.clear();
        addaConversations.addAll(0, offlinePostArrayList);
    }

    //Send a request to AddaServer

    private void fetchFeeds(int refreshType) {

        // Builds a myadda.feeds_v2 request and subscribes to it, or returns at once when a request
        // is already running. For example, a LOAD with offset 21 sends feeds_call_type init and
        // load_next_from 21. A PULL sends pull and last_feed_time in yyyy-MM-dd HH:mm:ss. group_id
        // is added only in group mode, and feed_type is always the argument type, which is empty
        // for the main feed.
        if (isForumFetchInProgress) {
            return;
        }

        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("case", "myadda.feeds_v2");
        requestParams.addProperty("feed_type", conversationType);
        if (!groupid.isEmpty()) {
            requestParams.addProperty("group_id", groupid);
        }
        String feedsCallType;

        switch (refreshType) {
            case LOAD:
                feedsCallType = "init";
                requestParams.addProperty("feeds_call_type", feedsCallType);
                requestParams.addProperty("load_next_from", offset);
                break;
            case PULL:
                feedsCallType = "pull";
                requestParams.addProperty("feeds_call_type", feedsCallType);
                requestParams.addProperty("last_feed_time", dateTimeFormatter.format(lastFeedTime));
                break;
        }

        // Parsing, arranging the list and redrawing all happen on the main thread, because the
        // parsed state is shared with the adapter.
        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService().loadMyAddaFeeds(requestParams.toString())
                .doOnSubscribe(disposable -> isForumFetchInProgress = true)
                .doFinally(() -> isForumFetchInProgress = false)
                .observeOn(AndroidSchedulers.mainThread())
                .map(jsonElement -> getFeedsFromResponse(jsonElement.getAsJsonObject(), refreshType))
                .subscribe(feedItems -> {
                    arrangeFeeds(feedItems, refreshType);
                    refreshConversationAdapter();
                }, error -> {
                    // Errors that arrive after the fragment has started detaching are ignored,
                    // because getString and the views need it attached. An HttpException shows its
                    // own message, an unknown host shows the no-internet text, and anything else
                    // shows the generic text. Both the footer and the empty view show the error.
                    if (!isAdded() || isRemoving()) {
                        return;
                    }
                    String errorString = getString(R.string.something_went_wrong);
                    if (error instanceof HttpException) {
                        errorString = ((HttpException) error).message();
                    } else if (error instanceof UnknownHostException) {
                        errorString = getString(R.string.no_internet_connection);
                    }

                    if (addaConversations.size() == 0) {
                        showOfflinePost();
                    }
                    mFeedFooter.setProgress(errorString, false);
                    conversationAdapter.refreshFooter();
                    progressBar.setVisibility(View.GONE);
                    emptyTextView.setText(errorString);
                }));
    }

    /**
     * Turns one response into posts in server order and updates the shared paging state. A missing
     * moderator key means false. Each item's convo_type picks its class (forum, group, poll or
     * gallery), and any other type maps to -1 and is skipped. A missing feeds array, or a missing
     * load_next_from on a LOAD, throws inside the stream, and fetchFeeds' error handler then deals
     * with it.
     */
    private List<FeedItem> getFeedsFromResponse(JsonObject jsonObject, int refreshType) {
        JsonArray feedsArray;

        conversationAdapter.setModerator(jsonObject.has("isForumModerator") && jsonObject.get("isForumModerator").getAsBoolean());

        if (jsonObject.has("isFeedEnd")) {
            feedEnd = jsonObject.get("isFeedEnd").getAsInt();
        }
        // PULL leaves offset unchanged, so scroll paging carries on from where the last LOAD
        // stopped.
        boolean firstPage = LOAD == refreshType && offset == 1;
        if (PULL != refreshType) {
            offset = jsonObject.get("load_next_from").getAsInt();
        }

        List<FeedItem> feedList = new ArrayList<>();
        feedsArray = jsonObject.getAsJsonArray("feeds");

        Gson gson = GsonUtil.INSTANCE.getEmptyNumParserGson();

        for (JsonElement feedElement : feedsArray) {

            String feedTypeString = feedElement.getAsJsonObject().get("convo_type").getAsString();

            int feedType = -1;
            switch (feedTypeString) {
                case "forum":
                    feedType = 0;
                    break;
                case "group":
                    feedType = 1;
                    break;
                case "poll":
                    feedType = 2;
                    break;
                case "gallery":
                    feedType = 3;
                    break;
            }
            AddaPost addaPost = null;

            switch (feedType) {
                case 0:
                    addaPost = gson.fromJson(feedElement, ForumTopicPost.class);
                    break;
                case 1:
                    addaPost = gson.fromJson(feedElement, GroupTopicPost.class);
                    break;
                case 2:
                    addaPost = gson.fromJson(feedElement, PollPost.class);
                    break;
                case 3:
                    addaPost = gson.fromJson(feedElement, GalleryPost.class);
                    break;
            }

            if (addaPost != null) {
                feedList.add(addaPost);

            }
        }

        // Notices, ads and classifieds are read only for the main feed, where conversationType is
        // empty. Group and typed feeds leave these containers as they are.
        if (conversationType.isEmpty()) {
            if (jsonObject.has("notices")) {

                JsonArray noticesArray = jsonObject.getAsJsonArray("notices");
                AddaNotice notice;
                // Walks the notices from last to first and moves each one to index 0. The result
                // keeps response order at the front and replaces a notice already held instead of
                // duplicating it, based on the notice's equals. For example, held [C, A] with
                // response [A, B] gives [B, C, A] and then [A, B, C].
                for (int i = noticesArray.size() - 1; i >= 0; i--) {
                    notice = gson.fromJson(noticesArray.get(i), AddaNotice.class);
                    addaNotices.remove(notice);
                    addaNotices.add(0, notice);
                }
            }

            // Ads are replaced wholesale by each main-feed response, and stay empty when the key
            // is absent.
            adsFeed.clear();
            if (jsonObject.has("convo_ads")) {
                JsonArray convoAdsJson = jsonObject.getAsJsonArray("convo_ads");
                for (JsonElement adElement : convoAdsJson) {
                    ConvoAd convoAd = gson.fromJson(adElement, ConvoAd.class);
                    adsFeed.add(convoAd);
                }
            }

            // The default image is set only from a non-empty s3url and is never cleared.
            // arrangeFeeds shows the classified row only once a default image exists, whatever the
            // product count. Products are replaced on each response that contains
            // classifieds_data.
            if (jsonObject.has("classifieds_data")) {
                JsonObject classifieds_data = jsonObject.getAsJsonObject("classifieds_data");
                JsonArray productJsons = classifieds_data.getAsJsonArray("classfieds");
                JsonObject default_image_url = classifieds_data.getAsJsonObject("default");
                if (default_image_url != null) {
                    JsonElement image_url = default_image_url.get("s3url");
                    if (image_url != null && !image_url.getAsString().isEmpty()) {
                        classifiedTrainFeed.setDefaultImage(new ImageInformation(image_url.getAsString()));
                    }
                }
                classifiedTrainFeed.clear();
                for (JsonElement classifiedsElement : productJsons) {
                    BuzzarProductDetails buzzarProductDetails = gson.fromJson(classifiedsElement, BuzzarProductDetails.class);
                    classifiedTrainFeed.add(buzzarProductDetails);
                }
            }
        }

        // lastFeedTime takes the first post's update time on the first page or when it is later,
        // then a later posting time on the top notice overrides it. With no posts and no later
        // notice it keeps its old value, so the next PULL uses the same cutoff.
        if (!feedList.isEmpty() && (firstPage || ((AddaPost) feedList.get(0)).getUpdatedDateTime().isAfter(lastFeedTime))) {
            lastFeedTime = ((AddaPost) feedList.get(0)).getUpdatedDateTime();
        }
        if (!addaNotices.isEmpty() && addaNotices.get(0).getPostedDateTime().isAfter(lastFeedTime)) {
            lastFeedTime = addaNotices.get(0).getPostedDateTime();
        }
        return feedList;
    }

    /**
     * PULL first removes incoming posts already present, by equals, and puts the batch at the top,
     * so updated posts move up. LOAD appends, at that moment after the old footer, which
     * refreshConversationAdapter moves back to the end. The special feeds are then taken out and
     * put back at odd slots 1, 3, 5, or appended when the list is too short. With ten posts plus
     * notices and ads, notices land at index 1 and ads at index 3.
     */
    private void arrangeFeeds(List<FeedItem> feeds, int callType) {
        if (PULL == callType) {
            addaConversations.removeAll(feeds);
            addaConversations.addAll(0, feeds);
        } else {
            addaConversations.addAll(feeds);
        }
        specialFeeds.clear();
        if (!addaNotices.isEmpty()) {
            specialFeeds.add(addaNotices);
        }
        if (classifiedTrainFeed.getDefaultImage() != null) {
            specialFeeds.add(classifiedTrainFeed);
        }
        if (!adsFeed.isEmpty()) {
            specialFeeds.add(adsFeed);
        }
        addaConversations.remove(addaNotices);
        addaConversations.remove(adsFeed);
        addaConversations.remove(classifiedTrainFeed);
        for (int i = 0; i < specialFeeds.size(); i++) {
            FeedItem feedItem = specialFeeds.get(i);
            int position = i * 2 + 1;
            if (position < addaConversations.size()) {
                addaConversations.add(position, feedItem);
            } else {
                addaConversations.add(feedItem);
            }
        }
    }

    //after response from server, refresh conversationAdapter

    private void refreshConversationAdapter() {
        // Runs after each response and at the start of a manual refresh, and does nothing while
        // detaching. It stops the spinner, strips offline entries and moves the single footer to
        // the end. An empty list instead shows "No conversations" and hides the progress bar. Rows
        // may have changed at several positions, so everything is redrawn.
        if (!isAdded() || isRemoving()) {
            return;
        }
        swipeToRefresh.setRefreshing(false);

        showOfflinePost();

        if (feedEnd == 1) {
            mFeedFooter.setProgress("No more conversations to show", false);
        }

        addaConversations.remove(mFeedFooter);

        if (!addaConversations.isEmpty()) {
            addaConversations.add(mFeedFooter);
        } else {
            emptyTextView.setText("No conversations");
            progressBar.setVisibility(View.GONE);
        }

        conversationAdapter.notifyDataSetChanged();
    }

    //popup menu for the list items

    private void showPopupMenu(final TopicPost selectedConversation, ImageView viewClicked) {
        // Owners may delete their post, and edit it only while it is neither blocked nor removed.
        // Moderators may block or unblock any post that is not removed, and may remove other
        // people's posts but not their own. So a moderator's own visible post shows Edit, Delete
        // and Block but no Remove.
        PopupMenu popup = new PopupMenu(mContext, viewClicked);
        if (selectedConversation.getOwnerId().equals(ownerId)) {

            if (!selectedConversation.isBlocked() && !selectedConversation.isRemoved()) {
                popup.getMenu().add(0, EDIT_TOPIC, 0, "Edit");
            }
            popup.getMenu().add(0, DELETE_TOPIC, 0, "Delete");
        }

        if (conversationAdapter.isModerator() && !selectedConversation.isRemoved()) {
            if (selectedConversation.isBlocked())
                popup.getMenu().add(0, BLOCK_TOPIC, 0, "Unblock");
            else
                popup.getMenu().add(0, BLOCK_TOPIC, 0, "Block");

            if (!selectedConversation.getOwnerId().equals(ownerId))
                popup.getMenu().add(0, REMOVE_TOPIC, 0, "Remove");
        }

        popup.setOnMenuItemClickListener(item -> {
            // Values are read from the post when an item is clicked. Remove uses the discussion
            // id, while block and delete use the topic id.
            long topicId = selectedConversation.getTopicId();
            String topicTitle = selectedConversation.getTopic();
            String posterName = selectedConversation.getOwnerName();
            ZonedDateTime displayDate = selectedConversation.getStartedDate();
            switch (item.getItemId()) {
                case BLOCK_TOPIC:
                    showBlockUnblockAlert(selectedConversation, topicId, topicTitle, posterName, displayDate, selectedConversation.isBlocked());
                    return true;
                case EDIT_TOPIC:
                    editTopic(selectedConversation);
                    return true;
                case DELETE_TOPIC:
                    showDeleteTopicAlert(selectedConversation, topicId);
                    return true;
                case REMOVE_TOPIC:
                    long discussionId = selectedConversation.getDiscussionId();
                    String title = selectedConversation.getTopic();
                    showRemoveAlert(selectedConversation, discussionId, title, posterName, displayDate);
                    return true;
                default:
                    return false;
            }
        });
        popup.show();

    }

    /**
     * Only moderators get an item. Its id is 113, and choosing it asks for a reason before
     * deleteImage is called.
     */
    private void showPopupMenu(final GalleryPost galleryPost, ImageView viewClicked) {
        PopupMenu popup = new PopupMenu(mContext, viewClicked);
        if (conversationAdapter.isModerator()) {
            popup.getMenu().add(0, 113, 0, "Remove");
        }
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 113:
                    showDeleteImagePopup(galleryPost);
                    return true;
                default:
                    return false;
            }
        });
        popup.show();

    }

    /**
     * The owner gets Extend and Close unless the poll status is -1, the value closePoll stores.
     * Moderators also get Remove. The owner check compares the ids as strings.
     */
    private void showPopupMenu(final PollPost pollPost, ImageView viewClicked) {
        PopupMenu popup = new PopupMenu(mContext, viewClicked);
        if (!"-1".equals(pollPost.getPollStatus()) && UserDataHelper.getOwnerId().equals(String.valueOf(pollPost.getOwnerId()))) {

            popup.getMenu().add(0, 114, 0, "Extend");
            popup.getMenu().add(0, 115, 0, "Close");
        }
        if (conversationAdapter.isModerator()) {
            popup.getMenu().add(0, 116, 0, "Remove");
        }
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 114:
                    showExtendPollAlert(pollPost);
                    break;
                case 115:
                    showClosePollAlert(pollPost);
                    break;
                case 116:
                    showRemovePollAlert(pollPost);
                    break;
                default:
                    return false;
            }
            return true;
        });
        popup.show();
    }

    /**
     * Asks before dropping an unsent post. Confirming cancels its pending request by postId. If
     * the post is still listed, its row is removed and the sync notification is cancelled.
     */
    private void showPopupMenu(OfflinePost selectedConversation, ImageView viewClicked) {
        new ADDADialog(mContext)
                .setHeader(R.string.are_you_sure)
                .setBodyText(R.string.delete_offline_post)
                .setPositive(R.string.remove)
                .setNeutral(R.string.cancel)
                .setListener((dialog, button) -> {
                    if (button == 0) {
                        ADDAController.getInstance().cancelRequest(mContext, selectedConversation.postId);
                        int pos = addaConversations.indexOf(selectedConversation);
                        if (pos >= 0) {
                            addaConversations.remove(pos);
                            conversationAdapter.notifyItemRemoved(pos);
                            PostSyncHelper.getInstance().cancelNotification(mContext);
                        }
                    }
                }).build().show();


    }


    //UTILITY FUNCTIONS

    //open image activity

    private void openImageActivity(List<ForumFile> files, int selectedImagePosition, View view) {
        // Only image attachments are passed to the viewer, but selectedImagePosition is passed
        // unchanged, so it indexes the filtered image list. The scale-up animation starts from the
        // tapped view's bounds.
        ArrayList<ImageInformation> imageList = new ArrayList<>();
        for (ForumFile attachment : files) {
            if ("image".equals(attachment.getFileType())) {
                imageList.add(new ImageInformation(attachment));
            }
        }
        Intent intent = new Intent(mContext, ImageViewActivityShow.class);
        intent.putExtra("image_list", imageList);
        intent.putExtra("position", selectedImagePosition);
        intent.putExtra("type", "Likes");

        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view
                , view.getLeft(), view.getTop(), view.getWidth(), view.getHeight());

        ActivityCompat.startActivity(mContext, intent, options.toBundle());

    }

    /**
     * Same as the file-list variant, using the gallery's files, and also passes the gallery's
     * group id under load_gallery.
     */
    private void openImageActivity(GalleryPost galleryPost, int selectedImagePosition, View view) {
        ArrayList<ImageInformation> imageList = new ArrayList<>();
        for (ForumFile attachment : galleryPost.getGalleryFiles()) {
            if ("image".equals(attachment.getFileType())) {
                imageList.add(new ImageInformation(attachment));
            }
        }
        Timber.d("listener called");
        Intent intent = new Intent(mContext, ImageViewActivityShow.class);
        intent.putExtra("image_list", imageList);
        intent.putExtra("position", selectedImagePosition);
        intent.putExtra("load_gallery", galleryPost.getGroupId());
        intent.putExtra("type", "Likes");
        Timber.d("Activity Started");

        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view
                , view.getLeft(), view.getTop(), view.getWidth(), view.getHeight());

        ActivityCompat.startActivity(mContext, intent, options.toBundle());

    }

    //download attachment activity

    private void downloadAttachmentActivity(ForumFile attachment) {
        // Image attachments return at once. Other files open the download screen with their id,
        // name and link.
        if ("image".equals(attachment.getFileType())) {
            return;
        }

        Intent intent = new Intent(mContext, DownloadFileActivity.class);
        intent.putExtra("file_id", attachment.getFileid());
        intent.putExtra("filename", attachment.getFileName());
        intent.putExtra("fileurl", attachment.getFilelink());

        mContext.startActivity(intent);
    }

    //send request to server to refresh likes

    private void sendLikeRequest(final TopicPost topicPost) {
        // resetLike is called on the post before the request, and its return value is sent as the
        // like state, so the post changes before the server answers. The target is the discussion
        // id with targetType 1. Success is only logged, and an error only shows a message.
        JsonObject requestParams = new JsonObject();

        int likeStatus = topicPost.resetLike();
        requestParams.addProperty("like", likeStatus);
        requestParams.addProperty("targetType", 1);
        requestParams.addProperty("targetId", topicPost.getDiscussionId());
        requestParams.addProperty("id", topicPost.getLikeId());

        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService()
                .likeConversation(requestParams.toString())
                .subscribe(
                        jsonElement -> Timber.d("liked successfully"),
                        error -> showErrorMessage(error)));
    }

    /**
     * The new watch state is the opposite of the current one, and it is applied to the post only
     * after the server succeeds. The row is looked up by id when the response arrives.
     */
    private void sendWatchRequest(final TopicPost topicPost) {
        boolean shouldWatch = !topicPost.isWatching;
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("topicID", topicPost.getTopicId());
        bodyJson.addProperty("watch", shouldWatch);
        bodyJson.addProperty("case", "myadda.watch_topic");

        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService()
                .watchTopic(bodyJson.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    showMessage(response.message);
                    topicPost.isWatching = shouldWatch;
                    int postPosition = getConversationPosition(topicPost.getId());
                    if (postPosition >= 0) conversationAdapter.notifyItemChanged(postPosition);
                }, error -> showErrorMessage(error)));
    }


    //edit topic
    private void editTopic(TopicPost topicPost) {
        // When the allow_forum_post preference is true, a long toast shows the configured message
        // or its default. Otherwise the edit screen opens with this post.
        if (preferenceHelper.getBoolean("allow_forum_post")) {
            String message = preferenceHelper.getString("allow_forum_post_message", "Forum posts are disabled in your ADDA");
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        } else {
            CreatePostActivity.start(getActivity(), "Start a Discussion", topicPost);
        }
    }


    //delete topic

    private void showDeleteTopicAlert(final TopicPost post, final long topicid) {
        // The delete action sits on the negative button of the dialog styled with
        // AlertDialogThemeNegative. Cancel only dismisses.
        new AlertDialog.Builder(mContext, R.style.AlertDialogThemeNegative)
                .setTitle("Delete Conversation")
                .setMessage(getString(R.string.delete_conv_message))
                .setNegativeButton("Delete", (dialog, which) -> deleteTopic(post, topicid))
                .setNeutralButton("Cancel", ((dialog, which) -> dialog.dismiss()))
                .show();
    }

    /*send a request to server to delete topic*/
    private void deleteTopic(TopicPost post, long topicid) {
        // On success the row is found again by id, and the post stays in the list as a deleted
        // placeholder naming the current user. onPostClick then ignores taps on it, and a post
        // that is no longer listed is left alone.
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Deleting conversation...");

        JsonObject feedRequestJson = new JsonObject();
        feedRequestJson.addProperty("topic_id", topicid);

        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService().deleteTopic(feedRequestJson.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> pd.show())
                .doFinally(pd::dismiss)
                .subscribe(response -> {
                    int pos = getConversationPosition(post.getId());
                    if (pos < 0) return;
                    FeedItem feedItem = addaConversations.get(pos);
                    String msg = "This topic has been deleted by " + UserDataHelper.getUserFullName();
                    if (feedItem instanceof TopicPost) {
                        TopicPost deletedConversation = (TopicPost) feedItem;
                        deletedConversation.setDiscussion(msg);
                        deletedConversation.formattedText = msg;
                        deletedConversation.setDeleted(true);
                    }
                    conversationAdapter.notifyItemChanged(pos);
                    showMessage(response.message);
                }, error -> showErrorMessage(error)));
    }

    /*show a dialog to ask user for confirmation to block or unblock the conversation*/
    private void showBlockUnblockAlert(final TopicPost post, long topicid, String discussionMessage, String posterName, ZonedDateTime displayDate, boolean isBlocked) {
        // Reuses the removal layout with the reason box and removal message hidden, and shows the
        // poster, the relative date and the topic text when there is one. The title and the
        // confirm text follow isBlocked, and confirming asks for the opposite state.
        View dialogView = View.inflate(mContext, R.layout.crow_post_remove_reason, null);
        TextView tvMessage = dialogView.findViewById(R.id.tvPostedBy);
        TextView tvPostedOn = dialogView.findViewById(R.id.tvPostedOn);
        TextView tvDiscussionMessage = dialogView.findViewById(R.id.tvDiscussion);

        EditText etRemoveReason = dialogView.findViewById(R.id.etReason);
        TextView tvRemoveMessage = dialogView.findViewById(R.id.tvRemoveMessage);
        tvRemoveMessage.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(discussionMessage)) {
            tvDiscussionMessage.setVisibility(View.VISIBLE);
            tvDiscussionMessage.setText(discussionMessage);
        } else
            tvDiscussionMessage.setVisibility(View.GONE);

        etRemoveReason.setVisibility(View.GONE);
        tvMessage.setText(posterName);
        tvPostedOn.setText(DateTimeUtil.getRelativeTime(displayDate, mContext));
        String title;
        String confirmText;
        if (!isBlocked) {
            title = "Block post";
            confirmText = "Block";
        } else {
            title = "Unblock post";
            confirmText = "Unblock";
        }

        new AlertDialogPopup(mContext, title, dialogView, confirmText, "", "Cancel",
                (dialog, view, type, item) -> {
                    if (type == DialogInterface.BUTTON_POSITIVE) {
                        blockUnblockTopic(post, topicid, !isBlocked);
                    }
                    dialog.dismiss();
                }, BLOCK_TOPIC);
    }

    /**
     * Sends blockTopic or unBlockTopic with the topic id. On success it sets the listed post's
     * blocked flag to match, which changes the popup items shown for it next time.
     */
    private void blockUnblockTopic(final TopicPost post, long topicid, final boolean isBlocking) {
        String type;
        String message;
        if (isBlocking) {
            type = "blockTopic";
            message = "Blocking Conversation ...";
        } else {
            type = "unBlockTopic";
            message = "Unblocking Conversation ...";
        }
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage(message);

        JsonObject feedRequestJson = new JsonObject();
        feedRequestJson.addProperty("type", type);
        feedRequestJson.addProperty("topicId", topicid);

        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService().blockConversation(feedRequestJson.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> pd.show())
                .doFinally(pd::dismiss)
                .subscribe(response -> {
                    int pos = getConversationPosition(post.getId());
                    if (pos < 0) return;
                    FeedItem feedItem = addaConversations.get(pos);
                    if (feedItem instanceof TopicPost) {
                        TopicPost blockedConversation = (TopicPost) feedItem;
                        blockedConversation.setBlocked(isBlocking);
                    }
                    conversationAdapter.notifyItemChanged(pos);
                    showMessage(response.message);
                }, error -> showErrorMessage(error)));
    }


    /*show a dialog to ask user for confirmation to remove or not the conversation*/
    private void showRemoveAlert(final TopicPost post, final long discussionId, String discussionMessage, String posterName, ZonedDateTime displayDate) {
        // A non-empty reason is required. An empty one marks the field with an error and keeps the
        // dialog open, while cancel always dismisses it. The notice shown here matches the text
        // removeTopic writes into the post.
        View dialogView = View.inflate(mContext, R.layout.crow_post_remove_reason, null);
        TextView tvRemoveMessage = dialogView.findViewById(R.id.tvRemoveMessage);
        TextView tvMessage = dialogView.findViewById(R.id.tvPostedBy);
        TextView tvPostedOn = dialogView.findViewById(R.id.tvPostedOn);
        TextView tvDiscussionMessage = dialogView.findViewById(R.id.tvDiscussion);
        EditText etRemoveReason = dialogView.findViewById(R.id.etReason);

        if (!TextUtils.isEmpty(discussionMessage)) {
            tvDiscussionMessage.setVisibility(View.VISIBLE);
            tvDiscussionMessage.setText(discussionMessage);
        } else
            tvDiscussionMessage.setVisibility(View.GONE);


        tvMessage.setText(posterName);
        tvPostedOn.setText(DateTimeUtil.getRelativeTime(displayDate, mContext));
        String remove_post_text = "The above content will be replaced with the below message:<br>" +
                "<b><i>The post has been removed by the Moderator of your ADDA</i></b>";
        tvRemoveMessage.setText(Html.fromHtml(remove_post_text));
        new AlertDialogPopup(mContext, "Remove post", dialogView, REMOVE_POSITIVE, "", "Cancel",
                (dialog, view, type, item) -> {
                    if (type == DialogInterface.BUTTON_POSITIVE) {
                        String reason = etRemoveReason.getText().toString();
                        if (!reason.isEmpty()) {
                            removeTopic(post, discussionId, reason);
                            dialog.dismiss();
                        } else {
                            etRemoveReason.setError("Please Give Reason For Removal");
                            etRemoveReason.requestFocus();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }, BLOCK_TOPIC);
    }

    /*send a request to server to remove topic*/
    private void removeTopic(final TopicPost post, long discussionId, String reason) {
        // Goes through blockConversation with type deleteForumDiscussion and the discussion id.
        // The post stays listed with its text replaced and removed set, which blocks taps on it
        // and hides its edit and moderator items.
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Removing Conversation ...");

        JsonObject feedRequestJson = new JsonObject();
        feedRequestJson.addProperty("type", "deleteForumDiscussion");
        feedRequestJson.addProperty("discussionId", discussionId);
        feedRequestJson.addProperty("reason", reason);

        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService().blockConversation(feedRequestJson.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> pd.show())
                .doFinally(pd::dismiss)
                .subscribe(response -> {
                    int pos = getConversationPosition(post.getId());
                    if (pos < 0) return;
                    FeedItem feedItem = addaConversations.get(pos);
                    String msg = "The post has been removed by the Moderator of your ADDA.";
                    if (feedItem instanceof TopicPost) {
                        TopicPost removedConversation = (TopicPost) feedItem;
                        removedConversation.setDiscussion(msg);
                        removedConversation.formattedText = msg;
                        removedConversation.setRemoved(true);
                    }
                    conversationAdapter.notifyItemChanged(pos);
                    showMessage(response.message);
                }, error -> showErrorMessage(error)));
    }

    /*show a dialog to ask user for confirmation to remove or not the image*/
    private void showDeleteImagePopup(GalleryPost galleryPost) {
        // Same reason rule as the topic removal dialog. The discussion text is hidden and a fixed
        // question is shown in its place.
        String posterName = galleryPost.getOwnerName();
        ZonedDateTime displayDate = galleryPost.getStartedDate();
        View dialogView = View.inflate(mContext, R.layout.crow_post_remove_reason, null);
        TextView tvRemoveMessage = dialogView.findViewById(R.id.tvRemoveMessage);
        TextView tvMessage = dialogView.findViewById(R.id.tvPostedBy);
        TextView tvPostedOn = dialogView.findViewById(R.id.tvPostedOn);
        EditText etRemoveReason = dialogView.findViewById(R.id.etReason);
        TextView tvDiscussionMessage = dialogView.findViewById(R.id.tvDiscussion);
        tvDiscussionMessage.setVisibility(View.GONE);

        tvMessage.setText(posterName);
        tvPostedOn.setText(DateTimeUtil.getRelativeTime(displayDate, mContext));
        String remove_post_text = "Do you want to remove this image ?? ";
        tvRemoveMessage.setText(remove_post_text);
        new AlertDialogPopup(mContext, "Are you sure you want to delete This Image ?", dialogView, REMOVE_POSITIVE, "", "Cancel",
                (dialog, view, type, item) -> {
                    if (type == DialogInterface.BUTTON_POSITIVE) {
                        String reason = etRemoveReason.getText().toString();
                        if (!reason.isEmpty()) {
                            deleteImage(galleryPost, reason);
                            dialog.dismiss();
                        } else {
                            etRemoveReason.setError("Please Give Reason For Removal");
                            etRemoveReason.requestFocus();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }, BLOCK_TOPIC);
    }

    /*send a request to server to remove the image*/
    private void deleteImage(final GalleryPost galleryPost, String reason) {
        // Sends deletePhoto with the image id and reason. On success it only redraws the row at
        // the gallery post's position.
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Removing Photo ...");

        JsonObject feedRequestJson = new JsonObject();
        feedRequestJson.addProperty("type", "deletePhoto");
        feedRequestJson.addProperty("imageId", galleryPost.getImageId());
        feedRequestJson.addProperty("reason", reason);

        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService().blockConversation(feedRequestJson.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> pd.show())
                .doFinally(pd::dismiss)
                .subscribe(response -> {
                    int pos = getConversationPosition(galleryPost.getId());
                    if (pos < 0) return;
                    conversationAdapter.notifyItemChanged(pos);
                    showMessage(response.message);
                }, error -> showErrorMessage(error)));
    }


    /*send a request to server to register user's vote*/
    private void pollVoteSingle(PollPost pollPost, int userVote) {

        // A vote of -1 means no choice was picked. If the picked choice is already marked yes, the
        // method returns without a request; otherwise a single choice_id entry is sent. With
        // choices 5, voted yes, and 6: picking 5 does nothing, and picking 6 sends
        // [{"choice_id":6}].
        if (userVote == -1) {
            showErrorMessage("Invalid Vote, Please Select your Choice!");
            return;
        }
        boolean hasVoted = true;

        List<PollChoice> pollChoiceList = pollPost.getPollChoices();
        int aSize = pollChoiceList.size();
        for (int i = 0; i < aSize; i++) {
            if (pollChoiceList.get(i).getChoiceId() == userVote && "yes".equals(pollChoiceList.get(i).getIsVoted())) {
                hasVoted = false;
            }
        }

        if (!hasVoted) return;

        JsonObject additionJson = new JsonObject();
        additionJson.addProperty("case", "pollVote");

        JsonArray pollArray = new JsonArray();
        JsonObject pollJson = new JsonObject();
        pollJson.addProperty("choice_id", userVote);
        pollArray.add(pollJson);
        registerVote(pollPost, additionJson, pollArray);
    }

    /**
     * Requires at least one id and sends every selected id, including ones already voted, leaving
     * it to the server's reply to set the final marks.
     */
    private void pollVoteMultiple(PollPost pollPost, List<Integer> choiceIds) {

        if (choiceIds.size() == 0) {
            showErrorMessage("Invalid Vote, Please Select Atleast One Choice!");
            return;
        }
        JsonObject additionJson = new JsonObject();
        additionJson.addProperty("case", "pollVote");
        JsonArray pollArray = new JsonArray();

        JsonObject pollJson;
        for (Integer choiceId : choiceIds) {
            pollJson = new JsonObject();
            pollJson.addProperty("choice_id", choiceId);
            pollArray.add(pollJson);
        }

        registerVote(pollPost, additionJson, pollArray);
    }

    /**
     * The progress dialog cannot be cancelled while the vote is sent. Only a success response
     * updates counts through updatePollStatus, redraws the row and broadcasts poll_vote with the
     * changed poll. The analytics event is sent when the request is set up, not when it succeeds.
     */
    private void registerVote(PollPost pollPost, JsonObject additionJson, JsonArray pollArray) {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Registering your vote ...");
        pd.setCancelable(false);

        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService()
                .pollVoteFunctions(pollPost.getPollId(), additionJson.toString(), pollArray.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> pd.show())
                .doFinally(pd::dismiss)
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        int pos = getConversationPosition(pollPost.getId());
                        if (pos < 0) return;
                        JsonObject responseJson = response.data.getAsJsonObject();
                        updatePollStatus(pollPost, responseJson);
                        showMessage(response.message);
                        conversationAdapter.notifyItemChanged(pos);

                        Intent intent = new Intent("poll_vote");
                        intent.putExtra("poll", pollPost);
                        intent.setPackage(mContext.getPackageName());
                        mContext.sendBroadcast(intent);
                    }
                }, error -> showErrorMessage(error)));

        FirebaseAnalyticsHelper.getInstance().sendAnalytics("vote_in_poll");
    }

    /**
     * Applies the chosen ids from the server to the local choices. Any poll_allow_multiple other
     * than "0" means multiple choice. Single choice: the first returned id is marked yes and
     * incremented, and every other titled choice is marked no and decremented. Multiple: every
     * choice is first marked no, then each titled choice matching a returned id is marked yes and
     * incremented unless it was already voted, and a titled choice no longer chosen is
     * decremented. Choices with empty titles keep their counts.
     */
    private void updatePollStatus(PollPost pollPost, JsonObject response) {
        boolean isMultipleChoice = !"0".equals(pollPost.getPollAllowMultiple());
        int totalVotesCasted = response.get("vote").getAsInt();
        int pollId = response.get("poll_id").getAsInt();
        int userVote;
        ArrayList<PollChoice> pollChoiceList = pollPost.getPollChoices();
        if (!isMultipleChoice) {
            JsonArray voteJsonArray = response.getAsJsonArray("choice_id");
            userVote = voteJsonArray.get(0).getAsJsonObject().get("choice_id").getAsInt();

            for (int i = 0; i < pollChoiceList.size(); i++) {

                PollChoice pollChoices = pollChoiceList.get(i);
                String choiceTitle = pollChoices.getChoice();

                if (!choiceTitle.isEmpty()) {
                    if (pollChoices.getChoiceId() == userVote) {
                        pollChoices.setIsVoted("yes");
                        pollChoices.incVotes();
                    } else {
                        if (pollChoices.isVoted()) {
                            pollChoices.decVotes();
                        }
                        pollChoices.setIsVoted("no");
                    }
                }
            }
        } else {
            JsonArray voteJsonArray = response.getAsJsonArray("choice_id");
            ArrayList<PollChoice> choiceList = pollChoiceList;

            int nChoices = choiceList.size();
            for (int i = 0; i < nChoices; i++) {
                PollChoice choice = choiceList.get(i);
                String choiceTitle = choice.getChoice();
                boolean wasVoted = choice.isVoted();
                choice.setIsVoted("no");

                if (!choiceTitle.equals("")) {
                    for (int j = 0; j < voteJsonArray.size(); j++) {
                        userVote = voteJsonArray.get(j).getAsJsonObject().get("choice_id").getAsInt();
                        if (choice.getChoiceId() == userVote) {
                            choice.setIsVoted("yes");
                            if (!wasVoted) choice.incVotes();
                        }
                    }
                    if (wasVoted && !choice.isVoted()) choice.decVotes();
                }
            }
        }
    }

    /**
     * The stored expiry is parsed as dd-MM-yyyy, and an unparsable value falls back to today. The
     * picker shows dd-MMM-yyyy and starts no earlier than now. Confirming passes the picked date
     * to extendPoll.
     */
    private void showExtendPollAlert(final PollPost pollPost) {
        LocalDate pollExpiry;
        try {
            pollExpiry = LocalDate.parse(pollPost.getPollExpiryDate(), localDateFormat);
        } catch (Exception e) {
            e.printStackTrace();
            pollExpiry = LocalDate.now();
        }

        View dialogView = View.inflate(mContext, R.layout.layout_poll_extend, null);
        DatePickerTextView dateView = dialogView.findViewById(R.id.tv_date);
        dateView.setDateFormatter(DateTimeFormatter.ofPattern("dd-MMM-yyyy"));
        dateView.setDate(pollExpiry);
        dateView.setMinDate(System.currentTimeMillis());

        new AlertDialogPopup(mContext, "Are you sure you want to extend this poll ?", dialogView, "Extend",
                "", "Cancel", (dialog, view, type, item) -> {
            if (type == DialogInterface.BUTTON_POSITIVE) {
                extendPoll(pollPost, dateView.getDate());
            }
            dialog.dismiss();

        }, 112);

    }

    /**
     * Sends the new date as dd-MM-yyyy. On success it stores that same string on the poll, so a
     * later extend can parse it back.
     */
    private void extendPoll(PollPost pollPost, LocalDate pollExpiry) {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Extending Poll ...");
        pd.setCancelable(false);

        JsonObject feedRequestJson = new JsonObject();
        feedRequestJson.addProperty("case", "extendPoll");
        feedRequestJson.addProperty("pollId", pollPost.getPollId());
        feedRequestJson.addProperty("poll_expiry_date", pollExpiry.format(localDateFormat));

        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService().pollFunctions(feedRequestJson.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> pd.show())
                .doFinally(pd::dismiss)
                .subscribe(response -> {
                    int pos = getConversationPosition(pollPost.getId());
                    if (pos < 0) return;
                    pollPost.setPollExpiryDate(pollExpiry.format(localDateFormat));
                    conversationAdapter.notifyItemChanged(pos);
                    showMessage(response.message);
                }, error -> showErrorMessage(error)));
    }

    /**
     * Has no custom view. Confirming calls closePoll, and any button dismisses the dialog.
     */
    private void showClosePollAlert(final PollPost pollPost) {
        new AlertDialogPopup(mContext, "Are you sure you want to close this poll ?", null, "Close",
                "", "Cancel", (dialog, view, type, item) -> {
            if (type == DialogInterface.BUTTON_POSITIVE) {
                closePoll(pollPost);
            }
            dialog.dismiss();

        }, 113);
    }

    /**
     * On success it stores status -1, which removes Extend and Close from the owner's popup for
     * this poll.
     */
    private void closePoll(PollPost pollPost) {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Closing Poll ...");
        pd.setCancelable(false);

        JsonObject feedRequestJson = new JsonObject();
        feedRequestJson.addProperty("case", "closePoll");
        feedRequestJson.addProperty("pollId", pollPost.getPollId());

        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService().pollFunctions(feedRequestJson.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> pd.show())
                .doFinally(pd::dismiss)
                .subscribe(response -> {
                    int pos = getConversationPosition(pollPost.getId());
                    if (pos < 0) return;
                    pollPost.setPollStatus("-1");
                    conversationAdapter.notifyItemChanged(pos);
                    showMessage(response.message);
                }, error -> showErrorMessage(error)));
    }

    /**
     * Reuses the removal layout with the discussion text and removal notice hidden, and requires a
     * non-empty reason as the topic removal does.
     */
    private void showRemovePollAlert(PollPost pollPost) {
        String posterName = pollPost.getOwnerName();
        ZonedDateTime displayDate = pollPost.getStartedDate();
        View dialogView = View.inflate(mContext, R.layout.crow_post_remove_reason, null);
        TextView tvMessage = dialogView.findViewById(R.id.tvPostedBy);
        TextView tvPostedOn = dialogView.findViewById(R.id.tvPostedOn);
        EditText etRemoveReason = dialogView.findViewById(R.id.etReason);

        tvMessage.setText(posterName);
        tvPostedOn.setText(DateTimeUtil.getRelativeTime(displayDate, mContext));
        dialogView.findViewById(R.id.tvDiscussion).setVisibility(View.GONE);
        dialogView.findViewById(R.id.tvRemoveMessage).setVisibility(View.GONE);

        new AlertDialogPopup(mContext, "Are you sure you want to delete this poll ?", dialogView, "Remove",
                "", "Cancel", (dialog, view, type, item) -> {
            if (type == DialogInterface.BUTTON_POSITIVE) {
                String reason = etRemoveReason.getText().toString();
                if (!reason.isEmpty()) {
                    removePoll(pollPost, reason);
                    dialog.dismiss();
                } else {
                    etRemoveReason.setError("Please Give Reason For Removal");
                    etRemoveReason.requestFocus();
                }
            } else
                dialog.dismiss();
        }, 113);
    }

    /**
     * Sends deletePoll with the poll id and reason through blockConversation. Unlike a topic, a
     * removed poll is taken out of the list, at the position looked up by id when the response
     * arrives.
     */
    private void removePoll(PollPost pollPost, String reason) {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Removing Poll ...");
        pd.setCancelable(false);

        JsonObject feedRequestJson = new JsonObject();
        feedRequestJson.addProperty("type", "deletePoll");
        feedRequestJson.addProperty("pollId", pollPost.getPollId());
        feedRequestJson.addProperty("reason", reason);
        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService().blockConversation(feedRequestJson.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> pd.show())
                .doFinally(pd::dismiss)
                .subscribe(response -> {
                    int pos = getConversationPosition(pollPost.getId());
                    if (pos < 0) return;
                    addaConversations.remove(pos);
                    conversationAdapter.notifyItemRemoved(pos);
                    showMessage(response.message);
                }, error -> showErrorMessage(error)));
    }

    /**
     * Replaces the item with the same id in place, keeping its position. Unknown ids are ignored.
     */
    private void updateConversation(AddaPost post) {
        int pos = getConversationPosition(post.getId());
        if (pos == -1) {
            return;
        }

        addaConversations.remove(pos);
        addaConversations.add(pos, post);
        conversationAdapter.notifyItemChanged(pos);
    }

    /**
     * Get the position of the post return -1 if post is not in list
     */
    private int getConversationPosition(long id) {
        // Linear scan over every row, special feeds and footer included, comparing getId. It
        // returns the first match.
        for (int i = 0; i < addaConversations.size(); i++) {
            if (addaConversations.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }
}
