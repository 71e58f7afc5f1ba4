/*
 * Lets a user pick up to six files for one flat and hand them, with a chosen visibility, to a
 * background upload service. setUp reads the flat id and the owner/others data from the launching
 * intent. It fills in the visibility checkboxes and shows them only when there are owners or
 * others, registers a local broadcast receiver, and opens FilePickerActivity at once.
 * onActivityResult copies the picked files into selectedImages, which the adapter, the picker and
 * the upload intent all use. The action button starts ImageUploadIntentService, and the receiver
 * later either opens the success screen or shows the error message.
 */
package com.bralenia.adda.documents.view

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.binaryfork.spanny.Spanny
import com.google.gson.JsonObject
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.LabelsHelper
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog
import com.bralenia.adda.apartmentaddaactivity.FilePickerActivity
import com.bralenia.adda.data.RepositoryFactory
import com.bralenia.adda.documents.ImagesFileAdapter
import com.bralenia.adda.documents.model.DocumentsOwnerTenantData
import com.bralenia.adda.helpers.FileHelper
import com.bralenia.adda.helpers.UrlHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.pojo.GalleryImage
import com.bralenia.adda.tasks.ImageUploadIntentService
import kotlinx.android.synthetic.main.activity_upload_documents.*
import timber.log.Timber

class UploadDocumentsActivity : BaseActivity(), ImagesFileAdapter.OnItemClickListener{

    private lateinit var imagesFileAdapter: ImagesFileAdapter
    /**
     * Visibility value sent with the upload. It is empty until a checkbox sets "owner_only" or
     * "all", and it stays empty when the checkboxes are hidden.
     */
    private lateinit var visibility: String
    private val MAX_IMAGES_ALLOWED = 6
    /**
     * True when there are owners or others to show; isValid then requires one of the two
     * checkboxes to be checked.
     */
    private var shouldShowCheckBox: Boolean = false
    private val REQUEST_BOTTOM_SHEET = 1100
    /**
     * Starts true so that a picker returning nothing closes the screen. It becomes false once any
     * file has been picked and is never set back, so later empty picks leave the screen open.
     */
    private var finishActivity = true
    /**
     * One list is handed to the adapter, sent to the picker as the current selection and sent to
     * the upload service. onActivityResult replaces its contents in place, so the adapter keeps
     * the same list object.
     */
    private val selectedImages = ArrayList<GalleryImage>()


    override fun getLayoutRes(): Int {
        return R.layout.activity_upload_documents
    }

    override fun setUp(savedInstanceState: Bundle?) {
        // The receiver reads the "success" and "message" extras of this broadcast; it is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadFilesReceiver,
                IntentFilter("broadcast_uploaded"))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val documentsData: DocumentsOwnerTenantData = intent.getParcelableExtra(DOCUMENTS_DATA)
        // Falls back to the user's current flat when the caller gave no flat id.
        val flatId = intent.getStringExtra(FLAT_ID) ?: UserDataHelper.currentFlatId

        val owners = documentsData.owners
        val others = documentsData.others
        val othersLabel = documentsData.othersLabel

        val all_owners_label = documentsData.all_owners_label

        val admin_label = documentsData.admin_label

        val all_members_label = documentsData.all_members_label

        tv_info.text = (Spanny("Uploaded files will be visible to ").append(admin_label.toString(), StyleSpan(Typeface.BOLD)).append(" and"))
        imagesFileAdapter = ImagesFileAdapter(this, selectedImages)

        // Example: owners "A" and others null give true; both null or empty give false, which
        // hides the whole visibility block.
        shouldShowCheckBox = !(owners.isNullOrEmpty() && others.isNullOrEmpty())

        visibility = ""

        if (shouldShowCheckBox) {
            tv_label_others.text = "$othersLabel : "
            cb_all_owners.text = all_owners_label
            cb_all_unit_members.text = all_members_label
            tv_label_owner.text = "${LabelsHelper.ownerLabel} : "
            tv_info.visibility = View.VISIBLE
            cb_all_owners.visibility = View.VISIBLE
            cb_all_unit_members.visibility = View.VISIBLE
            cl_all_owners.visibility = View.VISIBLE
            cl_members.visibility = View.VISIBLE

            tv_all_owners.text = owners
            tv_owners.text = owners
            tv_others.text = others
        } else {
            tv_info.visibility = View.GONE
            cb_all_owners.visibility = View.GONE
            cb_all_unit_members.visibility = View.GONE
            cl_all_owners.visibility = View.GONE
            cl_members.visibility = View.GONE
        }

        // The two boxes act like radio buttons. Checking one unchecks the other, and that
        // unchecking fires the other listener with false, which does nothing. Unchecking a box by
        // hand does not reset visibility, but isValid then rejects the upload because neither box
        // is checked.
        cb_all_owners.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                cb_all_unit_members.isChecked = false
                visibility = "owner_only"
            }
        }

        cb_all_unit_members.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                cb_all_owners.isChecked = false
                visibility = "all"
            }
        }

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvImages.layoutManager = layoutManager

        rvImages.adapter = imagesFileAdapter
        // Open the picker right away; the activity finishes if nothing gets picked
        val intent = Intent(this, FilePickerActivity::class.java)
        intent.putExtra("selected_images", selectedImages)
        intent.putExtra("max_images", MAX_IMAGES_ALLOWED)
        intent.putExtra("allow_word_files", FileHelper.TYPE_PDF + FileHelper.TYPE_DOC + FileHelper.TYPE_EXCEL)
        startActivityForResult(intent, REQUEST_BOTTOM_SHEET)

        btn_action.setOnClickListener {
            if (isValid) {
                if (selectedImages.size > 0) {
                    // The request body is a JSON object sent as the single form field "info".
                    // json_data_position 0 points at that entry in the parallel params and values
                    // arrays, and fileIds is the literal string "[]".
                    val json = JsonObject()
                    json.addProperty("case", "add")
                    json.addProperty("flat_id", flatId)
                    json.addProperty("fileIds", "[]")
                    json.addProperty("visibility", visibility)
                    val params = arrayOf("info")
                    val values = arrayOf(json.toString())
                    val task = Intent(this, ImageUploadIntentService::class.java)
                    task.putExtra("form_parameters", params)
                    task.putExtra("form_paramerter_values", values)
                    task.putExtra("json_data_position", 0)
                    task.putExtra("file_uris", selectedImages)
                    task.putExtra("url", UrlHelper.getInstance().myFlatDocuments)
                    task.putExtra("file_type", "image")
                    task.putExtra("file_page", "flatSpecificResidentsUpload")
                    startService(task)
                    Timber.d("upload Count %d", selectedImages.size)

                    showMessage("We are uploading your file. Check your notifications for progress.")
                    // The loading indicator stays up until the receiver calls hideLoading when the
                    // service broadcasts a result.
                    showLoading("Posting...")

                } else {
                    showErrorMessage("Please Select The Documents First")
                }
            }
        }
    }

    private val isValid: Boolean
        get() {
            // Blocks only when the checkboxes are shown; with shouldShowCheckBox false nothing is
            // required and visibility goes out empty.
            if (!cb_all_owners.isChecked && !cb_all_unit_members.isChecked && shouldShowCheckBox) {
                showErrorMessage("Please Select Visibility")
                return false
            }
            return true
        }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadFilesReceiver)
        super.onDestroy()
    }

    /**
     * Created when the activity object is constructed, so it already exists when setUp registers
     * it.
     */
    private val uploadFilesReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            hideLoading()
            val result = intent.getBooleanExtra("success", false)
            if (result) {
                // Flags the unit data repository as dirty before moving to the success screen and
                // finishing this activity.
                RepositoryFactory.myUnitDataRepository.markDataDirty()
                DocUploadSuccessActivity.startActivity(this@UploadDocumentsActivity)
                finish()
            } else {
                // getStringExtra returns null when the broadcast carries no message; the value is
                // used as the dialog body as is.
                val message = intent.getStringExtra("message")
                ADDADialog(this@UploadDocumentsActivity)
                        .setHeader(R.string.error)
                        .setBodyText(message)
                        .setPositive(R.string.ok)
                        .setNeutral("").build().show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A non-OK result, or a request code other than the picker's, skips the list update and
        // goes straight to the finishActivity check.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_BOTTOM_SHEET) {
                if (data != null) {
                    // The picker returns the whole new selection, so the list is replaced rather
                    // than appended to.
                    val images = data.getSerializableExtra("selected_images") as ArrayList<GalleryImage>
                    selectedImages.clear()
                    selectedImages.addAll(images)

                    if (selectedImages.size > 0) {
                        finishActivity = false
                    }
                }
                // Runs even when data is null, re-binding the current list to the adapter.
                imagesFileAdapter.setAdapter(selectedImages)
            }
        }
        // Example: if the first picker is cancelled, finishActivity is still true and the screen
        // closes. After a pick of two files it is false, so cancelling a later picker opened from
        // onItemClick keeps the screen open.
        if (finishActivity) {
            finish()
        }
    }

    /**
     * Reopens the same picker with the current selection and the same limit so the user can edit
     * the list. Its result comes back through onActivityResult.
     */
    override fun onItemClick() {
        val intent = Intent(this, FilePickerActivity::class.java)
        intent.putExtra("selected_images", selectedImages)
        intent.putExtra("max_images", MAX_IMAGES_ALLOWED)
        intent.putExtra("allow_word_files", FileHelper.TYPE_PDF + FileHelper.TYPE_DOC + FileHelper.TYPE_EXCEL)
        startActivityForResult(intent, REQUEST_BOTTOM_SHEET)
    }

    companion object {

        private const val FLAT_ID = "flat_id"

        private const val DOCUMENTS_DATA = "documents_data"

        @JvmStatic
        fun newInstance(context: Context, documentsOwnerTenantData: DocumentsOwnerTenantData, flatId: String) {
            val intent = Intent(context, UploadDocumentsActivity::class.java)
            intent.putExtra(FLAT_ID, flatId)
            intent.putExtra(DOCUMENTS_DATA, documentsOwnerTenantData)
            context.startActivity(intent)
        }
    }
}
