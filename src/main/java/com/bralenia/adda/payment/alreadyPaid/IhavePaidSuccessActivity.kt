/*
 * Displays a fixed confirmation screen opened through start. Its setup only wires navigation: the
 * action-bar up arrow is shown, and the on-screen back icon closes the screen.
 */
package com.bralenia.adda.payment.alreadyPaid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import com.bralenia.adda.R
import com.bralenia.adda.mvpBaseElements.BaseActivity

import kotlin.jvm.JvmStatic

class IhavePaidSuccessActivity : BaseActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // No extras are passed, so the screen shows nothing that depends on the caller.
            context.startActivity(Intent(context, IhavePaidSuccessActivity::class.java))
        }
    }

    override fun setUp(savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The icon calls onBackPressed, so it behaves like the system back key.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener({onBackPressed()})

    }

    override fun getLayoutRes(): Int {
        return  R.layout.activity_ihave_paid_sucess
    }

}
