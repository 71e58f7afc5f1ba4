/*
 * Shows the reason and note from an admin explaining why a submitted document was not approved,
 * then lets the user reopen verification to edit the address proof. The base activity takes the
 * layout from getLayoutRes and calls setUp, which fills the header with the current adda name and
 * reads both texts from stored preferences.
 */
package com.bralenia.adda.createJoinAdda

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bralenia.adda.R
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseActivity

class AdminMessageActivity : BaseActivity() {
    private lateinit var preferenceHelper: PreferenceHelper

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AdminMessageActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_admin_message

    override fun setUp(savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        title = " "
        preferenceHelper = PreferenceHelper.getInstance()
        findViewById<TextView>(R.id.tv_header).text =
            "Message from ${UserDataHelper.addaName}"
        // The reason and the note are handled the same way: a view is shown and filled only when
        // its stored string is non-empty; a null or empty value leaves the view as the layout
        // defines it.
        if (!preferenceHelper.getString("doc_unapproved_reason").isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_unapproved_reason).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_unapproved_reason).text =
                preferenceHelper.getString("doc_unapproved_reason")
        }
        if (!preferenceHelper.getString("doc_unapproved_note").isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_unapproved_note).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_unapproved_note).text =
                preferenceHelper.getString("doc_unapproved_note")
        }

        findViewById<LinearLayout>(R.id.ll_edit_address_proof).setOnClickListener {
            VerificationActivityNew.start(this, true)
            // Finishing here means pressing back from verification does not return to this message
            // screen.
            finish()
        }
    }
}
