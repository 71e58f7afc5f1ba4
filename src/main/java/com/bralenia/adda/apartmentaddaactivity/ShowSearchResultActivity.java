/*
 * Opens one search hit in full. onCreate takes the ADDASearchResponse from the ARG_DATA extra, and
 * fetchData posts its id, type, parent id and topic group id to the search-data endpoint.
 * responseReceived turns the reply into a forum thread, poll or notice object, puts it in a bundle
 * and loads the matching fragment into the result container. Unknown types, parse errors and
 * network errors end in an error snackbar with the progress bar hidden.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.apartmentaddafragments.ShowNoticeFragment;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.helpers.gson.LongTypeAdapter;
import com.bralenia.adda.myadda.conversations.comments.ForumCommentsFragment;
import com.bralenia.adda.myadda.pojos.AddaNotice;
import com.bralenia.adda.myadda.pojos.ForumTopicPost;
import com.bralenia.adda.myadda.pojos.GroupTopicPost;
import com.bralenia.adda.myadda.pojos.PollPost;
import com.bralenia.adda.myadda.pojos.TopicPost;
import com.bralenia.adda.myadda.poll.PollFragment;
import com.bralenia.adda.pojo.ADDASearchResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowSearchResultActivity extends ApartmentAddaActivity implements VolleyResponseListener {

    public static final String ARG_DATA = "data";
    private static final int FETCH_CONTENT = 1;

    /**
     * Kept as a field because responseReceived switches on its type and topic group id after the
     * request returns.
     */
    private ADDASearchResponse searchResponse;
    @BindView(R.id.pbSearch) ProgressBar pbProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_search_result);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read without a null check, so whoever starts this activity must supply ARG_DATA or the
        // calls on searchResponse fail.
        searchResponse = getIntent().getExtras().getParcelable(ARG_DATA);
        setTitle(UserDataHelper.getAddaName());
        fetchData(searchResponse);
    }

    private void fetchData(ADDASearchResponse searchResponse){
        JSONObject object = new JSONObject();
        try {
            object.put("id", searchResponse.getId());
            // The hit's type doubles as the request's case value and later selects how the reply
            // is parsed.
            object.put("case", searchResponse.getType());
            object.put("parent_id", searchResponse.getParentId());
            object.put("topic_group_id", searchResponse.getTopicGroupId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("info", object.toString());
        new VolleyRequest(params, UrlHelper.getInstance().getMyAddaSearchData
                , this, FETCH_CONTENT, true, this);
    }

    @Override
    public void responseReceived(String response, int tag) {
        try {
            JSONObject mJsonObject = new JSONObject(response);
            // Registers LongTypeAdapter for primitive long fields, so the post classes are parsed
            // with it instead of Gson's default long handling.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(long.class, new LongTypeAdapter())
                    .create();
            pbProgress.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            JSONObject dataObject = mJsonObject.getJSONObject("data");
            ApartmentAddaFragment fragment = null;
            switch (searchResponse.getType()){
                case "forum":{
                    TopicPost topicPost;
                    boolean isForum;
                    // A topic group id of "-1" marks a forum post and any other value a group
                    // post; topic_type below is 1 for forum and 0 for group.
                    if(searchResponse.getTopicGroupId().equals("-1")) {
                        // Only the first entry of data.conversations is read; an empty array
                        // throws and ends in the catch branch.
                        topicPost = gson.fromJson(mJsonObject.getJSONObject("data")
                                .getJSONArray("conversations").getString(0), ForumTopicPost
                                .class);
                        isForum = true;
                    } else {
                        topicPost = gson.fromJson(mJsonObject.getJSONObject("data")
                                .getJSONArray("conversations").getString(0), GroupTopicPost.class);
                        isForum = false;
                    }
                    fragment = new ForumCommentsFragment();
                    bundle.putInt("topic_type", isForum ? 1 : 0);
                    bundle.putParcelable("topic_information", topicPost);
                    break;
                }
                case "poll": {
                    PollPost poll;
                    poll = gson.fromJson(mJsonObject.getJSONObject("data").getJSONArray
                            ("conversations")
                            .getJSONObject(0).toString(), PollPost.class);
                    fragment = new PollFragment();
                    bundle.putParcelable("poll_data", poll);
                    break;
                }
                case "notice":
                    // Notices are built by hand from data.notice using only id, brief and
                    // description, and are passed as Serializable rather than Parcelable.
                    JSONObject noticeObject = dataObject.getJSONObject("notice");
                    AddaNotice notice = new AddaNotice();
                    notice.setNoticeId(noticeObject.getInt("id"));
                    notice.setNoticeTopic(noticeObject.getString("brief"));
                    notice.setNoticeDescription(noticeObject.getString("description"));

                    fragment = new ShowNoticeFragment();
                    bundle.putSerializable("notice", notice);
                    break;
            }

            // The bundle is empty only when the type matched no case, that is any type other than
            // forum, poll or notice.
            if(bundle.isEmpty()) {
                ViewUtils.showErrorSnackbar(findViewById(android.R.id.content), "No data available");
                return;
            }

            if(fragment != null) {
                fragment.setArguments(bundle);
                Utilities.loadFragment(fragment, false, this, R.id.search_content);
            }
        }
        catch (Exception e){
            // Any JSON or parse failure lands here; the progress bar is hidden again in case the
            // failure came before it was hidden above.
            e.printStackTrace();
            pbProgress.setVisibility(View.GONE);
            ViewUtils.showErrorSnackbar(findViewById(android.R.id.content), "No data available");
        }
    }

    /**
     * Network errors hide the progress bar and show an error snackbar.
     */
    @Override
    public void errorReceived(VolleyError error, int tag) {
        pbProgress.setVisibility(View.GONE);
        ViewUtils.showErrorSnackbar(findViewById(android.R.id.content), "Unable to load data");
    }
}
