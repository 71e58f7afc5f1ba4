/*
 * Shows a full-screen notice that one home feature is locked, with a button that opens an external
 * page for more information. Callers launch it through start, which packs the MyUnitUpdateType and
 * an optional link into the intent; setUp unpacks both, picks the title, message and image for
 * that type, and wires the button. The extra keys are private, so start is the only way to supply
 * them.
 */
package com.bralenia.adda.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bralenia.adda.R
import com.bralenia.adda.data.home.MyUnitUpdateType
import com.bralenia.adda.mvpBaseElements.BaseActivity

class LockedStateActivity : BaseActivity() {

    private var updateType: MyUnitUpdateType? = null

    companion object {
        private const val MY_UNIT_UPDATE_TYPE = "my_unit_update_type"
        private const val KNOW_MORE_LINK = "know_more_link"

        /**
         * A null knowMoreLink is stored as-is and later leaves the know-more button inert.
         */
        fun start(context: Context?, type: MyUnitUpdateType, knowMoreLink: String?) {
            val intent = Intent(context, LockedStateActivity::class.java)
            intent.putExtra(MY_UNIT_UPDATE_TYPE, type)
            intent.putExtra(KNOW_MORE_LINK, knowMoreLink)
            context?.startActivity(intent)
        }
    }


    override fun setUp(savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing extra gives null, so the let below is skipped and the layout keeps its default
        // text and image.
        updateType = intent?.getSerializableExtra(MY_UNIT_UPDATE_TYPE) as MyUnitUpdateType?
        val link = intent?.getStringExtra(KNOW_MORE_LINK)
        updateType?.let {
            // Each of the four locked types sets its own action-bar title, message and image from
            // resources; any other type leaves the screen as the layout defines it.
            when (it) {
                MyUnitUpdateType.STAFF_LOCKED -> {
                    title = getString(R.string.helper)
                    val txtTitle = findViewById<TextView>(R.id.tv_title)
                    txtTitle.text = getString(R.string.home_staff_locked_msg)
                    val imageView = findViewById<ImageView>(R.id.iv_image)
                    imageView.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_locked_helper))
                }
                MyUnitUpdateType.VISITOR_LOCKED -> {
                    title = getString(R.string.visitor)
                    val txtTitle = findViewById<TextView>(R.id.tv_title)
                    txtTitle.text = getString(R.string.home_visitor_locked_msg)
                    val imageView = findViewById<ImageView>(R.id.iv_image)
                    imageView.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_locked_visitor))
                }
                MyUnitUpdateType.FACILITY_LOCKED -> {
                    title = getString(R.string.title_facilities)
                    val txtTitle = findViewById<TextView>(R.id.tv_title)
                    txtTitle.text = getString(R.string.home_facilities_locked_msg)
                    val imageView = findViewById<ImageView>(R.id.iv_image)
                    imageView.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_locked_facility))
                }

                MyUnitUpdateType.HELPDESK_LOCKED -> {
                    title = getString(R.string.title_helpdesk)
                    val txtTitle = findViewById<TextView>(R.id.tv_title)
                    txtTitle.text = getString(R.string.home_helpdesk_locked_msg)
                    val imageView = findViewById<ImageView>(R.id.iv_image)
                    imageView.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_locked_help_desk))
                }

                else ->{

                }
            }
        }
        // The listener is attached even without a link; tapping then does nothing, because null
        // and empty strings are filtered out here.
        findViewById<Button>(R.id.btn_know_more).setOnClickListener {
            if (!link.isNullOrEmpty()) {
                openBlogLink(link)
            }
        }
    }

    /**
     * Supplies the layout that must contain tv_title, iv_image and btn_know_more, since setUp
     * looks them up by these ids.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_home_locked_state
    }

    private fun openBlogLink(blogLink: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(blogLink))
        // resolveActivity returns null when no installed app can handle the URI, and startActivity
        // would then throw ActivityNotFoundException, so the tap is silently dropped instead.
        if (intent.resolveActivity(packageManager) != null) startActivity(intent)
    }

}
