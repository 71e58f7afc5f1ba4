/*
 * Hosts NeighboursListFragment in an empty container and is launched for a result; the activity
 * itself sets no result, so what reaches the caller depends on the fragment.
 */
package com.bralenia.adda.apartmentaddaactivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralenia.adda.R
import com.bralenia.adda.apartmentaddafragments.NeighboursListFragment

class PickNeighbourActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
        val mFragment = NeighboursListFragment.newInstance(true, false)
        // This runs on every onCreate, so after recreation a fresh fragment replaces any restored
        // one in R.id.content.
        supportFragmentManager.beginTransaction().replace(R.id.content, mFragment, "tag_fragment").commit()
    }

    companion object{
        @JvmStatic
        fun startForResult(activity: Activity, reqCode: Int){
            val intent  = Intent(activity, PickNeighbourActivity::class.java)
            activity.startActivityForResult(intent, reqCode)
        }
    }

}
