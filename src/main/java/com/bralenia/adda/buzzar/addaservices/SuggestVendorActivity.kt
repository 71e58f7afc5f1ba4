/*
 * Collects a vendor suggestion (vendor name, service, phone, email and up to six images) and sends
 * it to the server. setUp wires the image strip and three click handlers, one for picking a
 * contact, one for choosing images and one for submitting. Both the contact picker and the image
 * chooser report back through onActivityResult. The contact picker fills the name and phone fields
 * via updateVendor, and the image chooser appends to galleryImages, which the adapter also reads.
 * On submit, validateEditText must pass first; then the JSON is posted directly when there are no
 * images, or handed with the images to ImageUploadIntentService.
 */
package com.bralenia.adda.buzzar.addaservices

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.Patterns
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.ImageManager
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.helpers.ADDAPermissionHelper
import com.bralenia.adda.helpers.ImageChooserDialog
import com.bralenia.adda.helpers.UrlHelper
import com.bralenia.adda.listadapters.RemovableImageAdapter
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.pojo.GalleryImage
import com.bralenia.adda.tasks.ImageUploadIntentService

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_suggest_vendor.*

import timber.log.Timber

class SuggestVendorActivity : BaseActivity() {
    /**
     * The adapter holds this same list instance, so every change must be followed by
     * notifyDataSetChanged. The whole list is also put into the upload intent as the files to
     * send.
     */
    var galleryImages: ArrayList<GalleryImage> = ArrayList()
    private var removableHelpDeskImageAdapter: RemovableImageAdapter? = null

    /**
     * Request code for the contacts permission prompt. PICK_CONTACT tells the contact picker's
     * result apart from the image chooser's result in onActivityResult.
     */
    private val READ_CONTACTS = 1
    private val PICK_CONTACT = 2

    override fun getLayoutRes(): Int {
        return R.layout.activity_suggest_vendor
    }


    override fun setUp(savedInstanceState: Bundle?) {

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // Gets the same list instance rather than a copy, so images added in onActivityResult show
        // up after a refresh.
        removableHelpDeskImageAdapter = RemovableImageAdapter(this, galleryImages)
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_images.layoutManager = mLayoutManager
        rv_images.adapter = removableHelpDeskImageAdapter

        et_service_name.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        et_vendor_name.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        et_phone.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        et_email.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

        tv_add_contacts.setOnClickListener {

            // If contacts access is already granted, the picker opens at once. Otherwise the
            // permission is requested with the READ_CONTACTS request code and the picker is not
            // opened from this tap.
            val hasPermissionStorage = ADDAPermissionHelper.isPermitted(Manifest.permission.READ_CONTACTS,this@SuggestVendorActivity)

            if (hasPermissionStorage) {
                showContacts()
            } else {
                ADDAPermissionHelper.requestPermission(
                    this@SuggestVendorActivity,
                    Manifest.permission.READ_CONTACTS,
                    getString(R.string.contacts_permission_request_detail_for_visitor),
                    READ_CONTACTS
                )
            }
        }

        iv_camera.setOnClickListener {
            // Caps attachments at six and passes the number of free slots to the chooser; with 4
            // images already chosen, the dialog is told 2.
            if(galleryImages.size < 6) {
                ImageChooserDialog(
                    this@SuggestVendorActivity,
                    6 - (galleryImages.size)
                )
            }else{
                showErrorMessage("You can select only six attachments")
            }
        }

        btn_submit.setOnClickListener {
            if (validateEditText()) {
                val json = JsonObject()
                json.addProperty("name", et_vendor_name.text.toString())
                json.addProperty("service", et_service_name.text.toString())
                json.addProperty("phone", et_phone.text.toString())
                json.addProperty("email", et_email.text.toString())

                // names and values are parallel arrays, and the single form field "info" carries
                // the whole JSON string. json_data_position 0 points at that entry.
                val names = arrayOf("info")
                val values = arrayOf(json.toString())

                if (galleryImages.size == 0) {
                    val component = ApartmentAddaApp.getInstance().networkComponent
                    // With no images, the JSON is posted directly, and results are observed on the
                    // main thread so the toast and finish run on the UI thread. On error the
                    // screen stays open with the form intact so the user can retry.
                    component.buzzarService.suggestVendor(json.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            Toast.makeText(
                                this@SuggestVendorActivity,
                                "Vendor has been Suggested successfully",
                                Toast.LENGTH_LONG
                            ).show()
                            finish()
                        }, { error ->

                            Timber.e(error)
                            showErrorMessage("Could not suggest vendor. Please try again")
                        })
                } else {
                    val serviceIntent =
                        Intent(
                            this@SuggestVendorActivity,
                            ImageUploadIntentService::class.java
                        )
                    serviceIntent.putExtra("form_parameters", names)
                    serviceIntent.putExtra("form_paramerter_values", values)
                    serviceIntent.putExtra("json_data_position", 0)
                    serviceIntent.putExtra("file_uris", galleryImages)
                    serviceIntent.putExtra("url", UrlHelper.getInstance().suggestVendor)
                    serviceIntent.putExtra("file_type", "image")
                    serviceIntent.putExtra("file_page", "softwareHelp")
                    // The screen closes as soon as the service is started, so the upload outcome
                    // is not awaited here. RESULT_OK and the post toast are set before the upload
                    // finishes.
                    setResult(Activity.RESULT_OK)
                    startService(serviceIntent)
                    Utilities.showPostToast(this@SuggestVendorActivity)
                    finish()
                }
            }
        }
    }



    /**
     * Checks run in field order and stop at the first failure, which shows its own message. The
     * phone only needs 5 or more characters, so "1234" fails and "12345" passes, with no digit
     * check. The email must match Patterns.EMAIL_ADDRESS.
     */
    internal fun validateEditText(): Boolean {
        if (TextUtils.isEmpty(et_vendor_name.text.toString())) {
            showErrorMessage("Please Enter Vendor Name")
            return false
        } else if (TextUtils.isEmpty(et_service_name.text.toString())) {
            showErrorMessage("Please Enter Service Name")
            return false
        } else if (TextUtils.isEmpty(et_phone.text.toString())) {
            showErrorMessage("Please provide Phone Number")
            return false
        } else if (et_phone.text.toString().length < 5) {
            showErrorMessage("Please provide Valid Number")
            return false
        } else if (TextUtils.isEmpty(et_email.text.toString())) {
            showErrorMessage("Please provide Email Id")
            return false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(et_email.text.toString()).matches()) {
            showErrorMessage("Invalid Email Address")
            return false
        }
        return true
    }


    private fun showContacts() {
        // Show user's contacts
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        startActivityForResult(intent, PICK_CONTACT)
    }

    /**
     * Only RESULT_OK results are handled. PICK_CONTACT goes to the contact branch, and any other
     * request code is treated as an image chooser result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == PICK_CONTACT) {
                val projection: Array<String>? = null
                val selection: String? = null
                val selectionArgs: Array<String>? = null
                val sortOrder: String? = null

                // Queries the picked contact's URI with all columns and no filter, then reads only
                // the first row.
                val cursor =
                    managedQuery(data!!.data, projection, selection, selectionArgs, sortOrder)

                if (cursor.moveToFirst()) {


                    try {
// Get the ID of the contact to use in the next step
                        var contactId: String? = null
                        // Phone._ID and Contacts._ID are both the "_id" column, so this reads the
                        // picked contact's id, which later matches Phone.CONTACT_ID.
                        val phoneId =
                            cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID)
                        contactId = cursor.getString(phoneId)

// Step two: use the ID to get the real phone number
                        var contactNumber: String? = null
                        var name: String? = null
                        val hasPhone =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                        // Only contacts flagged as having a phone number go on; for any other
                        // contact, neither field is filled.
                        if (hasPhone.equals("1", ignoreCase = true)) {
                            // Looks up that contact's phone rows and takes the first one. "data1"
                            // is the phone number column and "display_name" is the contact's name.
                            val phones = contentResolver.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                arrayOf(contactId), null
                            )
                            if (phones != null) {
                                phones.moveToFirst()
                            }
                            if (phones != null) {
                                contactNumber =
                                    phones.getString(phones.getColumnIndex("data1"))
                            }
                            if (phones != null) {
                                name = phones.getString(phones.getColumnIndex("display_name"))
                            }

                            Timber.d("NAME:$name number : $contactNumber")
                            phones?.close()
                            updateVendor(name, contactNumber)
                        }

                    } catch (ex: Exception) {
                        // Catches any failure in this block, for example a missing column or an
                        // empty phone cursor whose first-row read throws, and shows one generic
                        // message.
                        showErrorMessage("Please Select Contact Only")
                    }


                }
            } else {
                // Adds the returned images to the shared list and refreshes the adapter so the new
                // thumbnails appear.
                val imageList = ImageManager.getImages(data, this)
                galleryImages.addAll(imageList)
                removableHelpDeskImageAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only non-null, non-empty values overwrite a field, so a contact without a name leaves any
     * typed vendor name in place.
     */
    private fun updateVendor(mName: String?, cNumber: String?) {
        if (mName != null) {
            if (mName.isNotEmpty()) {
                et_vendor_name.setText(mName)
            }

        }
        if (cNumber != null) {
            if (cNumber.isNotEmpty()) {
                et_phone.setText(cNumber)
            }
        }


    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, SuggestVendorActivity::class.java)
            context.startActivity(starter)
        }
    }
}
