/*
 * Shows one conversation topic with its comment thread and lets the user reply, attach files,
 * like, watch, edit, delete, block or remove entries. The topic post sits at index 0 of
 * topicComments and every later entry is a ForumDiscussion; this list is shared with
 * CommentsAdapter, which calls back through the ItemListener methods here. onCreateView seeds the
 * list from the topic's own discussions and then fetchPreviousComments inserts a fetched page just
 * after the topic. Replies and edits are handed off to ADDAController and ADDAPostSyncService
 * rather than applied locally. The postSynced receiver, registered only between onStart and
 * onStop, merges updated topics and new or edited comments back into the list.
 */
package com.bralenia.adda.myadda.conversations.comments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ADDAController;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.AlertDialogPopup;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.Interfaces.OnAlertDialogButtonClickListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.KeyboardUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.DownloadFileActivity;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.FileHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.listadapters.ImageAdapter;
import com.bralenia.adda.myadda.conversations.create.ADDARequest;
import com.bralenia.adda.myadda.conversations.create.CreatePostActivity;
import com.bralenia.adda.myadda.pojos.FeedType;
import com.bralenia.adda.myadda.pojos.ForumFile;
import com.bralenia.adda.myadda.pojos.ForumTopicPost;
import com.bralenia.adda.myadda.pojos.GroupTopicPost;
import com.bralenia.adda.myadda.pojos.TopicPost;
import com.bralenia.adda.pojo.FileInfo;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.profile.MyProfileActivity;
import com.bralenia.adda.profile.OthersProfileActivity;
import com.bralenia.adda.tasks.ADDAPostSyncService;
import com.bralenia.adda.ui.ShowFragmentActivity;
import com.bralenia.adda.ui.community.conversations.likes.LikesListActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

public class ForumCommentsFragment extends ApartmentAddaFragment implements CommentsAdapter.ItemListener, OnAlertDialogButtonClickListener {
    /**
     * Bundle keys read in onCreate; ARG_TOPIC_TYPE must be present together with ARG_TOPIC,
     * because onCreateView dereferences the parcelled topic without a null check.
     */
    public static final String ARG_TOPIC_TYPE = "topic_type";
    public static final String ARG_TOPIC_ID = "topic_id";
    public static final String ARG_TOPIC = "topic_information";
    public static final String ARG_IS_MOD = "is_moderator";
    public static final String ARG_SHOW_CONVERSATION_GROUP = "show_conversation_group";
    /**
     * Values for topicType; any value other than FORUM_TYPE makes onSubmit treat mTopicPost as a
     * GroupTopicPost and cast it.
     */
    public static final int GROUP_TYPE = 0;
    public static final int FORUM_TYPE = 1;
    /**
     * Request codes; onActivityResult does not compare against PICK_FILE_CODE, while
     * MY_PERMISSIONS_STORAGE is matched in onRequestPermissionsResult.
     */
    private static final int PICK_FILE_CODE = 0;
    private static final int MY_PERMISSIONS_STORAGE = 1;
    public static final String SHOULD_SCROLL_TO_BOTTOM = "should_scroll_to_bottom";
    /**
     * Backing list shared with the adapter: index 0 is always the TopicPost and indexes 1 onward
     * are ForumDiscussion objects, an ordering that the casts in onSubmit, showPopupMenu and
     * postSynced depend on.
     */
    private final ArrayList<Object> topicComments = new ArrayList<>();
    @BindView(R.id.edit_btn_layout)
    LinearLayout editBtnLayout;
    @BindView(R.id.btn_cancel)
    Button cancelBtn;
    @BindView(R.id.btn_save)
    Button saveBtn;
    /**
     * Paging cursor for getComments, reset to 0 in onCreateView and replaced by the server's
     * next_offset after each fetch.
     */
    private int offset;
    private int topicType = -1;
    private boolean isModerator;
    private long topicId;
    private EditText etReply;
    private ApartmentADDARecyclerView lstComments;
    private CommentsAdapter adapter;
    private Context context;
    private LinearLayoutManager layoutManager;
    private TopicPost mTopicPost;
    /**
     * Comment currently being edited; set by showEdit and sent as the "discussion" parcel by
     * onSaveClick.
     */
    private ForumDiscussion mForumDiscussion;
    private boolean shouldScrollToBottom;
    @BindView(R.id.ibAttachImage)
    ImageView ibAttachments;
    @BindView(R.id.imageCard)
    CardView cardView;
    @BindView(R.id.listDocs)
    ApartmentAddaViewPager listDocs;
    @BindView(R.id.btnSubmit)
    ImageView submitBtn;
    private ImageAdapter docsAdapter;
    /**
     * Pending attachments shown in the card; pickFile stops adding once it holds 3, and showEdit
     * refills it from an existing comment's files.
     */
    private ArrayList<ImageInformation> docsToDisplay;
    private String ownerId;
    /**
     * Menu item ids used by both popup menus; the two menus share EDIT_TOPIC and DELETE_TOPIC but
     * route them to different handlers.
     */
    private static final int EDIT_TOPIC = 11;
    private static final int DELETE_TOPIC = 12;
    private static final int BLOCK_TOPIC = 13;
    private static final int REMOVE_TOPIC = 14;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The hosting activity is kept as the Context for dialogs, broadcasts and adapters for the
        // rest of the fragment's life.
        context = getActivity();
        Bundle arg = getArguments();
        // initialise variables
        ownerId = UserDataHelper.getOwnerId();
        // Defaults to FORUM_TYPE, so a bundle without ARG_TOPIC_TYPE posts replies to the forum
        // endpoint.
        topicType = 1;
        boolean showConversationGroup = true;
        // fetch data from the bundle.
        if (arg != null) {
            if (arg.containsKey(ARG_TOPIC_TYPE)) {
                topicType = arg.getInt(ARG_TOPIC_TYPE);
                isModerator = arg.getBoolean(ARG_IS_MOD, false);
                showConversationGroup = arg.getBoolean(ARG_SHOW_CONVERSATION_GROUP, true);
                mTopicPost = arg.getParcelable(ARG_TOPIC);
                shouldScrollToBottom = arg.getBoolean(SHOULD_SCROLL_TO_BOTTOM, false);
            } else if (arg.containsKey(ARG_TOPIC_ID)) {
                // Only reached when no topic type is given; onCreateView later overwrites topicId
                // from mTopicPost, which is still required in that path.
                topicId = arg.getInt(ARG_TOPIC_ID);
            }
        }
        // The adapter receives the same topicComments instance, so later add, remove and clear
        // calls on the list only need a notify call to show up.
        adapter = new CommentsAdapter(getActivity(), getLayoutInflater(), topicComments, isModerator, this, showConversationGroup);
        docsToDisplay = new ArrayList<>();
        docsAdapter = new ImageAdapter(this, docsToDisplay);
        docsAdapter.setRemoveButtonEnabled(true);
        // When the user removes the last attachment from the pager, the whole attachment card is
        // hidden.
        docsAdapter.setListener(image -> {
            if (docsToDisplay.isEmpty()) {
                cardView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_show_forum_discussion, container, false);
        ButterKnife.bind(this, rootView);
        LinearLayout llSendMsg = rootView.findViewById(R.id.llReply);
        LinearLayout llEmptyView = rootView.findViewById(R.id.llRecyclerViewEmpty);
        ((TextView) rootView.findViewById(R.id.emptyText)).setText("No comments");
        ((ProgressBar) rootView.findViewById(R.id.progressBar)).setVisibility(View.GONE);

        PreferenceHelper pref = PreferenceHelper.getInstance();
        // The reply bar is visible only when the "Forum_read_only" preference is true and hidden
        // otherwise.
        if (pref.getBoolean("Forum_read_only")) {
            llSendMsg.setVisibility(View.VISIBLE);
        } else {
            llSendMsg.setVisibility(View.GONE);
        }


        etReply = (EditText) rootView.findViewById(R.id.etComment);
        lstComments = (ApartmentADDARecyclerView) rootView.findViewById(R.id.rvComments);
        lstComments.setEmptyView(llEmptyView);

        // Removed or deleted topics lock the input with the "disabled" hint; only a topic that is
        // neither but blocked gets the blocked hint.
        if (mTopicPost.isRemoved() || mTopicPost.isDeleted()) {
            setDisabled();
        } else if (mTopicPost.isBlocked()) {
            setBlocked(true);
        }
        offset = 0;

        // Builds the list in its required order: the topic first, then the discussions already
        // carried inside the parcelled topic.
        topicComments.add(mTopicPost);
        topicId = mTopicPost.getTopicId();
        topicComments.addAll(mTopicPost.getDiscussions());

        //attach a click listener
        ibAttachments.setOnClickListener(v -> pickFile());

        cardView.setVisibility(View.GONE);
        listDocs.setAdapter(docsAdapter);

        layoutManager = new LinearLayoutManager(context);
        lstComments.setLayoutManager(layoutManager);
        lstComments.setAdapter(adapter);

        // this is used to open the comments activity and put focus on the comments and scroll correct the comments position
        if (shouldScrollToBottom) {
            final int delay = 1000;
            lstComments.postDelayed(() -> {
                etReply.requestFocus();
                lstComments.smoothScrollToPosition(lstComments.getAdapter().getItemCount() - 1);
                ViewUtils.showKeyboard(etReply);
            }, delay);
        }
        lstComments.setVerticalScrollBarEnabled(false);
        // setEditMode(false) also clears the reply text and attachments, so the view always starts
        // in plain reply mode with nothing pending.
        setEditMode(false);
        fetchPreviousComments();
        etReply.requestFocus();

        // Focusing the reply box jumps the list to its last item so the newest comment is visible
        // above the keyboard.
        etReply.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                scrollToBottom();
            }
        });

        etReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etReply.setError(null);
                if (s.length() == 0) {
                    submitBtn.setEnabled(false);
                } else {
                    if (!mTopicPost.isRemoved() && !mTopicPost.isDeleted() && !mTopicPost.isBlocked()) {
                        submitBtn.setEnabled(true);
                    }
                }
            }
        });

        // Submit starts disabled; the text watcher above is what turns it on.
        submitBtn.setEnabled(false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens for "adda_post_sync_complete" only while started; the like and watch handlers
        // below send this same action, so their own broadcasts also come back through postSynced.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(postSynced, new IntentFilter("adda_post_sync_complete"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(postSynced);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard before the views go away so it does not linger over the next
        // screen.
        KeyboardUtils.hideSoftInput(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The search action, if the host menu has one, is hidden while this thread is shown.
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null) {
            item.setVisible(false);
        }
    }

    @Override
    public void activityPerformedAction(Message message) {

    }

    @OnClick(R.id.btnSubmit)
    void onSubmit() {
        // Text is trimmed first, so whitespace-only input counts as empty and is rejected unless
        // attachments are pending.
        String message = etReply.getText().toString().trim();
        if (message.isEmpty() && docsToDisplay.isEmpty()) {
            etReply.requestFocus();
            etReply.setError("Please enter reply");
            return;
        }

        // Rejects a reply whose trimmed text equals the trimmed text of the last list entry; the
        // size check keeps index 0, the topic, from being cast to ForumDiscussion. For example, a
        // last comment "Thanks " blocks a new "Thanks".
        if (topicComments.size() > 1
                && message.equals(
                ((ForumDiscussion) topicComments
                        .get(topicComments.size() - 1))
                        .getDiscussionText()
                        .trim())
                ) {
            etReply.setError("Duplicate Reply");
            return;
        }


        // with no text, describe the attachments instead
        if (message.isEmpty()) {
            String mGroupUpdate = "attached : " + docsToDisplay.size() + " ";
            boolean isAllImages = true;
            for (ImageInformation a : docsToDisplay) {
                if (!"image".equalsIgnoreCase(a.getType())) {
                    isAllImages = false;
                }
            }
            if (isAllImages) {
                message = mGroupUpdate + getResources().getQuantityString(R.plurals.images, docsToDisplay.size());
            } else {
                message = mGroupUpdate + getResources().getQuantityString(R.plurals.files, docsToDisplay.size());
            }
            etReply.setText(message);
        }

        JsonObject json = new JsonObject();

        // The current time in milliseconds serves as the local_id of the queued reply.
        json.addProperty("local_id", System.currentTimeMillis());
        json.addProperty("topic_id", topicId);
        json.addProperty("message", message);
        json.addProperty("fileIds", 125);
        json.addProperty("filter", 0);
        json.addProperty("timestamp", DateTimeUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));

        String url;

        // Forum topics post to createForum; any other type adds the group id and posts to
        // createGroup, which requires mTopicPost to be a GroupTopicPost.
        if (topicType == FORUM_TYPE) {
            url = UrlHelper.getInstance().createForum;
        } else {
            json.addProperty("group_id", "" + ((GroupTopicPost) mTopicPost).getGroupId());
            url = UrlHelper.getInstance().createGroup;
        }

        // increment the number of messages
        int numMessages = mTopicPost.getReplyCount();
        mTopicPost.setReplyCount(numMessages + 1);

        HashMap<String, String> map = new HashMap<>();
        map.put("forum_info", json.toString());
        map.put("type", "reply");

        ADDARequest request = new ADDARequest(map, url, 2, "forum_info");

        scrollToBottom();
        // put images in the form field.
        if (!docsToDisplay.isEmpty()) {
            request.addImage(getGalleryImages(), "message", "conversation");
        }
        ADDAController.getInstance().performSyncing(request, context, 2);
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("conversation_replied");
        // After handing off, the input, attachments and keyboard are reset; the new comment itself
        // only shows up once a matching sync broadcast reaches postSynced.
        etReply.setText("");
        resetImages();
        KeyboardUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onPostOwnerClick(String ownerId) {
        // Compares the clicked owner id with the signed-in user; for anyone else the id must parse
        // as a long or Long.parseLong throws.
        if (UserDataHelper.getOwnerId().equals(ownerId)) {
            MyProfileActivity.start(context);
        } else {
            OthersProfileActivity.start(context, Long.parseLong(ownerId));
        }
    }

    @Override
    public void onPostOwnerPicClick(ImageView profilePic, String ownerImageUrl) {
        Utilities.openScreenshot(context, ownerImageUrl, profilePic);
    }

    @Override
    public void onGroupNameClick(long id, String groupName, boolean isMember) {
        Bundle bundle = new Bundle();
        bundle.putString("forum_type", "group");
        bundle.putString("group_name", groupName);
        bundle.putLong("group_id", id);
        // The isMember flag is passed under the "group_is_admin" key of the conversations screen's
        // bundle.
        bundle.putBoolean("group_is_admin", isMember);
        ShowFragmentActivity.start(context, ShowFragmentActivity.FragmentType.CONVERSATIONS, bundle, groupName);
    }

    @Override
    public void onLikesCountClick(TopicPost post) {
        // The likes list opens only when there is at least one like; a zero count ignores the tap.
        if (post.getLikeCount() > 0) {
            LikesListActivity.start(this, post.getDiscussionId());
        }
    }

    @Override
    public void onLikeClick(TopicPost post) {
        // Toggles the like locally first and redraws item 0, the topic row, before the request;
        // the value sent is the state after toggling, so an unliked post sends doLike 1.
        post.toggleLike();
        adapter.notifyItemChanged(0);

        int doLike = post.isLiked() ? 1 : 0;
        int likeId = post.getLikeId();
        likeDiscussion(post.getDiscussionId(), doLike, likeId);

        // Broadcasts the updated post so other screens can refresh; this fragment's own receiver
        // also gets it and replaces index 0 with the parcelled copy.
        Intent broadcastIntent = new Intent("adda_post_sync_complete");
        broadcastIntent.putExtra("post_id", post.getId());
        broadcastIntent.putExtra("post_type", post.getFeedType());
        broadcastIntent.putExtra("post_data", post);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    @Override
    public void onLikesCountClick(ForumDiscussion comment) {
        if (comment.getLikeCount() > 0) {
            LikesListActivity.start(this, comment.getDiscussionId());
        }
    }

    @Override
    public void onLikeClick(ForumDiscussion comment) {
        comment.toggleLike();
        // Comments are redrawn with a full refresh because their position in the list is not
        // tracked here.
        adapter.notifyDataSetChanged();

        int doLike = comment.isLiked() ? 1 : 0;
        int likeId = comment.getLikeId();
        likeDiscussion(comment.getDiscussionId(), doLike, likeId);
    }

    @Override
    public void onWatchClick(TopicPost post) {
        // The requested watch state is the opposite of the current one, and the model is changed
        // only when the server reports success.
        boolean doWatch = !post.isWatching;
        JsonObject json = new JsonObject();
        json.addProperty("topicID", post.getTopicId());
        json.addProperty("watch", doWatch);
        json.addProperty("case", "myadda.watch_topic");

        ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getMyAddaService()
                .watchTopic(json.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        showMessage(response.message);
                        post.isWatching = doWatch;
                        adapter.notifyItemChanged(0);
                        Intent broadcastIntent = new Intent("adda_post_sync_complete");
                        broadcastIntent.putExtra("post_id", post.getId());
                        broadcastIntent.putExtra("post_type", post.getFeedType());
                        broadcastIntent.putExtra("post_data", post);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                    } else {
                        showErrorMessage(response.message);
                    }
                }, throwable -> showErrorMessage(throwable));
    }

    @Override
    public void showPopupMenu(TopicPost post, View postMenu) {
        // Owner-only items: Edit, unless the topic is blocked or removed, and Delete. Moderator
        // items, skipped for removed topics: Block or Unblock by current state, and Remove for
        // topics owned by someone else.
        PopupMenu popup = new PopupMenu(context, postMenu);
        if (post.getOwnerId().equals(ownerId)) {
            if (!post.isBlocked() && !post.isRemoved()) {
                popup.getMenu().add(0, EDIT_TOPIC, 0, "Edit");
            }
            popup.getMenu().add(0, DELETE_TOPIC, 0, "Delete");
        }
        if (isModerator && !post.isRemoved()) {
            if (post.isBlocked()) {
                popup.getMenu().add(0, BLOCK_TOPIC, 0, "Unblock");
            } else {
                popup.getMenu().add(0, BLOCK_TOPIC, 0, "Block");
            }
            if (!post.getOwnerId().equals(ownerId)) {
                popup.getMenu().add(0, REMOVE_TOPIC, 0, "Remove");
            }
        }
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case EDIT_TOPIC:
                    // When the "allow_forum_post" preference is true, editing is refused with the
                    // stored message or the default disabled text; otherwise CreatePostActivity
                    // opens with the topic.
                    if (PreferenceHelper.getInstance().getBoolean("allow_forum_post")) {
                        String forumPostMes = PreferenceHelper
                                .getInstance()
                                .getString("allow_forum_post_message",
                                        getString(R.string.forum_post_disabled));
                        Toast.makeText(context, forumPostMes, Toast.LENGTH_LONG).show();

                    } else {
                        CreatePostActivity.start(getActivity(), "Start a Discussion", mTopicPost);
                    }
                    return true;

                case DELETE_TOPIC:
                    showDeleteTopicAlert(post);
                    return true;

                case BLOCK_TOPIC:
                    showBlockUnblockAlert(post);
                    return true;

                case REMOVE_TOPIC:
                    showRemoveAlert(post);
                    return true;
            }
            return false;
        });
        popup.show();
    }

    @Override
    public void showPopupMenu(ForumDiscussion comment, View postMenu) {
        PopupMenu popup = new PopupMenu(context, postMenu);
        // Edit and Delete availability depends on the topic at index 0, not on the comment; Edit
        // is hidden once the topic is blocked or removed, and Delete is always offered.
        TopicPost post = (TopicPost) topicComments.get(0);

        if (!post.isBlocked() && !post.isRemoved()) {
            popup.getMenu().add(0, EDIT_TOPIC, 0, "Edit");
        }
        popup.getMenu().add(0, DELETE_TOPIC, 0, "Delete");

        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case EDIT_TOPIC:
                    showEdit(comment);
                    break;

                case DELETE_TOPIC:
                    showDelete(comment);
                    break;
            }
            // The listener returns false even after handling an item, unlike the topic menu which
            // returns true.
            return false;
        });
        popup.show();
    }

    @Override
    public void omImageClick(List<ForumFile> files, int position, ImageView ivPostImage) {
        openImageActivity(files, position, ivPostImage);
    }

    @Override
    public void onAttachmentClick(ForumFile forumFile) {
        downloadAttachmentActivity(forumFile);
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        // Leaving edit mode clears the reply box and pending attachments, so any unsaved edit is
        // discarded.
        setEditMode(false);
        KeyboardUtils.hideSoftInput(getActivity());
    }

    @OnClick(R.id.btn_save)
    void onSaveClick() {
        Intent intent = new Intent();
        Bundle data = new Bundle();
        String message = etReply.getText().toString().trim();

        // Save applies the same empty check and attachment summary as onSubmit but skips the
        // duplicate check and does not touch the reply count.
        if (message.isEmpty() && docsToDisplay.isEmpty()) {
            etReply.requestFocus();
            etReply.setError("Please enter reply");
            return;
        }
        // with no text, describe the attachments instead
        if (message.isEmpty()) {
            String mGroupUpdate = "attached : " + docsToDisplay.size() + " ";
            boolean isAllImages = true;
            for (ImageInformation a : docsToDisplay) {
                if (!"image".equalsIgnoreCase(a.getType())) {
                    isAllImages = false;
                }
            }
            if (isAllImages) {
                message = mGroupUpdate + getResources().getQuantityString(R.plurals.images, docsToDisplay.size());
            } else {
                message = mGroupUpdate + getResources().getQuantityString(R.plurals.files, docsToDisplay.size());
            }
        }
        data.putString("discussion_text", message);
        data.putParcelable("discussion", mForumDiscussion);
        // Pending attachments are converted to FileInfo so they can travel in the Bundle as a
        // parcelable list.
        data.putParcelableArrayList("images", getFileList(docsToDisplay));

        setEditMode(false);
        KeyboardUtils.hideSoftInput(getActivity());
        // The edit is queued as work of type 14 on ADDAPostSyncService with the text, the edited
        // discussion and its files in the "data" bundle.
        intent.putExtra("type", 14);
        intent.putExtra("data", data);
        ADDAPostSyncService.enqueueWork(getActivity(), intent);

    }

    private void showDeleteTopicAlert(TopicPost post) {
        // The destructive action sits on the negative button of the negative-styled dialog, and
        // Cancel is the neutral button.
        new AlertDialog.Builder(context, R.style.AlertDialogThemeNegative)
                .setTitle("Delete Conversation")
                .setMessage(getString(R.string.delete_conv_message))
                .setNegativeButton("Delete", (dialog, which) -> {
                    ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Deleting conversation...");
                    JsonObject json = new JsonObject();
                    // Deletion is keyed by the fragment's topicId, not by the post passed in.
                    json.addProperty("topic_id", topicId);
                    ApartmentAddaApp.getInstance()
                            .getNetworkComponent()
                            .getMyAddaService()
                            .deleteTopic(json.toString())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(dis -> progressDialog.show())
                            .doFinally(progressDialog::dismiss)
                            .subscribe(response -> {
                                // On success the topic text is replaced by a deletion notice,
                                // every comment after index 0 is dropped in one subList clear, and
                                // the input is locked; the server message is shown whether or not
                                // it succeeded.
                                if (response.isSuccess()) {
                                    String message = "This topic has been deleted by " + UserDataHelper.getUserFullName();
                                    mTopicPost.setDiscussion(message);
                                    mTopicPost.formattedText = message;
                                    mTopicPost.setDeleted(true);
                                    //remove all discussions
                                    if (topicComments.size() > 1) {
                                        topicComments.subList(1, topicComments.size()).clear();
                                    }
                                    adapter.notifyDataSetChanged();
                                    setDisabled();
                                }
                                showMessage(response.message);
                            }, throwable -> showErrorMessage(throwable));
                })
                .setNeutralButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void showBlockUnblockAlert(TopicPost post) {
        String message = mTopicPost.getTopic();
        String ownerName = mTopicPost.getOwnerName();
        ZonedDateTime time = mTopicPost.getStartedDate();

        // The action is chosen from the current state: an unblocked topic offers Block, a blocked
        // one offers Unblock.
        final boolean doBlock = !mTopicPost.isBlocked();
        String title;
        String positiveButton;
        if (doBlock) {
            title = "Block post";
            positiveButton = "Block";
        } else {
            title = "Unblock post";
            positiveButton = "Unblock";
        }


        // The same remove-reason layout is reused, with the reason field and removal message
        // hidden since blocking needs no reason.
        View securityDetails = View.inflate(context, R.layout.crow_post_remove_reason, null);
        TextView tvPostedByName = (TextView) securityDetails.findViewById(R.id.tvPostedBy);
        TextView tvPostedOn = (TextView) securityDetails.findViewById(R.id.tvPostedOn);
        TextView tvComment = (TextView) securityDetails.findViewById(R.id.tvDiscussion);
        EditText etReason = (EditText) securityDetails.findViewById(R.id.etReason);
        TextView tvRemoveMessage = (TextView) securityDetails.findViewById(R.id.tvRemoveMessage);
        tvRemoveMessage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            tvComment.setVisibility(View.VISIBLE);
            tvComment.setText(message);
        } else {
            tvComment.setVisibility(View.GONE);
        }
        etReason.setVisibility(View.GONE);
        tvPostedByName.setText(ownerName);
        tvPostedOn.setText(DateTimeUtil.getRelativeTime(time, context));
        new AlertDialogPopup(context, title, securityDetails,
                positiveButton, "", "Cancel", (dialog, view, button_clicked, row) -> {
            final boolean blockTopic = doBlock;

            if (button_clicked == AlertDialog.BUTTON_POSITIVE) {
                final String url;
                final String loadingText;
                // The request "type" names the server action, blockTopic or unBlockTopic, sent
                // through the blockConversation call.
                if (blockTopic) {
                    url = "blockTopic";
                    loadingText = "Blocking Conversation ...";
                } else {
                    url = "unBlockTopic";
                    loadingText = "Unblocking Conversation ...";
                }

                ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(loadingText);

                JsonObject json = new JsonObject();
                json.addProperty("type", url);
                json.addProperty("topicId", topicId);
                ApartmentAddaApp.getInstance().getNetworkComponent()
                        .getMyAddaService()
                        .blockConversation(json.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> progressDialog.show())
                        .doFinally(progressDialog::dismiss)
                        .subscribe(response -> {
                            if (response.isSuccess()) {
                                // On success both the model flag and the input controls follow the
                                // new state, so unblocking re-enables the reply box, attach and
                                // submit.
                                mTopicPost.setBlocked(blockTopic);
                                setBlocked(blockTopic);
                                adapter.notifyDataSetChanged();
                            }
                            showMessage(response.message);
                        }, throwable -> showErrorMessage(throwable));
            }
            // The dialog is dismissed after any button, including after the request is started.
            dialog.dismiss();
        }, 111);

    }

    private void showRemoveAlert(TopicPost post) {
        // The removal targets the topic's discussion id, captured before the dialog opens.
        final long conversationId = mTopicPost.getDiscussionId();
        String message = mTopicPost.getTopic();
        String ownerName = mTopicPost.getOwnerName();
        ZonedDateTime time = mTopicPost.getStartedDate();

        final String title = "Remove post";
        final String positiveButton = "Remove";

        View securityDetails = View.inflate(context, R.layout.crow_post_remove_reason, null);
        TextView tvRemoveMessage = (TextView) securityDetails.findViewById(R.id.tvRemoveMessage);
        TextView tvPostedByName = (TextView) securityDetails.findViewById(R.id.tvPostedBy);
        TextView tvPostedOn = (TextView) securityDetails.findViewById(R.id.tvPostedOn);
        TextView tvComment = (TextView) securityDetails.findViewById(R.id.tvDiscussion);
        EditText etReason = (EditText) securityDetails.findViewById(R.id.etReason);

        if (!TextUtils.isEmpty(message)) {
            tvComment.setVisibility(View.VISIBLE);
            tvComment.setText(message);
        } else {
            tvComment.setVisibility(View.GONE);
        }
        tvPostedByName.setText(ownerName);
        tvPostedOn.setText(DateTimeUtil.getRelativeTime(time, context));
        // The explanatory removal text is HTML-formatted, so it passes through Html.fromHtml
        // before display.
        tvRemoveMessage.setText(Html.fromHtml(getString(R.string.remove_conv_message)));

        new AlertDialogPopup(context, title, securityDetails,
                positiveButton, "", "Cancel", (dialog, view, button_clicked, row) -> {
            if (button_clicked == AlertDialog.BUTTON_POSITIVE) {
                String reason = etReason.getText().toString();
                // A reason is mandatory: with an empty reason the dialog stays open, shows an
                // error and focuses the field; only a non-empty reason sends the request and
                // closes it.
                if (!reason.isEmpty()) {
                    removeTopic(post, conversationId, reason);
                    dialog.dismiss();
                } else {
                    etReason.setError("Please Give Reason For Removal");
                    etReason.requestFocus();
                }
            } else {
                dialog.dismiss();
            }
        }, 111);
    }

    private void removeTopic(TopicPost post, long conversationId, String reason) {
        ProgressDialog d = new ProgressDialog(context);
        d.setMessage("Removing Conversation ...");

        JsonObject json = new JsonObject();
        // Removal goes through the same blockConversation call as blocking, with type
        // "deleteForumDiscussion", the discussion id and the reason.
        json.addProperty("type", "deleteForumDiscussion");
        json.addProperty("discussionId", conversationId);
        json.addProperty("reason", reason);
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getMyAddaService()
                .blockConversation(json.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> d.show())
                .doFinally(d::dismiss)
                .subscribe(response -> {
                    String mMessage = getString(R.string.conv_message_removed);
                    // On success the topic text becomes the removed-conversation message, the
                    // removed flag is set and input is locked; the server message is shown in both
                    // outcomes.
                    if (response.isSuccess()) {
                        mTopicPost.setDiscussion(mMessage);
                        mTopicPost.formattedText = mMessage;
                        mTopicPost.setRemoved(true);
                        setDisabled();
                        adapter.notifyDataSetChanged();
                    }
                    showMessage(response.message);
                }, throwable -> showErrorMessage(throwable));
    }

    private void pickFile() {
        // Without storage permission the request is raised and onRequestPermissionsResult calls
        // pickFile again once it is granted.
        if (!Utilities.isPermitted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ADDAPermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "Please provide permission to access storage.", MY_PERMISSIONS_STORAGE);
        } else {
            // At most 3 attachments are allowed; a fourth attempt shows a snackbar instead of
            // opening the chooser.
            if (docsToDisplay.size() >= 3) {
                ViewUtils.showSnackBar(getView(), R.color.join_adda_primary, "You can select only upto 3 attachments");
            } else {
                Intent intent = FileHelper.chooserIntent(
                        FileHelper.TYPE_IMAGE,
                        FileHelper.TYPE_DOC,
                        FileHelper.TYPE_PDF,
                        FileHelper.TYPE_PPT,
                        FileHelper.TYPE_EXCEL,
                        FileHelper.TYPE_TEXT,
                        FileHelper.TYPE_ARCHIVE
                );
                startActivityForResult(intent, PICK_FILE_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_STORAGE) {
            // An empty result array, as when the permission prompt is cancelled, counts as a
            // denial and shows the explanation dialog.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFile();
            } else {
                DialogUtils.showOkDialog(context, getString(R.string.attachmen_perm_desc));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void scrollToBottom() {
        // Posting to the list defers the scroll until pending layout has run, so the last index
        // reflects items just added.
        lstComments.post(() -> layoutManager.scrollToPosition(adapter.getItemCount() - 1));
    }

    private void showEdit(ForumDiscussion comment) {
        mForumDiscussion = comment;
        // setEditMode(true) clears the reply box and attachments first, which is why the comment
        // text and files are loaded only after it.
        setEditMode(true);

        String message = comment.getDiscussionText();
        if (!message.trim().isEmpty()) {
            etReply.append(message);
        }
        KeyboardUtils.showSoftInput(etReply, context);

        // put all the values in the image
        docsToDisplay.clear();

        // Each existing file of the comment becomes a pending attachment, so saving resends the
        // files that are still in the pager.
        for (ForumFile file : comment.discussion_files) {
            docsToDisplay.add(new ImageInformation(file));
        }

        if (!docsToDisplay.isEmpty()) {
            cardView.setVisibility(View.VISIBLE);
            cardView.bringToFront();
        }

        docsAdapter.notifyDataSetChanged();
    }

    private void showDelete(ForumDiscussion comment) {
        // The confirmation shows the comment's own text as its message, with Delete on the
        // negative button.
        new AlertDialog.Builder(context, R.style.AlertDialogThemeNegative)
                .setTitle("Delete Comment")
                .setMessage(comment.getDiscussionText())
                .setNegativeButton("Delete", (dialog, which) -> {
                    ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Deleting conversation...");
                    JsonObject json = new JsonObject();
                    json.addProperty("discussion_id", comment.getDiscussionId());

                    ApartmentAddaApp.getInstance()
                            .getNetworkComponent()
                            .getMyAddaService()
                            .deleteDiscussion(json.toString())
                            .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(dis -> progressDialog.show())
                            .doFinally(progressDialog::dismiss)
                            .subscribe(response -> {
                                showMessage(response.message);
                                // No success flag is checked: any emitted response marks the
                                // comment deleted and replaces its text with a deletion notice
                                // naming the current user.
                                comment.setDiscussionDeleted(true);
                                comment.setDiscussionText("This discussion has been deleted by " + UserDataHelper.getUserFullName());
                                adapter.notifyDataSetChanged();
                            }, throwable -> showErrorMessage(throwable));
                })
                .setNeutralButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void openImageActivity(List<ForumFile> files, int position, View view) {
        // Only files typed "image" are handed to the viewer, while the position from the adapter
        // is passed through unchanged.
        ArrayList<ImageInformation> images = new ArrayList<>();
        for (ForumFile file : files) {
            if ("image".equals(file.getFileType())) {
                images.add(new ImageInformation(file));
            }
        }
        Intent intent = new Intent(context, ImageViewActivityShow.class);
        intent.putExtra("image_list", images);
        intent.putExtra("position", position);
        intent.putExtra("type", "Likes");

        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeScaleUpAnimation(view, view.getLeft(), view.getTop(), view.getWidth(), view.getHeight());
        ActivityCompat.startActivity(context, intent, options.toBundle());
    }

    private void downloadAttachmentActivity(ForumFile file) {
        // Images are ignored here because they open through the image viewer; any other file opens
        // the download screen with its id, name and link.
        if ("image".equals(file.getFileType())) {
            return;
        }
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("file_id", file.getFileid());
        intent.putExtra("filename", file.getFileName());
        intent.putExtra("fileurl", file.getFilelink());
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //fetch the result from chooser
        if (resultCode == Activity.RESULT_OK) {
            final Uri uri = data.getData();
            File file = FileHelper.getFileFromUri(context, uri);
            if (file != null) {
                handleFilePick(file);
            }
        }
    }

    private void handleFilePick(File file) {
        // Adding a file always shows the attachment card and lifts it above the list.
        docsToDisplay.add(new ImageInformation(file));
        docsAdapter.notifyDataSetChanged();
        cardView.setVisibility(View.VISIBLE);
        cardView.bringToFront();
    }

    private void resetImages() {
        // Hides the card and empties the pending list; used after a submit and on every change of
        // edit mode.
        cardView.setVisibility(View.GONE);
        docsToDisplay.clear();
        docsAdapter.notifyDataSetChanged();
    }

    private void likeDiscussion(final long discussionId, int doLike, int likeId) {
        JsonObject json = new JsonObject();
        // Payload for the like request: like is 1 or 0, targetType is 1, targetId is the
        // discussion, and id carries the existing like id.
        json.addProperty("like", doLike);
        json.addProperty("targetType", 1);
        json.addProperty("targetId", discussionId);
        json.addProperty("id", likeId);

        ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getMyAddaService()
                .likeConversation(json.toString())
                .subscribe(aVoid -> Timber.d("liked successfully")
                        , throwable -> {
                            showErrorMessage(throwable);
                        });
    }

    private void fetchPreviousComments() {
        JsonObject json = new JsonObject();
        // Requests the comment page starting at the current offset for this topic, with the other
        // fields fixed.
        json.addProperty("topicOwnerId", 1);
        json.addProperty("offset", offset);
        json.addProperty("target_id", topicId);
        json.addProperty("subtarget_id", 0);
        ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getMyAddaService()
                .getComments(json.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((JsonElement response) -> {
                    JsonObject object = response.getAsJsonObject();
                    // The stored offset moves to the server's next_offset before the page is
                    // parsed, so the next call continues from there.
                    offset = object.get("next_offset").getAsInt();
                    JsonArray jsonArray = object.getAsJsonArray("discussion");
                    Gson gson = new Gson();
                    List<ForumDiscussion> discussions = new ArrayList<>();
                    // The loop starts at 1, so the first element of the "discussion" array is
                    // never added to the list.
                    for (int i = 1; i < jsonArray.size(); i++) {
                        discussions.add(gson.fromJson(jsonArray.get(i), ForumDiscussion.class));
                    }
                    // The page is inserted at index 1, right after the topic and ahead of the
                    // comments already present. For example, [topic, d5, d6] with a page [x, d3,
                    // d4] becomes [topic, d3, d4, d5, d6].
                    topicComments.addAll(1, discussions);

                    //need to set the first discussion
                    if (object.has("first_discussion")
                            && object.getAsJsonArray("first_discussion").size() > 0) {
                        String message = object.getAsJsonArray("first_discussion")
                                .get(0)
                                .getAsJsonObject()
                                .get("discussion_text")
                                .getAsString();
                        mTopicPost.setDiscussion(message);
                    }

                    adapter.notifyDataSetChanged();
                }, throwable -> showErrorMessage(throwable));
    }

    private ArrayList<GalleryImage> getGalleryImages() {
        ArrayList<GalleryImage> images = new ArrayList<>();
        for (ImageInformation image : docsToDisplay) {
            // Each pending attachment is sent as a GalleryImage built from its image URL and name.
            GalleryImage galleryImage = new GalleryImage(image.getImageUrl());
            galleryImage.setName(image.getName());
            images.add(galleryImage);
        }
        return images;
    }

    private ArrayList<FileInfo> getFileList(ArrayList<ImageInformation> images) {
        ArrayList<FileInfo> files = new ArrayList<>();
        for (ImageInformation image : images) {
            files.add(new FileInfo(image));
        }
        return files;
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View view, int button_clicked, int row) {
        dialog.dismiss();
    }

    private void setEditMode(boolean status) {
        // Edit mode swaps the single submit button for the Cancel/Save pair; both directions clear
        // the text and pending attachments.
        if (status) {
            editBtnLayout.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.GONE);
        } else {
            editBtnLayout.setVisibility(View.GONE);
            submitBtn.setVisibility(View.VISIBLE);
        }
        etReply.setText("");
        resetImages();
    }

    /**
     * Locks input for removed or deleted topics; nothing in this class turns it back on except
     * setBlocked(false).
     */
    private void setDisabled() {
        submitBtn.setEnabled(false);
        etReply.setEnabled(false);
        etReply.setHint("Comments are disabled for this post");
        ibAttachments.setEnabled(false);
    }

    private void setBlocked(boolean status) {
        if (status) {
            submitBtn.setEnabled(false);
            etReply.setEnabled(false);
            etReply.setHint("This conversation is blocked by the moderator");
            ibAttachments.setEnabled(false);
        } else {
            // Unblocking enables submit even when the reply box is empty, unlike the text
            // watcher's rule.
            submitBtn.setEnabled(true);
            etReply.setEnabled(true);
            etReply.setHint("Enter Comment");
            ibAttachments.setEnabled(true);
        }
    }

    /**
     * Merges sync broadcasts into the list: post_type 2 is a comment, while FeedType.FORUM and
     * FeedType.GROUP replace the topic at index 0. Any exception, such as a missing bundle or a
     * failed cast, is logged and the broadcast is dropped.
     */
    private final BroadcastReceiver postSynced = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            try {
                int postType = bundle.getInt("post_type");
                if (postType == 2) {
                    // The id is read with getInt; a positive id means a new comment, which is
                    // appended at the end of the list.
                    long discussionId = bundle.getInt("post_id");
                    ForumDiscussion editedDiscussion = bundle.getParcelable("post_data");
                    if (discussionId > 0) {
                        topicComments.add(editedDiscussion);
                        adapter.notifyDataSetChanged();
                        Timber.d("comment added");
                    } else {
                        // Otherwise the comment is treated as an edit: the scan starts after the
                        // topic at index 0, and the first entry with the same discussion id is
                        // replaced in place.
                        int found = -1;
                        for (int i = 1; i < topicComments.size(); i++) {
                            if (((ForumDiscussion) topicComments.get(i)).getDiscussionId() == editedDiscussion.getDiscussionId()) {
                                found = i;
                                break;
                            }
                        }
                        if (found >= 0) {
                            topicComments.remove(found);
                            topicComments.add(found, editedDiscussion);
                            adapter.notifyDataSetChanged();
                            Timber.d("comment edited");
                        }
                    }
                    // Returning here skips the trailing refresh and log, since both comment
                    // branches already notify the adapter themselves.
                    return;
                } else if (postType == FeedType.FORUM) {
                    mTopicPost = (ForumTopicPost) intent.getParcelableExtra("post_data");
                    // Removing and re-adding at 0 keeps the topic-first ordering while swapping in
                    // the new topic object, which also becomes mTopicPost.
                    topicComments.remove(0);
                    topicComments.add(0, mTopicPost);
                } else if (postType == FeedType.GROUP) {
                    mTopicPost = (GroupTopicPost) intent.getParcelableExtra("post_data");
                    topicComments.remove(0);
                    topicComments.add(0, mTopicPost);
                }
                adapter.notifyDataSetChanged();
                Timber.d("post edited");
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    };
}
