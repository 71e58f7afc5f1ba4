/*
 * Shows the details of one parcel in a fragment. The parcel comes either from a Parcel passed in
 * the launching intent or from a fetch to the gatekeeper service by parcel and flat id. setUp
 * checks the extras in order. A passed parcel is shown at once. Otherwise a JSON request is sent,
 * Gson parses the reply's "parcel" field, and the fragment is loaded on the main thread. The
 * companion builders set the matching extras, so the start overload a caller picks decides which
 * path runs.
 */
package com.bralenia.adda.myUnit.visitor.parcel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.CustomWidgets.EmptyView
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.StringUtils
import com.bralenia.adda.helpers.gson.ZonedDateTimeTypeAdapter
import com.bralenia.adda.mvpBaseElements.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import org.threeten.bp.ZonedDateTime
import timber.log.Timber

class ParcelDetailActivity : BaseActivity() {

    override
    fun setUp(savedInstanceState: Bundle?) {
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        val parcelId = intent.getStringExtra(EXTRA_PARCEL_ID)
        // Defaults to 0 when the extra is absent. When a Parcel was passed, this value is never
        // used because setUp returns first.
        val flatId = intent.getLongExtra(EXTRA_FLAT_ID, 0)
        val parcel = intent.getParcelableExtra<Parcel>(EXTRA_PARCEL_DATA)

        if (parcel != null) {
            loadFragment(ParcelDetailFragment.newInstance(parcel), R.id.container_fl)
            return
        }

        // No parcel was passed in, so fetch its details by id
        val params = JsonObject()
        params.addProperty("parcel_id", parcelId)
        params.addProperty("flat_id", flatId)

        // The adapter lets Gson read Parcel's ZonedDateTime fields from the server reply.
        val gson = GsonBuilder()
                .registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeTypeAdapter())
                .create()
        addDisposable(ApartmentAddaApp.getInstance().networkComponent.gatekeeperService.getParcelDetailsUsingId(params.toString())
                .map { jsonObject -> gson.fromJson(jsonObject.get("parcel"), Parcel::class.java) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ p -> loadFragment(ParcelDetailFragment.newInstance(p), R.id.container_fl) }) { throwable ->
                    val emptyView = findViewById<EmptyView>(R.id.empty_view)
                    // On failure no fragment is loaded. The empty view shows the error text
                    // instead, and the throwable is logged.
                    emptyView.hideLoading(StringUtils.getErrorString(throwable))
                    Timber.e(throwable)
                }
        )
    }

    override fun getLayoutRes(): Int = R.layout.activity_parcel_detail

    companion object {
        /**
         * The intent builder sets only EXTRA_PARCEL_DATA, while start(parcelId, flatId) sets only
         * the id and flat keys.
         */
        private val EXTRA_PARCEL_ID = "com.bralenia.addaparcel_id"
        private val EXTRA_FLAT_ID = "com.bralenia.addaflat_id"
        private val EXTRA_PARCEL_DATA = "com.bralenia.addaparcel_data"

        @JvmStatic
        fun intent(context: Context, parcel: Parcel): Intent {
            val intent = Intent(context, ParcelDetailActivity::class.java)
            intent.putExtra(EXTRA_PARCEL_DATA, parcel)
            return intent
        }

        @JvmStatic
        fun start(context: Context, parcelId: String, flatId: Long) {
            val intent = Intent(context, ParcelDetailActivity::class.java)
            intent.putExtra(EXTRA_PARCEL_ID, parcelId)
            intent.putExtra(EXTRA_FLAT_ID, flatId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, parcel: Parcel) {
            context.startActivity(intent(context, parcel))
        }
    }
}
