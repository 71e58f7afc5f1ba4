/*
 * Shows a static confirmation screen that tints the status bar white and wires a back arrow;
 * getLayoutRes supplies the layout and the setUp override does the window and click setup.
 */
package com.bralenia.adda.apartmentaddaactivity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import com.bralenia.adda.R
import com.bralenia.adda.mvpBaseElements.BaseActivity

class CreateHelpDeskSuccessActivity : BaseActivity() {

    override fun setUp(savedInstanceState: Bundle?) {
        // Clearing the translucent flag and requesting system bar backgrounds are both needed
        // before the status bar colour set below has any visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // finally change the color

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.white)
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

    }

    override fun getLayoutRes() = R.layout.activity_create_help_desk_sucess
    companion object {
        @JvmStatic
        fun start(context: Context) {
            with(Intent(context, CreateHelpDeskSuccessActivity::class.java)) {
                context.startActivity(this)
            }
        }
    }
}
