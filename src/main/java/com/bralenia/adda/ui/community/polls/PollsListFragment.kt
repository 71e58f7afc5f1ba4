/*
 * Shows a paged list of poll posts and lets users vote on them, lets poll owners extend or close a
 * poll, and lets moderators remove one. fetchFeeds sends a feed request and getFeedsFromResponse
 * parses the reply and updates the paging state. arrangeFeeds then merges the result into
 * addaConversations, and refreshConversationAdapter places the footer and redraws the list.
 * Broadcasts keep the list current: "update_forum" triggers a full reload, or defers it to
 * onResume when the fragment is not resumed, and "poll_vote" replaces a changed poll in place.
 * Each poll action builds a JSON request, shows a blocking progress dialog while it runs, and
 * patches the local PollPost on success.
 */
package com.bralenia.adda.ui.community.polls

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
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
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.helpers.EndlessRecyclerViewScrollListener
import com.bralenia.adda.helpers.SwitchAddaHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.myadda.pojos.AddaPost
import com.bralenia.adda.myadda.pojos.FeedFooter
import com.bralenia.adda.myadda.pojos.FeedItem
import com.bralenia.adda.myadda.pojos.PollPost
import com.bralenia.adda.profile.MyProfileActivity
import com.bralenia.adda.profile.OthersProfileActivity
import com.bralenia.adda.ui.ShowFragmentActivity
import com.bralenia.adda.ui.community.conversations.viewholders.PollVH
import com.bralenia.adda.utils.JsonUtils
import com.bralenia.adda.views.recyclerItemDecorations.StartOffsetItemDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

/**
 * Acts as its own swipe-refresh listener and as the item listener handed to PollsAdapter, so taps
 * on a row's owner, group, menu and vote buttons arrive here.
 */
class PollsListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, PollVH.ItemListener {

    /**
     * Format for poll expiry dates, used both to parse the stored value and to send a new one to
     * the server.
     */
    private val localDateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy")
    /**
     * Backing list shared with PollsAdapter; it holds PollPost items plus mFeedFooter as the last
     * entry whenever the list is not empty. Every change must be followed by an adapter notify.
     */
    private val addaConversations: MutableList<FeedItem> = ArrayList()
    /**
     * Single footer row reused across refreshes; its text switches between the loading,
     * end-of-feed and error messages.
     */
    private val mFeedFooter = FeedFooter()
    /**
     * Set in onAttach and cleared in onDetach, so it is null while detached, and the safe calls
     * through it then do nothing.
     */
    private var mContext: Context? = null
    /**
     * Set on subscribe and cleared in doFinally, so at most one feed request runs at a time; later
     * calls are dropped unless a reload cancels the running one.
     */
    private var isForumFetchInProgress: Boolean = false
    /**
     * Disposable of the running feed request, kept so that a reload or an adda switch can cancel
     * it before starting again.
     */
    private var feedDisposable: Disposable? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Set when a reload broadcast arrives while the fragment is not resumed; onResume consumes it
     * by calling onRefresh.
     */
    private var needsRefresh: Boolean = false
    /**
     * Timestamp format for the last_feed_time field of PULL requests.
     */
    private var dateTimeFormatter: DateTimeFormatter? = null
    private var pollsAdapter: PollsAdapter? = null
    /**
     * The isFeedEnd value from the last reply that carried it; 1 stops load-more and switches the
     * footer to the end-of-feed text.
     */
    private var feedEnd: Int = 0
    /**
     * Paging cursor sent as load_next_from. It is reset to 1 for INIT and replaced by the server's
     * load_next_from after every non-PULL reply.
     */
    private var offset: Int = 1
    /**
     * Updated time of the first item in the latest non-empty reply, sent as last_feed_time by
     * PULL. It starts at now, so a PULL made before any data arrives sends the present time.
     */
    private var lastFeedTime: ZonedDateTime = ZonedDateTime.now()

    /**
     * Source-only marker for the Int call types that fetchFeeds accepts: INIT resets paging, LOAD
     * continues from offset, and PULL sends lastFeedTime and prepends its results.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class FeedsCallType {
        companion object {

            const val INIT = 1
            const val LOAD = 2
            const val PULL = 3
        }
    }

    /**
     * Starts the first fetch before any view exists; results collect in addaConversations and
     * appear once onViewReady attaches the adapter. The reload receiver stays registered from here
     * until onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        // The footer starts in its loading state until an end-of-feed or error message replaces
        // it.
        mFeedFooter.setProgress("Loading more conversations..", true)
        // Android 13 added the exported-flag argument; RECEIVER_NOT_EXPORTED limits the receiver
        // to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext?.registerReceiver(reloadConversationsReceiver, IntentFilter("update_forum"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            mContext?.registerReceiver(reloadConversationsReceiver, IntentFilter("update_forum"))
        }
        setHasOptionsMenu(true)
        fetchFeeds(FeedsCallType.INIT)
        pollsAdapter = PollsAdapter(addaConversations, this, layoutInflater, this)

        // Registered under the class name and removed under the same key in onDestroy. On a
        // switch, the list is wiped and reloaded from offset 1.
        SwitchAddaHelper.addAddaSwitchedListener(this.javaClass.name, object : SwitchAddaHelper.SwitchAddaListener {
            override fun onAddaSwitched(aptId: Long) {
                // The switch reports on a network thread; the list and its adapter change on the
                // main thread.
                Handler(Looper.getMainLooper()).post {
                    // Cancelling the running request and clearing the flag lets the INIT fetch
                    // below start, instead of being dropped by the in-progress check in
                    // fetchFeeds.
                    feedDisposable?.dispose()
                    isForumFetchInProgress = false
                    addaConversations.clear()
                    pollsAdapter?.notifyDataSetChanged()
                    fetchFeeds(FeedsCallType.INIT)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_conversation_new, container, false)
    }

    /**
     * While the list is empty, the progress layout serves as the empty view, and its text reads
     * the loading message until a fetch fails or returns nothing.
     */
    override fun onViewReady(view: View) {
        requireView().findViewById<ApartmentADDARecyclerView>(R.id.list_rv)?.setEmptyView(view.findViewById(R.id.progessBarLayout))
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh)?.setOnRefreshListener(this)
        requireView().findViewById<ApartmentAddaTextView>(R.id.tvEmptyList)?.text = LOADING_CONVERSATION
        layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<ApartmentADDARecyclerView>(R.id.list_rv)?.layoutManager = layoutManager
        requireView().findViewById<ApartmentADDARecyclerView>(R.id.list_rv)?.setDivider(8f)
        requireView().findViewById<ApartmentADDARecyclerView>(R.id.list_rv)?.addItemDecoration(StartOffsetItemDecoration(ViewUtils.convertDpToPixel(mContext, 8f).toInt()))
        requireView().findViewById<ApartmentADDARecyclerView>(R.id.list_rv)?.adapter = pollsAdapter

        // Asks for the next page when scrolling nears the end, unless the server has reported the
        // last page; fetchFeeds drops the call if a request is already running.
        requireView().findViewById<ApartmentADDARecyclerView>(R.id.list_rv)?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (feedEnd != 1) {
                    fetchFeeds(FeedsCallType.LOAD)
                }
            }
        })

    }

    /**
     * The vote receiver is registered only between onStart and onStop, so vote changes broadcast
     * while the fragment is stopped are not applied here.
     */
    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext?.registerReceiver(pollVoteChangeReceiver, IntentFilter("poll_vote"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            mContext?.registerReceiver(pollVoteChangeReceiver, IntentFilter("poll_vote"))
        }
    }



    /**
     * Replays a reload that arrived while paused, as a refresh rather than a full clear.
     */
    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            needsRefresh = false
            onRefresh()
        }
    }

    override fun onStop() {
        super.onStop()
        mContext?.unregisterReceiver(pollVoteChangeReceiver)
    }

    override fun onAttach(context: Context) {
        this.mContext = context
        super.onAttach(context)
    }

    override fun onDetach() {
        this.mContext = null
        super.onDetach()
    }

    /**
     * Unregisters the reload receiver registered in onCreate. If the receiver is not registered,
     * Android throws IllegalArgumentException, which is logged instead of crashing.
     */
    override fun onDestroy() {
        SwitchAddaHelper.removeAddaSwitchedListener(this.javaClass.name)
        try {
            mContext?.unregisterReceiver(reloadConversationsReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
        }
        super.onDestroy()
    }


    override fun isButterKnifeBindingRequired(): Boolean {
        return false
    }

    /**
     * Called by the swipe gesture and by onResume. A non-empty list gets a PULL for newer items,
     * and the footer alone counts as non-empty; an empty list gets a fresh INIT. Without a network
     * connection the spinner is stopped and a snackbar is shown.
     */
    override fun onRefresh() {
        if (NetworkUtils.isConnected(activity)) {
            // Resets the footer and the spinner before turning the spinner back on for the new
            // request.
            refreshConversationAdapter()
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh)?.isRefreshing = true
            if (addaConversations.size > 0)
                fetchFeeds(FeedsCallType.PULL)
            else
                fetchFeeds(FeedsCallType.INIT)
            requireView().findViewById<ApartmentAddaTextView>(R.id.tvEmptyList)?.text = LOADING_CONVERSATION
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh)?.isRefreshing = false
            ViewUtils.showSnackBar(view, android.R.color.holo_red_light, "No network available")
        }
    }

    /**
     * Handles the "update_forum" broadcast. When resumed, it cancels any running request and
     * reloads from scratch; otherwise it only sets needsRefresh.
     */
    private val reloadConversationsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isResumed) {
                feedDisposable?.dispose()
                isForumFetchInProgress = false
                addaConversations.clear()
                pollsAdapter?.notifyDataSetChanged()
                fetchFeeds(FeedsCallType.INIT)
            } else {
                needsRefresh = true
            }
        }
    }

    /**
     * Builds the myadda.feeds_v2 request with feed_type poll and runs it. Parsing and the paging
     * updates happen in map, before observeOn, on whichever thread the service emits on. The merge
     * and the adapter refresh run on the main thread. Results arriving while isCreated is false
     * are filtered out, so nothing is merged or shown for them.
     */
    private fun fetchFeeds(feedsCallType: Int) {
        if (isForumFetchInProgress) {
            return
        }
        val request = JsonObject()
        request.addProperty("case", "myadda.feeds_v2")
        request.addProperty("feed_type", "poll")

        when (feedsCallType) {
            FeedsCallType.INIT -> {
                // INIT restarts paging; the load_next_from in the reply then sets the next offset.
                offset = 1
                request.addProperty("feeds_call_type", "init")
                request.addProperty("load_next_from", offset)
            }

            FeedsCallType.LOAD -> {
                // LOAD sends the same call type as INIT but keeps the current offset, so it asks
                // from where the previous reply left off.
                request.addProperty("feeds_call_type", "init")
                request.addProperty("load_next_from", offset)
            }

            FeedsCallType.PULL -> {
                // PULL sends no offset, only lastFeedTime.
                request.addProperty("feeds_call_type", "pull")
                request.addProperty("last_feed_time", dateTimeFormatter?.format(lastFeedTime))
            }
        }
        val networkComponent = ApartmentAddaApp.getInstance().networkComponent
        // doOnSubscribe sets the in-progress flag and keeps the disposable. doFinally clears the
        // flag after success, error or dispose, so a later call can run.
        addDisposable(networkComponent.myAddaService.loadMyAddaFeeds(request.toString())
                .map<List<FeedItem>> { jsonElement -> getFeedsFromResponse(jsonElement, feedsCallType) }
                .filter { addaPosts -> isCreated }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { addaPosts -> arrangeFeeds(addaPosts, feedsCallType) }
                .doOnSubscribe { disposable -> isForumFetchInProgress = true; feedDisposable = disposable }
                .doFinally { isForumFetchInProgress = false }
                .subscribe({ conversations -> refreshConversationAdapter() }) { throwable ->
                    if (!isCreated) {
                        // When isCreated is false, the error is ignored and no view is touched.
                        return@subscribe
                    }
                    // The error text needs a Context; while detached it is null, which blanks the
                    // empty-list message.
                    val text = if (mContext != null) StringUtils.getErrorString(throwable) else null
                    // The footer shows the error only when nothing else is listed; with items
                    // present, the current list stays as it is.
                    if (addaConversations.isEmpty()) {
                        mFeedFooter.setProgress(text, false)
                        pollsAdapter?.refreshFooter()
                    }
                    requireView().findViewById<ProgressBar>(R.id.pbEmptyList)?.visibility = View.GONE
                    requireView().findViewById<ApartmentAddaTextView>(R.id.tvEmptyList)?.text = text
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh)?.isRefreshing = false

                })
    }

    /**
     * Turns the reply into PollPost items and, as a side effect, updates shared state: the
     * adapter's moderator flag, feedEnd, offset (except for PULL) and lastFeedTime. A reply that
     * is not a JSON object yields an empty list and changes nothing. Items whose convo_type is not
     * "poll" are skipped. Example: an INIT reply with load_next_from 11, isFeedEnd 0 and two polls
     * sets offset to 11 and lastFeedTime to the first poll's updated time.
     */
    private fun getFeedsFromResponse(jsonElement: JsonElement, feedsCallType: Int): List<FeedItem> {
        if (!jsonElement.isJsonObject) return ArrayList()
        val jsonObject = jsonElement.asJsonObject
        // A missing isForumModerator key means the user is not a moderator; this flag decides
        // whether the Remove menu entry appears.
        pollsAdapter?.isModerator = jsonObject.has("isForumModerator") && jsonObject.get("isForumModerator").asBoolean
        // feedEnd keeps its previous value when the key is absent.
        if (jsonObject.has("isFeedEnd"))
            feedEnd = jsonObject.get("isFeedEnd").asInt
        if (FeedsCallType.PULL != feedsCallType) {
            offset = jsonObject.get("load_next_from").asInt
        }
        val gson = JsonUtils.gsonAdapter
        val feeds: MutableList<FeedItem> = ArrayList()
        for (feedElement in jsonObject.getAsJsonArray("feeds")) {
             when (feedElement.asJsonObject["convo_type"].asString) {
                "poll" -> feeds.add(gson.fromJson(feedElement, PollPost::class.java))
            }
        }
        if (feeds.isNotEmpty()) {
            // Taken from the first item of every non-empty reply, LOAD pages included, so the next
            // PULL uses that item's time.
            lastFeedTime = (feeds[0] as AddaPost).updatedDateTime
        }
        return feeds
    }

    /**
     * PULL results replace any items already in the list that are equal to them (by equals) and go
     * to the top; INIT and LOAD results are appended. Appended items can land after the footer,
     * which refreshConversationAdapter then moves back to the end. Example: with [P3, P2, footer],
     * a PULL returning [P4, P3] first leaves [P2, footer] and then gives [P4, P3, P2, footer].
     */
    private fun arrangeFeeds(addaPosts: List<FeedItem>, feedsCallType: Int) {
        if (FeedsCallType.PULL == feedsCallType) {
            addaConversations.removeAll(addaPosts)
            addaConversations.addAll(0, addaPosts)
        } else {
            addaConversations.addAll(addaPosts)
        }
    }

    /**
     * Ends the swipe spinner, keeps mFeedFooter as the single last item of a non-empty list, and
     * redraws every row. It returns early when the fragment is not added or is being removed, so
     * no view is looked up then.
     */
    private fun refreshConversationAdapter() {
        if (!isAdded || isRemoving) {
            return
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh)?.isRefreshing = false
        if (feedEnd == 1) {
            mFeedFooter.setProgress("No more conversations to show", false)
        }
        // Removing the footer first keeps exactly one footer, placed after any newly appended
        // items.
        addaConversations.remove(mFeedFooter)
        if (addaConversations.isNotEmpty()) {
            addaConversations.add(mFeedFooter)
        } else {
            // An empty list leaves only the empty view, switched from the loading text to a plain
            // message.
            requireView().findViewById<ApartmentAddaTextView>(R.id.tvEmptyList)?.text = "No conversations"
            requireView().findViewById<ProgressBar>(R.id.pbEmptyList)?.visibility = View.GONE
        }
        pollsAdapter?.notifyDataSetChanged()
    }

    /**
     * The current user's own id opens their own profile; any other id opens that user's profile
     * and is parsed with toLong, so it must be numeric.
     */
    override fun onPostOwnerClick(ownerId: String) {
        if (UserDataHelper.ownerId == ownerId) {
            mContext?.let { MyProfileActivity.start(it) }
        } else {
            mContext?.let { OthersProfileActivity.start(it, ownerId.toLong()) }
        }
    }

    override fun onPostOwnerPicClick(view: ImageView, ownerImage: String) {
        Utilities.openScreenshot(mContext, ownerImage, view)
    }

    /**
     * Opens the conversations screen of the tapped group, titled with the group's name.
     */
    override fun onGroupNameClick(groupId: Long, name: String, isOwner: Boolean, view: View) {
        val bundle = Bundle()
        bundle.putString("forum_type", "group")
        bundle.putString("group_name", name)
        bundle.putLong("group_id", groupId)
        bundle.putBoolean("group_is_admin", isOwner)
        ShowFragmentActivity.start(view.context, ShowFragmentActivity.FragmentType.CONVERSATIONS, bundle, name)
    }

    /**
     * Only poll items get the action menu; taps on other feed items are ignored.
     */
    override fun onDropDownClick(feedItem: FeedItem, anchorView: ImageView) {
        if (feedItem is PollPost) {
            showPopupMenu(feedItem, anchorView)
        }
    }

    /**
     * Applies a poll changed elsewhere, including this fragment's own vote broadcast, by replacing
     * the item with the same id. Broadcasts without a poll extra are ignored.
     */
    private val pollVoteChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val poll: PollPost? = intent.getParcelableExtra("poll")
            if (poll != null) {
                updateConversation(poll)
            }
        }
    }

    /**
     * -1 means no choice was checked. If the checked option is already the user's recorded vote,
     * no request is sent; otherwise the single choice is submitted.
     */
    override fun onVoteButtonClick(poll: PollPost, checkedRadioButtonId: Int) {
        if (checkedRadioButtonId == -1) {
            showErrorMessage("Invalid Vote, Please Select your Choice!")
            return
        }
        val pollChoices = poll.pollChoices
        // The return inside forEach leaves onVoteButtonClick itself, so one match stops the vote.
        pollChoices
                .indices
                .filter { pollChoices[it].choiceId == checkedRadioButtonId && "yes" == pollChoices[it].getIsVoted() }
                .forEach { return }
        pollVoteSingle(poll, checkedRadioButtonId)
    }

    /**
     * A multi-choice vote sends every checked id; an empty selection is rejected before any
     * request.
     */
    override fun onVoteButtonClick(poll: PollPost, checkedIds: List<Int>) {
        if (checkedIds.isEmpty()) {
            showErrorMessage("Invalid Vote, Please Select Atleast One Choice!")
            return
        }
        pollVoteMultiple(poll, checkedIds)
    }

    /**
     * Extend and Close are added only for the poll's owner while the status is not "-1", the value
     * closePoll sets locally. Remove is added only when the last feed reply flagged the user as a
     * moderator.
     */
    private fun showPopupMenu(poll: PollPost, anchorView: ImageView) {
        val popupMenu = PopupMenu(anchorView.context, anchorView)
        if ("-1" != poll.pollStatus && UserDataHelper.ownerId == poll.ownerId.toString()) {
            popupMenu.menu.add(Menu.NONE, 114, Menu.NONE, "Extend")
            popupMenu.menu.add(Menu.NONE, 115, Menu.NONE, "Close")
        }
        if (pollsAdapter?.isModerator == true)
            popupMenu.menu.add(Menu.NONE, 116, Menu.NONE, "Remove")

        // Ids 114 to 116 are local to this menu; each handled item consumes the click, and any
        // other item returns false.
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                114 -> {
                    showExtendPollAlert(poll)
                    return@setOnMenuItemClickListener true
                }
                115 -> {
                    showClosePollAlert(poll)
                    return@setOnMenuItemClickListener true
                }
                116 -> {
                    showRemovePollAlert(poll)
                    return@setOnMenuItemClickListener true
                }
            }
            false
        }
        popupMenu.show()
    }

    /**
     * Wraps the one checked id as [{"choice_id": id}] for registerVote.
     */
    private fun pollVoteSingle(poll: PollPost, checkedRadioButtonId: Int) {
        val info = JsonObject()
        info.addProperty("case", "pollVote")
        val singleVote = JsonArray()
        val array = JsonObject()
        array.addProperty("choice_id", checkedRadioButtonId)
        singleVote.add(array)
        registerVote(poll, info, singleVote)
    }

    /**
     * Sends one {"choice_id": id} object per checked id, in the order given; for example, [3, 5]
     * becomes [{"choice_id":3},{"choice_id":5}].
     */
    private fun pollVoteMultiple(poll: PollPost, checkedIds: List<Int>) {
        val info = JsonObject()
        info.addProperty("case", "pollVote")
        val singleVote = JsonArray()
        for (checkedId in checkedIds) {
            val array = JsonObject()
            array.addProperty("choice_id", checkedId)
            singleVote.add(array)
        }
        registerVote(poll, info, singleVote)
    }

    /**
     * Sends the vote while a non-cancelable progress dialog is shown from subscribe until finish.
     * On success it rewrites the local vote counts from the reply and redraws. It then broadcasts
     * the updated poll so that other screens and this fragment's own receiver pick it up. A reply
     * whose isSuccess is false changes nothing and shows no message. The analytics event is sent
     * right after the request is subscribed, whatever the outcome.
     */
    private fun registerVote(poll: PollPost, info: JsonObject, jsonArray: JsonArray) {
        val dialog = ProgressDialog(mContext)
        dialog.setMessage("Registering your vote ...")
        dialog.setCancelable(false)
        val networkComponent = ApartmentAddaApp.getInstance().networkComponent
        addDisposable(networkComponent.myAddaService
                .pollVoteFunctions(poll.pollId, info.toString(), jsonArray.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { RegisterVoteShowDialogConsumer(dialog).accept(it) }
                .doFinally { RegisterVoteDismissDialogAction(dialog).run() }
                .subscribe({ baseResponse ->
                    if (baseResponse.isSuccess) {
                        // The reply's data must be an object with a choice_id array, which
                        // updatePollStatus reads.
                        val data = baseResponse.data.asJsonObject
                        updatePollStatus(poll, data)
                        showMessage(baseResponse.message)
                        pollsAdapter?.notifyDataSetChanged()
                        val voteChange = Intent("poll_vote")
                        voteChange.putExtra("poll", poll)
                        // setPackage keeps the broadcast inside this app.
                        voteChange.setPackage(mContext?.packageName)
                        mContext?.sendBroadcast(voteChange)
                    }
                }) { throwable -> showErrorMessage(throwable) })
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("vote_in_poll")
    }

    /**
     * Mirrors the vote accepted by the server into the local PollPost without a refetch; the
     * choice_id array in the reply lists the chosen ids. Example for single choice: with A (id 5,
     * voted, 3 votes) and B (id 7, 2 votes), a reply choosing 7 leaves A at 2 votes and not voted,
     * and B at 3 votes and voted.
     */
    private fun updatePollStatus(poll: PollPost, jsonObject: JsonObject) {
        // Single-choice moves the vote: the chosen option gains a vote and the option voted
        // before loses one.
        val allowMultipleChoice = "0" != poll.pollAllowMultiple
        jsonObject.get("vote").asInt
        jsonObject.get("poll_id").asInt
        if (!allowMultipleChoice) {
            // Single-choice mode reads only the first entry of choice_id, and choices with empty
            // text are left untouched.
            jsonObject.getAsJsonArray("choice_id")[0].asJsonObject.get("choice_id").asInt.let {
                val pollChoices = poll.pollChoices
                for (i in pollChoices.indices) {
                    val pollChoice = pollChoices[i]
                    if (pollChoice.choice.isNotEmpty()) {
                        if (pollChoice.choiceId == it) {
                            pollChoice.setIsVoted("yes")
                            pollChoice.incVotes()
                        } else {
                            if (pollChoice.isVoted()) pollChoice.decVotes()
                            pollChoice.setIsVoted("no")
                        }
                    }
                }
            }
        } else {
            // Multi-choice takes back every earlier vote, clears every flag and then adds a vote to
            // each returned id.
            val jsonArray = jsonObject.getAsJsonArray("choice_id")
            val pollChoices = poll.pollChoices
            for (i in pollChoices.indices) {
                val pollChoice = pollChoices[i]
                if (pollChoice.isVoted()) pollChoice.decVotes()
                pollChoice.setIsVoted("no")
                // Example: with A (id 1, voted, 4 votes) and B (id 2, 1 vote), a reply with ids
                // [2] leaves A at 3 votes and not voted, and B at 2 votes and voted. A choice with
                // empty text is reset but never voted again.
                if ("" != pollChoice.choice) {
                    for (j in 0 until jsonArray.size()) {
                        jsonArray[j].asJsonObject.get("choice_id").asInt.let {
                            if (pollChoice.choiceId == it) {
                                pollChoice.setIsVoted("yes")
                                pollChoice.incVotes()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pre-fills a date picker with the current expiry, or with today when the stored date does not
     * parse as dd-MM-yyyy, and blocks dates before now. Only the positive button extends the poll;
     * every button closes the dialog.
     */
    private fun showExtendPollAlert(poll: PollPost) {
        val date: LocalDate = try {
            LocalDate.parse(poll.pollExpiryDate, localDateFormat)
        } catch (e: Exception) {
            e.printStackTrace()
            LocalDate.now()
        }
        val view = View.inflate(mContext, R.layout.layout_poll_extend, null)
        val tvDate = view.findViewById<DatePickerTextView>(R.id.tv_date)
        // The picker displays dd-MMM-yyyy, while extendPoll sends dd-MM-yyyy.
        tvDate.setDateFormatter(DateTimeFormatter.ofPattern("dd-MMM-yyyy"))
        tvDate.date = date
        tvDate.setMinDate(System.currentTimeMillis())

        AlertDialogPopup(mContext,
                "Are you sure you want to extend this poll ?",
                view, "Extend", "", "Cancel",
                object : OnAlertDialogButtonClickListener {
                    override fun onButtonClick(dialog: AlertDialog, view: View?, buttonPosition: Int, viewId: Int) {
                        if (buttonPosition == DialogInterface.BUTTON_POSITIVE) {
                            val newDate = tvDate.date
                            extendPoll(poll, newDate)
                        }
                        dialog.dismiss()
                    }
                }, 112)
    }

    /**
     * On success, the local expiry is set to the same dd-MM-yyyy string sent to the server, so the
     * row shows the new date without a refetch. The server's message is shown for both successful
     * and failed replies.
     */
    private fun extendPoll(poll: PollPost, date: LocalDate) {
        val dialog = ProgressDialog(mContext)
        dialog.setMessage("Extending Poll ...")
        dialog.setCancelable(false)
        val info = JsonObject()
        info.addProperty("case", "extendPoll")
        info.addProperty("pollId", poll.pollId)
        info.addProperty("poll_expiry_date", date.format(localDateFormat))

        val networkComponent = ApartmentAddaApp.getInstance().networkComponent
        addDisposable(networkComponent.myAddaService.pollFunctions(info.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { ExtendPollShowDialogConsumer(dialog).accept(it) }
                .doFinally { ExtendPollDismissDialogAction(dialog).run() }
                .subscribe({ baseResponse ->
                    if (baseResponse.isSuccess) {
                        poll.pollExpiryDate = date.format(localDateFormat)
                        pollsAdapter?.notifyDataSetChanged()
                    }
                    showMessage(baseResponse.message)
                }) { throwable -> showErrorMessage(throwable) })
    }

    /**
     * Only asks for confirmation; the poll is closed only on the positive button.
     */
    private fun showClosePollAlert(poll: PollPost) {
        AlertDialogPopup(mContext,
                "Are you sure you want to close this poll ?",
                null, "Close", "", "Cancel",
                object : OnAlertDialogButtonClickListener {
                    override fun onButtonClick(dialog: AlertDialog, view: View?, buttonPosition: Int, viewId: Int) {
                        if (buttonPosition == DialogInterface.BUTTON_POSITIVE) {
                            closePoll(poll)
                        }
                        dialog.dismiss()
                    }
                }, 113)
    }

    /**
     * On success, the poll is marked closed locally with status "-1", which also removes Extend
     * and Close from its menu.
     */
    private fun closePoll(poll: PollPost) {
        val dialog = ProgressDialog(mContext)
        dialog.setMessage("Closing Poll ...")
        dialog.setCancelable(false)
        val info = JsonObject()
        info.addProperty("case", "closePoll")
        info.addProperty("pollId", poll.pollId)
        val networkComponent = ApartmentAddaApp.getInstance().networkComponent
        addDisposable(networkComponent.myAddaService.pollFunctions(info.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { ClosePollShowDialogConsumer(dialog).accept(it) }
                .doFinally { ClosePollDismissDialogAction(dialog).run() }
                .subscribe({ baseResponse ->
                    if (baseResponse.isSuccess) {
                        poll.pollStatus = "-1"
                        pollsAdapter?.notifyDataSetChanged()
                    }
                    showMessage(baseResponse.message)
                }) { throwable -> showErrorMessage(throwable) })
    }

    /**
     * The removal confirmation shows who posted the poll and how long ago, and it asks for a
     * reason.
     */
    private fun showRemovePollAlert(poll: PollPost) {
        val postedBy = poll.ownerName
        val startedDate = poll.startedDate

        val view = View.inflate(mContext, R.layout.crow_post_remove_reason, null)
        val tvPostedBy = view.findViewById<TextView>(R.id.tvPostedBy)
        val tvPostedOn = view.findViewById<TextView>(R.id.tvPostedOn)
        val etReason = view.findViewById<EditText>(R.id.etReason)

        tvPostedBy.text = postedBy
        tvPostedOn.text = DateTimeUtil.getRelativeTime(startedDate, mContext)
        view.findViewById<View>(R.id.tvDiscussion).visibility = View.GONE
        view.findViewById<View>(R.id.tvRemoveMessage).visibility = View.GONE

        AlertDialogPopup(mContext,
                "Are you sure you want to delete this poll ?",
                view, "Delete", "", "Cancel",
                object : OnAlertDialogButtonClickListener {
                    override fun onButtonClick(dialog: AlertDialog, view: View?, buttonPosition: Int, viewId: Int) {
                        if (buttonPosition == DialogInterface.BUTTON_POSITIVE) {
                            val reason = etReason.text.toString()
                            // With an empty reason, this listener keeps the dialog open and puts
                            // an error on the field; only a non-empty reason sends the removal.
                            if (reason.isNotEmpty()) {
                                removePoll(poll, reason)
                                dialog.dismiss()
                            } else {
                                etReason.error = "Please Give Reason For Removal"
                                etReason.requestFocus()
                            }
                        } else dialog.dismiss()
                    }
                }, 113)
    }

    /**
     * Uses the blockConversation endpoint with type deletePoll. On success, the poll is taken out
     * of the shared list and the list is redrawn.
     */
    private fun removePoll(poll: PollPost, reason: String) {
        val dialog = ProgressDialog(mContext)
        dialog.setMessage("Removing Poll ...")
        dialog.setCancelable(false)
        val info = JsonObject()
        info.addProperty("type", "deletePoll")
        info.addProperty("pollId", poll.pollId)
        info.addProperty("reason", reason)
        val networkComponent = ApartmentAddaApp.getInstance().networkComponent
        addDisposable(networkComponent.myAddaService.blockConversation(info.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { RemovePollShowDialogConsumer(dialog).accept(it) }
                .doFinally { RemovePollDismissDialogAction(dialog).run() }
                .subscribe({ baseResponse ->
                    if (baseResponse.isSuccess) {
                        addaConversations.remove(poll)
                        pollsAdapter?.notifyDataSetChanged()
                    }
                    showMessage(baseResponse.message)
                }) { throwable -> showErrorMessage(throwable) })
    }

    /**
     * Puts the received object at the same index so the adapter redraws just that row; a poll not
     * in the list is ignored.
     */
    private fun updateConversation(conversation: AddaPost) {
        val conversationPosition = getConversationPosition(conversation.getId())
        if (conversationPosition == -1) {
            return
        }
        addaConversations.removeAt(conversationPosition)
        addaConversations.add(conversationPosition, conversation)
        pollsAdapter?.notifyItemChanged(conversationPosition)
    }

    /**
     * Scans the list in order by getId and returns the index of the first match, or -1.
     */
    private fun getConversationPosition(conversationId: Long): Int {
        for (i in addaConversations.indices) {
            if (addaConversations[i].getId() == conversationId) {
                return i
            }
        }
        return -1
    }

    companion object {

        private const val LOADING_CONVERSATION = " Loading Conversations"
    }
}
