/*
 * Drives the form that writes a new conversation or edits an existing one. onCreate turns the
 * arguments into fields, builds the audience list and starts the group fetch, plus the discussion
 * text fetch when editing; onViewReady binds the views and wires the post button. A valid edit is
 * handed to ADDAPostSyncService. A new post is first checked by the classified service, then
 * either routed to ClassifiedTextMiningActivity or queued through ADDAController, and each of
 * these paths finishes the activity. docsToDisplay is the one attachment list shared by the pager
 * adapter, the file picker and every submit path.
 */
package com.bralenia.adda.myadda.conversations.create;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ADDAController;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.KeyboardUtils;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.ClassifiedTextMiningActivity;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.FileHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.listadapters.ImageAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myadda.pojos.ForumFile;
import com.bralenia.adda.myadda.pojos.ForumPostFilters;
import com.bralenia.adda.myadda.pojos.GroupTopicPost;
import com.bralenia.adda.myadda.pojos.TopicPost;
import com.bralenia.adda.pojo.BuzzarProductDetails;
import com.bralenia.adda.pojo.FileInfo;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.tasks.ADDAPostSyncService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

public class CreatePostFragment extends BaseFragment {

    /**
     * Argument keys used only by the message and image factories; CreatePostActivity never
     * supplies them.
     */
    private static final String DATA_MESSAGE = "message";
    private static final int PICK_FILE_CODE = 0;
    private static final String DATA_IMAGE = "image";
    /**
     * These keys are used only inside the saved-instance-state bundle, not with PreferenceHelper.
     */
    private static final String PREF_DRAFT_MESSAGE = "draft_message";
    private static final String PREF_DRAFT_TOPIC = "draft_topic";
    private static final int REQUEST_WRITE_PERMISSION = 1;

    @BindView(R.id.etForumTopic)
    EditText etTopic;
    @BindView(R.id.listDocs)
    ViewPager listDocs;
    @BindView(R.id.pbFetchGroups)
    ProgressBar pbFetchGroups;
    @BindView(R.id.etForumDescription)
    EditText etDescription;
    @BindView(R.id.spForumPostTo)
    Spinner spForumPostTo;
    @BindView(R.id.btnCreateNewForum)
    Button btnPostReply;

    /**
     * The same list object is handed to docsAdapter, so adding here shows in the pager after
     * notifyDataSetChanged. Existing post files, gallery images and picked files all land here,
     * and pickFile refuses to open the picker once it holds three or more.
     */
    private ArrayList<ImageInformation> docsToDisplay = new ArrayList<>();

    /**
     * Spinner choices in display order. Both fixed entries are inserted at index 0, so an owner
     * gets "All Members" (id 0) first, then the owner label (id 1). Fetched groups are then
     * appended after them.
     */
    private ArrayList<ForumPostFilters> forumPostFilters;
    private FilterAdapter filterAdapter;
    private ImageAdapter docsAdapter;
    private boolean isGroupPost;
    private String groupId;
    private String groupName;
    private Bundle bundle;
    private TopicPost mTopicPost;
    private String messageText;
    /**
     * Set on both success and failure, so a view created after the fetch has ended enables the
     * spinner at once.
     */
    private boolean groupsFetched;
    /**
     * Stops gallery images from being appended a second time when onViewReady runs again on this
     * retained instance.
     */
    private boolean galleryImagesAdded;

    /**
     * Retaining the instance keeps the attachment list, fetched groups and edit state across
     * configuration changes, and the retained fragment does not re-run onCreate, so the fetches
     * are not repeated.
     */
    public CreatePostFragment() {
        setRetainInstance(true);
    }

    public static CreatePostFragment newInstance() {
        return new CreatePostFragment();
    }

    public static CreatePostFragment newInstance(TopicPost topicPost) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CreatePostActivity.EXTRA_CONVERSATION, topicPost);
        CreatePostFragment fragment = new CreatePostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CreatePostFragment newInstance(String groupId, String groupName) {
        Bundle bundle = new Bundle();
        bundle.putString(CreatePostActivity.EXTRA_GROUP_ID, groupId);
        bundle.putString(CreatePostActivity.EXTRA_GROUP_NAME, groupName);
        CreatePostFragment fragment = new CreatePostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CreatePostFragment newInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(DATA_MESSAGE, message);
        CreatePostFragment fragment = new CreatePostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CreatePostFragment newInstance(ArrayList<GalleryImage> images) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_IMAGE, images);
        CreatePostFragment fragment = new CreatePostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fields come only from the arguments bundle, which the factories fill. When no bundle is
     * given, every field stays at its default and the form acts as a plain new conversation.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        bundle = getArguments();
        if (bundle != null) {
            mTopicPost = bundle.getParcelable(CreatePostActivity.EXTRA_CONVERSATION);
            messageText = bundle.getString(DATA_MESSAGE, "");
            groupId = bundle.getString(CreatePostActivity.EXTRA_GROUP_ID);
            groupName = bundle.getString(CreatePostActivity.EXTRA_GROUP_NAME);
        }
        if (mTopicPost != null) {
            // The request is asynchronous, so the description may be replaced after the view shows
            // formattedText.
            fetchDiscussionText(mTopicPost.getDiscussionId());
            for (ForumFile forumFile : mTopicPost.getFiles()) {
                docsToDisplay.add(new ImageInformation(forumFile));
            }
        }
        // A group post's own id and name override any group arguments; for example, a
        // GroupTopicPost with group id 42 sets groupId to "42".
        if (mTopicPost instanceof GroupTopicPost) {
            groupId = String.valueOf(((GroupTopicPost) mTopicPost).getGroupId());
            groupName = ((GroupTopicPost) mTopicPost).getGroupName();
        }
        // Any non-empty group id marks a group post, which hides the audience selector and titles
        // the screen with the group name.
        if (!TextUtils.isEmpty(groupId)) isGroupPost = true;
        docsAdapter = new ImageAdapter(this, docsToDisplay);
        docsAdapter.setRemoveButtonEnabled(true);
        forumPostFilters = new ArrayList<>();
        // The owner entry appears only when the stored "is_owner" integer equals 1.
        if (PreferenceHelper.getInstance().getInt("is_owner") == 1) {
            forumPostFilters.add(0, new ForumPostFilters(1, LabelsHelper.getOwnerLabel()));
        }
        forumPostFilters.add(0, new ForumPostFilters(0, "All Members"));
        fetchGroups();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_new_forum_post, container, false);
    }

    /**
     * Title choice goes group post, then edit, then new. The description is first set to
     * messageText and is overwritten by the post's formattedText when editing.
     */
    @Override protected void onViewReady(View view) {
        spForumPostTo.setEnabled(groupsFetched);
        etDescription.setText(messageText);
        if (isGroupPost) {
            view.findViewById(R.id.post_to_ll).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(groupName)) {
                setTitle("Post to " + groupName);
            }
        } else if (mTopicPost != null) {
            setTitle("Edit Post");
        } else {
            setTitle("New Conversation");
        }
        filterAdapter = new FilterAdapter(forumPostFilters, LayoutInflater.from(view.getContext()));
        spForumPostTo.setAdapter(filterAdapter);
        listDocs.setAdapter(docsAdapter);
        // Gallery images from the arguments are converted once, with each one's type taken from
        // its file extension.
        if (!galleryImagesAdded && bundle != null && bundle.containsKey(DATA_IMAGE)) {
            galleryImagesAdded = true;
            ArrayList<GalleryImage> galleryImages = (ArrayList<GalleryImage>) bundle.getSerializable(DATA_IMAGE);
            if (galleryImages != null)
                for (GalleryImage image : galleryImages) {
                    ImageInformation imageInformation = new ImageInformation(image);
                    imageInformation.setTypeFromExtension();
                    docsToDisplay.add(imageInformation);
                }
            docsAdapter.notifyDataSetChanged();
        }
        if (mTopicPost != null) {
            view.findViewById(R.id.post_to_ll).setVisibility(View.GONE);
            etTopic.setText(mTopicPost.getTopic());
            etDescription.setText(mTopicPost.formattedText);
        }

        // Input is validated first. An existing post goes to the update path; anything else goes
        // through the classified check before posting.
        btnPostReply.setOnClickListener(v -> {
            if (validate()) {
                if (mTopicPost != null) {
                    updateTopic();
                }
                else {
                    checkForClassified();
                }
            }
        });
    }

    /**
     * The audience id comes from the spinner unless a group id is set. For example, position 1
     * with an owner entry gives id 1, and groupId "42" gives 42. Topic and message are read once,
     * so edits made while the check runs are not posted. A classified reply routes to
     * postNewClassified, and a non-classified reply or any error falls back to postNewTopic.
     */
    private void checkForClassified() {
        JsonObject body = new JsonObject();
        String topic = etTopic.getText().toString();
        String message = etDescription.getText().toString();
        int postTo;
        if (groupId == null) {
            postTo = spForumPostTo.getSelectedItemPosition();
            postTo = forumPostFilters.get(postTo).getId();
        } else postTo = Integer.parseInt(groupId);
        body.addProperty("title", topic);
        body.addProperty("description",message);
        final int finalPostTo = postTo;
        ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getBuzzarService()
                .checkIsClassified(body.toString())
                .subscribe(res -> {
                    if (res.get("is_classified").getAsBoolean()) {
                        String category = res.get("category").getAsString();
                        JsonElement ph = res.get("phone");
                        JsonElement ee = res.get("email");
                        // Only the exact type "Renting Out" maps to rent; any other type maps to
                        // sell.
                        String saleRent = "Renting Out".equals(res.get("type").getAsString()) ? "rent" : "sell";
                        // Only the first entry of the phone or email array is used. A non-array or
                        // empty array yields null.
                        String phone = ph.isJsonArray() && ph.getAsJsonArray().size() > 0 ? ph.getAsJsonArray()
                                .get(0)
                                .getAsString() : null;
                        String email = ee.isJsonArray() && ee.getAsJsonArray().size() > 0 ? ee.getAsJsonArray()
                                .get(0)
                                .getAsString() : null;
                        postNewClassified(topic, message, saleRent, category, phone, email, finalPostTo);
                    } else postNewTopic(topic, message, finalPostTo);
                }, e -> {
                    postNewTopic(topic, message, finalPostTo);
                    Timber.e(e);
                });
    }

    /**
     * Builds the same forum_info body and URL choice as postNewTopic, adds product details taken
     * from the classified reply, and hands everything with the attachments to
     * ClassifiedTextMiningActivity instead of syncing directly. The application instance starts
     * that activity, and this form then finishes.
     */
    private void postNewClassified(String topic, String message, String saleRent,
            final String category, String phone, String email, final int finalPostTo) {
        BuzzarProductDetails productDetails = new BuzzarProductDetails();
        productDetails.setProductBrief(topic);
        productDetails.setProductDescription(message);
        productDetails.setProductSellRent(saleRent);
        productDetails.setProductObject(category);
        productDetails.setProductOwnerPhoneNumber(phone);
        productDetails.setProductOwnerEmail(email);
        HashMap<String, String> params = new HashMap<>();

        JsonObject body = new JsonObject();
        // The current epoch milliseconds serve as the local id.
        body.addProperty("local_id", System.currentTimeMillis());
        body.addProperty("topic", topic);
        body.addProperty("message", message);
        body.addProperty("fileIds", 0);

        body.addProperty("filter", finalPostTo);
        body.addProperty("timestamp", DateTimeUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));

        String forumUrl = UrlHelper.getInstance().createForum;
        // An audience id above 3, such as a group id of 42, switches to the group create URL; ids
        // 0 and 1 keep the forum URL.
        if (finalPostTo > 3) {
            forumUrl = UrlHelper.getInstance().createGroup;
        }
        params.put("forum_info", body.toString());
        params.put("type", "create");

        ClassifiedTextMiningActivity.startActivity(ApartmentAddaApp.getInstance(),
                forumUrl,
                productDetails,
                params,
                docsToDisplay,
                groupId);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Hides the soft keyboard before the form's views are torn down.
     */
    @Override public void onDestroyView() {
        KeyboardUtils.hideSoftInput(getBaseActivity());
        super.onDestroyView();
    }

    /**
     * Sends the edited topic, text and attachments, plus the original post and its feed type, as a
     * "data" bundle with type 13 to ADDAPostSyncService, then closes the screen.
     */
    private void updateTopic() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("conversation", mTopicPost);
        bundle.putInt("convo_type", mTopicPost.getFeedType());
        bundle.putString("topic_name", etTopic.getText().toString());
        bundle.putString("discussion_text", etDescription.getText().toString());
        bundle.putParcelableArrayList("images", getFileList(docsToDisplay));
        Intent intent = new Intent();
        intent.putExtra("type", 13);
        intent.putExtra("data", bundle);
        ADDAPostSyncService.enqueueWork(getActivity(), intent);
        getActivity().finish();

    }

    /**
     * Gives one FileInfo per attachment, in the same order.
     */
    private ArrayList<FileInfo> getFileList(ArrayList<ImageInformation> docsToDisplay) {
        ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>();
        for (ImageInformation imageInformation : docsToDisplay) {
            fileInfoArrayList.add(new FileInfo(imageInformation));
        }
        return fileInfoArrayList;
    }

    /**
     * Queues an ADDARequest of type 1 whose parameters hold the JSON body under "forum_info", the
     * same key passed as the attachment key. Images are attached only when the list is non-empty.
     * The analytics event depends on whether groupId is set.
     */
    private void postNewTopic(String topic, String message, final int finalPostTo) {
        HashMap<String, String> params = new HashMap<>();

        JsonObject body = new JsonObject();
        body.addProperty("local_id", System.currentTimeMillis());
        body.addProperty("topic", topic);
        body.addProperty("message", message);
        body.addProperty("fileIds", 0);

        body.addProperty("filter", finalPostTo);
        body.addProperty("timestamp", DateTimeUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));

        String forumUrl = UrlHelper.getInstance().createForum;
        if (finalPostTo > 3) {
            forumUrl = UrlHelper.getInstance().createGroup;
        }
        params.put("forum_info", body.toString());
        params.put("type", "create");
        ADDARequest request =
                new ADDARequest(params, forumUrl, 1, "forum_info");
        if (!docsToDisplay.isEmpty()) {
            request.addImage(getGalleryImages(), ADDARequest.FILE_TYPE, ADDARequest.CONVERSATION_PAGE);
        }
        // The application instance is passed rather than the activity, which finish() ends right
        // after.
        ADDAController.getInstance().performSyncing(request, ApartmentAddaApp.getInstance(), 1);
        if (groupId != null) {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("group_post");
        } else {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("new_conversation_created");
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Each attachment's image URL becomes a GalleryImage, with its display name copied over.
     */
    private ArrayList<GalleryImage> getGalleryImages() {
        ArrayList<GalleryImage> images = new ArrayList<>();
        for (ImageInformation docToDisplay : docsToDisplay) {
            GalleryImage image = new GalleryImage(docToDisplay.getImageUrl());
            image.setName(docToDisplay.getName());
            images.add(image);
        }
        return images;
    }

    /**
     * Only picker results are handled here, and cancelled picks are ignored; other request codes
     * go to the superclass.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_FILE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                handleFilePick(data);
            }
        }
        else super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The picked Uri is resolved to a File. If that fails, the pick is dropped without notice.
     */
    private void handleFilePick(Intent data) {
        Uri uri = data.getData();
        File selectedFile = FileHelper.getFileFromUri(getActivity(), uri);
        if (selectedFile == null) return;
        ImageInformation imageInformation = new ImageInformation(selectedFile);
        docsToDisplay.add(imageInformation);
        docsAdapter.notifyDataSetChanged();
    }

    /**
     * Saves the draft topic and description so onViewStateRestored can put them back.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PREF_DRAFT_MESSAGE, etDescription.getText().toString());
        outState.putString(PREF_DRAFT_TOPIC, etTopic.getText().toString());
    }

    /**
     * A null bundle means a fresh view, so the text set in onViewReady stays in place.
     */
    @Override public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) return;
        etDescription.setText(savedInstanceState.getString(PREF_DRAFT_MESSAGE));
        etTopic.setText(savedInstanceState.getString(PREF_DRAFT_TOPIC));
    }

    /**
     * Appends each group's group_id and group_name after the fixed audience entries. The list is
     * changed even when the view is gone, because the fragment is retained; the adapter and
     * spinner are touched only while attached. doFinally hides the progress bar on both success
     * and error.
     */
    private void fetchGroups() {
        ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getMyAddaService()
                .getGroups("")
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // The bound progress bar is touched only while the fragment is attached and
                    // not being removed.
                    if (!isAdded() || isRemoving()) return;
                    pbFetchGroups.setVisibility(View.GONE);
                })
                .subscribe(res -> {
                    JsonArray groups = res.getAsJsonObject().get("groups").getAsJsonArray();
                    for (int i = 0; i < groups.size(); i++) {
                        JsonObject groupObj = groups.get(i).getAsJsonObject();
                        ForumPostFilters filters = new ForumPostFilters(groupObj.get("group_id").getAsInt(),
                                groupObj.get("group_name").getAsString());
                        forumPostFilters.add(filters);
                    }
                    groupsFetched = true;
                    if (!isAdded() || isRemoving()) return;
                    filterAdapter.notifyDataSetChanged();
                    spForumPostTo.setEnabled(true);
                }, e -> {
                    Timber.e(e);
                    groupsFetched = true;
                    if (!isAdded() || isRemoving()) return;
                    spForumPostTo.setEnabled(true);
                    ViewUtils.showSnackBar(getView(), R.color.join_adda_primary, "Could not load groups");
                });
    }

    /**
     * Replaces the description with the server's "discussion_data" text. The response is cast to a
     * JsonObject, and errors are ignored, leaving formattedText in place.
     */
    private void fetchDiscussionText (long discussionId) {
        JsonObject body = new JsonObject();
        body.addProperty("discussion_id", discussionId);
        ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getMyAddaService()
                .getDiscussionText(body.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    Timber.d("%s", res);
                    if (!isAdded() || isRemoving()) return;
                    JsonObject jsonResponse = (JsonObject) res;
                    String message = jsonResponse.get("discussion_data").getAsString();
                    etDescription.setText(message);
                }, e -> {

                });
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.create_post, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The post item reuses the button's click handler, so validation and routing stay in one
     * place.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.attachmentFile:
                pickFile();
                break;
            case R.id.post:
                btnPostReply.performClick();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks trimmed text, topic first, so a topic of only spaces fails and the description is not
     * checked.
     */
    private boolean validate() {
        if (etTopic.getText().toString().trim().length() == 0) {
            etTopic.setError("Please Enter Topic");
            etTopic.requestFocus();
            return false;
        }
        if (etDescription.getText().toString().trim().length() == 0) {
            etDescription.setError("Please Enter Description");
            etDescription.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * With storage permission granted and fewer than three attachments, this opens a chooser
     * limited to the listed file types. At three or more it shows a snackbar instead; without
     * permission it requests it using REQUEST_WRITE_PERMISSION.
     */
    private void pickFile() {
        if (Utilities.isPermitted(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (docsToDisplay.size() >= 3) {
                ViewUtils.showSnackBar(getView(), R.color.join_adda_primary, "You can select only upto 3 attachments");
            } else {
                startActivityForResult(FileHelper.chooserIntent(FileHelper.TYPE_IMAGE,
                        FileHelper.TYPE_DOC,
                        FileHelper.TYPE_PDF,
                        FileHelper.TYPE_PPT,
                        FileHelper.TYPE_EXCEL,
                        FileHelper.TYPE_TEXT,
                        FileHelper.TYPE_ARCHIVE), PICK_FILE_CODE);
            }
        } else
            ADDAPermissionHelper.requestPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "Please provide permission to access storage.",
                    REQUEST_WRITE_PERMISSION);
    }

    /**
     * A grant retries pickFile. An empty result array is treated as a denial and shows the
     * explanation dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_WRITE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                pickFile();
            else {
                DialogUtils.showOkDialog(getActivity(), getString(R.string.attachmen_perm_desc));
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Holds the same list as forumPostFilters, so groups appended by fetchGroups show after
     * notifyDataSetChanged. getItemId returns the filter id, not the position.
     */
    private class FilterAdapter extends BaseAdapter {

        private ArrayList<ForumPostFilters> mForumPostFilters;
        private LayoutInflater inflater;

        FilterAdapter(ArrayList<ForumPostFilters> forumPostFilters, LayoutInflater inflater) {
            this.mForumPostFilters = forumPostFilters;
            this.inflater = inflater;
        }

        @Override public int getCount() {
            return mForumPostFilters.size();
        }

        @Override public ForumPostFilters getItem(int position) {
            return mForumPostFilters.get(position);
        }

        @Override public long getItemId(int position) {
            return getItem(position).getId();
        }

        /**
         * Inflates a row only when there is no recycled view, and keeps its TextView in a tag
         * holder for reuse.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.crow_spinner_filter, parent, false);
                ViewHolder holder = new ViewHolder();
                convertView.setTag(holder);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvFilterName);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.tvName.setText(getItem(position).getText());

            return convertView;
        }

        class ViewHolder {
            TextView tvName;

        }
    }
}
