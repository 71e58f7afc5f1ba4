/*
 * Turns a received push message into a request for the UI to open a screen, a dialog or an
 * activity. The caller stores the message with setPushMessageData and then calls resolveData. That
 * work runs on one background thread. A message for another apartment only posts a switch request.
 * Any other message goes through resolve, which maps its type to an Intent, often after a blocking
 * network fetch of the notification content. The Intent's action tags how the result should be
 * shown, and resolveData routes it to the matching LiveData. A result with no tag, or a failure,
 * falls back to showing the message itself.
 */
package com.bralenia.adda.notifications.resolver

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.apartmentaddaactivity.EventActivity
import com.bralenia.adda.apartmentaddaactivity.PanicAlertActivity
import com.bralenia.adda.apartmentaddaactivity.TicketDescriptionActivity
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity
import com.bralenia.adda.buzzar.addaservices.ServiceOrderDetailsActivity
import com.bralenia.adda.buzzar.addaservices.models.ServiceOrder
import com.bralenia.adda.data.Event
import com.bralenia.adda.data.home.dataClasses.MarketingNotificationData
import com.bralenia.adda.direct_messages.DMConversationActivity
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.helpers.gson.ZonedDateTimeTypeAdapter
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsActivity
import com.bralenia.adda.myUnit.vehicle.landing.VehiclesListFragment
import com.bralenia.adda.myUnit.visitor.Visitor
import com.bralenia.adda.myUnit.visitor.parcel.Parcel
import com.bralenia.adda.myUnit.visitor.parcel.ParcelDetailFragment
import com.bralenia.adda.myadda.pojos.AddaNotice
import com.bralenia.adda.myadda.pojos.ForumTopicPost
import com.bralenia.adda.myadda.pojos.GroupTopicPost
import com.bralenia.adda.myadda.pojos.PollPost
import com.bralenia.adda.notifications.framework.pojo.MessageData
import com.bralenia.adda.payment.ShowInvoiceReceiptActivity
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat
import com.bralenia.adda.ui.ShowFragmentActivity.FragmentType
import com.bralenia.adda.utils.JsonUtils
import com.bralenia.adda.utils.optString
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.threeten.bp.ZonedDateTime
import timber.log.Timber

class PushMessageResolverViewModel : ViewModel() {

    /**
     * Must be set before resolveData runs, because reading an unset lateinit throws. resolve also
     * rewrites body on this same object for some types, so the message posted to showPushMessage
     * carries the updated text.
     */
    private lateinit var pushMessageData: MessageData

    /**
     * Receives the message's apartment id when it differs from the current one. Nothing else is
     * resolved or posted in that case.
     */
    val switchAptNeeded = MutableLiveData<Long>()
    /**
     * Goes true when fetchData starts a request and false once the resolve path in resolveData
     * ends, whether it succeeded or failed.
     */
    val isLoading = MutableLiveData<Boolean>()
    /**
     * Each resolve run posts to one of these four streams, chosen by the action of the Intent that
     * resolve returned.
     */
    val activityToShow = MutableLiveData<Event<Intent>>()
    val fragmentToShow = MutableLiveData<Event<ShowFragmentData>>()
    val dialogToShow = MutableLiveData<Event<ShowDialogData>>()
    val showPushMessage = MutableLiveData<Event<MessageData>>()
    /**
     * A single thread runs resolutions one at a time in submission order. It also keeps the
     * blocking network call in fetchData off the main thread, which is why every update uses
     * postValue.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    fun setPushMessageData(messageData: MessageData) {
        pushMessageData = messageData
    }

    override fun onCleared() {
        // shutdown lets an already submitted resolution finish but accepts no new tasks.
        executorService.shutdown()
        super.onCleared()
    }

    fun resolveData(context: Context) {
        Timber.d(pushMessageData.toString())
        executorService.submit {
            // Notification belongs to another apartment: ask for a switch instead of resolving it
            if (pushMessageData.aptId != -1L && pushMessageData.aptId != UserDataHelper.currentAptId) {
                switchAptNeeded.postValue(pushMessageData.aptId)
                return@submit
            }
            try {
                // Gson parsing, missing JSON members, empty arrays and the casts in
                // ShowFragmentData can all throw here. Each of these lands in the catch below and
                // shows the raw message.
                val intent = resolve(pushMessageData, context)
                // resolve returns a plain Intent() when a fetch fails or a branch builds nothing.
                // Its null action falls to else. For example, "group_join" leaves result empty, so
                // the message is shown with its possibly defaulted body.
                when (intent.action) {
                    OPEN_FRAGMENT -> fragmentToShow.postValue(Event(ShowFragmentData(intent)))
                    OPEN_DIALOG -> dialogToShow.postValue(Event(ShowDialogData(intent)))
                    OPEN_ACTIVITY -> activityToShow.postValue(Event(intent))
                    else -> showPushMessage.postValue(Event(pushMessageData))
                }
            } catch (e: Exception) {
                showPushMessage.postValue(Event(pushMessageData))
                Timber.e(e)
            }
            isLoading.postValue(false)
        }
    }

    /**
     * Starts from an empty Intent. Each type either replaces it with a tagged Intent or only edits
     * data.body. A failed fetch returns early with an empty Intent, so the caller shows the
     * message as is.
     */
    private fun resolve(data: MessageData, context: Context): Intent {

        var result = Intent()
        val jsonData: JsonObject?
        when (data.type) {
            "group_join" ->
                if (data.body.isEmpty()) {
                    // Only fills in text. result stays untagged, so resolveData shows this message
                    // rather than navigating.
                    data.body = "Please login to Web portal to give this permission"
                }
            "group_request_approve" -> {
                val bundle = Bundle()
                bundle.putString("forum_type", "group")
                bundle.putLong("group_id", data.targetId)
                // The name is read only when extra is a JSON object holding a primitive "name".
                // Otherwise group_name is null.
                bundle.putString("group_name", (data.extra?.asJsonObject?.get("name") as? JsonPrimitive)?.asString)
                result = getFragmentIntent("${bundle.getString("group_name")} Conversations", FragmentType.CONVERSATIONS, bundle)
            }
            "group_member_added" -> {
                result = getFragmentIntent("My Groups", FragmentType.MY_GROUPS, null)
            }
            "group_new_create" -> {
                result = getFragmentIntent("Discover Groups", FragmentType.DISCOVER_GROUP, null)
            }
            "open_in_webview" -> {
                // If extra is missing or not an object, result stays empty and the message is
                // shown. A missing "url" throws and also ends in showing the message.
                data.extra?.let {
                    if (it.isJsonObject) it.asJsonObject else null
                }?.let {
                    it.get("url").asString
                }?.let { url ->
                    val urlIntent = WebViewActivity.startIntent(context, Uri.parse(url), false, true)
                    urlIntent.data = Uri.parse(data.targetId.toString())
                    urlIntent.action = OPEN_ACTIVITY
                    result = urlIntent
                }
            }
            "open_vehicles" -> {
                val flatId = data.targetId.toString()
                // Builds the flat from the target id, its name in the locally cached flat list,
                // and an owner flag that is true only when the "is_owner" preference equals 1.
                val flat = UserFlat(
                    flatId,
                    getFlatName(flatId),
                    PreferenceHelper.getInstance().getInt("is_owner") == 1,
                    "",
                    false
                )
                result = getFragmentIntent(
                    "Vehicles",
                    FragmentType.VEHICLES,
                    VehiclesListFragment.newBundle(flat)
                )
            }
            "marketing_blast_v2" -> {
                // If "marketing_details" is absent, details is null and the dialog still opens
                // with a null parcelable. The empty title is kept as "", because ShowDialogData
                // replaces only a null title with addaName.
                jsonData = fetchData(data)
                if (jsonData == null) return Intent()
                val details: MarketingNotificationData? = jsonData.get("marketing_details")?.let {
                    JsonUtils.gsonAdapter.fromJson(it, object : TypeToken<MarketingNotificationData>() {}.type)
                }
                val bundle = Bundle()
                bundle.putParcelable("data", details)
                result = getDialogIntent("", "marketing", bundle)
            }
            "adda_notification_vaccine_tracker" -> {
                jsonData = fetchData(data)
                if (jsonData == null) return Intent()
                // A missing "link" throws, and resolveData then shows the plain message.
                val url = jsonData.get("link").asString
                val urlIntent = WebViewActivity.startIntent(context, Uri.parse(url), false, true)
                urlIntent.action = OPEN_ACTIVITY
                result = urlIntent
            }
            "album_new_upload" -> {
                jsonData = fetchData(data)
                if (jsonData == null) return Intent()
                // The gallery name becomes both the screen title and a bundle argument, next to a
                // fixed type of 1.
                jsonData.getAsJsonObject("gallery_details").also {
                    val galleryName = it.get("gallery_name").asString
                    val galleryBundle = Bundle()
                    galleryBundle.putInt("type", 1)
                    val galleryId = it.get("gallery_id").asLong
                    galleryBundle.putLong("gallery_id", galleryId)
                    galleryBundle.putString("gallery_name", galleryName)
                    result = getFragmentIntent(galleryName, FragmentType.GALLERY_IMAGES, galleryBundle)
                }
            }
            "forum_new_post", "forum_new_reply", "forum_like" -> {
                jsonData = fetchData(data)
                if (jsonData == null) return Intent()
                // Only the first conversation is used. An empty array makes get(0) throw, which
                // ends in showing the plain message.
                val topicElement = jsonData.getAsJsonArray("conversations")
                    .get(0)
                val topic = JsonUtils.gsonAdapter.fromJson<ForumTopicPost>(
                    topicElement,
                    object :
                        TypeToken<ForumTopicPost>() {}.type
                )
                val bundle = Bundle()
                bundle.putParcelable("topic_information", topic)
                // Forum messages pass topic_type 1, while the group branch below passes 0 to the
                // same FORUM_COMMENTS screen.
                bundle.putInt("topic_type", 1)
                result = getFragmentIntent("Conversation", FragmentType.FORUM_COMMENTS, bundle)
            }
            "group_new_post", "group_like", "group_new_reply" -> {
                jsonData = fetchData(data)
                if (jsonData == null) return Intent()
                val topicElement = jsonData.getAsJsonArray("conversations")
                    .get(0)
                val topic = JsonUtils.gsonAdapter.fromJson<GroupTopicPost>(
                    topicElement,
                    object :
                        TypeToken<GroupTopicPost>() {}.type
                )
                val bundle = Bundle()
                bundle.putParcelable("topic_information", topic)
                bundle.putInt("topic_type", 0)
                result = getFragmentIntent("Conversation", FragmentType.FORUM_COMMENTS, bundle)
            }
            "anonymous_poll_voted", "poll_new_create", "poll_voted", "poll_close" -> {
                jsonData = fetchData(data)
                if (jsonData == null) return Intent()
                // Polls, like forum and group posts, take the first element of "conversations".
                jsonData.getAsJsonArray("conversations")
                    .get(0)?.also {
                        val pollData = JsonUtils.gsonAdapter.fromJson<PollPost>(
                            it,
                            object :
                                TypeToken<PollPost>() {}.type
                        )
                        val pollBundle = Bundle()
                        pollBundle.putParcelable("poll_data", pollData)
                        result = getFragmentIntent("Poll", FragmentType.POLL, pollBundle)
                    }
            }
            "helpdesk_new_ticket", "helpdesk_update_ticket" -> {
                val raiseTicket = Intent(context, TicketDescriptionActivity::class.java)
                // The ticket screen receives the target id as a String extra named complaintId.
                data.targetId.toString().also { raiseTicket.putExtra("complaintId", it) }
                raiseTicket.action = OPEN_ACTIVITY
                result = raiseTicket
            }
            "send_invoices_sms", "send_invoices_email", "send_invoices_reminder" -> {
                // Invoice messages pass 1 as the second argument, while the receipt messages below
                // pass 2, each with the target id as a String.
                val receiptIntent = ShowInvoiceReceiptActivity.getStartIntent(context, 1, data.targetId.toString())
                receiptIntent.action = OPEN_ACTIVITY
                result = receiptIntent
            }
            "send_receipts_sms", "send_receipts_email" -> {
                val invoiceIntent = ShowInvoiceReceiptActivity.getStartIntent(context, 2, data.targetId.toString())
                invoiceIntent.action = OPEN_ACTIVITY
                result = invoiceIntent
            }

            "notice_new_publish" -> {
                jsonData = fetchData(data)
                if (jsonData == null) return Intent()
                // Only id, brief and full description are copied into the notice, which travels as
                // a Serializable.
                val notice = AddaNotice()
                jsonData.getAsJsonObject("notice").also {
                    notice.setNoticeId(it.get("id").asInt)
                    notice.setNoticeTopic(it.get("brief").asString)
                    notice.setNoticeDescription(it.get("description_full").asString)
                }
                val noticeBundle = Bundle()
                noticeBundle.putSerializable("notice", notice)
                result = getFragmentIntent("Notice", FragmentType.NOTICE, noticeBundle)
            }
            "alert_panic_button_pressed", "alert_panic_button_pressed_neighbour" -> {
                result = PanicAlertActivity.newIntent(context, data).apply {
                    // Adds FLAG_ACTIVITY_NEW_TASK on top of whatever PanicAlertActivity.newIntent
                    // sets. The action is then replaced with the routing tag.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    action = OPEN_ACTIVITY
                }
            }
            "alert_visitor_check_in", "alert_adda_app_to_app_denied", "alert_adda_app_to_app_no_answer" -> {
                jsonData = fetchData(data)
                if (jsonData == null) return Intent()
                // Only the first visitor in the array is shown.
                val visitor = jsonData.getAsJsonArray("visitor")
                    .get(0).let {
                        JsonUtils.gsonAdapter.fromJson<Visitor>(it, object : TypeToken<Visitor>() {}.type)
                    }
                val visitorBundle = Bundle()
                visitorBundle.putParcelable("visitor", visitor)
                result = getFragmentIntent("Visitor", FragmentType.VISITOR, visitorBundle)
            }
            "parcel_in", "parcel_out" -> {
                jsonData = fetchData(data)
                if (jsonData == null) return Intent()

                // A new Gson with ZonedDateTimeTypeAdapter registered is built on each call and
                // used only for the parcel.
                val builder = GsonBuilder()
                        .registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeTypeAdapter())
                val gson = builder.create()
                val parcel = jsonData.getAsJsonObject("parcel")
                        .let {
                            gson.fromJson<Parcel>(it, object : TypeToken<Parcel>(){}.type)
                        }
                // A null parcel returns an empty Intent, so the message is shown instead.
                parcel?.let {
                    result = getFragmentIntent("Parcel", FragmentType.PARCEL, ParcelDetailFragment.getBundle(parcel))
                } ?: return Intent()
            }
            "alert_staff_check_in", "alert_staff_check_out", "ADDA_NOTIFICATION_SECTION_ALERT_STAFF_CHECK_IN", "ADDA_NOTIFICATION_SECTION_ALERT_STAFF_CHECK_OUT" -> {
                val intent = Intent(context, StaffDetailsActivity::class.java)
                // The staff id is passed as a String built from targetId.
                intent.putExtra("staff_id", data.targetId.toString())
                intent.action = OPEN_ACTIVITY
                result = intent
            }
            "discover_history_service_detail" -> {
                jsonData = fetchData(data)
                if (jsonData == null) return Intent()
                // The parsed order, possibly null, is handed to the details screen as an extra.
                val serviceOrder: ServiceOrder? = jsonData.getAsJsonObject("history_service_detail")
                        .let {
                            JsonUtils.gsonAdapter.fromJson<ServiceOrder>(
                                    it,
                                    object : TypeToken<ServiceOrder>() {}.type
                            )
                        }
                val serviceOrderIntent = Intent(context, ServiceOrderDetailsActivity::class.java)

                serviceOrderIntent.putExtra("service_order", serviceOrder)
                serviceOrderIntent.action = OPEN_ACTIVITY
                result = serviceOrderIntent
            }
            "activity_new" -> {
                // Opens the events screen with no extras, whatever the message carries.
                val eventIntent = Intent(context, EventActivity::class.java)
                eventIntent.action = OPEN_ACTIVITY
                result = eventIntent
            }
            "direct_message" -> {
                // Falls back to an empty name when extra is missing or not a JSON object. A
                // present object without "name" throws instead.
                val name = data.extra?.let {
                    it.takeIf { extra -> extra.isJsonObject }?.asJsonObject
                }?.let {
                    it.get("name").asString
                } ?: ""
                val messageIntent = DMConversationActivity.intent(data.targetId.toString(), name, context)
                messageIntent.action = OPEN_ACTIVITY
                result = messageIntent
            }
            else -> {
                // Unknown types only fetch the content and swap the body for "message_body".
                // result stays untagged, so the updated message is what gets shown.
                jsonData = fetchData(data)
                if (jsonData == null) return Intent()

                data.body = jsonData.optString("message_body")
            }
        }

        return result
    }

    /**
     * Sends the message's type, id, target and subtarget as a JSON body and blocks on the response
     * with RxJava's blockingGet. Only RuntimeException is caught, and blockingGet wraps checked
     * errors in one. On failure it returns null, and each caller then returns an empty Intent.
     * isLoading is set true here, before the call.
     */
    private fun fetchData(messageData: MessageData): JsonObject? {
        isLoading.postValue(true)
        val postBody = JsonObject().apply {
            addProperty("action", messageData.type)
            addProperty("notification_id", messageData.id)
            addProperty("target_id", messageData.targetId)
            addProperty("subtarget_id", messageData.subTargetId)
        }
        return try {
            ApartmentAddaApp.getInstance().networkComponent
                    .getNotificationService()
                    .getNotificationContent(postBody).blockingGet()
        } catch (e: RuntimeException) {
            Timber.e(e)
            null
        }
    }

    private fun getFlatName(flatId: String): String {
        // Returns "" when no cached flat has this id.
        return Utilities.fetchUserFlats().find { it.id == flatId }?.name ?: ""
    }

    /**
     * Tags the Intent with OPEN_FRAGMENT and stores the title, the enum target and the arguments
     * under the keys that ShowFragmentData reads back.
     */
    private fun getFragmentIntent(title: String, target: FragmentType, bundle: Bundle?): Intent {
        return Intent(OPEN_FRAGMENT).apply {
            putExtra(TITLE, title)
            putExtra(TARGET, target)
            putExtra(ARGUMENTS, bundle)
        }
    }

    /**
     * Same layout as getFragmentIntent, except the target is a free String and the action is
     * OPEN_DIALOG.
     */
    private fun getDialogIntent(title: String, target: String, bundle: Bundle?): Intent {
        return Intent(OPEN_DIALOG).apply {
            putExtra(TITLE, title)
            putExtra(TARGET, target)
            putExtra(ARGUMENTS, bundle)
        }
    }

    data class ShowFragmentData(
            val title: String?,
            val fragmentType: FragmentType,
            val bundle: Bundle?
    ) {
        /**
         * The title falls back to addaName only when the extra is absent. A missing or wrong
         * TARGET fails the cast and throws, which resolveData's catch turns into showing the
         * message.
         */
        constructor(intent: Intent) : this(intent.getStringExtra(TITLE) ?: UserDataHelper.addaName, intent.getSerializableExtra(TARGET) as FragmentType, intent.getBundleExtra(ARGUMENTS))
    }

    data class ShowDialogData(
            val title: String?,
            val target: String?,
            val bundle: Bundle?
    ) {
        /**
         * Unlike ShowFragmentData, a missing target is simply null here.
         */
        constructor(intent: Intent) : this(intent.getStringExtra(TITLE) ?: UserDataHelper.addaName, intent.getStringExtra(TARGET), intent.getBundleExtra(ARGUMENTS))
    }

    companion object {

        /**
         * These actions travel only from resolve to resolveData for routing. Activity Intents also
         * get OPEN_ACTIVITY as their action, which overwrites any action set when they were built.
         */
        private const val OPEN_FRAGMENT = "open_fragment"
        private const val OPEN_DIALOG = "open_dialog"
        private const val OPEN_ACTIVITY = "open_activity"
        private const val TITLE = "title"
        private const val TARGET = "target"
        private const val ARGUMENTS = "arguments"
    }
}
