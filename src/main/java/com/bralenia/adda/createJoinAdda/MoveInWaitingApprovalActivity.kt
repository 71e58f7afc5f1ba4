package com.bralenia.adda.createJoinAdda

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels

import com.bralenia.adda.R
import com.bralenia.adda.login.LoginActivity
import com.bralenia.adda.mvpBaseElements.BaseActivity

/**
 * Shown while a move-in request sent from the portal waits on the adda (and on every start while
 * its user auth is stored): asks the server for the request's state through
 * MoveInWaitingApprovalModel and shows the heading and text it answers. Once the request is
 * approved, the user goes on to log in.
 */
class MoveInWaitingApprovalActivity : BaseActivity() {

    private val viewModel by viewModels<MoveInWaitingApprovalModel>()

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MoveInWaitingApprovalActivity::class.java))
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_move_in_waiting_approval

    override fun setUp(savedInstanceState: Bundle?) {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvMessage = findViewById<TextView>(R.id.tv_message)
        val btnLogin = findViewById<Button>(R.id.btn_login)
        viewModel.title.observe(this) { tvTitle?.text = it }
        viewModel.message.observe(this) { tvMessage?.text = it }
        // 1 is an approved member, as the server's user_status has it elsewhere.
        viewModel.approveStatus.observe(this) { btnLogin?.visibility = if (it == 1) View.VISIBLE else View.GONE }
        viewModel.showLoader.observe(this) {
            if (it == true) showLoading(R.string.move_in_checking_status) else hideLoading()
        }
        btnLogin?.setOnClickListener {
            LoginActivity.start(this, false)
            finish()
        }
        viewModel.checkMoveInStatus()
    }
}
