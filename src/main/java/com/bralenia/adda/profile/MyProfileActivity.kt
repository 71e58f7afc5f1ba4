/*
 * Shows a profile screen and lets the user edit it in place. It fetches profile data through
 * MyProfileViewModel and renders it when basicInfoData and extraInfoData emit. Two sections, basic
 * info (name, unit, photo, phone, email, year, gender) and extra info (job title, language,
 * hobbies, areas of work), each switch between read-only and edit mode by toggling an edit icon
 * and save/cancel labels. Save sends the typed values to the view model, and cancel rebuilds the
 * section from the last emitted value. Phone and email changes go through OTP dialogs that observe
 * view model LiveData only while they are open. A new photo is chosen, optionally cropped in
 * onActivityResult, and uploaded, and profilePicChangeHandler handles the server reply.
 */
package com.bralenia.adda.profile

import android.app.Activity
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.binaryfork.spanny.Spanny
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.ChipGroup
import com.mukesh.OtpView
import com.bralenia.adda.CustomWidgets.MobileNumberEditText
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.ImageManager
import com.bralenia.adda.UtilityFunctions.Utilities.loadImage
import com.bralenia.adda.UtilityFunctions.ViewUtils
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow
import com.bralenia.adda.helpers.ImageChooserDialog
import com.bralenia.adda.helpers.UIHandler
import com.bralenia.adda.helpers.UrlHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.helpers.Utils
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.pojo.GalleryImage
import com.bralenia.adda.pojo.ImageInformation
import com.bralenia.adda.profile.pojo.BasicInfo
import com.bralenia.adda.profile.pojo.ExtraInfo
import com.bralenia.adda.tasks.UploadImageToServer
import com.bralenia.adda.utils.ColorUtils
import kotlinx.android.synthetic.main.activity_my_profile.*
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.io.Serializable

/**
 * Whether a section is in edit mode is not stored in a flag. It is read from the visibility of
 * tv_basic_info_save and tv_extra_info_save, so every path that enters or leaves edit mode must
 * set those labels consistently.
 */
class MyProfileActivity : BaseActivity() {
    /**
     * Target file for the crop output, created just before the crop intent starts. On devices
     * below N, its length decides between uploading the original and uploading the crop. After a
     * successful upload reply it is deleted.
     */
    private var croppedFile: File? = null
    /**
     * The first image picked by the user. normalUpload dereferences it with !!, so each caller
     * sets it right before the call.
     */
    private var image: GalleryImage? = null

    /**
     * These are nullable because onActivityResult assigns them through data?.getBooleanExtra,
     * which yields null when no result intent came back. They are seeded from BasicInfo and passed
     * to the settings screen as they stand.
     */
    private var hideEmail: Boolean? = false
    private var hideName: Boolean? = false
    private var hidePhone: Boolean? = false

    /**
     * Request code for the settings screen. onActivityResult checks it first to tell a settings
     * result from an image result.
     */
    private val SETTING_REQ_CODE = 1004
    /**
     * Request code for the crop activity. On N and above onActivityResult also forces this value
     * as the branch selector, whatever request code actually arrived.
     */
    private val CROP_FROM_CAMERA = 100

    /**
     * Scoped to this activity by viewModels(). Its LiveData values and the selectedHobbies and
     * selectedWorks lists are the shared state that this screen, the bottom sheet and the cancel
     * handlers read and overwrite.
     */
    private val myProfileViewModel: MyProfileViewModel by viewModels()

    /**
     * Observers and click listeners are wired before the fetch starts. Handlers that need data
     * read basicInfoData.value or extraInfoData.value at click time and do nothing while it is
     * still null.
     */
    override fun setUp(savedInstanceState: Bundle?) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModalObservers()
        initializeOnClickListeners()

        myProfileViewModel.fetchMyProfileInformation()
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("myprofile_page_opened")

        disableKeyBoard(et_year)
    }

    /**
     * A visible save label in either section means edits may be unsaved, so back first asks
     * whether to discard them. With no section in edit mode, back behaves normally.
     */
    override fun onBackPressed() {
        if ((tv_basic_info_save.visibility == View.VISIBLE)
                || (tv_extra_info_save.visibility == View.VISIBLE)) {
            val discardDialog = Dialog(this)
            discardDialog.setContentView(R.layout.dialog_discard)
            discardDialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            discardDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val ll_discard = discardDialog.findViewById<TextView>(R.id.tv_discard)
            val ll_cancel = discardDialog.findViewById<TextView>(R.id.tv_cancel)

            ll_cancel.setOnClickListener {
                discardDialog.dismiss()
            }
            ll_discard.setOnClickListener {
                // This calls the superclass directly so the back press is not caught again by this
                // override. The dialog is dismissed first.
                discardDialog.dismiss()
                super@MyProfileActivity.onBackPressed()
            }
            discardDialog.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Every observer is bound to the activity lifecycle, so it stops on destroy. Each data
     * emission fully redraws its section, which also ends any edit in progress there.
     */
    private fun viewModalObservers() {
        myProfileViewModel.basicInfoData.observe(this, Observer { basicInfo ->
            handleBasicInfoData(basicInfo)
        })

        myProfileViewModel.extraInfoData.observe(this, Observer { extraInfo ->
            handleExtraInfoData(extraInfo)
        })

        myProfileViewModel.errorLiveData.observe(this, Observer { error ->
            showErrorMessage(error)
        })

        myProfileViewModel.startLoadingData.observe(this, Observer { isLoading ->
            if (isLoading) {
                showLoading("Loading...")
            } else {
                hideLoading()
            }
        })

        // The loader is hidden before the message is shown, so a validation failure does not leave
        // a loader on screen while the message is displayed.
        myProfileViewModel.validationField.observe(this, Observer { message ->
            hideLoading()
            showErrorMessage(message)
        })
    }

    /**
     * Listeners that need profile data read the latest LiveData value when clicked, not when
     * wired. A click that arrives before the first fetch completes is therefore ignored.
     */
    private fun initializeOnClickListeners() {
        iv_edit_image.setOnClickListener {
            ImageChooserDialog(this, 1)
        }

        iv_edit_name.setOnClickListener {
            openRenameDialog()
        }

        // Enters basic-info edit mode. A "+Add" placeholder is cleared so the user types into an
        // empty field. Gender becomes a pair of male/female toggles preselected from the current
        // text.
        iv_basic_info_edit.setOnClickListener {
            iv_basic_info_edit.visibility = View.GONE
            tv_basic_info_save.visibility = View.VISIBLE
            tv_basic_info_cancel.visibility = View.VISIBLE

            // setAddText stores a spanned "+Add", and toString() drops the spans, so this plain
            // string comparison detects the placeholder state.
            if (et_year.text.toString() == "+Add") {
                setTextData(et_year, "")
            }

            if (et_gender.text.toString() == "+Add") {
                setTextData(et_gender, "")
            }

            // Mobile and email get the edit background but stay non-focusable. In edit mode their
            // clicks open the update dialogs instead of allowing typing.
            et_mobile.background = ContextCompat.getDrawable(this, R.drawable.edit_text_bg)
            et_email_id.background = ContextCompat.getDrawable(this, R.drawable.edit_text_bg)
            et_gender.background = ContextCompat.getDrawable(this, R.drawable.edit_text_bg)
            // Only the year field becomes typeable in this section.
            enableEditText(et_year)

            et_year.setSelection(et_year.text.toString().length)

            til_gender.visibility = View.GONE

            ll_male.visibility = View.VISIBLE
            ll_female.visibility = View.VISIBLE
            tvGender.visibility = View.VISIBLE

            // While editing, the verify labels and verified ticks are hidden. Phone and email can
            // then change only through the update dialogs opened by clicking the fields.
            tv_verify_phone.visibility = View.GONE
            iv_phone_verified.visibility = View.GONE

            tv_verify_email.visibility = View.GONE
            iv_email_verified.visibility = View.GONE

            // The match is exact. For example, the text "male" in lowercase falls to the else
            // branch, which clears both toggles and sets tempGender to "".
            when (et_gender.text.toString()) {
                "Male" -> {
                    activateMaleField()
                }
                "Female" -> {
                    activateFemaleField()
                }
                else -> {
                    deactivateGenderField()
                }
            }
        }

        // A tap opens edit mode only while the field shows the placeholder. When the field holds a
        // year, it is non-focusable in read-only mode and the tap does nothing.
        et_year.setOnClickListener {
            if (et_year.text.toString() == "+Add") {
                // callOnClick runs the edit listener synchronously. The field is therefore already
                // empty and focusable before requestFocus and showKeyboard run.
                iv_basic_info_edit.callOnClick()
                et_year.requestFocus()
                ViewUtils.showKeyboard(it)
            }
        }

        et_gender.setOnClickListener {
            if (et_gender.text.toString() == "+Add") {
                iv_basic_info_edit.callOnClick()
            }
        }

        // The group holds only the "+Add" placeholder when nothing is selected. Tapping it then
        // enters extra-info edit mode, which removes that placeholder, and opens the hobby sheet.
        chip_group_hobby.setOnClickListener {
            val selectedHobbies = myProfileViewModel.selectedHobbies
            if (selectedHobbies.isNullOrEmpty()) {
                iv_extra_info_edit.callOnClick()
                openBottomSheetDialog(true)
            }
        }

        chip_group_work.setOnClickListener {
            val selectedWorks = myProfileViewModel.selectedWorks
            if (selectedWorks.isNullOrEmpty()) {
                iv_extra_info_edit.callOnClick()
                openBottomSheetDialog(false)
            }
        }

        et_job_title.setOnClickListener {
            if (et_job_title.text.toString() == "+Add") {
                iv_extra_info_edit.callOnClick()
                et_job_title.requestFocus()
                ViewUtils.showKeyboard(it)
            }
        }

        et_language.setOnClickListener {
            if (et_language.text.toString() == "+Add") {
                iv_extra_info_edit.callOnClick()
                et_language.requestFocus()
                ViewUtils.showKeyboard(it)
            }
        }

        // Enters extra-info edit mode. Job title and language become typeable. The "+Add"
        // placeholder chips are removed only when the matching selection is empty, and the Add
        // buttons for the sheets appear.
        iv_extra_info_edit.setOnClickListener {
            enableEditText(et_job_title)
            enableEditText(et_language)

            val selectedHobbies = myProfileViewModel.selectedHobbies
            val selectedWorks = myProfileViewModel.selectedWorks

            val hobbyTextView = TextView(this)
            val workTextView = TextView(this)

            if (et_job_title.text.toString()=="+Add"){
                setTextData(et_job_title,"")
            }
            if (et_language.text.toString()=="+Add"){
                setTextData(et_language,"")
            }

            // drop the "+Add" placeholder chip when nothing is selected
            if (selectedHobbies.isNullOrEmpty()){
                chip_group_hobby.removeAllViews()

            }
            if (selectedWorks.isNullOrEmpty()){
                chip_group_work.removeAllViews()

            }

            hor_line_hobby.visibility = View.VISIBLE
            hor_line_work.visibility = View.VISIBLE
            iv_extra_info_edit.visibility = View.GONE
            tv_extra_info_save.visibility = View.VISIBLE
            tv_extra_info_cancel.visibility = View.VISIBLE
            tv_add_hobby.visibility = View.VISIBLE
            tv_add_work.visibility = View.VISIBLE
        }

        // Both Add buttons open the same sheet. The flag picks hobbies (true) or areas of work
        // (false).
        tv_add_hobby.setOnClickListener {
            openBottomSheetDialog(true)
        }
        tv_add_work.setOnClickListener {
            openBottomSheetDialog(false)
        }

        // The OTP request is sent before the dialog opens. The dialog opens in verify mode, ready
        // for the code the user receives.
        tv_verify_phone.setOnClickListener {
            val basicInfo = myProfileViewModel.basicInfoData.value

            if (basicInfo != null) {
                myProfileViewModel.triggerPhoneVerifyOtp(basicInfo.isd, basicInfo.phone)
                openVerifyOtpDialog(true)
            }
        }

        // When the profile has no email, the tap does nothing: no OTP is sent and no dialog opens.
        tv_verify_email.setOnClickListener {
            val basicInfo = myProfileViewModel.basicInfoData.value

            if (basicInfo != null) {
                basicInfo.email?.let { email ->
                    myProfileViewModel.triggerEmailVerifyOtp(email)
                    openVerifyEmailDialog(true)
                }
            }
        }

        // This works only in edit mode, which the visible save label signals. The dialog then
        // opens in update mode, asking for a new number first.
        et_mobile.setOnClickListener {
            if (tv_basic_info_save.visibility == View.VISIBLE) {
                openVerifyOtpDialog(false)
            }
        }

        et_email_id.setOnClickListener {
            if (tv_basic_info_save.visibility == View.VISIBLE) {
                openVerifyEmailDialog(false)
            }
        }

        ll_male.setOnClickListener {
            activateMaleField()
        }

        ll_female.setOnClickListener {
            activateFemaleField()
        }

        // Sends the typed year and the gender picked with the toggles. This listener does not
        // leave edit mode; the section returns to read-only only when basicInfoData emits again or
        // on cancel.
        tv_basic_info_save.setOnClickListener {
            myProfileViewModel.updateBasicInfo(et_year.text.toString(), tempGender)
        }

        // Restores the basic section from the last emitted BasicInfo and leaves edit mode. If no
        // BasicInfo has arrived yet, nothing happens and edit mode stays on.
        tv_basic_info_cancel.setOnClickListener {
            val basicInfo = myProfileViewModel.basicInfoData.value
            if (basicInfo != null) {
                disableKeyBoard(et_year)
                iv_basic_info_edit.visibility = View.VISIBLE
                tv_basic_info_save.visibility = View.GONE
                tv_basic_info_cancel.visibility = View.GONE

                disableEditText(et_mobile)
                disableEditText(et_email_id)
                disableEditText(et_year)
                disableEditText(et_gender)

                til_gender.visibility = View.VISIBLE
                tvGender.visibility = View.GONE
                ll_male.visibility = View.GONE
                ll_female.visibility = View.GONE

                // yob and gender are treated as non-null strings here. A blank value shows the
                // "+Add" placeholder instead of empty bold text.
                if (basicInfo.yob.isBlank()) {
                    setAddText(et_year)
                } else {
                    setTextData(et_year, basicInfo.yob)
                }

                if (basicInfo.gender.isBlank()) {
                    setAddText(et_gender)
                } else {
                    setTextData(et_gender, basicInfo.gender)
                }

                if (basicInfo.phone_verified) {
                    tv_verify_phone.visibility = View.GONE
                    iv_phone_verified.visibility = View.VISIBLE
                } else {
                    tv_verify_phone.visibility = View.VISIBLE
                    iv_phone_verified.visibility = View.GONE
                }

                if (basicInfo.email_verified) {
                    tv_verify_email.visibility = View.GONE
                    iv_email_verified.visibility = View.VISIBLE
                } else {
                    tv_verify_email.visibility = View.VISIBLE
                    iv_email_verified.visibility = View.GONE
                }
            }
        }

        // Only job title and language are passed. Hobbies and areas of work were already written
        // into the view model's selection lists by the bottom sheet's update button.
        tv_extra_info_save.setOnClickListener {
            disableKeyBoard(et_job_title)

            myProfileViewModel.updateExtraInfo(et_job_title.text.toString(), et_language.text.toString())
        }

        // Discards everything changed in this edit session, including bottom-sheet selections, by
        // copying the server lists from the last ExtraInfo back into the view model lists and
        // redrawing the chips.
        tv_extra_info_cancel.setOnClickListener {
            val extraInfo = myProfileViewModel.extraInfoData.value
            if (extraInfo != null) {
                val selectedHobbies = myProfileViewModel.selectedHobbies
                val selectedWorks = myProfileViewModel.selectedWorks
                disableKeyBoard(et_job_title)
                iv_extra_info_edit.visibility = View.VISIBLE
                tv_extra_info_save.visibility = View.GONE
                tv_extra_info_cancel.visibility = View.GONE

                if (extraInfo.job_tittle.isNullOrBlank()) {
                    setAddText(et_job_title)
                } else {
                    setTextData(et_job_title, extraInfo.job_tittle)
                }

                if (extraInfo.language.isNullOrBlank()) {
                    setAddText(et_language)
                } else {
                    setTextData(et_language, extraInfo.language)
                }

                // Each list is cleared before addAll, so the lists hold exactly the server values.
                // Without the clear, cancelled selections would stay and be duplicated.
                selectedWorks.clear()
                selectedHobbies.clear()
                selectedHobbies.addAll(extraInfo.hobbies)
                selectedWorks.addAll(extraInfo.area_of_work)

                chip_group_hobby.removeAllViews()

                // The placeholder chip uses the same text, color and size as the one built in
                // handleExtraInfoData, so read-only mode looks the same after cancel as after a
                // fetch.
                if (extraInfo.hobbies.isNullOrEmpty()) {
                    chip_group_hobby.removeAllViews()
                    val noHobbyTextView = TextView(this)
                    noHobbyTextView.setBackgroundResource(R.color.white)
                    noHobbyTextView.setTextColor(Color.parseColor("#2b45a2"))
                    noHobbyTextView.textSize = 14f
                    noHobbyTextView.typeface = Typeface.DEFAULT
                    noHobbyTextView.text = "+Add"
                    chip_group_hobby.addView(noHobbyTextView)
                } else {
                    setHobbies(extraInfo.hobbies)
                }

                chip_group_work.removeAllViews()
                if (extraInfo.area_of_work.isNullOrEmpty()) {
                    val noWorkTextView = TextView(this)
                    noWorkTextView.setBackgroundResource(R.color.white)
                    noWorkTextView.setTextColor(Color.parseColor("#2b45a2"))
                    noWorkTextView.textSize = 14f
                    noWorkTextView.typeface = Typeface.DEFAULT
                    noWorkTextView.text = "+Add"
                    chip_group_work.addView(noWorkTextView)
                } else {
                    setAreaOfWork(extraInfo.area_of_work)
                }

                disableEditText(et_job_title)
                disableEditText(et_language)
                hor_line_hobby.visibility = View.GONE
                hor_line_work.visibility = View.GONE
                tv_add_hobby.visibility = View.GONE
                tv_add_work.visibility = View.GONE
            }
        }

        // Opens the image viewer on a one-item list at position 0. With no profile image URL, the
        // tap does nothing.
        iv_profile_image.setOnClickListener {
            val basicInfo = myProfileViewModel.basicInfoData.value

            if (basicInfo != null) {
                basicInfo.profile_image_url?.let { profileImageUrl ->
                    val intent = Intent(this, ImageViewActivityShow::class.java)
                    val imageInformation = ArrayList<ImageInformation>()
                    val info = ImageInformation()
                    info.setImageUrl(profileImageUrl)
                    imageInformation.add(info)
                    // The cast selects the Serializable overload of putExtra, which ArrayList
                    // satisfies.
                    intent.putExtra("image_list", imageInformation as Serializable)
                    intent.putExtra("position", 0)
                    // When Utils.hasJellyBean() is true, the viewer scales up from the tapped
                    // view. The start rectangle is the view's own bounds: origin 0,0 relative to
                    // the view, with its width and height.
                    if (Utils.hasJellyBean()) {
                        val options = ActivityOptions.makeScaleUpAnimation(it, 0, 0, it.width, it.height)
                        startActivity(intent, options.toBundle())
                    } else {
                        startActivity(intent)
                    }
                }
            }
        }

        // Sends the current hide flags to the settings screen. The new values come back in
        // onActivityResult under SETTING_REQ_CODE.
        iv_setting.setOnClickListener {
            ProfileSettingActivity.start(this, hideName, hideEmail, hidePhone, SETTING_REQ_CODE)
        }
    }

    /**
     * Appends one styled TextView per hobby without clearing the group first, so callers clear
     * chip_group_hobby before calling. Padding is given in pixels.
     */
    private fun setHobbies(hobbies: ArrayList<String>) {
        for (hobby in hobbies) {
            val chip = TextView(this)
            chip.setBackgroundResource(R.drawable.round_corner_light_sky_blue)
            chip.setTextColor(getColor(R.color.text_color_dark))
            chip.textSize = 16f
            chip.typeface = Typeface.DEFAULT_BOLD
            chip.setPadding(16, 4, 16, 4)
            chip.text = hobby

            chip_group_hobby.addView(chip)
        }
    }

    /**
     * Same chip styling as setHobbies but for chip_group_work. It also appends, so callers clear
     * the group first.
     */
    private fun setAreaOfWork(areaOfWork: ArrayList<String>) {
        for (workArea in areaOfWork) {
            val chip = TextView(this)
            chip.setBackgroundResource(R.drawable.round_corner_light_sky_blue)
            chip.setTextColor(getColor(R.color.text_color_dark))
            chip.textSize = 16f
            chip.typeface = Typeface.DEFAULT_BOLD
            chip.setPadding(16, 4, 16, 4)
            chip.text = workArea

            chip_group_work.addView(chip)
        }
    }

    /**
     * Pre-fills the dialog from the last BasicInfo and puts the cursor at the end of the first
     * name; a null first name puts it at 0. The dialog closes before updateName is called, and
     * tv_name changes only when basicInfoData emits again.
     */
    private fun openRenameDialog() {
        val basicInfo = myProfileViewModel.basicInfoData.value ?: return

        val renameDialog = Dialog(this)
        renameDialog.setContentView(R.layout.dialog_rename)
        renameDialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        renameDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val ll_name_ok_btn = renameDialog.findViewById<Button>(R.id.btn_name_update)
        val et_first_name = renameDialog.findViewById<EditText>(R.id.et_first_name)
        val et_last_name = renameDialog.findViewById<EditText>(R.id.et_last_name)
        val iv_cancel = renameDialog.findViewById<ImageView>(R.id.iv_cancel_dialog)

        val tvName = tv_name.text.toString()
        et_first_name.setText(basicInfo.first_name)
        et_first_name.requestFocus()
        et_first_name.setSelection(basicInfo.first_name?.length ?: 0)
        et_last_name.setText(basicInfo.last_name)

        ll_name_ok_btn.setOnClickListener {
            renameDialog.dismiss()
            val firstName = et_first_name.text.toString()
            val lastName = et_last_name.text.toString()
            myProfileViewModel.updateName(firstName, lastName)
        }

        iv_cancel.setOnClickListener {
            renameDialog.dismiss()
        }

        renameDialog.show()
    }

    /**
     * The dialog edits the copies list and list2, not the view model lists, so closing with the
     * cancel icon throws its toggles away. Only the update button writes them back. For example,
     * with [Chess] selected, tapping Chess off and Music on gives list [Music]: cancel keeps
     * [Chess], and update stores [Music] and labels the button "Add/Remove".
     */
    private fun openBottomSheetDialog(isHobby: Boolean) {
        val extraInfo = myProfileViewModel.extraInfoData.value ?: return

        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this)
                .inflate(R.layout.layout_chip_groups, findViewById(android.R.id.content), false)

        dialog.setContentView(view)
        dialog.window?.attributes?.windowAnimations = R.style.BottomSheetDialogAnimation
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // Not cancelable, so outside taps and back do not close the sheet. Only the cancel icon or
        // the update button closes it.
        dialog.setCancelable(false)

        val ivCancel = dialog.findViewById<ImageView>(R.id.iv_cancel_bottom_dialog)
        val btnUpdate = dialog.findViewById<TextView>(R.id.btn_update)
        val chipGroup = dialog.findViewById<ChipGroup>(R.id.chip_group)

        val list = ArrayList<String>()
        val list2 = ArrayList<String>()

        val selected = myProfileViewModel.selectedHobbies
        val alreadySelectWork = myProfileViewModel.selectedWorks

        if (isHobby) {
            // Chips are built from all_hobbies and pre-checked when already selected. A selected
            // hobby missing from all_hobbies gets no chip but stays in list, so it survives an
            // update.
            list.addAll(selected)

            for (hobby in extraInfo.all_hobbies) {
                val chip = CheckedTextView(this)
                chip.textSize = 16f
                chip.typeface = Typeface.DEFAULT_BOLD
                chip.setPadding(16, 4, 16, 4)
                chip.text = hobby

                if (list.contains(hobby)) {
                    chip.isChecked = true
                    chip.setBackgroundResource(R.drawable.round_corner_light_sky_blue)
                    chip.setTextColor(getColor(R.color.text_color_dark))
                } else {
                    chip.setBackgroundResource(R.drawable.rounded_blue_border_white_bg)
                    chip.setTextColor(getColor(R.color.text_color_light))
                    chip.isChecked = false
                }
                chipGroup?.addView(chip)

                // toggle selection of this chip
                chip.setOnClickListener {
                    // Checked state, background and text color change together. The selection list
                    // tracks the chip text: unchecking removes the first matching entry, and
                    // checking appends to the end.
                    if (chip.isChecked) {
                        chip.isChecked = false
                        chip.setBackgroundResource(R.drawable.rounded_blue_border_white_bg)
                        chip.setTextColor(getColor(R.color.text_color_light))
                        list.remove(chip.text.toString())
                    } else {
                        chip.isChecked = true
                        chip.setBackgroundResource(R.drawable.round_corner_light_sky_blue)
                        chip.setTextColor(getColor(R.color.text_color_dark))
                        list.add(chip.text.toString())
                    }
                }
            }
        } else {
            // Same flow as the hobby branch, applied to areas of work with list2 and
            // all_area_of_work.
            list2.addAll(alreadySelectWork)
            for (workArea in extraInfo.all_area_of_work) {
                val chip = CheckedTextView(this)
                chip.textSize = 16f
                chip.typeface = Typeface.DEFAULT_BOLD
                chip.setPadding(16, 4, 16, 4)
                chip.text = workArea

                if (list2.contains(workArea)) {
                    chip.isChecked = true
                    chip.setBackgroundResource(R.drawable.round_corner_light_sky_blue)
                    chip.setTextColor(getColor(R.color.text_color_dark))
                } else {
                    chip.setBackgroundResource(R.drawable.rounded_blue_border_white_bg)
                    chip.setTextColor(getColor(R.color.text_color_light))
                    chip.isChecked = false
                }

                chipGroup?.addView(chip)
                // toggle selection of this chip
                chip.setOnClickListener {
                    if (chip.isChecked) {
                        chip.isChecked = false
                        chip.setBackgroundResource(R.drawable.rounded_blue_border_white_bg)
                        chip.setTextColor(getColor(R.color.text_color_light))
                        list2.remove(chip.text.toString())
                    } else {
                        chip.isChecked = true
                        chip.setBackgroundResource(R.drawable.round_corner_light_sky_blue)
                        chip.setTextColor(getColor(R.color.text_color_dark))
                        list2.add(chip.text.toString())
                    }
                }
            }
        }

        // The view model list is cleared and refilled rather than replaced, so every holder of
        // that list reference sees the new selection.
        btnUpdate?.setOnClickListener {
            if (isHobby) {
                selected.clear()
                selected.addAll(list)
                chip_group_hobby.removeAllViews()

                if (list.isEmpty()) {
                    // The label reflects the selection just confirmed: "Add" when empty,
                    // "Add/Remove" otherwise.
                    tv_add_hobby.text = "Add"
                } else {
                    tv_add_hobby.text = "Add/Remove"
                }

                setHobbies(selected)
            } else {
                alreadySelectWork.clear()
                alreadySelectWork.addAll(list2)
                chip_group_work.removeAllViews()

                if (list2.isEmpty()) {
                    tv_add_work.text = "Add"
                } else {
                    tv_add_work.text = "Add/Remove"
                }

                setAreaOfWork(alreadySelectWork)
            }

            dialog.dismiss()
        }

        chipGroup?.setOnCheckedChangeListener { _, checkedId -> }

        ivCancel?.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * The dialog has two modes tracked by isActionVerify: OTP entry (true) and number editing
     * (false). isd and phone start from BasicInfo and change when a new number is submitted. The
     * two observers registered below drive the mode switches and live only until the dialog is
     * dismissed.
     */
    private fun openVerifyOtpDialog(newActionVerify: Boolean) {
        val basicInfo = myProfileViewModel.basicInfoData.value ?: return

        // This flag stays false until verify is pressed. LiveData delivers its current value as
        // soon as an observer attaches, so a stale success or failure left from an earlier dialog
        // does not change this one.
        var showSuccessSection = false
        var isActionVerify = true
        var isd = basicInfo.isd
        var isPhoneVerified = basicInfo.phone_verified
        var phone = basicInfo.phone
        // The number shown on the screen when the dialog opened. It is compared with the edited
        // number to decide whether an already verified number has really changed.
        val mobileNumber = et_mobile.text.toString()

        val verifyOtpDialog = Dialog(this, R.style.CustomDialogTheme)
        verifyOtpDialog.setContentView(R.layout.dialog_verify_phone_number)
        verifyOtpDialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        verifyOtpDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val verfied_phone_number_btn = verifyOtpDialog.findViewById<Button>(R.id.btn_next)
        val tv_resend = verifyOtpDialog.findViewById<TextView>(R.id.tv_resend_otp)
        val tv_check_number = verifyOtpDialog.findViewById<TextView>(R.id.tv_edit_info)
        val otpView = verifyOtpDialog.findViewById<OtpView>(R.id.otp_view)
        val tvVerificationText = verifyOtpDialog.findViewById<TextView>(R.id.tv_verification_code_info)
        val tvInvalidOtp = verifyOtpDialog.findViewById<TextView>(R.id.tv_invalid_otp)
        val myMobileNumber = verifyOtpDialog.findViewById<MobileNumberEditText>(R.id.et_mobile_dialog)
        val tvSubHeader = verifyOtpDialog.findViewById<TextView>(R.id.tvSubHeader)
        val tvPhoneHeader = verifyOtpDialog.findViewById<TextView>(R.id.tv_header_info)
        val clVerify = verifyOtpDialog.findViewById<ConstraintLayout>(R.id.cl_verify)
        val llSuccess = verifyOtpDialog.findViewById<LinearLayout>(R.id.ll_success)
        val iv_cancel = verifyOtpDialog.findViewById<ImageView>(R.id.iv_cancel_dialog)

        // The action button stays disabled and dimmed until an OTP is typed or, in edit mode,
        // until the number differs from a verified one.
        verfied_phone_number_btn.isEnabled = false
        verfied_phone_number_btn.alpha = 0.5f

        // The subheader shows the current number in color. Tapping it switches the dialog to
        // number editing.
        val spanny = Spanny("your mobile ")
                .append(phone, ForegroundColorSpan(ColorUtils.getColor(R.color.dark_sky_blue)))

        tvSubHeader.text = spanny

        otpView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    verfied_phone_number_btn.isEnabled = false
                    verfied_phone_number_btn.alpha = 0.5f
                } else {
                    verfied_phone_number_btn.isEnabled = true
                    verfied_phone_number_btn.alpha = 1f
                }
            }
        })

        myMobileNumber.onTextChange(object : OnTextChangeListener {
            override fun afterTextChanged(text: String) {
                // an already verified, unchanged number needs no update
                if (isPhoneVerified && text == mobileNumber) {
                    verfied_phone_number_btn.isEnabled = false
                    verfied_phone_number_btn.alpha = 0.5f
                } else {
                    verfied_phone_number_btn.isEnabled = true
                    verfied_phone_number_btn.alpha = 1f
                }
            }
        })

        // switch the dialog to number editing mode
        tvSubHeader.setOnClickListener {
            otpView.setText("")
            isActionVerify = false
            tvVerificationText.visibility = View.GONE
            tvSubHeader.visibility = View.GONE
            otpView.visibility = View.GONE
            tvInvalidOtp.visibility = View.GONE
            tv_resend.visibility = View.GONE

            myMobileNumber.visibility = View.VISIBLE
            tv_check_number.visibility = View.VISIBLE
            myMobileNumber.requestFocus()
            myMobileNumber.setNumber(phone)
            verfied_phone_number_btn.text = "Next"

            // This compares the stored phone with the number on screen, not the typed text; the
            // watcher above handles typed changes afterwards.
            if (isPhoneVerified && phone == mobileNumber) {
                verfied_phone_number_btn.isEnabled = false
                verfied_phone_number_btn.alpha = 0.5f
            } else {
                verfied_phone_number_btn.isEnabled = true
            }
        }

        // In verify mode the typed code is checked against the current phone and isd, and
        // showSuccessSection is set so the next success emission is used. In edit mode the new
        // number is taken from the field and an OTP is requested; otpSentSuccessData then switches
        // back to verify mode.
        verfied_phone_number_btn.setOnClickListener {
            if (isActionVerify) {
                // A null OTP text becomes "", which is still sent for checking.
                val otp = otpView.text?.toString() ?: ""
                showSuccessSection = true
                myProfileViewModel.verifyPhoneOtp(otp, phone, isd)
            } else {
                isd = myMobileNumber.getSelectedCountryCode()
                phone = myMobileNumber.getNumber()
                myProfileViewModel.triggerPhoneVerifyOtp(isd, phone)
            }
        }

        // The country code is read again from the number field, while the number itself stays the
        // one held in phone.
        tv_resend.setOnClickListener {
            tvInvalidOtp.visibility = View.GONE
            isd = myMobileNumber.getSelectedCountryCode()

            otpView.setText("")
            showMessage("OTP has been resent to $phone")
            myProfileViewModel.triggerPhoneResendOtp(phone, isd)
        }

        // This is observed with the activity as owner on each dialog open, and is removed when
        // the dialog is dismissed. On success the dialog's current phone is copied to the
        // profile screen.
        myProfileViewModel.showSuccessDialogData.observe(this@MyProfileActivity, Observer { showSuccessDialog ->
            if (showSuccessDialog && showSuccessSection) {
                disableKeyBoard(otpView)
                et_mobile.setText(phone)
                clVerify.visibility = View.GONE
                llSuccess.visibility = View.VISIBLE
                isPhoneVerified = true
                tv_verify_phone.visibility = View.GONE
                iv_phone_verified.visibility = View.VISIBLE
            } else {
                if (showSuccessSection) {
                    tvInvalidOtp.visibility = View.VISIBLE
                }
            }
        })

        // once the OTP is sent, switch the dialog to OTP entry mode
        myProfileViewModel.otpSentSuccessData.observe(this@MyProfileActivity, Observer { otpSent ->
            if (otpSent) {
                clVerify.visibility = View.VISIBLE
                llSuccess.visibility = View.GONE
                isActionVerify = true
                myMobileNumber.visibility = View.GONE
                tv_check_number.visibility = View.GONE
                tvVerificationText.visibility = View.VISIBLE
                tvSubHeader.text = Spanny("your mobile ")
                        .append(phone, ForegroundColorSpan(ColorUtils.getColor(R.color.dark_sky_blue)))
                tvSubHeader.visibility = View.VISIBLE
                otpView.setText("")
                otpView.visibility = View.VISIBLE
                tv_resend.visibility = View.VISIBLE
                verfied_phone_number_btn.isEnabled = false
                verfied_phone_number_btn.alpha = 0.5f
            }
        })

        // Update mode skips OTP entry and starts in number editing with its own header. When the
        // number is already verified the button starts disabled, and the watcher enables it once
        // the number changes.
        if (!newActionVerify) {
            otpView.setText("")
            tvPhoneHeader.text = "Update Phone Number"
            isActionVerify = false
            tvVerificationText.visibility = View.GONE
            tvSubHeader.visibility = View.GONE
            otpView.visibility = View.GONE
            tvInvalidOtp.visibility = View.GONE
            tv_resend.visibility = View.GONE

            myMobileNumber.visibility = View.VISIBLE
            tv_check_number.visibility = View.VISIBLE
            myMobileNumber.requestFocus()
            myMobileNumber.setNumber(phone)
            verfied_phone_number_btn.text = "Next"

            if (isPhoneVerified) {
                verfied_phone_number_btn.isEnabled = false
                verfied_phone_number_btn.alpha = 0.5f
            } else {
                verfied_phone_number_btn.isEnabled = true
            }
        }

        iv_cancel?.setOnClickListener {
            verifyOtpDialog.dismiss()
        }

        // removeObservers(owner) drops every observer tied to this activity on these two LiveData.
        // Without it, each reopening would add another set of observers that update stale dialog
        // views.
        verifyOtpDialog.setOnDismissListener {
            myProfileViewModel.showSuccessDialogData.removeObservers(this@MyProfileActivity)
            myProfileViewModel.otpSentSuccessData.removeObservers(this@MyProfileActivity)
        }

        verifyOtpDialog.show()
    }

    /**
     * Same two-mode structure as the phone dialog. email holds the current address and changes
     * when a new one is submitted, and isEmailVerified gates the button when the address is
     * unchanged.
     */
    private fun openVerifyEmailDialog(newActionVerify: Boolean) {
        val basicInfo = myProfileViewModel.basicInfoData.value ?: return

        // A null email becomes "". With no verified status the button then stays enabled in edit
        // mode.
        var email = basicInfo.email ?: ""
        var isEmailVerified = basicInfo.email_verified
        var showSuccessSection = false
        var isActionVerify = true

        val verifyEmailDialog = Dialog(this)
        verifyEmailDialog.setContentView(R.layout.dialog_verify_email)
        verifyEmailDialog.window?.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        verifyEmailDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val btn_next = verifyEmailDialog.findViewById<Button>(R.id.btn_action_email)
        val tv_resend = verifyEmailDialog.findViewById<TextView>(R.id.tv_resend_mail_otp)
        val tv_footer_info = verifyEmailDialog.findViewById<TextView>(R.id.tv_footer_info)

        val otpView = verifyEmailDialog.findViewById<OtpView>(R.id.email_otp_view)
        val tv_sub_header = verifyEmailDialog.findViewById<TextView>(R.id.tvSubHeader)
        val tv_header_info = verifyEmailDialog.findViewById<TextView>(R.id.tv_header_email)
        val tv_verification_otp = verifyEmailDialog.findViewById<TextView>(R.id.tv_invalid_email_otp)
        val et_email_dialog = verifyEmailDialog.findViewById<EditText>(R.id.et_email_dialog)
        val tv_sub_header_part = verifyEmailDialog.findViewById<TextView>(R.id.tv_sub_header_part)
        val clVerifyEmail = verifyEmailDialog.findViewById<ConstraintLayout>(R.id.cl_verify_email)
        val llEmailSuccess = verifyEmailDialog.findViewById<LinearLayout>(R.id.ll_sucess_email)

        val iv_cancel = verifyEmailDialog.findViewById<ImageView>(R.id.iv_cancel_dialog)

        // The button stays disabled and dimmed until a code is typed.
        btn_next.isEnabled = false
        btn_next.alpha = 0.5f

        val spanny = Spanny("email ")
                .append(email, ForegroundColorSpan(ColorUtils.getColor(R.color.dark_sky_blue)))
        tv_sub_header_part.text = spanny
        otpView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    btn_next.isEnabled = false
                    btn_next.alpha = 0.5f
                } else {
                    btn_next.isEnabled = true
                    btn_next.alpha = 1f
                }
            }
        })
        // Typed-text check for edit mode. A verified address typed back unchanged disables the
        // button again.
        et_email_dialog.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // an already verified, unchanged address needs no update
                if (isEmailVerified && s.toString() == email) {
                    btn_next.isEnabled = false
                    btn_next.alpha = 0.5f
                } else {
                    btn_next.isEnabled = true
                    btn_next.alpha = 1f
                }
            }
        })

        // switch the dialog to address editing mode
        tv_sub_header_part.setOnClickListener {
            otpView.setText("")
            isActionVerify = false
            tv_sub_header.visibility = View.GONE
            tv_sub_header_part.visibility = View.GONE
            otpView.visibility = View.GONE
            tv_verification_otp.visibility = View.GONE
            tv_resend.visibility = View.GONE
            et_email_dialog.visibility = View.VISIBLE
            tv_footer_info.visibility = View.VISIBLE
            et_email_dialog.requestFocus()
            et_email_dialog.setText(email)
            et_email_dialog.setSelection(et_email_dialog.text.toString().length)
            btn_next.text = "Next"

            // When the address is verified, the button starts disabled, and the text watcher
            // enables it after an edit.
            if (isEmailVerified) {
                btn_next.isEnabled = false
                btn_next.alpha = 0.5f
            } else {
                btn_next.isEnabled = true
            }
        }

        // In verify mode any earlier invalid-code notice is hidden and the next success emission
        // is marked as relevant. In edit mode the typed address becomes email and an OTP is
        // requested for it.
        btn_next.setOnClickListener {
            if (isActionVerify) {
                tv_verification_otp.visibility = View.GONE
                showSuccessSection = true
                myProfileViewModel.verifyEmailOtp(otpView.text.toString(), email)
            } else {
                email = et_email_dialog.text.toString()
                myProfileViewModel.triggerEmailVerifyOtp(email)
            }
        }

        // Resend reads the address from the edit field when editing mode filled it, and otherwise
        // keeps the current email.
        tv_resend.setOnClickListener {
            email = et_email_dialog.text.toString().ifBlank { email }

            otpView.setText("")
            showMessage("OTP has been resent to $email")
            myProfileViewModel.triggerEmailVerifyOtp(email)
        }

        // once the OTP is sent, switch the dialog to OTP entry mode
        myProfileViewModel.emailSentSuccessData.observe(this@MyProfileActivity, Observer { emailSuccess ->
            if (emailSuccess) {
                isActionVerify = true
                et_email_dialog.visibility = View.GONE
                tv_footer_info.visibility = View.GONE
                tv_sub_header.visibility = View.VISIBLE
                tv_sub_header_part.text = Spanny("email ")
                        .append(email, ForegroundColorSpan(ColorUtils.getColor(R.color.dark_sky_blue)))
                tv_sub_header_part.visibility = View.VISIBLE
                otpView.setText("")
                otpView.visibility = View.VISIBLE
                tv_resend.visibility = View.VISIBLE
                btn_next.isEnabled = false
                btn_next.alpha = 0.5f
            }
        })

        // A true value with showSuccessSection set copies the verified address to the profile
        // screen and shows the success panel. A false value after verify was pressed shows the
        // invalid-code notice.
        myProfileViewModel.showEmailSuccessDialogData.observe(this@MyProfileActivity, Observer { showSuccessDialog ->
            if (showSuccessDialog && showSuccessSection) {
                disableKeyBoard(otpView)
                et_email_id.setText(email)
                clVerifyEmail.visibility = View.GONE
                llEmailSuccess.visibility = View.VISIBLE
                isEmailVerified = true
                tv_verify_email.visibility = View.GONE
                iv_email_verified.visibility = View.VISIBLE
            } else {
                if (showSuccessSection) {
                    tv_verification_otp.visibility = View.VISIBLE
                }
            }
        })

        // Update mode opens with the address field filled and the cursor at its end, skipping code
        // entry.
        if (!newActionVerify) {
            otpView.setText("")
            isActionVerify = false
            tv_header_info.text = "Update Email Address"
            tv_sub_header.visibility = View.GONE
            tv_sub_header_part.visibility = View.GONE
            otpView.visibility = View.GONE
            tv_verification_otp.visibility = View.GONE
            tv_resend.visibility = View.GONE
            et_email_dialog.visibility = View.VISIBLE
            tv_footer_info.visibility = View.VISIBLE
            et_email_dialog.requestFocus()
            et_email_dialog.setText(email)
            et_email_dialog.setSelection(et_email_dialog.text.toString().length)
            btn_next.text = "Next"

            if (isEmailVerified) {
                btn_next.isEnabled = false
                btn_next.alpha = 0.5f
            } else {
                btn_next.isEnabled = true
            }
        }

        iv_cancel.setOnClickListener {
            verifyEmailDialog.dismiss()
        }

        // Removes this activity's observers from both email LiveData, so reopening does not stack
        // observers on dismissed dialog views.
        verifyEmailDialog.setOnDismissListener {
            myProfileViewModel.emailSentSuccessData.removeObservers(this@MyProfileActivity)
            myProfileViewModel.showEmailSuccessDialogData.removeObservers(this@MyProfileActivity)
        }

        verifyEmailDialog.show()
    }

    /**
     * Only RESULT_OK results are handled; a cancelled picker, crop or settings screen changes
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SETTING_REQ_CODE) {
                // With a null result intent all three flags become null rather than false.
                hideName = data?.getBooleanExtra("hide_name", false)
                hideEmail = data?.getBooleanExtra("hide_email", false)
                hidePhone = data?.getBooleanExtra("hide_phone", false)
            } else {
                // On N and above the branch selector is always CROP_FROM_CAMERA. Below N it is the
                // real request code. For example, requestCode 1 on API 23 reaches the picker
                // branch, while on API 24 it reaches the branch that reads the "images" extra.
                val cropReq = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    CROP_FROM_CAMERA
                } else {
                    requestCode
                }

                try {
                    Timber.d("On activity result")
                    // Takes only the first picked image, creates the crop target file and tries to
                    // start a crop. An empty selection does nothing.
                    if (cropReq == 1) {
                        val selectedImages = ImageManager.getImages(data, this)
                        Timber.d("choose image")

                        if (selectedImages.size > 0) {
                            image = selectedImages[0]

                            croppedFile = ImageChooserDialog.createImageFile(this)

                            // start cropping activity for pre-acquired image saved on the device
                            val image = selectedImages[0]
                            val doCrop = doCrop(Uri.parse(image.imageUrl), Uri.fromFile(croppedFile))
                            // No crop activity was found. Re-entering with null data reaches the
                            // CROP_FROM_CAMERA branch; below N, an empty croppedFile there leads
                            // to normalUpload of the picked image.
                            if (!doCrop) {
                                //direct upload
                                onActivityResult(CROP_FROM_CAMERA, Activity.RESULT_OK, null)
                            }
                        }
                    } else if (cropReq == CROP_FROM_CAMERA) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val extras = data?.extras

                            // The extra is read as an untyped list. Its first element is cast to
                            // GalleryImage below, and a wrong type throws and is reported by the
                            // catch.
                            val selectedImages = extras?.getSerializable("images") as ArrayList<*>?

                            if (selectedImages != null && selectedImages.size > 0) {
                                image = selectedImages[0] as GalleryImage
                                normalUpload()
                            }
                        } else {
                            // An empty cropped file means the crop wrote nothing, so the picked
                            // original is uploaded. Otherwise the cropped file is previewed and
                            // uploaded.
                            if (croppedFile != null && croppedFile?.length() == 0L) {
                                normalUpload()
                            } else {
                                showLoading("Loading...")
                                loadImage(this, croppedFile?.absolutePath, R.drawable.ic_view_profile,
                                        findViewById(R.id.iv_profile_image), true)
                                // The upload reports back through profilePicChangeHandler, which
                                // hides the loader started just above.
                                UploadImageToServer(UrlHelper.getInstance().uploadFile, profilePicChangeHandler,
                                        croppedFile, this, "", "profile").execute()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure in this flow is logged and reported with a toast, and no upload
                    // is started.
                    Timber.e(e)
                    Toast.makeText(this, "Couldn't change your profile image", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Every message hides the loader first. what -2 shows an error dialog. what -1 carries a JSON
     * reply in obj. Any other value only hides the loader.
     */
    private val profilePicChangeHandler = object : UIHandler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            hideLoading()
            try {
                when (msg.what) {
                    -2 -> DialogUtils.showOkDialog(this@MyProfileActivity, "Error", "Could not upload profile picture")
                    -1 -> {
                        try {
                            val rootObject = JSONObject(msg.obj.toString())
                            val status = rootObject.getString("status")
                            val message = rootObject.getString("message")
                            Timber.d("Image %s", rootObject.toString())

                            // The new image URL is read from data.file.s3url. A missing key throws
                            // JSONException and shows the error dialog instead.
                            val userImage = rootObject.getJSONObject("data").getJSONObject("file").getString("s3url")
                            UserDataHelper.userImage = userImage

                            loadImage(this@MyProfileActivity, userImage, R.drawable.default_image_icon,
                                    findViewById(R.id.iv_profile_image), true)

                            // Returns from handleMessage when no BasicInfo is held. The success
                            // dialog and the deletion of the cropped file are then skipped.
                            val basicInfo = myProfileViewModel.basicInfoData.value ?: return
                            // The held BasicInfo is changed in place, so tapping the photo opens
                            // the new image without another fetch.
                            basicInfo.profile_image_url = userImage

                            DialogUtils.showOkDialog(this@MyProfileActivity, status, message)

                            // The cropped file is deleted only after a successful reply, so a
                            // failed upload leaves it on disk.
                            if (croppedFile != null && croppedFile?.exists() == true) {
                                croppedFile?.delete()
                            }

                        } catch (e: JSONException) {
                            DialogUtils.showOkDialog(this@MyProfileActivity, "Error", "Could not upload profile picture")
                            Timber.e(e)
                        }

                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

    }

    /**
     * Shows the picked image at once, then resolves it to a file and uploads it. image must be set
     * before the call, since it is dereferenced with !!.
     */
    private fun normalUpload() {
        loadImage(this, image?.imageUrl, R.drawable.default_image_icon, findViewById(R.id.iv_profile_image), true)

        try {
            // IOException from resolving the file is printed and reported to the user. The preview
            // set above stays, but no loader appears and no upload starts.
            val destinationFile = ImageManager.getImageFileFromUri(this, Uri.parse(image!!.imageUrl))
            showLoading("Loading...")
            UploadImageToServer(UrlHelper.getInstance().uploadFile, profilePicChangeHandler,
                    destinationFile, this, "", "profile").execute()

        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "Couldn't change your profile image", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Returns false when no installed activity handles the crop action, and the caller then
     * uploads directly. Otherwise it asks for a 400 by 400 square crop. With return-data false the
     * result is written to tempUri instead of being returned in the intent.
     */
    private fun doCrop(mImageCaptureUri: Uri, tempUri: Uri): Boolean {
        val intent = Intent("com.android.camera.action.CROP")
        intent.type = "image/*"

        val list = this.packageManager.queryIntentActivities(intent, 0)

        if (list.size > 0) {
            intent.setDataAndType(mImageCaptureUri, "image/*")

            intent.putExtra("outputX", 400)
            intent.putExtra("outputY", 400)
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            intent.putExtra("scale", true)

            intent.putExtra("crop", true)
            intent.putExtra("return-data", false)
            intent.putExtra("output", tempUri)

            // A copy of the configured intent is started, so the result arrives under
            // CROP_FROM_CAMERA.
            val i = Intent(intent)
            startActivityForResult(i, CROP_FROM_CAMERA)
            return true
        }
        return false
    }

    /**
     * Resets the extra section to read-only and overwrites the view model's selection lists with
     * the server values, so unsaved sheet changes are lost. The chips and the Add labels are then
     * redrawn from those values.
     */
    private fun handleExtraInfoData(extraInfo: ExtraInfo) {
        iv_extra_info_edit.visibility = View.VISIBLE
        tv_extra_info_save.visibility = View.GONE
        tv_extra_info_cancel.visibility = View.GONE

        hor_line_hobby.visibility = View.GONE
        hor_line_work.visibility = View.GONE
        tv_add_hobby.visibility = View.GONE
        tv_add_work.visibility = View.GONE

        disableEditText(et_job_title)

        if (extraInfo.job_tittle.isNullOrBlank()) {
            setAddText(et_job_title)
        } else {
            setTextData(et_job_title, extraInfo.job_tittle)
        }

        disableEditText(et_language)

        if (extraInfo.language.isNullOrBlank()) {
            setAddText(et_language)
        } else {
            setTextData(et_language, extraInfo.language)
        }

        // Clear-then-add keeps the view model list objects the same, and the bottom sheet and save
        // path read them later.
        val selectedHobbies = myProfileViewModel.selectedHobbies
        selectedHobbies.clear()
        selectedHobbies.addAll(extraInfo.hobbies)

        val selectedWorks = myProfileViewModel.selectedWorks
        selectedWorks.clear()
        selectedWorks.addAll(extraInfo.area_of_work)

        // Both groups are emptied first, because setHobbies and setAreaOfWork append to whatever
        // the groups already hold.
        chip_group_work.removeAllViews()
        chip_group_hobby.removeAllViews()

        if (extraInfo.area_of_work.isNullOrEmpty()) {
            tv_add_work.text = "Add"
            val noWorkTextView = TextView(this)
            noWorkTextView.setBackgroundResource(R.color.white)
            noWorkTextView.setTextColor(Color.parseColor("#2b45a2"))
            noWorkTextView.textSize = 14f
            noWorkTextView.typeface = Typeface.DEFAULT
            noWorkTextView.text = "+Add"
            chip_group_work.addView(noWorkTextView)

        } else {
            tv_add_work.text = "Add/Remove"
            setAreaOfWork(extraInfo.area_of_work)
        }

        if (extraInfo.hobbies.isNullOrEmpty()) {
            tv_add_hobby.text = "Add"
            val noHobbyTextView = TextView(this)
            noHobbyTextView.setBackgroundResource(R.color.white)
            noHobbyTextView.setTextColor(Color.parseColor("#2b45a2"))
            noHobbyTextView.textSize = 14f
            noHobbyTextView.typeface = Typeface.DEFAULT
            noHobbyTextView.text = "+Add"
            chip_group_hobby.addView(noHobbyTextView)
        } else {
            tv_add_hobby.text = "Add/Remove"
            setHobbies(extraInfo.hobbies)
        }
    }

    /**
     * Gender waiting to be saved. handleBasicInfoData seeds it from the server, the male/female
     * toggles change it, and the basic save button sends it.
     */
    private var tempGender = ""

    /**
     * Resets the basic section to read-only and fills it from the server values. It also seeds
     * tempGender and the hide flags, and sets each verify label against its verified tick.
     */
    private fun handleBasicInfoData(basicInfo: BasicInfo) {
        // The space separator is always inserted, so a missing first name gives text that starts
        // with a space.
        val firstName = basicInfo.first_name
        val lastName = basicInfo.last_name
        // Null names are shown as empty text.
        tv_name.text = "${firstName ?: ""} ${lastName ?: ""}"

        tv_block.text = basicInfo.unit_details

        loadImage(this, basicInfo.profile_image_url, R.drawable.empty_photo,
                findViewById(R.id.iv_profile_image), true)

        disableEditText(et_mobile)
        et_mobile.setText(basicInfo.phone)

        iv_basic_info_edit.visibility = View.VISIBLE
        tv_basic_info_save.visibility = View.GONE
        tv_basic_info_cancel.visibility = View.GONE

        til_gender.visibility = View.VISIBLE
        tvGender.visibility = View.GONE
        ll_male.visibility = View.GONE
        ll_female.visibility = View.GONE

        disableEditText(et_email_id)
        et_email_id.setText(basicInfo.email)

        disableEditText(et_year)

        if (basicInfo.yob.isBlank()) {
            setAddText(et_year)
        } else {
            setTextData(et_year, basicInfo.yob)
        }

        disableEditText(et_gender)
        // Resetting tempGender here means a save after a fresh emission sends the server gender
        // unless a toggle changes it.
        tempGender = basicInfo.gender
        if (basicInfo.gender.isBlank()) {
            setAddText(et_gender)
        } else {
            setTextData(et_gender, basicInfo.gender)
        }

        val isPhoneVerified = basicInfo.phone_verified
        if (basicInfo.email_verified) {
            tv_verify_email.visibility = View.GONE
            iv_email_verified.visibility = View.VISIBLE
        } else {
            tv_verify_email.visibility = View.VISIBLE
            iv_email_verified.visibility = View.GONE
        }
        if (isPhoneVerified) {
            tv_verify_phone.visibility = View.GONE
            iv_phone_verified.visibility = View.VISIBLE
        } else {
            tv_verify_phone.visibility = View.VISIBLE
            iv_phone_verified.visibility = View.GONE
        }

        // These overwrite any values returned from the settings screen whenever basicInfoData
        // emits.
        hideEmail = basicInfo.hide_email
        hideName = basicInfo.hide_name
        hidePhone = basicInfo.hide_phone

        disableKeyBoard(et_year)
    }

    /**
     * Hides the soft keyboard using the window token of the given field; any view attached to this
     * window would serve.
     */
    private fun disableKeyBoard(et: EditText?) {
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(et?.windowToken, 0)
    }

    /**
     * The placeholder is a span of "+Add" in the same color as the placeholder chips, sized 14 in
     * density-independent units. Its plain toString() is what the "+Add" checks compare against.
     */
    private fun setAddText(view: EditText) {
        val plusAddString: SpannableString = Spanny.spanText("+Add",
                ForegroundColorSpan(Color.parseColor("#2b45a2")),
                AbsoluteSizeSpan(14, true))
        view.typeface = Typeface.DEFAULT
        view.setText(plusAddString)
    }

    /**
     * Real values are shown in bold, and the placeholder in the default typeface.
     */
    private fun setTextData(view: EditText, text: String?) {
        view.typeface = Typeface.DEFAULT_BOLD
        view.setText(text)
    }

    /**
     * A non-focusable EditText passes taps to its click listener instead of taking focus. The
     * "+Add" and dialog-opening click handlers depend on this in read-only mode.
     */
    private fun disableEditText(editText: EditText) {
        editText.isCursorVisible = false
        editText.isFocusableInTouchMode = false
        editText.isFocusable = false
        editText.setBackgroundResource(android.R.color.transparent)
    }

    /**
     * Restores focus in touch mode and the edit background, so a tap places the cursor for typing.
     */
    private fun enableEditText(editText: EditText) {
        editText.isCursorVisible = true
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.setBackgroundResource(R.drawable.edit_text_bg)
    }

    /**
     * Selecting female stores it in tempGender and styles the female toggle as active and the male
     * toggle as inactive. activateMaleField mirrors this.
     */
    private fun activateFemaleField() {
        tempGender = "Female"
        ll_female.background = ContextCompat.getDrawable(this, R.drawable.gradient_light_dark_blue)
        tv_female.setTextColor(ContextCompat.getColor(this, R.color.white))

        ll_male.background = ContextCompat.getDrawable(this, R.drawable.bg_rounded_8dp_border)
        tv_male.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark))
    }

    private fun activateMaleField() {
        tempGender = "Male"
        ll_male.background = ContextCompat.getDrawable(this, R.drawable.gradient_light_dark_blue)
        tv_male.setTextColor(ContextCompat.getColor(this, R.color.white))

        ll_female.background = ContextCompat.getDrawable(this, R.drawable.bg_rounded_8dp_border)
        tv_female.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark))
    }

    /**
     * Clears the pending gender and styles both toggles as inactive. A save right after sends ""
     * for gender.
     */
    private fun deactivateGenderField() {
        tempGender = ""
        ll_male.background = ContextCompat.getDrawable(this, R.drawable.bg_rounded_8dp_border)
        tv_male.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark))

        ll_female.background = ContextCompat.getDrawable(this, R.drawable.bg_rounded_8dp_border)
        tv_female.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark))
    }

    /**
     * Callback type passed to MobileNumberEditText.onTextChange. The phone dialog uses it to
     * compare the typed number with the verified one.
     */
    interface OnTextChangeListener {
        fun afterTextChanged(text: String)
    }

    /**
     * Layout that BaseActivity inflates for this screen.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_my_profile
    }

    companion object {

        /**
         * Starts the screen with a plain intent carrying no extras; all data is fetched in setUp.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MyProfileActivity::class.java))
        }
    }
}
