/*
 * Shows a screen confirming a document upload, with only a toolbar whose up button is enabled;
 * other screens open it through startActivity.
 */
package com.bralenia.adda.documents.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.bralenia.adda.R
import com.bralenia.adda.mvpBaseElements.BaseActivity
import kotlin.jvm.JvmStatic

class DocUploadSuccessActivity : BaseActivity() {

    override fun setUp(savedInstanceState: Bundle?) {

        val toolbar :  Toolbar? = findViewById(R.id.toolbar)


        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_doc_upload_success
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context){
            val intent = Intent(context, DocUploadSuccessActivity::class.java)
            context.startActivity(intent)
        }
    }
}
