/*
 * Shows one community item, either a conversation, a poll or an album, chosen by a FragmentType
 * passed in the launching Intent together with an action string and two ids. setUp sets the title
 * from the type, and loadData then posts the action and ids to the user service. On a successful
 * response, the type decides which fragment is built: ForumCommentsFragment for a conversation,
 * PollFragment for a poll and GalleryImagesFragment for an album. Each fragment receives its data
 * through a Bundle and is placed into fl_container by loadFragment. The extra keys written by
 * startIntent must match the constants that setUp reads.
 */
package com.bralenia.adda.ui.community

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.myadda.albums.GalleryImagesFragment
import com.bralenia.adda.myadda.conversations.comments.ForumCommentsFragment
import com.bralenia.adda.myadda.pojos.ForumTopicPost
import com.bralenia.adda.myadda.pojos.GroupTopicPost
import com.bralenia.adda.myadda.pojos.PollPost
import com.bralenia.adda.myadda.pojos.TopicPost
import com.bralenia.adda.myadda.poll.PollFragment
import com.bralenia.adda.utils.JsonUtils
import com.bralenia.adda.utils.optString

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.jvm.JvmStatic

class ShowPostActivity : BaseActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_fragment_show
    }

    override fun setUp(savedInstanceState: Bundle?) {
        setupToolbar()
        val action: String? = intent.getStringExtra(EXTRA_ACTION)
        // startIntent always puts both ids, so the 0 defaults only apply to Intents built by other
        // code.
        val targetId: Long = intent.getLongExtra(EXTRA_TARGET_ID, 0)
        val secondTargetId: Long = intent.getLongExtra(EXTRA_SUB_TARGET_ID, 0)
        // Without a post_type extra the cast gives null, so neither a title nor a request follows
        // and only the toolbar shows.
        val postType: FragmentType? = intent.getSerializableExtra(EXTRA_POST_TYPE) as FragmentType?
        postType?.let {
            // The title is set before the request so it is visible while loading; for ALBUM,
            // loadGallery later replaces it with the gallery name.
            title = when (it) {
                FragmentType.CONVERSATIONS -> "Conversation"
                FragmentType.POLL -> "Poll"
                FragmentType.ALBUM -> "Album"
            }
            loadData(action, targetId, it, secondTargetId)
        }
    }

    /**
     * Example: action "view", targetId 12 and secondTargetId -1 give the body
     * {"action":"view","target_id":12,"subtarget_id":-1}. No loading indicator is shown for this
     * request.
     */
    private fun loadData(action: String?, targetId: Long, postType: FragmentType, secondTargetId: Long) {

        val jsonObject = JsonObject().apply {
            addProperty("action", action)
            addProperty("target_id", targetId)
            addProperty("subtarget_id", secondTargetId)
        }
        addDisposable(ApartmentAddaApp.getInstance().networkComponent.getUserService().getContentFromId2020_ver1(jsonObject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { response, error ->
                if (error == null) {
                    if (response.isSuccess) {
                        val jsonObject = (response.data as JsonElement).asJsonObject
                        when (postType) {
                            FragmentType.CONVERSATIONS -> {
                                // The conversation payload carries a moderator flag and a
                                // "conversations" array; only the first element is used, and an
                                // empty array leaves the container empty.
                                val isForumModerator = jsonObject["isForumModerator"].asBoolean
                                jsonObject["conversations"].asJsonArray.elementAtOrNull(0)?.let {
                                    val json = it.asJsonObject
                                    val topicPost: TopicPost? =
                                        if (json.optString("convo_type") == "group") {
                                            JsonUtils.gsonAdapter.fromJson<GroupTopicPost?>(
                                                it,
                                                object : TypeToken<GroupTopicPost>() {}.type
                                            )
                                        } else {
                                            JsonUtils.gsonAdapter.fromJson<ForumTopicPost?>(
                                                it,
                                                object : TypeToken<ForumTopicPost>() {}.type
                                            )
                                        }
                                    topicPost?.let {
                                        loadTopicPost(it, isForumModerator)
                                    }
                                }
                            }
                            FragmentType.POLL -> {
                                // Polls also arrive in the "conversations" array, and its first
                                // element is parsed as a PollPost.
                                val json = jsonObject["conversations"].asJsonArray
                                json.elementAtOrNull(0)?.let {
                                    JsonUtils.gsonAdapter
                                        .fromJson<PollPost?>(it, object : TypeToken<PollPost>() {}.type)
                                        ?.let { pollData ->
                                            loadPoll(pollData)
                                        }
                                }
                            }
                            FragmentType.ALBUM -> {
                                // Albums are not parsed into a model: only gallery_id and
                                // gallery_name are read from "gallery_details" and passed on.
                                val galleryModal = jsonObject["gallery_details"].asJsonObject
                                val galleryId = galleryModal["gallery_id"].asLong
                                val galleryName = galleryModal["gallery_name"].asString
                                loadGallery(galleryId, galleryName)
                            }
                        }
                    }
                }
            })
    }

    private fun loadTopicPost(topicPost: TopicPost, isForumModerator: Boolean) {
        val bundle = Bundle().apply {
            putParcelable("topic_information", topicPost)
            putBoolean("is_moderator", isForumModerator)
            // topic_type encodes the concrete class: 0 for GroupTopicPost and 1 for any other
            // TopicPost, such as ForumTopicPost.
            putInt("topic_type", if (topicPost is GroupTopicPost) 0 else 1)
            // This screen always passes true for show_conversation_group.
            putBoolean("show_conversation_group", true)
        }
        val commentFragment = ForumCommentsFragment()
        commentFragment.arguments = bundle

        loadFragment(commentFragment, R.id.fl_container)
    }

    private fun loadPoll(pollPost: PollPost) {
        val bundle = Bundle().apply {
            putParcelable("poll_data", pollPost)
        }

        val pollFragment = PollFragment()
        pollFragment.arguments = bundle
        loadFragment(pollFragment, R.id.fl_container)
    }

    private fun loadGallery(galleryId: Long, galleryName: String) {
        // The gallery name replaces the generic "Album" title set in setUp.
        title = galleryName
        val istFragment: Fragment = GalleryImagesFragment()
        val bundle = Bundle().apply {
            putInt("type", 1)
            putLong("gallery_id", galleryId)
            putString("gallery_name", galleryName)
        }
        istFragment.arguments = bundle
        loadFragment(istFragment, R.id.fl_container)
    }

    /**
     * Unlike the notice screen, no title is set here; setUp derives it from the post type.
     */
    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val appBarLayout: AppBarLayout = findViewById(R.id.app_bar)
        appBarLayout.visibility = View.VISIBLE

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    enum class FragmentType {
        CONVERSATIONS,
        POLL,
        ALBUM
    }

    companion object {
        private const val EXTRA_POST_TYPE = "post_type"
        private const val EXTRA_ACTION = "extra_fragment_title"
        private const val EXTRA_TARGET_ID = "extra_target_id"
        private const val EXTRA_SUB_TARGET_ID = "extra_target_id2"

        @JvmStatic
        fun start(
            context: Context,
            fragmentType: FragmentType,
            action: String,
            targetId: Long,
            subTargetId: Long = -1
        ) {
            // start delegates to startIntent, so both entry points build identical Intents.
            val intent = startIntent(context, fragmentType, action, targetId, subTargetId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startIntent(
            context: Context,
            fragmentType: FragmentType,
            action: String,
            targetId: Long,
            subTargetId: Long = -1
        ): Intent {
            val intent = Intent(context, ShowPostActivity::class.java)
            // These literal keys equal EXTRA_POST_TYPE, EXTRA_ACTION, EXTRA_TARGET_ID and
            // EXTRA_SUB_TARGET_ID; changing only one side would make setUp read defaults. The enum
            // value is stored as a Serializable extra.
            intent.putExtra("post_type", fragmentType)
            intent.putExtra("extra_fragment_title", action)
            intent.putExtra("extra_target_id", targetId)
            intent.putExtra("extra_target_id2", subTargetId)
            return intent
        }
    }
}
