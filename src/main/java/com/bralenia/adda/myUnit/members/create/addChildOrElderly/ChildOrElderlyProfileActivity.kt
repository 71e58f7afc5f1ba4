/*
 * Shows a read-only profile of one flat member. start() puts a MyFlatMembers into the intent under
 * MEMBERS, and setUp() reads it back to fill the name, flat, gender, birth year and photo. The
 * footer text is parsed as HTML from a string resource.
 */
package com.bralenia.adda.myUnit.members.create.addChildOrElderly

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.pojo.MyFlatMembers

class ChildOrElderlyProfileActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_child_or_elderly_profile

    override fun setUp(savedInstanceState: Bundle?) {

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.tv_footer).text = Html.fromHtml(getString(R.string.child_elderly_no_login_access_msg))
        // The !! makes the screen crash if it is opened without the extra, so launch it through
        // start().
        val member = intent.getParcelableExtra<MyFlatMembers>(MEMBERS)!!

        findViewById<TextView>(R.id.tv_name).text = member.name
        findViewById<TextView>(R.id.tv_flat).text = member.flatBlock


        // Only "M" and "F" are mapped; any other value leaves tv_gender as the layout set it.
        when (member.gender) {
            "M" -> findViewById<TextView>(R.id.tv_gender).text = "Male"
            "F" -> findViewById<TextView>(R.id.tv_gender).text = "Female"
        }

        // The member's dob value is shown in the birth year field.
        findViewById<TextView>(R.id.birth_year).text = member.dob

        // Shows default_picture_icon when there is no image to load.
        Utilities.loadImage(this, member.image, R.drawable.default_picture_icon, findViewById<ImageView>(R.id.iv_profile_pic), true)
    }

    companion object {

        /**
         * start() and setUp() must use the same key for the member to arrive.
         */
        private const val MEMBERS = "member"

        @JvmStatic
        fun start(context: Context, myFlatMembers: MyFlatMembers) {
            val starter = Intent(context, ChildOrElderlyProfileActivity::class.java)
            starter.putExtra(ChildOrElderlyProfileActivity.MEMBERS, myFlatMembers)
            context.startActivity(starter)
        }
    }
}
