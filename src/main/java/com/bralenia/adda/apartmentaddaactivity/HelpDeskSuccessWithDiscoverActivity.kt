/*
 * Shows a confirmation that the request reached the community office, with a bold heading, a list
 * of BuzzarHeader items and a card leading to the discover tab. startActivity passes the list
 * under the "discover_data" extra, and setUp reads it back and gives it to PostEnquiryAdapter for
 * the RecyclerView.
 */
package com.bralenia.adda.apartmentaddaactivity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binaryfork.spanny.Spanny
import com.bralenia.adda.R
import com.bralenia.adda.buzzar.addaservices.PostEnquiryAdapter
import com.bralenia.adda.buzzar.addaservices.models.BuzzarHeader
import com.bralenia.adda.data.NavData
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.ui.MainActivity
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration

class HelpDeskSuccessWithDiscoverActivity : BaseActivity() {
    private lateinit var mpostEnquiryAdapter: PostEnquiryAdapter
    override fun setUp(savedInstanceState: Bundle?) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.greyish_dark)
        }

        // A missing extra falls back to an empty list, so the adapter always gets a non-null list
        // and the screen simply shows no rows.
        val mBuzzarHeaders = intent.getParcelableArrayListExtra<BuzzarHeader>("discover_data") ?: ArrayList()
        // The newline sits inside the bold span, so the second sentence starts on its own line in
        // normal weight.
        val mSpanny = Spanny()
            .append("Your Community Office is Informed.\n", StyleSpan(Typeface.BOLD))
            .append("Please wait for them to get back to you.")
        findViewById<TextView>(R.id.tv_header).text = mSpanny
        mpostEnquiryAdapter = PostEnquiryAdapter(
            this,
            mBuzzarHeaders
        )
        // The ?. calls skip all three RecyclerView steps when the layout has no rv_services,
        // unlike the back arrow and card lookups below.
        findViewById<RecyclerView>(R.id.rv_services)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_services)?.addItemDecoration(SpaceDecoration(this, 0, 8f))
        findViewById<RecyclerView>(R.id.rv_services)?.adapter = mpostEnquiryAdapter
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        // No finish() is called here, so this screen stays on the back stack under MainActivity.
        findViewById<View>(R.id.cv_discover_card).setOnClickListener {
            MainActivity.start(this, NavData(R.id.navigation_discover))
        }
    }

    override fun getLayoutRes() = R.layout.activity_help_desk_sucess_with_discover
    companion object {
        @JvmStatic
        fun startActivity(
            context: Context,
            mBuzzarHeaders: ArrayList<BuzzarHeader>
        ) {
            with(Intent(context, HelpDeskSuccessWithDiscoverActivity::class.java)) {
                // This key must match the one read in setUp, or the screen opens with an empty
                // list.
                putExtra("discover_data", mBuzzarHeaders)
                context.startActivity(this)
            }
        }
    }
}
