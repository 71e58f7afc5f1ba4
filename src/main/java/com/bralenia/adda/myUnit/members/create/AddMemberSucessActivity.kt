/*
 * Shows a success screen after a member is added. The screen is opened through start, which stores
 * whether the new member is a child or elderly person as an intent extra. setUp styles the status
 * bar and toolbar. When that extra is false, it replaces the success view's sub-header with a note
 * that an admin verifies new members before login access.
 */
package com.bralenia.adda.myUnit.members.create

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.bralenia.adda.CustomWidgets.SucessStateView
import com.bralenia.adda.R
import com.bralenia.adda.mvpBaseElements.BaseActivity

class AddMemberSucessActivity : BaseActivity() {

    companion object {

        private const val IS_CHILD_OR_ELDERLY = "is_child_or_elderly"

        @JvmStatic
        fun start(context: Context, isChildOrElderly: Boolean) {
            val intent = Intent(context, AddMemberSucessActivity::class.java)
            intent.putExtra(IS_CHILD_OR_ELDERLY, isChildOrElderly)
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_add_member_sucess
    }

    override fun setUp(savedInstanceState: Bundle?) {
        val window = window
        // Clearing translucent status and enabling system bar background drawing lets
        // statusBarColor take effect. The colour is only set from Lollipop onward.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.white)
        }
        title = ""
        setSupportActionBar(findViewById(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        if (!intent.getBooleanExtra(IS_CHILD_OR_ELDERLY, false)) {
            findViewById<SucessStateView>(R.id.sucess_view).setSubHeaderText("Hold on for just a bit. Community Admin usually verifies any new member before providing login access.")
        }

    }

}
