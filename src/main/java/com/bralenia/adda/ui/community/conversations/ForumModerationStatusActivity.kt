/*
 * Screen built from activity_forum_moderation_status. It clears the title and installs the
 * layout's toolbar as the action bar with an Up arrow. The companion start method launches it.
 */
package com.bralenia.adda.ui.community.conversations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bralenia.adda.R
import com.bralenia.adda.mvpBaseElements.BaseActivity

class ForumModerationStatusActivity : BaseActivity() {
    override fun setUp(savedInstanceState: Bundle?) {
        // An empty title keeps the toolbar from showing the activity label.
        title = ""

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun getLayoutRes() = R.layout.activity_forum_moderation_status

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ForumModerationStatusActivity::class.java)
            // With NEW_TASK, start also works when given a non-Activity context, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
