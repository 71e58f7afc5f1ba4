/*
 * Hosts the post composer screen by placing one CreatePostFragment in R.id.content. Each start
 * overload packs a different set of extras into the intent: none, a post to edit with a screen
 * title, or a group id and name. setUp reads those extras back and picks the matching fragment
 * factory, adding the fragment only on a fresh launch.
 */
package com.bralenia.adda.myadda.conversations.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.myadda.pojos.TopicPost;

public class CreatePostActivity extends BaseActivity {

    public static final String EXTRA_GROUP_NAME = "com.bralenia.adda.gname";
    public static final String EXTRA_CONVERSATION = "com.bralenia.adda.post";
    public static final String EXTRA_GROUP_ID = "com.bralenia.adda.gid";
    private static final String EXTRA_TITLE = "com.bralenia.adda.post_title";

    public static void start(Context context) {
        context.startActivity(new Intent(context, CreatePostActivity.class));
    }

    /**
     * The title replaces the default screen title only when it is non-empty. The post travels as a
     * Parcelable extra, because setUp reads it with getParcelableExtra.
     */
    public static void start(Context context, String title, TopicPost topicPost) {
        Intent intent = new Intent(context, CreatePostActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONVERSATION, topicPost);
        context.startActivity(intent);
    }

    public static void start(Context context, String groupId, String groupName) {
        Intent intent = new Intent(context, CreatePostActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        context.startActivity(intent);
    }

    @Override protected int getLayoutRes() {
        return R.layout.activity_create_post;
    }

    /**
     * Extras are read before the saved-state check, but only the title is applied on recreation.
     * Returning early stops a second fragment from being added on top of the one the fragment
     * manager restores.
     */
    @Override protected void setUp(Bundle savedInstanceState) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        TopicPost topicPost = intent.getParcelableExtra(EXTRA_CONVERSATION);
        String groupId = intent.getStringExtra(EXTRA_GROUP_ID);
        String groupName = intent.getStringExtra(EXTRA_GROUP_NAME);
        if (savedInstanceState != null) {
            return;
        }
        // A post to edit takes precedence over a group id, and a plain new post is the fallback.
        // For example, an intent carrying both a TopicPost and a group id opens the edit form, and
        // a group id with a null name still picks the group factory.
        CreatePostFragment fragment = topicPost != null ? CreatePostFragment.newInstance(topicPost)
                : groupId != null ? CreatePostFragment.newInstance(groupId, groupName)
                        : CreatePostFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, "").commit();
    }
}
