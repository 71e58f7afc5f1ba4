/*
 * Lets the user add a child or elderly member with no login access, or edit one passed in the
 * arguments. onViewReady reads the optional member, fills in the name, gender, date of birth and
 * photo, and sets up the click handlers. The post button packs the form into a MemberData and
 * passes it to the view model. The view model's four LiveData streams each hide the loading
 * indicator, then show a message or close the activity. The images list and the gender string are
 * shared state: the photo picker, the cancel button and the gender toggles write them, and the
 * post button reads them.
 */
package com.bralenia.adda.myUnit.members.create.addChildOrElderly

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.ImageManager
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.helpers.ImageChooserDialog
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.myUnit.members.create.AddMemberSucessActivity
import com.bralenia.adda.pojo.GalleryImage
import com.bralenia.adda.pojo.MyFlatMembers

@SuppressLint("UseRequireInsteadOfGet")
class AddChildOrElderlyFragment : BaseFragment() {

    /**
     * Created in onViewReady before the observers are attached, so every observer and the post
     * handler see the same instance.
     */
    lateinit var addChildOrElderlyViewModal: AddChildOrElderlyViewModal
    private var member: MyFlatMembers? = null

    /**
     * Set to true only when a member arrives in the arguments. It chooses the "update" or "add"
     * action and what happens on success.
     */
    private var shouldUpdate: Boolean = false
    /**
     * Holds the existing photo URL or picked images. showImages only displays the entry at index
     * 0.
     */
    private var images = arrayListOf<GalleryImage>()
    /**
     * Stays empty until a toggle is tapped or a stored "M"/"F" is loaded. If neither happens, an
     * empty string is posted.
     */
    private var gender = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_child_or_elderly, container, false)
    }

    override fun onViewReady(view: View) {
        // A null member means the screen is in add mode.
        member = arguments?.getParcelable(MEMBER_DETAILS)
        // Html.fromHtml turns the markup in the string resource into styled text.
        requireView().findViewById<TextView>(R.id.tv_sub_header)?.text = Html.fromHtml(getString(R.string.child_elderly_no_login_access_msg))
        addChildOrElderlyViewModal = ViewModelProvider(this).get(AddChildOrElderlyViewModal::class.java)

        if (member != null) {
            requireView().findViewById<Button?>(R.id.btn_post)?.text = resources.getString(R.string.update)
            requireView().findViewById<EditText?>(R.id.et_name)?.setText(member?.name)
            // Any other stored value leaves both toggles unselected and gender empty.
            when (member?.gender) {
                "M" -> activateMaleField()
                "F" -> activateFemaleField()
            }
            requireView().findViewById<EditText?>(R.id.et_dob)?.setText(member?.dob)
            if (!member?.image.isNullOrEmpty()) {
                requireView().findViewById<TextView?>(R.id.tv_add_photo)?.visibility = View.GONE
                requireView().findViewById<FrameLayout?>(R.id.fl_image)?.visibility = View.VISIBLE
                // The existing URL is wrapped as a GalleryImage so that removal and posting handle
                // it like a picked image.
                images.add(GalleryImage(member?.image))
            }
            shouldUpdate = true
            showImages()
            // Puts the cursor at the end of the prefilled name. The !! throws if et_name is
            // missing from the layout.
            requireView().findViewById<EditText?>(R.id.et_name)?.setSelection(requireView().findViewById<EditText>(R.id.et_name)?.text?.length!!)
        }
        requireView().findViewById<FrameLayout?>(R.id.fl_add_photo)?.setOnClickListener {
            // Only a single photo can be attached
            val size = images.size
            if (size < 1) {
                // The second argument is how many more images are allowed. With an empty list it
                // is 1 - 0 = 1.
                ImageChooserDialog(this, 1 - size)
            }
        }

        requireView().findViewById<ImageView?>(R.id.iv_cancel)?.setOnClickListener {
            // Clearing the list lets the next add-photo tap open the chooser again.
            removeImage()
        }

        requireView().findViewById<LinearLayout?>(R.id.ll_male)?.setOnClickListener {
            activateMaleField()
        }
        requireView().findViewById<LinearLayout?>(R.id.ll_female)?.setOnClickListener {
            activateFemaleField()
        }

        requireView().findViewById<Button?>(R.id.btn_post)?.setOnClickListener {
            showLoading("Loading...")
            // shouldUpdate is set only when a member arrived in the arguments, so member!! below
            // cannot be null here; a new member is posted with an empty family id.
            // The flat the members screen was opened for, else the current flat.
            val flatId = arguments?.getString("flat_id").takeUnless { it.isNullOrEmpty() } ?: UserDataHelper.currentFlatId
            // This assignment is the only write to the lateinit memberData, and it happens before
            // the value is read.
            memberData = if(shouldUpdate)
                MemberData("update", requireView().findViewById<EditText>(R.id.et_name).text.toString(),
                    gender,
                    requireView().findViewById<EditText>(R.id.et_dob).text.toString(),
                    images,
                    flatId, member!!.owner_id)
            else
                MemberData("add", requireView().findViewById<EditText>(R.id.et_name).text.toString(),
                    gender,
                    requireView().findViewById<EditText>(R.id.et_dob).text.toString(),
                    images,
                    flatId, "")
            addChildOrElderlyViewModal.postMemberData(memberData)
        }

        // The post tap showed the loading indicator, so each result stream hides it before
        // reacting.
        addChildOrElderlyViewModal.validationField.observe(viewLifecycleOwner, Observer {
            hideLoading()
            showErrorMessage(it)
        })

        addChildOrElderlyViewModal.throwableData.observe(viewLifecycleOwner, Observer {
            hideLoading()
            showErrorMessage(it)
        })

        addChildOrElderlyViewModal.errorData.observe(viewLifecycleOwner, Observer {
            hideLoading()
            showErrorMessage(it)
        })

        addChildOrElderlyViewModal.sucessData.observe(viewLifecycleOwner, Observer {
            hideLoading()
            // An update shows a toast, while an add opens the success activity. Both paths then
            // finish the host activity.
            if (shouldUpdate) {
                Toast.makeText(context, "Child/Elderly has been updated Successfully", Toast.LENGTH_SHORT).show()
            } else {
                context?.let { it1 -> AddMemberSucessActivity.start(it1, true) }
            }
            activity?.finish()
        })
    }

    private fun activateFemaleField() {
        gender = "F"
        // This is the mirror of activateMaleField. The selected option gets the gradient and white
        // text, and the other goes back to the bordered background with dark text.
        requireView().findViewById<LinearLayout?>(R.id.ll_female)?.background = context?.let { ContextCompat.getDrawable(it, R.drawable.gradient_light_dark_blue) }
        requireView().findViewById<TextView?>(R.id.tv_female)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        requireView().findViewById<LinearLayout?>(R.id.ll_male)?.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_rounded_8dp_border) }
        requireView().findViewById<TextView?>(R.id.tv_male)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_dark))
    }

    private fun activateMaleField() {
        gender = "M"
        requireView().findViewById<LinearLayout?>(R.id.ll_male)?.background = context?.let { ContextCompat.getDrawable(it, R.drawable.gradient_light_dark_blue) }
        requireView().findViewById<TextView?>(R.id.tv_male)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        requireView().findViewById<LinearLayout?>(R.id.ll_female)?.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_rounded_8dp_border) }
        requireView().findViewById<TextView?>(R.id.tv_female)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_dark))
    }

    /**
     * Any request code that returns RESULT_OK appends the returned images. A cancelled pick leaves
     * the list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            images.addAll(ImageManager.getImages(data, activity))
            showImages()
        }
    }

    private fun showImages() {
        // An empty list leaves the current visibility as it is. removeImage switches back to the
        // add-photo prompt.
        if (images.isNotEmpty()) {
            requireView().findViewById<TextView?>(R.id.tv_add_photo)?.visibility = View.GONE
            requireView().findViewById<FrameLayout?>(R.id.fl_image)?.visibility = View.VISIBLE
            val url = images[0].imageUrl
            Utilities.loadImage(context, url, R.drawable.default_image_icon, requireView().findViewById(R.id.iv_image), false)
        }
    }

    private fun removeImage() {
        images.clear()
        requireView().findViewById<FrameLayout?>(R.id.fl_image)?.visibility = View.GONE
        requireView().findViewById<TextView?>(R.id.tv_add_photo)?.visibility = View.VISIBLE
    }

    /**
     * birthYear holds the raw et_dob text. familyId is the member's owner_id for an update and
     * empty for an add.
     */
    data class MemberData(val action: String, val name: String, val gender: String, val birthYear: String, val image: ArrayList<GalleryImage>, val flatId: String, val familyId: String)

    companion object {

        /**
         * This key is shared by getArguments, which writes it, and onViewReady, which reads it.
         */
        private const val MEMBER_DETAILS = "member"

        @JvmStatic
        fun newInstance() = AddChildOrElderlyFragment()

        @JvmStatic
        fun getArguments(member: MyFlatMembers?) = Bundle().apply {
            putParcelable(MEMBER_DETAILS, member)
        }
    }

    /**
     * Reading this before the first post tap would throw UninitializedPropertyAccessException.
     */
    private lateinit var memberData: MemberData
}
