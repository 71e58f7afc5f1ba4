/*
 * Shows a community conversation feed in a swipe-to-refresh list, with notices, polls, gallery
 * posts, offline drafts and a footer row, and handles each action a user takes on a row. A load
 * runs from fetchFeeds to getFeedsFromResponse, which parses the items and updates the paging
 * state. It then goes to arrangeFeeds, which merges them into addaConversations, and ends in
 * refreshConversationAdapter, which re-adds the offline posts and the footer and notifies the
 * adapter. That one mutable list is shared with ConversationAdapter, and every handler edits it on
 * the main thread before calling notifyDataSetChanged. Group mode comes from the fragment
 * arguments and adds group menus, a group filter and a floating action menu.
 */
package com.bralenia.adda.ui.community.conversations

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.annotation.IntDef
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.OnClick

import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.bralenia.adda.ADDAController
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.CustomWidgets.AlertDialogPopup
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView
import com.bralenia.adda.CustomWidgets.ApartmentAddaTextView
import com.bralenia.adda.CustomWidgets.DatePickerTextView
import com.bralenia.adda.Interfaces.OnAlertDialogButtonClickListener
import com.bralenia.adda.UtilityFunctions.DateTimeUtil
import com.bralenia.adda.UtilityFunctions.NetworkUtils
import com.bralenia.adda.UtilityFunctions.StringUtils
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.UtilityFunctions.ViewUtils
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.apartmentaddaactivity.DownloadFileActivity
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow
import com.bralenia.adda.helpers.EndlessRecyclerViewScrollListener
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.SwitchAddaHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.myadda.conversations.create.CreatePostActivity
import com.bralenia.adda.myadda.pojos.AddaNotice
import com.bralenia.adda.myadda.pojos.AddaPost
import com.bralenia.adda.myadda.pojos.FeedFooter
import com.bralenia.adda.myadda.pojos.FeedItem
import com.bralenia.adda.myadda.pojos.FeedType
import com.bralenia.adda.myadda.pojos.ForumFile
import com.bralenia.adda.myadda.pojos.ForumTopicPost
import com.bralenia.adda.myadda.pojos.GalleryPost
import com.bralenia.adda.myadda.pojos.GroupTopicPost
import com.bralenia.adda.myadda.pojos.NoticesFeed
import com.bralenia.adda.myadda.pojos.OfflinePost
import android.provider.BaseColumns
import com.bralenia.adda.provider.ADDAContract
import com.bralenia.adda.helpers.UrlHelper
import org.json.JSONObject
import com.bralenia.adda.myadda.pojos.PollPost
import com.bralenia.adda.myadda.pojos.TopicPost
import com.bralenia.adda.pojo.ImageInformation
import com.bralenia.adda.profile.MyProfileActivity
import com.bralenia.adda.profile.OthersProfileActivity
import com.bralenia.adda.sync.PostSyncHelper
import com.bralenia.adda.ui.ShowFragmentActivity
import com.bralenia.adda.ui.ShowFragmentActivity.FragmentType
import com.bralenia.adda.ui.community.ShowNoticeActivity
import com.bralenia.adda.ui.community.conversations.likes.LikesListActivity
import com.bralenia.adda.ui.community.conversations.listadapters.AddaNoticeAdapter
import com.bralenia.adda.ui.community.conversations.listadapters.ConversationAdapter
import com.bralenia.adda.ui.community.conversations.viewholders.ConversationVH
import com.bralenia.adda.ui.community.conversations.viewholders.PhotoAlbumsVH
import com.bralenia.adda.ui.community.conversations.viewholders.PollVH
import com.bralenia.adda.utils.JsonUtils
import com.bralenia.adda.views.recyclerItemDecorations.StartOffsetItemDecoration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.ArrayList

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

import timber.log.Timber

/**
 * The same instance is passed to ConversationAdapter as each of its item listeners, so every row
 * callback below lands in this fragment.
 */
class ConversationsFragment : BaseFragment(),
        SwipeRefreshLayout.OnRefreshListener
        , ConversationVH.ItemListener
        , PhotoAlbumsVH.ItemListener
        , PollVH.ItemListener
        , AddaNoticeAdapter.ItemListener {

    // Set in onAttach and cleared in onDetach, so each call made through mContext?. does nothing
    // while the fragment is detached.
    private var mContext: Context? = null
    private var conversationAdapter: ConversationAdapter? = null
    private lateinit var preferenceHelper: PreferenceHelper
    private var layoutManager: LinearLayoutManager? = null
    // Day-month-year with dashes. It is used both to parse pollExpiryDate and to format the date
    // sent by extendPoll, so a stored value and a sent value share one format.
    private val localDateFormat = DateTimeFormatter.ofPattern("dd-MM-yyyy")

    // Backing list of the adapter. When filled, its order is: offline posts first, then server
    // items with the notices row at index 1 (index 0 when no items), then the footer last.
    private val addaConversations = mutableListOf<FeedItem>()
    // The single footer object. refreshConversationAdapter removes it and then appends it, so the
    // list holds at most one copy and that copy is always at the end.
    private val mFeedFooter = FeedFooter()
    // Holds every request started here; all of them are disposed in onDestroy.
    private val disposables = CompositeDisposable()

    // Remembers which rows came from the offline queue, so that showOfflinePost and onRefresh can
    // take exactly those rows out again before rebuilding.
    private val offlinePostArrayList = ArrayList<FeedItem>()
    // Copied from the server's isFeedEnd. The value 1 stops LOAD requests from the scroll listener
    // and changes the footer text to the end-of-list message.
    private var feedEnd: Int = 0
    // Paging cursor returned by the server as load_next_from. INIT resets it to 1, and LOAD sends
    // whatever the last INIT or LOAD response left here.
    private var offset = 1

    // Current user's id, compared with each post's ownerId to offer Edit and Delete.
    private var ownerId: String? = null

    // A single feed item that holds all notices and is shown as one row, inserted by arrangeFeeds.
    private val addaNotices = NoticesFeed()

    // An empty string means the feed is not a group feed. The non-empty check gates the group
    // action menu, the group options menu, the group_id request field and the offline-post filter.
    private var groupid = ""
    private var groupName: String? = null
    private var isGroupOwner: Boolean = false
    // Sent as feed_type. Notices are parsed only when it is the empty string.
    private var conversationType: String? = ""

    // Newest timestamp seen in the feed or in the notices; PULL asks the server for items newer
    // than this.
    private var lastFeedTime: ZonedDateTime = ZonedDateTime.now()
    // Format used to send last_feed_time, for example 14:05:09 comes out as "14:05:09" after the
    // date part.
    private lateinit var dateTimeFormatter: DateTimeFormatter
    // Guard against overlapping feed requests. A fetchFeeds call made while one is running returns
    // at once and is not queued.
    private var isForumFetchInProgress: Boolean = false
    // Handle to the current feed request only, kept so that a community switch can cancel it
    // without disposing the other requests.
    private var feedDisposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferenceHelper = PreferenceHelper.getInstance()
        ownerId = UserDataHelper.ownerId

        dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        // Initial footer state: a spinner with loading text, shown under the list while LOAD pages
        // arrive.
        mFeedFooter.setProgress("Loading more conversations..", true)

        // RECEIVER_NOT_EXPORTED exists from API 33 on and stops other apps from delivering this
        // action; older versions take the two-argument overload. mContext is already set here
        // because onAttach runs before onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext?.registerReceiver(reloadConversationsReceiver, IntentFilter(RELOAD_CONVERSATIONS), Context.RECEIVER_NOT_EXPORTED)
        } else {
            mContext?.registerReceiver(reloadConversationsReceiver, IntentFilter(RELOAD_CONVERSATIONS))
        }

        setHasOptionsMenu(true)

        // Group mode is decided once, from the arguments. The adapter is told isGroup at
        // construction, and groupid stays empty outside group mode.
        var isGroup  = false
        if (arguments != null) {
            conversationType = arguments?.getString(ARG_TYPE)
            isGroup = GROUP_TYPE == conversationType
            if (isGroup) {
                // A Bundle returns 0 for a missing long key, so a group fragment without GROUP_ID
                // gets groupid "0"; a present value such as 42 becomes "42".
                groupid = arguments?.getLong(GROUP_ID).toString() + ""
                groupName = arguments?.getString(GROUP_NAME)
                isGroupOwner = arguments?.getBoolean(GROUP_IS_OWNER) ?: false
            }
        }

        // The adapter is built here, before any view exists, so the receivers registered next can
        // notify it even before the list is attached.
        conversationAdapter = ConversationAdapter(addaConversations, isGroup, this, layoutInflater
                , this
                , this
                , this
                , this)

        // Listens for the in-process broadcast that a queued post finished syncing; it is
        // unregistered in onDestroy.
        mContext?.let {
            LocalBroadcastManager.getInstance(it)
                    .registerReceiver(postUpdatedReceiver, IntentFilter("adda_post_sync_complete"))
        }

        // Registered under this class's name; onDestroy removes it with the same key, so only one
        // listener per class name is kept.
        SwitchAddaHelper.addAddaSwitchedListener(javaClass.name,
                object : SwitchAddaHelper.SwitchAddaListener {
                    override fun onAddaSwitched(aptId: Long) {
                        // The switch reports on a network thread; the list and its adapter change
                        // on the main thread. A running fetch is for the earlier community, so it
                        // is cancelled and INIT runs.
                        Handler(Looper.getMainLooper()).post {
                            feedDisposable?.dispose()
                            addaConversations.clear()
                            conversationAdapter?.notifyDataSetChanged()
                            fetchFeeds(FeedsCallType.INIT)
                        }
                    }
                })
    }

    // Runs a full reload only while resumed. Otherwise it sets needsRefresh, and onResume turns
    // that into an onRefresh call.
    private val reloadConversationsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isResumed) {
                addaConversations.clear()
                // the emptied list is shown before the reload (a layout in between found rows the adapter no longer had)
                conversationAdapter?.notifyDataSetChanged()
                fetchFeeds(FeedsCallType.INIT)
            } else {
                needsRefresh = true
            }
        }
    }

    // Merges a synced forum or group post into the list by id. Any other post_type triggers a
    // refresh, and only while the fragment is started.
    private val postUpdatedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val post: TopicPost
            val type = intent.getIntExtra("post_type", 0)
            when (type) {
                FeedType.FORUM -> {
                    post = intent.getParcelableExtra<Parcelable>("post_data") as ForumTopicPost
                }
                FeedType.GROUP -> {
                    post = intent.getParcelableExtra<Parcelable>("post_data") as GroupTopicPost
                }
                else -> {
                    if (isStarted) {
                        onRefresh()
                    }
                    return
                }
            }

            // An existing row keeps its place, for example id 77 at position 3 is replaced at
            // position 3. A new post is put at the top and the list scrolls to it.
            val position = getConversationPosition(post.getId())
            if (position >= 0) {
                addaConversations.removeAt(position)
                addaConversations.add(position, post)
                conversationAdapter?.notifyDataSetChanged()
            } else {
                addaConversations.add(0, post)
                conversationAdapter?.notifyDataSetChanged()
                layoutManager?.scrollToPosition(0)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_conversation_new, container, false)
    }

    // Group mode shows the floating action menu before anything else runs.
    override fun onViewReady(view: View) {

        if (groupid.isNotEmpty()) {
            val fabGroupMenu = requireView().findViewById<FloatingActionsMenu>(R.id.fabGroupMenu)
            fabGroupMenu?.visibility = View.VISIBLE
        }

        // The request starts before the list is wired up. Its result comes back through
        // observeOn(mainThread), after this method has returned, so the adapter is attached by the
        // time arrangeFeeds runs.
        fetchFeeds(FeedsCallType.INIT)

        // set empty view
        requireView().findViewById<ApartmentADDARecyclerView>(R.id.list_rv)?.emptyView = view.findViewById(R.id.empty_container)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh)?.setOnRefreshListener(this)
        requireView().findViewById<FloatingActionsMenu>(R.id.fabGroupMenu)?.setOnFloatingActionsMenuUpdateListener(
                object : FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
                    override fun onMenuExpanded() {
                    }

                    override fun onMenuCollapsed() {
                    }
                })

        // Placeholder text of the empty view until the first response replaces it.
        requireView().findViewById<ApartmentAddaTextView>(R.id.tvEmptyList)?.text = LOADING_CONVERSATION

        // init list items
        layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<ApartmentADDARecyclerView>(R.id.list_rv)?.layoutManager = layoutManager
        requireView().findViewById<ApartmentADDARecyclerView>(R.id.list_rv)?.setDivider(8f)
        requireView().findViewById<ApartmentADDARecyclerView>(R.id.list_rv)?.addItemDecoration(StartOffsetItemDecoration(ViewUtils.convertDpToPixel(mContext, 8f).toInt()))
        requireView().findViewById<ApartmentADDARecyclerView>(R.id.list_rv)?.adapter = conversationAdapter
        // Pages use the server offset rather than the listener's page number. Once feedEnd is 1,
        // scrolling to the end makes no more requests.
        requireView().findViewById<ApartmentADDARecyclerView>(R.id.list_rv)?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (feedEnd != 1) {
                    fetchFeeds(FeedsCallType.LOAD)
                }
            }
        })


        val activity = activity ?: return
        // The first back press collapses an expanded action menu. Otherwise the callback disables
        // itself before re-dispatching, so that onBackPressed reaches the next handler instead of
        // coming back here.
        activity.onBackPressedDispatcher?.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        val fabGroupMenu = requireView().findViewById<FloatingActionsMenu>(R.id.fabGroupMenu)
                        if (fabGroupMenu?.isExpanded == true) {
                            requireView().findViewById<FloatingActionsMenu>(R.id.fabGroupMenu)?.collapse()
                        } else {
                            isEnabled = false
                            activity.onBackPressed()
                        }
                    }
                }
        )

    }

    // Poll vote broadcasts are received only between onStart and onStop, where this registration
    // is paired with the unregister call.
    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext?.registerReceiver(pollVoteChangeReceiver, IntentFilter("poll_vote"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            mContext?.registerReceiver(pollVoteChangeReceiver, IntentFilter("poll_vote"))
        }
    }

    // Set by reloadConversationsReceiver when a reload arrives while the fragment is not resumed.
    private var needsRefresh: Boolean = false

    // A deferred reload runs once; the flag is cleared first, so the reload does not run again on
    // later resumes.
    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            needsRefresh = false
            onRefresh()
        }
    }

    // The receiver registered in onStart is removed, and an open action menu is collapsed so it is
    // closed when the user comes back.
    override fun onStop() {
        super.onStop()
        mContext?.unregisterReceiver(pollVoteChangeReceiver)
        requireView().findViewById<FloatingActionsMenu>(R.id.fabGroupMenu)?.collapse()
    }

    override fun onAttach(context: Context) {
        mContext = context
        super.onAttach(context)
    }

    override fun onDetach() {
        mContext = null
        super.onDetach()
    }

    // Undoes the registrations made in onCreate. unregisterReceiver throws
    // IllegalArgumentException for a receiver that was never registered, for example when mContext
    // was null in onCreate, so that case is only logged.
    override fun onDestroy() {
        mContext?.let {
            LocalBroadcastManager.getInstance(it)
                    .unregisterReceiver(postUpdatedReceiver)
        }

        SwitchAddaHelper.removeAddaSwitchedListener(javaClass.name)
        try {
            mContext?.unregisterReceiver(reloadConversationsReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
        }

        // Cancels every pending request, which also keeps their callbacks from touching the
        // destroyed fragment.
        disposables.dispose()

        super.onDestroy()
    }

    // Offline rows and the footer are taken out first, so that hasServerItems counts server rows
    // only. For example, [offline, post A, footer] leaves [post A], so a PULL runs; [offline,
    // footer] leaves an empty list, so an INIT runs. refreshConversationAdapter then puts the
    // offline rows and the footer back at once, while the request is still running.
    override fun onRefresh() {
        if (NetworkUtils.isConnected(activity)) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh)?.isRefreshing = true
            addaConversations.removeAll(offlinePostArrayList)
            addaConversations.remove(mFeedFooter)
            val hasServerItems = addaConversations.size > 0
            refreshConversationAdapter()
            if (hasServerItems) {
                fetchFeeds(FeedsCallType.PULL)
            } else {
                fetchFeeds(FeedsCallType.INIT)
            }

            requireView().findViewById<ApartmentAddaTextView>(R.id.tvEmptyList)?.text = LOADING_CONVERSATION

        } else {
            // Without a network the spinner stops and no request is made; the list keeps what it
            // has.
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh)?.isRefreshing = false
            ViewUtils.showSnackBar(view, android.R.color.holo_red_light, "No network available")
        }
    }

    // Options appear only in group mode: the owner gets the admin menu and members get the
    // discussion menu.
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        if (groupid.isNotEmpty()) {
            inflater.inflate(if (isGroupOwner) R.menu.group_admin else R.menu.group_discussion, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Request type 1 opens the invite screen to add members and 2 opens it to remove them;
            // startGroupMembersActivity also picks the title from this value.
            R.id.addMembers -> mContext?.let {
                startGroupMembersActivity(1, it)
            }
            R.id.removeMembers -> mContext?.let {
                startGroupMembersActivity(2, it)
            }
            R.id.leaveGroup -> {
                val alertDialog = ADDADialog(requireActivity())
                        .setHeader("Leave")
                        .setBodyText("Are you sure you want to leave?")
                        .setPositive("Leave")
                        .setNeutral(R.string.cancel)
                        .setListener(object : ADDADialog.DialogListener {

                            override fun onButtonClicked(dialog: ADDADialog, which: Int) {
                                // Only button index 0 of the dialog leads to leaveGroup; any other
                                // button just closes it.
                                if (which == 0) {
                                    leaveGroup()
                                }
                            }

                        })
                alertDialog.build().show()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    // The progress dialog shows on subscribe and is cancelled on any outcome. On success, the host
    // activity finishes with RESULT_OK so its caller can react; on failure, a snackbar shows the
    // error text.
    private fun leaveGroup() {
        val mDialog = ProgressDialog(activity)
        mDialog.setMessage("Leaving $groupName")
        disposables.add(ApartmentAddaApp.getInstance().networkComponent.myAddaService
                .leaveGroup(groupid)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mDialog.show() }
                .doFinally { mDialog.cancel() }
                .subscribe { _, throwable ->
                    if (throwable != null) {
                        ViewUtils.showSnackBar(view, android.R.color.holo_red_light, "Unable to leave group ${StringUtils.getErrorString(throwable)}")
                    } else {
                        activity?.apply {
                            val returnIntent = Intent()
                            setResult(Activity.RESULT_OK, returnIntent)
                            finish()
                        }
                    }
                }
        )
    }


    // groupid is parsed as an Int here. This menu is inflated only in group mode, so groupid is
    // not empty when the method is reached.
    private fun startGroupMembersActivity(reqID: Int, context: Context) {
        val bundle = Bundle()
        bundle.putInt("group_id", groupid.toInt())
        bundle.putInt("request_type", reqID)
        val title = if (reqID == 1) "Add Members" else "Remove Members"

        ShowFragmentActivity.start(context, FragmentType.GROUP_INVITE, bundle, title)
    }


    // Tapping the main layout collapses the group action menu, like the back-press callback does.
    @OnClick(R.id.clMain)
    fun hideBackground() {
        requireView().findViewById<FloatingActionsMenu>(R.id.fabGroupMenu)?.collapse()
    }

    // Starts a new post in this group, passing the group id and name as strings.
    @OnClick(R.id.fbGroupPost)
    fun forumPostInGroup() {
        CreatePostActivity.start(activity, groupid, groupName)
    }

    // The group id goes into the bundle as a string under the same key that onCreate reads as a
    // long for this fragment.
    @OnClick(R.id.fbGroupPoll)
    fun forumPollInGroup(view: View) {
        val bundle = Bundle()
        bundle.putString(GROUP_ID, groupid)
        bundle.putString(GROUP_NAME, groupName)
        ShowFragmentActivity.start(view.context, FragmentType.NEW_POLL, bundle, "New poll to $groupName")
    }

    // After an activity started with request code 534 returns RESULT_OK, the queued offline post
    // is shown at the top straight away, before any network reload.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQ_CODE_CREATE_GROUP) {
            if (resultCode == Activity.RESULT_OK) {
                showOfflinePost()
                conversationAdapter?.notifyDataSetChanged()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    // Rebuilds the offline rows from the content provider. Rows shown earlier are removed first,
    // so they are never duplicated, and a null cursor leaves no offline rows at all.
    private fun showOfflinePost() {
        addaConversations.removeAll(offlinePostArrayList)
        offlinePostArrayList.clear()
        // New topics still waiting in the offline queue for this feed (post_type 1).
        val url = if (groupid.isEmpty()) UrlHelper.getInstance().createForum else UrlHelper.getInstance().createGroup
        context?.contentResolver?.query(ADDAContract.OfflinePost.CONTENT_URI, null,
                ADDAContract.OfflinePost.COLUMN_POST_TYPE + " = ? AND " + ADDAContract.OfflinePost.COLUMN_NAME_URL + " = ?",
                arrayOf("1", url), null)?.use { c ->
            while (c.moveToNext()) {
                val body = JSONObject(c.getString(c.getColumnIndexOrThrow(ADDAContract.OfflinePost.COLUMN_NAME_BODY)))
                // forum_info may be stored as a nested object or as a JSON string; the fallback
                // parses the string form and gives an empty object when it is absent.
                val info = body.optJSONObject("forum_info") ?: JSONObject(body.optString("forum_info", "{}"))
                // In group mode a queued post is kept only when its filter equals groupid, for
                // example "42" is kept for group 42 and "7" is skipped.
                if (groupid.isNotEmpty() && info.optString("filter") != groupid) continue
                offlinePostArrayList.add(OfflinePost().apply {
                    postId = c.getString(c.getColumnIndexOrThrow(BaseColumns._ID))
                    postTopic = info.optString("topic")
                    postDescription = info.optString("message")
                    ownerName = UserDataHelper.userFullName
                })
            }
        }
        // Offline rows always go on top, ahead of server items and notices.
        addaConversations.addAll(0, offlinePostArrayList)

    }


    // INIT restarts from offset 1. LOAD sends the same "init" call type but with the current
    // offset, so it gets the next page. PULL sends the newest known time and does not use the
    // offset.
    private fun fetchFeeds(@FeedsCallType feedsCallType: Int) {

        if (isForumFetchInProgress) {
            return
        }

        val params = com.google.gson.JsonObject()
        params.addProperty("case", "myadda.feeds_v2")
        params.addProperty("feed_type", conversationType)
        if (groupid.isNotEmpty()) {
            params.addProperty("group_id", groupid)
        }
        when(feedsCallType) {
            FeedsCallType.INIT -> {
                offset = 1
                params.addProperty("feeds_call_type", "init")
                params.addProperty("load_next_from", offset)
            }
            FeedsCallType.LOAD -> {
                params.addProperty("feeds_call_type", "init")
                params.addProperty("load_next_from", offset)
            }
            FeedsCallType.PULL -> {
                params.addProperty("feeds_call_type", "pull")
                // For example, a lastFeedTime of 14:05:09 on some day is sent as that day's
                // "yyyy-MM-dd 14:05:09".
                params.addProperty("last_feed_time", dateTimeFormatter?.format(lastFeedTime))
            }
        }

        // The order of the chain matters. map parses the response and updates the paging state,
        // filter drops the result if the fragment is no longer created, and doOnSuccess merges the
        // items. The in-progress flag is set on subscribe and cleared on success, error or
        // dispose. When filter drops a result the success callback never runs, so the adapter is
        // not refreshed.
        disposables.add(
                ApartmentAddaApp
                        .getInstance()
                        .networkComponent
                        .myAddaService
                        .loadMyAddaFeeds(params.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { getFeedsFromResponse(it, feedsCallType) }
                        .filter { isCreated }
                        .doOnSuccess { arrangeFeeds(it, feedsCallType) }
                        .doOnSubscribe { isForumFetchInProgress = true }
                        .doFinally { isForumFetchInProgress = false }
                        .subscribe({
                            refreshConversationAdapter()
                        }, {
                            // On error the placeholder shows the error text. Offline posts and the
                            // footer error appear only when nothing has been loaded yet, so an
                            // existing list is left as it is.
                            if (!isCreated) return@subscribe
                            val errorBody = if (activity != null) StringUtils.getErrorString(it) else null
                            if (addaConversations.isEmpty()) {
                                showOfflinePost()
                                mFeedFooter.setProgress(errorBody, false)
                                conversationAdapter?.refreshFooter()
                            }
                            requireView().findViewById<ProgressBar>(R.id.pbEmptyList)?.visibility = View.GONE
                            requireView().findViewById<ApartmentAddaTextView>(R.id.tvEmptyList)?.text = errorBody
                        }).also { feedDisposable = it }
        )
    }

    // This runs on the main thread after observeOn, and it writes fragment state: moderator
    // flag, feedEnd, offset, lastFeedTime and the notices. Each response therefore updates paging
    // state before the list is arranged. A body that is not a JSON object yields an empty list and
    // leaves that state unchanged.
    private fun getFeedsFromResponse(data: JsonElement, @FeedsCallType feedsCallType: Int): List<FeedItem> {
        if (!data.isJsonObject) {
            return ArrayList()
        }

        val jsonObject = data.asJsonObject
        // A missing key clears moderator rights instead of keeping the earlier value, because
        // every response sets the flag again.
        conversationAdapter?.isModerator = jsonObject.has("isForumModerator") && jsonObject["isForumModerator"].asBoolean

        if (jsonObject.has("isFeedEnd")) {
            feedEnd = jsonObject["isFeedEnd"].asInt
        }
        // PULL responses leave the cursor alone, so pulling newer items does not move the page
        // position. For example, INIT sends 1, the response says 21, and the next LOAD sends 21.
        if (FeedsCallType.PULL != feedsCallType) {
            offset = jsonObject["load_next_from"].asInt
        }

        val gson = JsonUtils.gsonAdapter

        val feedList = ArrayList<FeedItem>()
        // Each entry is mapped by convo_type to a concrete class; entries with an unknown type are
        // skipped without an error.
        jsonObject.getAsJsonArray("feeds").forEach {
            var item: AddaPost? = null
            val convoType = it.asJsonObject["convo_type"].asString
            when (convoType) {
                "poll" -> item = gson.fromJson(it, PollPost::class.java)
                "forum" -> item = gson.fromJson(it, ForumTopicPost::class.java)
                "group" -> item = gson.fromJson(it, GroupTopicPost::class.java)
                "gallery" -> item = gson.fromJson(it, GalleryPost::class.java)
            }

            // Add item to the list item
            if (item != null) {
                feedList.add(item)
            }
        }
        // The first item of an INIT or PULL response sets lastFeedTime. LOAD pages are skipped,
        // because older pages would move the time backwards.
        if (feedList.isNotEmpty() && FeedsCallType.LOAD != feedsCallType) {
            lastFeedTime = (feedList[0] as AddaPost).updatedDateTime
        }

        // Notices belong only to the feed whose conversationType is the empty string. INIT
        // replaces them, LOAD appends them in order, and PULL moves each returned notice to the
        // front.
        if (conversationType != null && conversationType?.isEmpty() == true && jsonObject.has("notices") ) {
            val array = jsonObject.getAsJsonArray("notices")

            if (feedsCallType == FeedsCallType.INIT) {
                addaNotices.clear()
            }

            array.forEach {
                val notice = gson.fromJson(it, AddaNotice::class.java)
                if (feedsCallType == FeedsCallType.PULL) {
                    // Removing an equal notice first means a notice returned again moves to the
                    // top instead of appearing twice.
                    addaNotices.remove(notice)
                    addaNotices.add(0, notice)
                } else {
                    addaNotices.add(notice)
                }

            }
        }

        // A notice newer than every post moves the pull time forward, so the next PULL asks only
        // for content after it.
        if (addaNotices.isNotEmpty() && addaNotices[0].postedDateTime.isAfter(lastFeedTime)) {
            lastFeedTime = addaNotices[0].postedDateTime
        }

        return feedList
    }

    // LOAD appends at the end and leaves the notices row where it is. INIT replaces the list. PULL
    // removes rows equal to the returned ones and puts the returned ones first. For example, [A,
    // notices, B, C] pulled with [B'] becomes [B', A, notices, C] when B' equals B, then the
    // notices row is moved to index 1.
    private fun arrangeFeeds(feedList: List<FeedItem>, @FeedsCallType feedsCallType: Int) {
        if (FeedsCallType.LOAD == feedsCallType) {
            addaConversations.addAll(feedList)
        } else {
            if (FeedsCallType.PULL == feedsCallType) {
                addaConversations.removeAll(feedList)
                addaConversations.addAll(0, feedList)
            }
            else {
                addaConversations.clear()
                addaConversations.addAll(feedList)
            }

            // add the notice
            addaConversations.remove(addaNotices)
            if (addaNotices.isNotEmpty()) {
                if (addaConversations.isEmpty()) {
                    addaConversations.add(addaNotices)
                }
                else {
                    addaConversations.add(1, addaNotices)
                }
            }

        }

    }

    // Skipped once the fragment is detached or being removed, since the view lookups need a live
    // view. Offline rows are re-merged on every refresh, and the footer is appended only when the
    // list has other rows; otherwise the empty view shows its no-conversations text.
    private fun refreshConversationAdapter() {
        if (isAdded && !isRemoving) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh)?.isRefreshing = false
            showOfflinePost()
            if (feedEnd == 1) {
                mFeedFooter.setProgress("No more conversations to show", false)
            }
            addaConversations.remove(mFeedFooter)
            if (addaConversations.isNotEmpty()) {
                addaConversations.add(mFeedFooter)
            } else {
                requireView().findViewById<ApartmentAddaTextView>(R.id.tvEmptyList)?.let {
                    it.text = "No conversations"
                }
                requireView().findViewById<ProgressBar>(R.id.pbEmptyList)?.visibility = View.GONE
            }
            conversationAdapter?.notifyDataSetChanged()
        }
    }


    // Ignored for deleted or removed posts and when the fragment is not started. The topic_type is
    // 0 for group posts and 1 for any other post, and the group label is hidden when the feed is
    // already a group feed.
    override fun onPostClick(topicPost: TopicPost, view: View) {
        if (!topicPost.isDeleted && !topicPost.isRemoved && isStarted) {
            val bundle = Bundle()
            bundle.putParcelable("topic_information", topicPost)
            bundle.putInt("topic_type", if (topicPost is GroupTopicPost) 0 else 1)
            bundle.putBoolean("is_moderator", conversationAdapter != null && conversationAdapter!!.isModerator)
            bundle.putBoolean("show_conversation_group", GROUP_TYPE != conversationType)

            ShowFragmentActivity.start(view.context, FragmentType.FORUM_COMMENTS, bundle,  "Conversation")
        }
    }

    // Opens the user's own profile when the ids match and another user's profile otherwise; the
    // second case needs a numeric ownerId.
    override fun onPostOwnerClick(ownerId: String) {
        if (UserDataHelper.ownerId == ownerId) {
            mContext?.let {
                MyProfileActivity.start(it)
            }
        } else {
            mContext?.let {
                OthersProfileActivity.start(it, ownerId.toLong())
            }
        }
    }

    override fun onPostOwnerPicClick(view: ImageView, ownerImage: String) {
        Utilities.openScreenshot(mContext, ownerImage, view)
    }

    // Opens the same comments screen as onPostClick, with should_scroll_to_bottom set so the
    // comments are in view.
    override fun onCommentClick(topicPost: TopicPost, view: View) {
        if (!topicPost.isDeleted && !topicPost.isRemoved && isStarted) {
            val bundle = Bundle()
            bundle.putParcelable("topic_information", topicPost)
            bundle.putInt("topic_type", if (topicPost is GroupTopicPost) 0 else 1)
            bundle.putBoolean("is_moderator", conversationAdapter != null && conversationAdapter!!.isModerator)
            bundle.putBoolean("should_scroll_to_bottom", true)

            ShowFragmentActivity.start(view.context, FragmentType.FORUM_COMMENTS, bundle, "Conversation")
        }
    }

    // Opens another instance of this fragment in group mode, using the same argument keys that
    // onCreate reads.
    override fun onGroupNameClick(groupId: Long, name: String, isOwner: Boolean, view: View) {
        val bundle = Bundle()
        bundle.putString(ARG_TYPE, GROUP_TYPE)
        bundle.putString(GROUP_NAME, name)
        bundle.putLong(GROUP_ID, groupId)
        bundle.putBoolean(GROUP_IS_OWNER, isOwner)
        ShowFragmentActivity.start(view.context, FragmentType.CONVERSATIONS, bundle, name)
    }

    // The groupId argument is passed on as the gallery id.
    override fun onAlbumNameClick(groupId: Long, name: String, view: View) {
        val bundle = Bundle()
        bundle.putLong("gallery_id", groupId)
        bundle.putString("gallery_name", name)
        ShowFragmentActivity.start(view.context, FragmentType.GALLERY_IMAGES, bundle, name)
    }

    // Each row type goes to its own popup overload; an offline post gets a confirmation dialog
    // instead of a menu, and any other type gets nothing.
    override fun onDropDownClick(feedItem: FeedItem, anchorView: ImageView) {
        if (feedItem is TopicPost) {
            showPopupMenu(feedItem, anchorView)
        } else if (feedItem is GalleryPost) {
            showPopupMenu(feedItem, anchorView)
        } else if (feedItem is PollPost) {
            showPopupMenu(feedItem, anchorView)
        } else if (feedItem is OfflinePost) {
            showPopupMenu(feedItem)
        }
    }

    // Only files whose type is "image" go to the viewer; imageIndex is passed on unchanged.
    override fun onImageClick( imageList: List<ForumFile>, imageIndex: Int, imageView: ImageView) {

        val imageInfoArrayList = ArrayList<ImageInformation>()
        imageList.forEach { forumFile ->
            if ("image" == forumFile.fileType)
                imageInfoArrayList.add(ImageInformation(forumFile))
        }
        val i = Intent(mContext, ImageViewActivityShow::class.java)
        i.putExtra("image_list", imageInfoArrayList)
        i.putExtra("position", imageIndex)
        i.putExtra("type", "Likes")
        val options = ActivityOptionsCompat.makeScaleUpAnimation(imageView, imageView.left, imageView.top,
                imageView.width, imageView.height)
        ActivityCompat.startActivity(imageView.context, i, options.toBundle())
    }

    // Same as onImageClick for gallery posts, and it also passes the gallery's groupId as
    // load_gallery.
    override fun omImageClick(galleryPost: GalleryPost, imageIndex: Int, imageView: ImageView) {
        val imageInfoArrayList = ArrayList<ImageInformation>()
        galleryPost.galleryFiles.forEach { forumFile ->
            if ("image" == forumFile.fileType)
                imageInfoArrayList.add(ImageInformation(forumFile))
        }
        Timber.d("listener called")
        val i = Intent(mContext, ImageViewActivityShow::class.java)
        i.putExtra("image_list", imageInfoArrayList)
        i.putExtra("position", imageIndex)
        i.putExtra("load_gallery", galleryPost.groupId)
        i.putExtra("type", "Likes")
        Timber.d("Activity Started")
        val options = ActivityOptionsCompat.makeScaleUpAnimation(imageView, imageView.left, imageView.top,
                imageView.width, imageView.height)
        ActivityCompat.startActivity(imageView.context, i, options.toBundle())
    }

    // Image files are opened through the image viewer, so only other file types start a download.
    override fun onAttachmentClick(forumFile: ForumFile) {
        if ("image" != forumFile.fileType) {
            val i = Intent(mContext, DownloadFileActivity::class.java)
            i.putExtra("file_id", forumFile.fileid)
            i.putExtra("filename", forumFile.fileName)
            i.putExtra("fileurl", forumFile.filelink)
            mContext?.startActivity(i)
        }
    }

    // Opens the likes list only when there is at least one like.
    override fun onLikesCountClick( topicPost: TopicPost) {
        if (topicPost.likeCount > 0)
            LikesListActivity.start(this, topicPost.discussionId)
    }

    // The like state changes locally first, so the row updates at once; sendLikeRequest then reads
    // the new state.
    override fun onLikeClick(topicPost: TopicPost) {
        topicPost.toggleLike()
        sendLikeRequest(topicPost)
        conversationAdapter?.notifyDataSetChanged()
    }

    override fun onWatchClick( topicPost: TopicPost) {
        sendWatchRequest(topicPost)
    }

    // An id of -1 means no radio button is checked. A choice already marked "yes" is not sent
    // again, which also keeps updatePollStatus from counting the same vote twice.
    override fun onVoteButtonClick(poll: PollPost, checkedRadioButtonId: Int) {
        if (checkedRadioButtonId == -1) {
            showErrorMessage("Invalid Vote, Please Select your Choice!")
        } else {
            var voted = false
            poll.pollChoices
                    .indices
                    .firstOrNull { poll.pollChoices[it].choiceId == checkedRadioButtonId && "yes" == poll.pollChoices[it].getIsVoted() }
                    ?.let { voted = true }
            if (!voted) {
                pollVoteSingle(poll, checkedRadioButtonId)
            }
        }
    }

    // An empty selection shows an error; otherwise every checked id is sent in one request.
    override fun onVoteButtonClick(poll: PollPost, checkedIds: List<Int>) {
        if (checkedIds.isEmpty()) {
            showErrorMessage("Invalid Vote, Please Select Atleast One Choice!")
        } else {
            pollVoteMultiple(poll, checkedIds)
        }
    }

    override fun onNoticeClick(addaNotice: AddaNotice, view: View) {
        context?.let {ShowNoticeActivity.start(it, addaNotice.noticeId.toLong())  }
    }


    /**
     * For poll change update
     */
    private val pollVoteChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val pollPost = intent.getParcelableExtra<PollPost>("poll")
            if (pollPost != null)
                updateConversation(pollPost)
        }
    }

    /**
     * Popup for conversation
     */
    private fun showPopupMenu(conversation: TopicPost, anchorView: ImageView) {
        val popup = PopupMenu(anchorView.context, anchorView)
        if (conversation.ownerId == ownerId) {
            if (!conversation.isBlocked && !conversation.isRemoved) {
                popup.menu.add(0, EDIT_TOPIC, 0, "Edit")
            }
            popup.menu.add(0, DELETE_TOPIC, 0, "Delete")
        }

        if (conversationAdapter != null && conversationAdapter!!.isModerator) {
            if (!conversation.isRemoved) {
                popup.menu.add(0, BLOCK_TOPIC, 0, if (conversation.isBlocked) "Unblock" else "Block")
                if (conversation.ownerId != ownerId) {
                    popup.menu.add(0, REMOVE_TOPIC, 0, "Remove")
                }
            }
        }

        // Block and Delete use topicId while Remove uses discussionId, so the two ids must both be
        // set on the post.
        popup.setOnMenuItemClickListener { item ->
            val discussionText = conversation.topic
            val postedBy = conversation.ownerName
            val postedOn = conversation.startedDate
            when (item.itemId) {
                BLOCK_TOPIC -> showBlockUnblockAlert(conversation, conversation.topicId, discussionText, postedBy, postedOn, conversation.isBlocked)
                REMOVE_TOPIC -> showRemoveAlert(conversation, conversation.discussionId, discussionText, postedBy, postedOn)
                EDIT_TOPIC -> editTopic(conversation)
                DELETE_TOPIC -> showDeleteTopicAlert(conversation, conversation.topicId)
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        popup.show()
    }

    // Item id 113 is only compared inside this popup's own listener, so it does not clash with
    // EDIT_TOPIC.
    private fun showPopupMenu(galleryConversation: GalleryPost, anchorView: ImageView) {
        val popup = PopupMenu(anchorView.context, anchorView)
        if (conversationAdapter != null && conversationAdapter!!.isModerator) {
            popup.menu.add(0, 113, 0, "Remove")
        }

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                113 -> showDeleteImagePopup(galleryConversation)
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        popup.show()
    }

    private fun showPopupMenu(poll: PollPost, anchorView: ImageView) {
        val popup = PopupMenu(anchorView.context, anchorView)

        // A pollStatus of "-1" is the value closePoll stores, so only the owner of an open poll
        // gets Extend and Close. ownerId is turned into a string to compare with the user id.
        if ("-1" != poll.pollStatus && UserDataHelper.ownerId == poll.ownerId.toString()) {
            popup.menu.add(0, 114, 0, "Extend")
            popup.menu.add(0, 115, 0, "Close")
        }
        if (conversationAdapter != null && conversationAdapter!!.isModerator) {
            popup.menu.add(0, 116, 0, "Remove")
        }
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                114 -> showExtendPollAlert(poll)
                115 -> showClosePollAlert(poll)
                116 -> showRemovePollAlert(poll)
                else -> return@setOnMenuItemClickListener false
            }
            true
        }

        popup.show()
    }


    // mContext!! throws if the fragment is detached. On button 0, the queued request is cancelled,
    // the row is removed from the list only, and the sync notification is cancelled.
    private fun showPopupMenu(offlinePostConversation: OfflinePost) {
        ADDADialog(mContext!!)
                .setHeader(R.string.are_you_sure)
                .setBodyText(R.string.delete_offline_post)
                .setPositive(R.string.remove)
                .setNeutral(R.string.cancel)
                .setListener(object : ADDADialog.DialogListener {
                    override fun onButtonClicked(dialog: ADDADialog, i: Int) {
                        if (i == 0) {
                            ADDAController.getInstance().cancelRequest(mContext, offlinePostConversation.postId)
                            addaConversations.remove(offlinePostConversation)
                            conversationAdapter?.notifyDataSetChanged()
                            PostSyncHelper.getInstance().cancelNotification(mContext)
                        }
                    }
                })
                .build()
                .show()
    }

    /**
     * Menu actions
     */

    private fun sendLikeRequest(conversation: TopicPost) {
        val isLiked = conversation.isLiked
        val params = JsonObject()
        params.addProperty("like", if (isLiked) 1 else 0)
        params.addProperty("targetType", 1)
        params.addProperty("targetId", conversation.discussionId)
        params.addProperty("id", conversation.likeId)
        disposables.add(ApartmentAddaApp.getInstance()
                .networkComponent
                .myAddaService
                .likeConversation(params.toString())
                .subscribe({ }) {
                    showErrorMessage(it)
                }
        )
    }

    // Asks for the opposite of the current state. The local flag changes only after the server
    // answers, so a failed request leaves the row unchanged.
    private fun sendWatchRequest(conversation: TopicPost) {
        val isWatching = !conversation.isWatching
        val params = JsonObject()
        params.addProperty("topicID", conversation.topicId)
        params.addProperty("watch", isWatching)
        params.addProperty("case", "myadda.watch_topic")
        disposables.add(ApartmentAddaApp.getInstance().networkComponent.myAddaService.watchTopic(params.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response, throwable ->
                    if (throwable != null) {
                        showErrorMessage(throwable)
                    } else {
                        showMessage(response?.message)
                        conversation.isWatching = isWatching
                        conversationAdapter?.notifyDataSetChanged()
                    }
                }
        )
    }

    // When the preference "allow_forum_post" is true, a toast shows the stored message, with a
    // string resource as the default; when it is false, the post editor opens with this post.
    private fun editTopic(conversation: TopicPost) {
        if (PreferenceHelper.getInstance().getBoolean("allow_forum_post")) {
            val errorMessage = PreferenceHelper.getInstance()
                    .getString("allow_forum_post_message", getString(R.string.forum_post_disabled))
            Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show()
        } else {
            CreatePostActivity.start(activity, "Start a Discussion", conversation)
        }
    }

    // The delete action is on the dialog's negative button and Cancel is on the neutral one.
    private fun showDeleteTopicAlert(conversation: TopicPost, topicId: Long) {
        AlertDialog.Builder(mContext, R.style.AlertDialogThemeNegative)
                .setTitle("Delete Conversation")
                .setMessage(getString(R.string.delete_conv_message))
                .setNegativeButton("Delete") { dialog, which -> deleteTopic(conversation, topicId) }.setNeutralButton("Cancel") { dialog, _ -> dialog.dismiss() }
                .show()
    }

    // On success the row stays in the list with its text replaced and isDeleted set, which makes
    // onPostClick and onCommentClick ignore it.
    private fun deleteTopic(conversation: TopicPost, topicId: Long) {
        val dialog = ProgressDialog(mContext)
        dialog.setMessage("Deleting conversation...")
        val params = JsonObject()
        params.addProperty("topic_id", topicId)
        disposables.add(ApartmentAddaApp.getInstance().networkComponent.myAddaService.deleteTopic(params.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { dialog.show() }
                .doFinally { dialog.dismiss() }
                .subscribe { response, throwable ->
                    if (throwable != null) {
                        showErrorMessage(throwable)
                    } else {
                        val message = "This topic has been deleted by " + UserDataHelper.userFullName
                        conversation.discussion = message
                        conversation.formattedText = message
                        conversation.isDeleted = true
                        conversationAdapter?.notifyDataSetChanged()
                        showMessage(response.message)
                    }
                }
        )
    }


    // Reuses the removal-reason layout with the reason field and the removal message hidden,
    // because blocking needs no reason.
    private fun showBlockUnblockAlert(conversation: TopicPost, topicId: Long,
                                      discussionText: String, postedBy: String, postedOn: ZonedDateTime, isBlocked: Boolean) {
        val dialogView = View.inflate(mContext, R.layout.crow_post_remove_reason, null)
        val tvPostedBy = dialogView.findViewById<TextView>(R.id.tvPostedBy)
        val tvPostedOn = dialogView.findViewById<TextView>(R.id.tvPostedOn)
        val tvDiscussion = dialogView.findViewById<TextView>(R.id.tvDiscussion)
        val etRemoveReason = dialogView.findViewById<EditText>(R.id.etReason)
        dialogView.findViewById<View>(R.id.tvRemoveMessage).visibility = View.GONE

        val content = discussionText
        if (!TextUtils.isEmpty(content)) {
            tvDiscussion.visibility = View.VISIBLE
            tvDiscussion.text = content
        } else {
            tvDiscussion.visibility = View.GONE
        }
        etRemoveReason.visibility = View.GONE
        tvPostedBy.text = postedBy
        tvPostedOn.text = DateTimeUtil.getRelativeTime(postedOn, mContext)
        val title: String
        val postive: String
        if (!isBlocked) {
            title = "Block post"
            postive = "Block"
        } else {
            title = "Unblock post"
            postive = "Unblock"
        }
        (AlertDialogPopup(mContext, title, dialogView,
                postive, "", "Cancel",
                object : OnAlertDialogButtonClickListener {

                    override fun onButtonClick(d: AlertDialog, parent: View?, btnPressed: Int, extraData: Int) {
                        // The positive button passes the opposite of the current blocked state.
                        if (btnPressed == AlertDialog.BUTTON_POSITIVE) {
                            blockUnblockTopic(conversation, topicId, !isBlocked)
                        }
                        d.dismiss()
                    }
                }, BLOCK_TOPIC))
    }

    // The flag picks both the request type and the progress text. The local isBlocked changes only
    // after success, which flips the popup label between Block and Unblock.
    private fun blockUnblockTopic(conversation: TopicPost, topicId: Long, blockTopic: Boolean) {
        val type: String
        val message: String
        if (blockTopic) {
            type = "blockTopic"
            message = "Blocking Conversation ..."
        } else {
            type = "unBlockTopic"
            message = "Unblocking Conversation ..."
        }
        val dialog = ProgressDialog(mContext)
        dialog.setMessage(message)
        val params = JsonObject()
        params.addProperty("type", type)
        params.addProperty("topicId", topicId)
        disposables.add(ApartmentAddaApp.getInstance().networkComponent.myAddaService.blockConversation(params.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { dialog.show() }
                .doFinally { dialog.dismiss() }
                .subscribe { response, throwable ->
                    if (throwable != null) {
                        showErrorMessage(throwable)
                    } else {
                        conversation.isBlocked = blockTopic
                        conversationAdapter?.notifyDataSetChanged()
                        showMessage(response.message)
                    }
                }
        )
    }

    // Remove needs a non-empty reason. With an empty one the dialog stays open and the field shows
    // an error, while Cancel always closes it.
    private fun showRemoveAlert( conversation: TopicPost,  discussionId: Long,
                                discussionText: String,  postedBy: String,  postedOn: ZonedDateTime) {
        val dialogView = View.inflate(mContext, R.layout.crow_post_remove_reason, null)
        val tvRemoveMessage = dialogView.findViewById<TextView>(R.id.tvRemoveMessage)
        val tvPostedBy = dialogView.findViewById<TextView>(R.id.tvPostedBy)
        val tvPostedOn = dialogView.findViewById<TextView>(R.id.tvPostedOn)
        val tvDiscussion = dialogView.findViewById<TextView>(R.id.tvDiscussion)
        val etRemoveReason = dialogView.findViewById<EditText>(R.id.etReason)

        val content = discussionText
        if (!TextUtils.isEmpty(content)) {
            tvDiscussion.visibility = View.VISIBLE
            tvDiscussion.text = content
        } else {
            tvDiscussion.visibility = View.GONE
        }

        tvPostedBy.text = postedBy
        tvPostedOn.text = DateTimeUtil.getRelativeTime(postedOn, mContext)
        val title = getString(R.string.remove_post)
        // The string resource is rendered as HTML, so markup in it is shown as formatting.
        tvRemoveMessage.text = Html.fromHtml(title)
        (AlertDialogPopup(mContext, "Remove post", dialogView,
                "Remove", "", "Cancel",
                object : OnAlertDialogButtonClickListener {
                    override fun onButtonClick( d: AlertDialog,  parent: View?,  btnPressed: Int,  extraData: Int) {
                        if (btnPressed == AlertDialog.BUTTON_POSITIVE) {
                            val reason = etRemoveReason.text.toString()
                            if (reason.isNotEmpty()) {
                                removeTopic(conversation, discussionId, reason)
                                d.dismiss()
                            } else {
                                etRemoveReason.error = "Please Give Reason For Removal"
                                etRemoveReason.requestFocus()
                            }
                        } else {
                            d.dismiss()
                        }
                    }
                }, BLOCK_TOPIC))
    }

    // Uses the blockConversation endpoint with type deleteForumDiscussion. On success the row
    // stays in the list marked removed, which drops Edit and the moderator actions from its popup.
    private fun removeTopic( conversation: TopicPost,  discussionId: Long,  reason: String) {
        val dialog = ProgressDialog(mContext)
        dialog.setMessage("Removing Conversation ...")
        val params = JsonObject()
        params.addProperty("type", "deleteForumDiscussion")
        params.addProperty("discussionId", discussionId)
        params.addProperty("reason", reason)
        disposables.add(ApartmentAddaApp.getInstance().networkComponent.myAddaService.blockConversation(params.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { dialog.show() }
                .doFinally { dialog.dismiss() }
                .subscribe { response, throwable ->
                    if (throwable != null) {
                        showErrorMessage(throwable)
                    } else {
                        val message = getString(R.string.post_removed_by_moderator)
                        conversation.discussion = message
                        conversation.formattedText = message
                        conversation.isRemoved = true
                        conversationAdapter?.notifyDataSetChanged()
                        showMessage(response.message)
                    }
                }
        )
    }

    // Same reason-required flow as showRemoveAlert, with the discussion text hidden, because a
    // gallery post is shown by its owner and date only.
    private fun  showDeleteImagePopup(galleryConversation: GalleryPost) {
        val postedBy = galleryConversation.ownerName
        val postedOn = galleryConversation.startedDate

        val dialogView = View.inflate(mContext, R.layout.crow_post_remove_reason, null)
        val tvRemoveMessage = dialogView.findViewById<TextView>(R.id.tvRemoveMessage)
        val tvPostedBy = dialogView.findViewById<TextView>(R.id.tvPostedBy)
        val tvPostedOn = dialogView.findViewById<TextView>(R.id.tvPostedOn)
        val etRemoveReason = dialogView.findViewById<EditText>(R.id.etReason)

        dialogView.findViewById<View>(R.id.tvDiscussion).visibility = View.GONE
        tvPostedBy.text = postedBy
        tvPostedOn.text = DateTimeUtil.getRelativeTime(postedOn, mContext)
        tvRemoveMessage.text = "Do you want to remove this image ?? "
        (AlertDialogPopup(mContext, "Are you sure you want to delete This Image ?",
                dialogView, "Remove", "", "Cancel",
                object : OnAlertDialogButtonClickListener {
                    override fun onButtonClick( d: AlertDialog,  parent: View?,  btnPressed: Int,  extraData: Int) {
                        if (btnPressed == AlertDialog.BUTTON_POSITIVE) {
                            val reason = etRemoveReason.text.toString()
                            if (reason.isNotEmpty()) {
                                deleteImage(galleryConversation, reason)
                                d.dismiss()
                            } else {
                                etRemoveReason.error = "Please Give Reason For Removal"
                                etRemoveReason.requestFocus()
                            }
                        } else {
                            d.dismiss()
                        }
                    }
                }, BLOCK_TOPIC))
    }

    // Unlike a removed topic, a deleted photo row is taken out of the list on success.
    private fun deleteImage(galleryConversation: GalleryPost,  reason: String) {
        val dialog = ProgressDialog(mContext)
        dialog.setMessage("Removing Photo ...")
        val params = JsonObject()
        params.addProperty("type", "deletePhoto")
        params.addProperty("imageId", galleryConversation.imageId)
        params.addProperty("reason", reason)
        disposables.add(ApartmentAddaApp.getInstance().networkComponent.myAddaService.blockConversation(params.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { dialog.show() }
                .doFinally { dialog.dismiss() }
                .subscribe { response, throwable ->
                    if (throwable != null) {
                        showErrorMessage(throwable)
                    } else {
                        addaConversations.remove(galleryConversation)
                        conversationAdapter?.notifyDataSetChanged()
                        showMessage(response.message)
                    }
                }
        )
    }

    //POLL voting
    private fun pollVoteSingle(poll: PollPost,  checkedRadioButtonId: Int) {
        val params = JsonObject()
        params.addProperty("case", "pollVote")
        val voteParams = JsonArray()
        val voteParam = JsonObject()
        voteParam.addProperty("choice_id", checkedRadioButtonId)
        voteParams.add(voteParam)
        registerVote(poll, params, voteParams)
    }

    // Sends one object per checked id, for example [3, 5] becomes
    // [{"choice_id":3},{"choice_id":5}].
    private fun pollVoteMultiple( poll: PollPost,  checkedIds: List<Int>) {
        val params = JsonObject()
        params.addProperty("case", "pollVote")
        val voteParams = JsonArray()
        checkedIds.forEach { id ->
            val voteParam = JsonObject()
            voteParam.addProperty("choice_id", id)
            voteParams.add(voteParam)
        }
        registerVote(poll, params, voteParams)
    }

    // The dialog cannot be cancelled, so the user waits for the answer. The analytics event is
    // sent when the request is set up, whatever the outcome. On success the updated poll is
    // broadcast only within this app's package, and pollVoteChangeReceiver then puts it back into
    // the list.
    private fun  registerVote(poll: PollPost,  info: JsonObject,  jsonArray: JsonArray) {
        val dialog = ProgressDialog(mContext)
        dialog.setMessage("Registering your vote ...")
        dialog.setCancelable(false)
        disposables.add(ApartmentAddaApp.getInstance().networkComponent.myAddaService
                .pollVoteFunctions(poll.pollId, info.toString(), jsonArray.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { dialog.show() }
                .doFinally { dialog.dismiss() }
                .subscribe { response, throwable ->
                    if (throwable != null) {
                        showErrorMessage(throwable)
                    } else if (response.isSuccess) {
                        updatePollStatus(poll, response.data.asJsonObject)
                        showMessage(response.message)
                        conversationAdapter?.notifyDataSetChanged()
                        val pollVoteChangeIntent = Intent("poll_vote")
                        pollVoteChangeIntent.putExtra("poll", poll)
                        pollVoteChangeIntent.setPackage(mContext?.packageName)
                        mContext?.sendBroadcast(pollVoteChangeIntent)
                    } else {
                        showErrorMessage(response.message ?: "Unable to register your vote")
                    }
                }
        )
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("vote_in_poll")
    }

    // The response's choice_id array lists the chosen ids. Single-choice polls mark exactly one
    // non-empty choice voted and call decVotes on the one voted before. Multi-choice polls reset every
    // flag and increment each chosen non-empty choice.
    private fun updatePollStatus( poll: PollPost,  jsonObject: JsonObject) {
        // A pollAllowMultiple of "0" means a single-choice poll; any other value allows several
        // choices.
        val multipleChoiceAllowed = "0" != poll.pollAllowMultiple
        val vote = jsonObject["vote"].asInt
        val pollId = jsonObject["poll_id"].asInt

        if (!multipleChoiceAllowed) {
            // Example: choice 1 is voted with 4 votes and choice 2 has 2. A response for choice 2
            // takes choice 1 down to 3 and marks it "no", then marks choice 2 "yes" with 3 votes.
            // Choices with empty text are left untouched.
            val choiceId = jsonObject.getAsJsonArray("choice_id")[0].asJsonObject["choice_id"].asInt
            poll.pollChoices
                    .indices
                    .filter { !poll.pollChoices[it].choice.isEmpty() }
                    .forEach { i ->
                        val c = poll.pollChoices[i]
                        if (c.choiceId == choiceId) {
                            c.setIsVoted("yes")
                            c.incVotes()
                        } else {
                            if (c.isVoted()) c.decVotes()
                            c.setIsVoted("no")
                        }

                    }

        } else {
            // Example: choices 1 and 2 were voted and the response lists 2 and 3. Choice 1 loses a
            // vote, choice 2 loses a vote and gets it back, and choice 3 gains one. Every flag is
            // reset first, but only choices with non-empty text can be marked again.
            val choiceIds = jsonObject.getAsJsonArray("choice_id")
            poll.pollChoices
                    .forEach { c ->
                        if (c.isVoted()) c.decVotes()
                        c.setIsVoted("no")
                        if (c.choice != "") {
                            choiceIds.forEach { element ->
                                if (c.choiceId == element.asJsonObject["choice_id"].asInt) {
                                    c.setIsVoted("yes")
                                    c.incVotes()
                                }
                            }
                        }
                    }
        }
    }

    // An expiry date that fails to parse falls back to today. The picker shows the month as text
    // but cannot go before the current time.
    private fun  showExtendPollAlert(poll: PollPost) {
        var date: LocalDate
        try {
            date = LocalDate.parse(poll.pollExpiryDate, localDateFormat)
        } catch (e: Exception) {
            e.printStackTrace()
            date = LocalDate.now()
        }

        val dialogView = View.inflate(mContext, R.layout.layout_poll_extend, null)
        val tvDate = dialogView.findViewById<DatePickerTextView>(R.id.tv_date)
        tvDate.setDateFormatter(DateTimeFormatter.ofPattern("dd-MMM-yyyy"))
        tvDate.date = date
        tvDate.setMinDate(System.currentTimeMillis())
        (AlertDialogPopup(mContext, "Are you sure you want to extend this poll ?",
                dialogView, "Extend", "", "Cancel",
                object : OnAlertDialogButtonClickListener {
                    override fun onButtonClick(d: AlertDialog,  parent: View?,  btnPressed: Int,  extraData: Int) {
                        if (btnPressed == AlertDialog.BUTTON_POSITIVE) {
                            extendPoll(poll, tvDate.date)
                        }
                        d.dismiss()
                    }
                }, 112))
    }

    // The same dd-MM-yyyy string is sent and then stored locally, so showExtendPollAlert can parse
    // it again next time.
    private fun  extendPoll(poll: PollPost,  date: LocalDate) {
        val dialog = ProgressDialog(mContext)
        dialog.setMessage("Extending Poll ...")
        dialog.setCancelable(false)
        val params = JsonObject()
        params.addProperty("case", "extendPoll")
        params.addProperty("pollId", poll.pollId)
        params.addProperty("poll_expiry_date", date.format(localDateFormat))
        disposables.add(ApartmentAddaApp.getInstance().networkComponent.myAddaService.pollFunctions(params.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { dialog.show() }
                .doFinally { dialog.dismiss() }
                .subscribe { response, throwable ->
                    if (throwable != null) {
                        showErrorMessage(throwable)
                    } else {
                        poll.pollExpiryDate = date.format(localDateFormat)
                        conversationAdapter?.notifyDataSetChanged()
                        showMessage(response.message)
                    }
                }
        )
    }

    // Closing needs no extra input, so the dialog has no custom view.
    private fun showClosePollAlert(poll: PollPost) {
        (AlertDialogPopup(mContext, "Are you sure you want to close this poll ?",
                null, "Close", "", "Cancel",
                object : OnAlertDialogButtonClickListener {
                    override fun onButtonClick( d: AlertDialog,  parent: View?,  btnPressed: Int,  extraData: Int) {
                        if (btnPressed == AlertDialog.BUTTON_POSITIVE) {
                            closePoll(poll)
                        }
                        d.dismiss()
                    }
                }, 113))
    }

    // On success pollStatus becomes "-1", which removes Extend and Close from this poll's popup.
    private fun closePoll( poll: PollPost) {
        val dialog = ProgressDialog(mContext)
        dialog.setMessage("Closing Poll ...")
        dialog.setCancelable(false)
        val params = JsonObject()
        params.addProperty("case", "closePoll")
        params.addProperty("pollId", poll.pollId)
        disposables.add(ApartmentAddaApp.getInstance().networkComponent.myAddaService.pollFunctions(params.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { dialog.show() }
                .doFinally { dialog.dismiss() }
                .subscribe { response, throwable ->
                    if (throwable != null) {
                        showErrorMessage(throwable)
                    } else {
                        poll.pollStatus = "-1"
                        conversationAdapter?.notifyDataSetChanged()
                        showMessage(response.message)
                    }
                }
        )
    }

    // Same reason-required flow as the other removals, with the discussion text and the removal
    // message hidden.
    private fun showRemovePollAlert(poll: PollPost) {
        val postedBy = poll.ownerName
        val postedOn = poll.startedDate
        val dialogView = View.inflate(mContext, R.layout.crow_post_remove_reason, null)
        val tvPostedBy = dialogView.findViewById<TextView>(R.id.tvPostedBy)
        val tvPostedOn = dialogView.findViewById<TextView>(R.id.tvPostedOn)
        val etRemoveReason = dialogView.findViewById<EditText>(R.id.etReason)
        tvPostedBy.text = postedBy
        tvPostedOn.text = DateTimeUtil.getRelativeTime(postedOn, mContext)
        dialogView.findViewById<View>(R.id.tvDiscussion).visibility = View.GONE
        dialogView.findViewById<View>(R.id.tvRemoveMessage).visibility = View.GONE
        (AlertDialogPopup(mContext, "Are you sure you want to delete this poll ?",
                dialogView, "Remove", "", "Cancel",
                object : OnAlertDialogButtonClickListener {
                    override fun onButtonClick( d: AlertDialog,  parent: View?,  btnPressed: Int,  extraData: Int) {
                        if (btnPressed == AlertDialog.BUTTON_POSITIVE) {
                            val reason = etRemoveReason.text.toString()
                            if (reason.isNotEmpty()) {
                                removePoll(poll, reason)
                                d.dismiss()
                            } else {
                                etRemoveReason.error = "Please Give Reason For Removal"
                                etRemoveReason.requestFocus()
                            }
                        } else {
                            d.dismiss()
                        }
                    }
                }, 113))
    }

    // Shares the blockConversation endpoint, with type deletePoll, and the poll row is taken out
    // of the list on success.
    private fun  removePoll( poll: PollPost,  reason: String) {
        val dialog = ProgressDialog(mContext)
        dialog.setMessage("Removing Poll ...")
        dialog.setCancelable(false)
        val params = JsonObject()
        params.addProperty("type", "deletePoll")
        params.addProperty("pollId", poll.pollId)
        params.addProperty("reason", reason)
        disposables.add(ApartmentAddaApp.getInstance().networkComponent.myAddaService.blockConversation(params.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { dialog.show() }
                .doFinally { dialog.dismiss() }
                .subscribe { response, throwable ->
                    if (throwable != null) {
                        showErrorMessage(throwable)
                    } else {
                        addaConversations.remove(poll)
                        conversationAdapter?.notifyDataSetChanged()
                        showMessage(response.message)
                    }
                }
        )
    }


    // Replaces the row in place when the id is found; an unknown id changes nothing.
    private fun updateConversation( conversation: AddaPost) {
        val index = getConversationPosition(conversation.getId())
        if (index == -1) {
            return
        }
        addaConversations.removeAt(index)
        addaConversations.add(index, conversation)
        conversationAdapter?.notifyDataSetChanged()
    }

    // Linear scan that returns the first index whose id matches, or -1 when none does.
    private fun getConversationPosition(convoId: Long): Int {
        return (0 until addaConversations.size).firstOrNull { addaConversations[it].getId() == convoId } ?: -1
    }

    // Source-retention IntDef, so only lint checks that fetchFeeds and the parsing code get one of
    // these three plain ints.
    @IntDef(FeedsCallType.INIT, FeedsCallType.LOAD, FeedsCallType.PULL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class FeedsCallType {
        companion object {
            const val INIT: Int = 1
            const val LOAD: Int = 2
            const val PULL: Int = 3
        }
    }

    // Argument keys shared with any screen that opens this fragment, such as onGroupNameClick. The
    // small ints are item ids for the topic popup menu.
    companion object {
        const val ARG_TYPE = "forum_type"
        const val GROUP_TYPE = "group"
        const val GROUP_ID = "group_id"
        const val GROUP_NAME = "group_name"
        const val GROUP_IS_OWNER = "group_is_admin"
        /**
         * Action name that reloadConversationsReceiver listens for.
         */
        const val RELOAD_CONVERSATIONS: String = "update_forum"
        private const val REQ_CODE_CREATE_GROUP = 534
        private const val LOADING_CONVERSATION = " Loading Conversations"
        private const val BLOCK_TOPIC = 111
        private const val REMOVE_POSITIVE = "Remove"
        private const val REMOVE_TOPIC = 112
        private const val EDIT_TOPIC = 113
        private const val DELETE_TOPIC = 114
    }


}
