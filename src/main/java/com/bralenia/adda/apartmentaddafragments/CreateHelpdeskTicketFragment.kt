/*
 * Shows a form for lodging a helpdesk ticket: the user picks a category, a sub category and, where
 * offered, a flat from popup lists, chooses Personal or Community, writes the issue and may attach
 * up to six images. onCreate starts the flat and category lookups, and picking a category starts a
 * sub category lookup; their main-thread callbacks fill the lists that the popups read, and the
 * picks set flatId, categoryId and subCategoryName. On post, validate gates the request. With no
 * images the ticket JSON goes straight to the service; otherwise it is handed with the images to
 * ImageUploadIntentService, and the local broadcast receiver closes the screen when the upload
 * reports back. The images list is shared with the adapter and is carried across recreation in the
 * saved state bundle.
 */
package com.bralenia.adda.apartmentaddafragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.ImageManager
import com.bralenia.adda.UtilityFunctions.ViewUtils
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.apartmentaddaactivity.CreateHelpDeskSuccessActivity
import com.bralenia.adda.apartmentaddaactivity.HelpDeskSuccessWithDiscoverActivity
import com.bralenia.adda.buzzar.addaservices.models.BuzzarHeader
import com.bralenia.adda.helpers.ImageChooserDialog
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UrlHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.listadapters.RemovableHelpDeskImageAdapter
import com.bralenia.adda.listadapters.RemovableHelpDeskImageAdapter.AdapterInteractionListner
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.pojo.BaseResponse
import com.bralenia.adda.pojo.GalleryImage
import com.bralenia.adda.pojo.HelpDeskCategories
import com.bralenia.adda.pojo.HelpDeskFlats
import com.bralenia.adda.tasks.ImageUploadIntentService
import com.bralenia.adda.utils.ColorUtils
import com.bralenia.adda.utils.JsonUtils
import com.bralenia.adda.utils.optBoolean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer

import timber.log.Timber

/**
 * Acts as the image adapter's interaction listener, so removing an image or asking for more from
 * inside the list comes back here to update images and the layout.
 */
class CreateHelpdeskTicketFragment : BaseFragment(), AdapterInteractionListner {
    private var removableHelpDeskImageAdapter: RemovableHelpDeskImageAdapter? = null
    /**
     * 2 means no choice yet. The two option tiles set 0 or 1, and validate refuses anything above
     * 1. When community tickets are hidden, it is forced to 0.
     */
    private var radioIndex = 2
    /**
     * Set by a flat pick or by the preselection in getFlats and posted as it is, so it stays empty
     * if neither happens.
     */
    private var flatId = ""
    private var categoryId = ""
    private var subCategoryName = ""
    /**
     * Popup kind selectors passed to openPopUpMenu; they are only compared with each other there.
     */
    private val CATEGORIES = 2
    private val FLATS = 3
    private val SUB_CATEGORIES = 4
    /**
     * The same list instance the adapter is built on, so changes here show after
     * notifyDataSetChanged. The chooser calls keep it at six or fewer.
     */
    private var images = ArrayList<GalleryImage>()
    private var flats = ArrayList<HelpDeskFlats>()
    private var categories = ArrayList<HelpDeskCategories>()
    /**
     * Holds the sub categories of the current categoryId. It is cleared on every category change
     * and refilled by getSubCategories.
     */
    private val subCategories = ArrayList<HelpDeskCategories>()

    /*
      BroadCast receiver on image upload success
       */
    private val loadHelpdeskTicket: BroadcastReceiver = object : BroadcastReceiver() {
        // Runs on a local broadcast_uploaded intent, which the image path of postTicketToServer
        // waits for after starting the upload service. The success screen is shown only when the
        // discover_data extra is present and parses, but the result is set and the activity
        // finished in either case.
        override fun onReceive(context: Context, intent: Intent) {
            baseActivity.hideLoading()
            val responseString = intent.getStringExtra("discover_data")
            val discoveryData = responseString?.let { JsonUtils.jsonParser.parse(it) }
            if (discoveryData != null) showCreateHelpdeskSuccess(discoveryData.getAsJsonObject())
            activity?.apply {
                setResult(Activity.RESULT_OK)
            }
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        (savedInstanceState?.getSerializable("images") as? ArrayList<GalleryImage>)?.let { images.addAll(it) }
        removableHelpDeskImageAdapter = RemovableHelpDeskImageAdapter(this, images)
        removableHelpDeskImageAdapter?.passInstance(this)
        // The lookups start here, before the view exists. Their callbacks check isCreated and then
        // reach views through requireView.
        getFlats()
        getCategories()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_create_helpdesk_ticket, container, false)
    }

    override fun onViewReady(view: View) {
        val context = context
        context?.let {
            // Registered while the view exists and unregistered in onDestroyView, so an upload
            // that finishes after the view is gone is not delivered to this fragment.
            LocalBroadcastManager.getInstance(it).registerReceiver(loadHelpdeskTicket, IntentFilter("broadcast_uploaded"))
        }
        setClickableEditText()
        val isAdmin = PreferenceHelper.getInstance().getInt("is_admin") == 1
        // Admins see the unit field at first. The getFlats callback sets the same visibility from
        // the flat count, which replaces this value when its response comes in later.
        requireView().findViewById<TextInputLayout>(R.id.til_unit).visibility = if (isAdmin) VISIBLE else GONE
        requireView().findViewById<View>(R.id.et_category).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openPopUpMenu(requireView().findViewById<View>(R.id.et_category) as EditText, CATEGORIES)
            }
        })
        requireView().findViewById<View>(R.id.et_unit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openPopUpMenu(requireView().findViewById<View>(R.id.et_unit) as EditText, FLATS)
            }
        })
        requireView().findViewById<View>(R.id.et_sub_category).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Sub categories depend on categoryId, so this popup is refused until a category
                // has been picked.
                if (requireView().findViewById<EditText>(R.id.et_category).text.toString().length == 0) {
                    showErrorMessage("Please select a category first")
                } else openPopUpMenu(requireView().findViewById<View>(R.id.et_sub_category) as EditText, SUB_CATEGORIES)
            }
        })
        // When community tickets are hidden there is no choice to make, so radioIndex becomes 0
        // and validate's Personal/Community check passes.
        if (!PreferenceHelper.getInstance().getBoolean("hide_community_tickets")) {
            requireView().findViewById<View>(R.id.fl_male).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    radioIndex = 0
                    requireView().findViewById<TextView>(R.id.tv_male).setTextColor(ColorUtils.getColor(R.color.bright_blue))
                    requireView().findViewById<TextView>(R.id.tv_female).setTextColor(ColorUtils.getColor(R.color.text_color_dark))
                }
            })
            requireView().findViewById<View>(R.id.fl_female).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    radioIndex = 1
                    requireView().findViewById<TextView>(R.id.tv_female).setTextColor(ColorUtils.getColor(R.color.bright_blue))
                    requireView().findViewById<TextView>(R.id.tv_male).setTextColor(ColorUtils.getColor(R.color.text_color_dark))
                }
            })
        } else {
            radioIndex = 0
            requireView().findViewById<FrameLayout>(R.id.fl_male).visibility = GONE
            requireView().findViewById<FrameLayout>(R.id.fl_female).visibility = GONE
        }
        requireView().findViewById<View>(R.id.fl_add_photo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Passes the remaining room to the chooser. With 2 images attached it may add 4
                // more; at 6 only the snackbar is shown.
                if (images.size < 6) ImageChooserDialog(this@CreateHelpdeskTicketFragment, 6 - images.size) else ViewUtils.showErrorSnackbar(requireView(), "You can select only six attachments")
            }
        })
        requireView().findViewById<CheckBox>(R.id.cb_urgent).setOnCheckedChangeListener { _, _ ->
            requireView().findViewById<EditText>(R.id.et_issue).clearFocus()
        }
        requireView().findViewById<View>(R.id.btn_post).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                postTicketToServer()
            }
        })
        // Shows images restored in onCreate. With none, it leaves the add-photo tile as laid out.
        showImages()
    }

    override fun onDestroyView() {
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(loadHelpdeskTicket)
        }
        super.onDestroyView()
    }

    /**
     * Builds the ticket JSON from the picked ids and the form fields, then takes one of two paths
     * depending on whether images are attached.
     */
    private fun postTicketToServer() {
        if (validate()) {
            val postJsonObj = JsonObject()
            postJsonObj.addProperty("case", "createTicket")
            postJsonObj.addProperty("category", categoryId)
            // When the category has no sub categories, the field holds placeholder text, so an
            // empty string is sent instead of that text.
            postJsonObj.addProperty("subCategory", if (subCategories.isEmpty()) "" else subCategoryName)
            postJsonObj.addProperty("flat", flatId)
            postJsonObj.addProperty("type", radioIndex)
            postJsonObj.addProperty("issue", requireView().findViewById<EditText>(R.id.et_issue).text.toString())
            postJsonObj.addProperty("urgent", requireView().findViewById<CheckBox>(R.id.cb_urgent).isChecked)
            postJsonObj.addProperty("fileIds", "")
            // Pairs index for index with the form_parameters names below: info carries the JSON
            // and type carries create. json_data_position 0 points at the JSON entry.
            val formValues = arrayOf(postJsonObj.toString(), "create")
            //If no photo is attached, post to server, else start the image upload service and post
            if (images.size == 0) {
                showLoading("Creating your Ticket")
                // The callback runs on the main thread, so it can hide the loading state and start
                // activities directly.
                ApartmentAddaApp.getInstance().networkComponent.myUnitService.postHelpDeskTicket(postJsonObj.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(BiConsumer<BaseResponse<JsonObject>, Throwable> { baseResponse, throwable ->
                            baseActivity.hideLoading()
                            if (throwable != null) {
                                showErrorMessage(throwable)
                            } else if (baseResponse.isSuccess()) {
                                showCreateHelpdeskSuccess(baseResponse.data.asJsonObject)
                                // Only a successful response leads to the success screen and finish.
                                // Otherwise the loading state is cleared and the error is shown.
                                activity?.apply {
                                    setResult(Activity.RESULT_OK)
                                }
                                activity?.finish()
                            } else {
                                showErrorMessage(baseResponse.message)
                            }
                        })
                // Recorded when the request is sent, not on success, and only on the path without
                // images.
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("new_helpdesk_ticket_created")
            } else {
                val uploadIntent = Intent(requireActivity(), ImageUploadIntentService::class.java)
                uploadIntent.putExtra("form_parameters", arrayOf("info", "type"))
                uploadIntent.putExtra("form_paramerter_values", formValues)
                uploadIntent.putExtra("json_data_position", 0)
                uploadIntent.putExtra("file_uris", images)
                uploadIntent.putExtra("url", UrlHelper.getInstance().postHelpdesk)
                uploadIntent.putExtra("file_type", "")
                uploadIntent.putExtra("file_page", "helpdesk")
                activity?.apply {
                    // RESULT_OK is set before the upload is known to succeed. The activity stays
                    // open under the loading state until the broadcast receiver finishes it.
                    setResult(Activity.RESULT_OK)
                }
                activity?.startService(uploadIntent)
                showMessage("Posting your Ticket. Images are being Uploaded")
                baseActivity.showLoading("Loading")
            }
        }
    }

    /**
     * Picks the success screen. When discover_details is an object whose is_enabled is true, it is
     * parsed into a BuzzarHeader, the discover screen starts and the method returns. Otherwise,
     * including when the key is absent, the plain success screen starts.
     */
    private fun showCreateHelpdeskSuccess(dataJson: JsonObject) {
        val discoverData = dataJson.get("discover_details")
        discoverData?.asJsonObject?.let {
            if (it.optBoolean("is_enabled", false)) {
                val header = JsonUtils.gsonAdapter.fromJson(discoverData, BuzzarHeader::class.java)
                context?.let {
                    HelpDeskSuccessWithDiscoverActivity.startActivity(it, arrayListOf(header))
                }
                return
            }
        }
        context?.let { CreateHelpDeskSuccessActivity.start(it) }
    }

    /**
     * Checks the fields in order and stops at the first failure, so only one message shows.
     * Snackbars anchor on the category field, while an empty issue gets an inline error and focus.
     * The issue is trimmed, so an issue of only spaces also fails.
     */
    private fun validate(): Boolean {
        if (requireView().findViewById<EditText>(R.id.et_category).length() == 0) {
            ViewUtils.showSnackBar(requireView().findViewById<EditText>(R.id.et_category), android.R.color.holo_red_light, "Please select helpdesk category", Snackbar.LENGTH_SHORT)
            return false
        }
        if (requireView().findViewById<EditText>(R.id.et_sub_category).length() == 0) {
            ViewUtils.showSnackBar(requireView().findViewById<EditText>(R.id.et_category), android.R.color.holo_red_light, "Please select sub category", Snackbar.LENGTH_SHORT)
            return false
        }
        // Catches the initial value 2, left when neither Personal nor Community was tapped.
        if (radioIndex > 1) {
            ViewUtils.showSnackBar(requireView().findViewById<EditText>(R.id.et_category), android.R.color.holo_red_light, "Please select Personal/Community", Snackbar.LENGTH_SHORT)
            return false
        }
        if (requireView().findViewById<EditText>(R.id.et_issue).text.trim().length == 0) {
            requireView().findViewById<EditText>(R.id.et_issue).error = getString(R.string.please_enter_comment)
            requireView().findViewById<EditText>(R.id.et_issue).requestFocus()
            return false
        }
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("On saved instance")
        // Read back under the same key in onCreate.
        outState.putSerializable("images", images)
        outState.putString("message", view?.findViewById<EditText>(R.id.et_issue)?.text?.toString())
    }

    /**
     * Appends whatever ImageManager extracts from the returned data, then refreshes the list. Any
     * other result code leaves images unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            images.addAll(ImageManager.getImages(data, activity))
            showImages()
        }
    }

    /**
     * Only ever switches to the list view. Switching back to the add-photo tile when images become
     * empty is done in removeImage.
     */
    private fun showImages() {
        if (images.isNotEmpty()) {
            requireView().findViewById<FrameLayout>(R.id.fl_add_photo).visibility = GONE
            requireView().findViewById<RecyclerView>(R.id.rvImages).visibility = VISIBLE
            val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvImages).layoutManager = linearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.rvImages).adapter = removableHelpDeskImageAdapter
            removableHelpDeskImageAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Turns the three fields into pickers. They are not focusable and have no input type, so no
     * keyboard shows and a tap reaches the click listeners set in onViewReady.
     */
    private fun setClickableEditText() {
        requireView().findViewById<EditText>(R.id.et_category).isClickable = true
        requireView().findViewById<EditText>(R.id.et_category).isFocusable = false
        requireView().findViewById<EditText>(R.id.et_category).inputType = InputType.TYPE_NULL
        requireView().findViewById<EditText>(R.id.et_sub_category).isClickable = true
        requireView().findViewById<EditText>(R.id.et_sub_category).isFocusable = false
        requireView().findViewById<EditText>(R.id.et_sub_category).inputType = InputType.TYPE_NULL
        requireView().findViewById<EditText>(R.id.et_unit).isClickable = true
        requireView().findViewById<EditText>(R.id.et_unit).isFocusable = false
        requireView().findViewById<EditText>(R.id.et_unit).inputType = InputType.TYPE_NULL
    }

    /**
     * Fills a popup from the list that matches type. Each item's id is the entity id parsed as an
     * Int, so those ids must be numeric strings. Each item's order is its list position plus one.
     */
    private fun openPopUpMenu(editText: EditText, type: Int) {
        val popupMenu = PopupMenu(activity, editText, Gravity.END)
        if (type == CATEGORIES) {
            var i = 0
            val i1 = categories.size
            while (i < i1) {
                popupMenu.menu.add(0, categories[i].categoryId.toInt(), i + 1, categories[i].categoryName)
                i++
            }
        } else if (type == FLATS) {
            var i = 0
            val i1 = flats.size
            while (i < i1) {
                popupMenu.menu.add(0, flats[i].flatId.toInt(), i + 1, flats[i].name)
                i++
            }
        } else if (type == SUB_CATEGORIES) {
            var i = 0
            val i1 = subCategories.size
            while (i < i1) {
                popupMenu.menu.add(0, subCategories[i].categoryId.toInt(), i + 1, subCategories[i].categoryName)
                i++
            }
        }
        popupMenu.setOnMenuItemClickListener { item ->
            val title = item.title.toString()
            // The click maps back through order: picking the third entry gives order 3 and reads
            // index 2 of the same list.
            editText.setText(title)
            if (type == CATEGORIES) {
                // A new category invalidates the earlier sub category, so the field is cleared and
                // the list reloaded. Until the reload returns, subCategories is empty.
                categoryId = categories[item.order - 1].categoryId
                subCategories.clear()
                subCategoryName = ""
                requireView().findViewById<EditText>(R.id.et_sub_category).text.clear()
                getSubCategories(categoryId)
            } else if (type == SUB_CATEGORIES) {
                // Only the name is kept for sub categories; it is the value postTicketToServer
                // sends.
                subCategoryName = subCategories[item.order - 1].categoryName
            } else if (type == FLATS) {
                flatId = flats[item.order - 1].flatId
            }
            true
        }
        popupMenu.show()
    }

    /**
     * Loads the flats the user may lodge a ticket for. Entries are appended without clearing the
     * list first. On success, the current flat is preselected, a lone flat is chosen
     * automatically, and the unit field is shown only when there is more than one flat.
     */
    private fun getFlats() {
        val postJsonObject = JsonObject()
        postJsonObject.addProperty("case", "helpdesk.lodge-ticket")
        ApartmentAddaApp.getInstance().networkComponent.myUnitService.indexLoad(postJsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BiConsumer<BaseResponse<JsonObject>, Throwable> { jsonObjectBaseResponse, throwable ->
                    if (!isCreated) return@BiConsumer
                    if (throwable != null) {
                        showErrorMessage(throwable)
                    } else {
                        if (jsonObjectBaseResponse.isSuccess()) {
                            val jsonArray = jsonObjectBaseResponse.data.getAsJsonArray("flats")
                            var i = 0
                            val i1 = jsonArray.size()
                            while (i < i1) {
                                val tickets = JsonUtils.gsonAdapter.fromJson(jsonArray[i], HelpDeskFlats::class.java)
                                flats.add(tickets)
                                i++
                            }
                            var j = 0
                            val j1 = flats.size
                            while (j < j1) {
                                // Preselects the user's current flat if it is in the list. If it
                                // is not, a single flat is chosen below; otherwise flatId
                                // stays empty until the user picks one.
                                if (flats[j].flatId == UserDataHelper.currentFlatId) {
                                    requireView().findViewById<EditText>(R.id.et_unit).setText(flats[j].name)
                                    flatId = flats[j].flatId
                                }
                                j++
                            }
                            // A single flat that is not the current one is still chosen. This
                            // matters because the unit field is hidden when there is one flat, and
                            // without this step flatId would stay empty.
                            if (flats.size == 1 && flatId.isEmpty()) {
                                requireView().findViewById<EditText>(R.id.et_unit).setText(flats[0].name)
                                flatId = flats[0].flatId
                            }
                            requireView().findViewById<TextInputLayout>(R.id.til_unit).visibility = if (flats.size > 1) VISIBLE else GONE
                        } else {
                            showErrorMessage(jsonObjectBaseResponse.message)
                        }
                    }
                })
    }

    /**
     * Replaces the category list with the landing response. The popup shows whatever has arrived,
     * so it is empty until this returns.
     */
    private fun getCategories() {
        val postJsonObject = JsonObject()
        postJsonObject.addProperty("case", "helpdesk.landing")
        // Like the other two lookups, this callback runs on the main thread.
        ApartmentAddaApp.getInstance().networkComponent.myUnitService.indexLoad(postJsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BiConsumer<BaseResponse<JsonObject>, Throwable> { jsonObjectBaseResponse, throwable ->
                    if (!isCreated) return@BiConsumer
                    if (throwable != null) {
                        showErrorMessage(throwable)
                    } else {
                        if (jsonObjectBaseResponse.isSuccess()) {
                            val jsonArray = jsonObjectBaseResponse.data.getAsJsonArray("helpdesk_categories")
                            categories.clear()
                            var i = 0
                            val i1 = jsonArray.size()
                            while (i < i1) {
                                val tickets = JsonUtils.gsonAdapter.fromJson(jsonArray[i], HelpDeskCategories::class.java)
                                categories.add(tickets)
                                i++
                            }
                        } else {
                            showErrorMessage(jsonObjectBaseResponse.message)
                        }
                    }
                })
    }

    /**
     * Fetches the sub categories of one category id. Each response clears the list first, so when
     * requests overlap, the response that arrives last decides the contents.
     */
    private fun getSubCategories(categoryId: String) {
        val postJsonObject = JsonObject()
        postJsonObject.addProperty("case", "helpdesk.subCategories")
        postJsonObject.addProperty("categoryId", categoryId)
        ApartmentAddaApp.getInstance().networkComponent.myUnitService.indexLoad(postJsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BiConsumer<BaseResponse<JsonObject>, Throwable> { jsonObjectBaseResponse, throwable ->
                    if (!isCreated) return@BiConsumer
                    if (throwable != null) {
                        showErrorMessage(throwable)
                    } else {
                        if (jsonObjectBaseResponse.isSuccess()) {
                            val jsonArray = jsonObjectBaseResponse.data.getAsJsonArray("subCategories")
                            subCategories.clear()
                            var i = 0
                            val i1 = jsonArray.size()
                            while (i < i1) {
                                val tickets = JsonUtils.gsonAdapter.fromJson(jsonArray[i], HelpDeskCategories::class.java)
                                subCategories.add(tickets)
                                i++
                            }
                            // An empty result fills the field with placeholder text, which lets
                            // validate pass. postTicketToServer then sends an empty subCategory
                            // because the list is empty.
                            if (subCategories.isEmpty()) requireView().findViewById<EditText>(R.id.et_sub_category).setText("No Sub Categories Found")
                        } else {
                            showErrorMessage(jsonObjectBaseResponse.message)
                        }
                    }
                })
    }

    /**
     * Positions are offset by one while fewer than six images are held and used directly at six.
     * With 3 images, position 1 removes images[0]; with 6, position 1 removes images[1].
     */
    override fun removeImage(adapterPosition: Int) {
        if (images.size < 6) {
            images.removeAt(adapterPosition - 1)
        } else {
            images.removeAt(adapterPosition)
        }
        // An empty list brings back the add-photo tile in place of the list.
        if (images.size == 0) {
            requireView().findViewById<RecyclerView>(R.id.rvImages).visibility = GONE
            requireView().findViewById<FrameLayout>(R.id.fl_add_photo).visibility = VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvImages).visibility = VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_add_photo).visibility = GONE
        }
        removableHelpDeskImageAdapter?.notifyDataSetChanged()
    }

    /**
     * Applies the same six-image limit as the add-photo tile, reached from inside the image list.
     */
    override fun addMoreImages() {
        if (images.size < 6) ImageChooserDialog(this, 6 - images.size) else ViewUtils.showErrorSnackbar(view, "You can select only six attachments")
    }
}
