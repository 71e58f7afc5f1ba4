/*
 * Shows another user's profile, found by an id passed in the launching Intent. setUp reads the id,
 * asks OthersProfileViewModel to fetch the profile and observes its profile and loading LiveData.
 * handleProfileData then fills the views and toggles optional sections. It also stores the name
 * and image URL that the click handlers for the photo and the message button read later. Until the
 * first profile arrives those two fields hold empty strings.
 */
package com.bralenia.adda.profile

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow
import com.bralenia.adda.direct_messages.DMConversationActivity
import com.bralenia.adda.helpers.Utils
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.pojo.ImageInformation
import com.bralenia.adda.profile.pojo.OthersProfileData
import kotlinx.android.synthetic.main.activity_others_profile.*

class OthersProfileActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key shared by start and setUp.
         */
        const val OWNER_ID = "owner_id"
        @JvmStatic
        fun start(context: Context, ownerId: Long) {
            val intent = Intent(context, OthersProfileActivity::class.java)
            intent.putExtra(OWNER_ID, ownerId)
            context.startActivity(intent)
        }
    }

    // -1 means no id was supplied. It matches the default read in setUp.
    private var ownerId: Long = -1L
    private val othersProfileViewModel: OthersProfileViewModel by viewModels()
    private var fullName = ""

    override fun getLayoutRes(): Int {
      return R.layout.activity_others_profile
    }

    private var profileImageUrl: String = ""

    override fun setUp(savedInstanceState: Bundle?) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra returns -1, so the fetch below is skipped and the screen keeps its
        // layout defaults.
        ownerId = intent.getLongExtra(OWNER_ID, -1)

        if (ownerId != -1L) {
            othersProfileViewModel.fetchProfileInformation(ownerId)
        }

        othersProfileViewModel.profileDetailsData.observe(this, Observer {
            handleProfileData(it)
        })

        // Shows or hides the loading indicator as the ViewModel reports fetch progress.
        othersProfileViewModel.startLoadingData.observe(this, Observer {
            if (it)
                showLoading("Loading...")
            else
                hideLoading()
        })

        // Opens the full-screen viewer with a one-item list at position 0, using whatever URL the
        // last profile delivery stored.
        iv_profile_image.setOnClickListener {
            val profileImageView = it

            val resultIntent = Intent(this, ImageViewActivityShow::class.java)
            val imageInfo: ArrayList<ImageInformation> = ArrayList<ImageInformation>()
            val imageInformation = ImageInformation()
            imageInformation.imageUrl = profileImageUrl
            imageInfo.add(imageInformation)
            resultIntent.putExtra("image_list", imageInfo)
            resultIntent.putExtra("position", 0)
            if (Utils.hasJellyBean()) {
                // Scales up from the tapped view's own bounds, from (0,0) to its full width and
                // height, so the viewer appears to grow out of the thumbnail.
                val options = ActivityOptions.makeScaleUpAnimation(
                    profileImageView, 0, 0,
                    profileImageView.width, profileImageView.height
                )
                startActivity(resultIntent, options.toBundle())
            } else {
                startActivity(resultIntent)
            }
        }

        tv_message.setOnClickListener {
            // Passes the id as a String along with the name taken from the last loaded profile,
            // which is empty if no profile has arrived yet.
            val intent = DMConversationActivity.intent(ownerId.toString(), fullName, this)
            startActivity(intent)
        }

    }

    // Runs on each profileDetailsData emission. Text is assigned even to fields that end up
    // hidden.
    private fun handleProfileData(profileDetails: OthersProfileData) {

        profileImageUrl = profileDetails.profile_image_url
        fullName = profileDetails.full_name
        tv_name.text = fullName
        tv_block.text = profileDetails.unit_details
        Utilities.loadImage(
            this,
            profileImageUrl,
            R.drawable.empty_photo,
            iv_profile_image,
            true
        )

        tv_mobile.text = profileDetails.phone
        tv_email.text = profileDetails.email

        // Only one view of each pair is made visible here. The other keeps whatever visibility the
        // layout gives it, and the phone text is set even when the hidden placeholder is shown.
        if (profileDetails.hide_phone)
            tv_hidden_mobile.visibility = View.VISIBLE
        else
            tv_mobile.visibility = View.VISIBLE

        if (profileDetails.hide_email)
            tv_hidden_email.visibility = View.VISIBLE
        else
            tv_email.visibility = View.VISIBLE

        // Each optional field hides its label and value together when null or blank, and shows
        // both otherwise.
        if(profileDetails.yob.isNullOrBlank()){
            tv_yob_label.visibility=View.GONE
            tv_yob.visibility=View.GONE
        }else{
            tv_yob_label.visibility=View.VISIBLE
            tv_yob.visibility=View.VISIBLE
        }

        tv_yob.text = profileDetails.yob

        if(profileDetails.gender.isNullOrBlank()){
            tv_gender_label.visibility=View.GONE
            tv_gender.visibility=View.GONE
        }else{
            tv_gender_label.visibility=View.VISIBLE
            tv_gender.visibility=View.VISIBLE
        }
        tv_gender.text = profileDetails.gender

        if(profileDetails.job_tittle.isNullOrBlank()){
            tv_job_title_label.visibility=View.GONE
            tv_job_title.visibility=View.GONE
        }else{
            tv_job_title_label.visibility=View.VISIBLE
            tv_job_title.visibility=View.VISIBLE
        }
        tv_job_title.text = profileDetails.job_tittle

        if(profileDetails.language.isNullOrBlank()){
            tv_language.visibility=View.GONE
            tv_language_label.visibility=View.GONE
        }else{
            tv_language.visibility=View.VISIBLE
            tv_language_label.visibility=View.VISIBLE
        }
        tv_language.text = profileDetails.language

        // Hobbies and work areas use an empty check rather than a blank check. Each entry becomes
        // one styled TextView added to its group.
        if(profileDetails.hobbies.isNullOrEmpty()){
            tv_hobbies_label.visibility=View.GONE
            chip_group_hobbies.visibility=View.GONE
        }else{
            tv_hobbies_label.visibility=View.VISIBLE
            chip_group_hobbies.visibility=View.VISIBLE
        }
        for (hobby in profileDetails.hobbies) {
            val chip = TextView(this)
            chip.setBackgroundResource(R.drawable.round_corner_light_sky_blue)
            chip.setTextColor(getColor(R.color.text_color_dark))
            chip.textSize = 16f
            chip.typeface = Typeface.DEFAULT_BOLD

            // setPadding takes raw pixels, so this spacing is not scaled by screen density.
            chip.setPadding(16, 4, 16, 4)
            chip.text = hobby
            chip_group_hobbies.addView(chip)
        }

        // Follows the same show-or-hide rule and chip styling as hobbies, using the area_of_work
        // list.
        if(profileDetails.area_of_work.isNullOrEmpty()){
            tv_area_of_work_label.visibility=View.GONE
            chip_group_area_of_work.visibility=View.GONE
        }else{
            tv_area_of_work_label.visibility=View.VISIBLE
            chip_group_area_of_work.visibility=View.VISIBLE
        }
        for (area in profileDetails.area_of_work) {
            val chip = TextView(this)
            chip.setBackgroundResource(R.drawable.round_corner_light_sky_blue)
            chip.setTextColor(getColor(R.color.text_color_dark))
            chip.textSize = 16f
            chip.typeface = Typeface.DEFAULT_BOLD

            chip.setPadding(16, 4, 16, 4)
            chip.text = area
            chip_group_area_of_work.addView(chip)
        }

    }
}
