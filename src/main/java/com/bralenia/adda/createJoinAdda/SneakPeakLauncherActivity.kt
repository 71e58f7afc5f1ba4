/*
 * Shows an intro screen whose only action, tapping next_icon, opens the sneak peek carousel.
 */
package com.bralenia.adda.createJoinAdda

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.bralenia.adda.R
import com.bralenia.adda.mvpBaseElements.BaseActivity

class SneakPeakLauncherActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, SneakPeakLauncherActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun setUp(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.next_icon).setOnClickListener {
            SneakPeakActivity.start(this)
            // Finishing here keeps the launcher off the back stack, so leaving the carousel
            // returns to the screen that opened this one.
            finish()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_sneak_peak_launcher
    }


}
