/*
 * Shows one visitor's details in container_fl. The visitor comes either as a parcelled object or
 * from the gatekeeper service by id. The two start methods set different extras, and setUp checks
 * the Visitor extra first. If it is present, setUp loads the fragment at once. Otherwise setUp
 * posts visitor_id and flat_id as a JSON string and parses the response's "visitor" member. Then,
 * on the main thread, it either loads the fragment or shows the error in the empty view.
 */
package com.bralenia.adda.myUnit.visitor.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.CustomWidgets.EmptyView
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.StringUtils
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.myUnit.visitor.Visitor
import com.bralenia.adda.utils.JsonUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import timber.log.Timber

class VisitorDetailActivity : BaseActivity() {

    override fun getLayoutRes() = R.layout.activity_visitor_detail

    override fun setUp(savedInstanceState: Bundle?) {
        title = "Visitor Details"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val visitor: Visitor? = intent.getParcelableExtra(VISITOR)
        val visitorId = intent.getStringExtra(VISITOR_ID)
        // Defaults to 0 when the extra is absent, as it is when launched with a Visitor.
        val flatId = intent.getLongExtra(FLAT_ID, 0)
        if (visitor != null) {
            loadFragment(VisitorDetailsFragment.newInstance(visitor), R.id.container_fl)
            // Returning here skips the network request entirely.
            return
        }

        val json = JsonObject().apply {
            addProperty("visitor_id", visitorId)
            addProperty("flat_id", flatId)
        }
        val networkComponent = ApartmentAddaApp.getInstance().networkComponent
        val disposable = networkComponent.gatekeeperService.getVisitorDetailsUsingId(json.toString())
                .map {
                    // An anonymous TypeToken subclass captures the Visitor type for the Gson
                    // adapter.
                    val type = object : TypeToken<Visitor>() {}.type
                    JsonUtils.gsonAdapter.fromJson<Visitor>(it.get("visitor"), type)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { visitor, err ->
                            if (err != null) {
                                // Errors from both the request and the parsing step in map reach
                                // this branch.
                                findViewById<EmptyView>(R.id.empty_view).hideLoading(StringUtils.getErrorString(err))
                                Timber.e(err)
                            } else {
                                loadFragment(VisitorDetailsFragment.newInstance(visitor), R.id.container_fl)
                            }
                        }
                )
        // Registered with the activity so the subscription is tracked alongside its others.
        addDisposable(disposable)
    }

    companion object {

        /**
         * The keys are private, so these extras can only be set through the start methods below.
         */
        private const val VISITOR_ID = "com.bralenia.addavisitor_id"
        private const val FLAT_ID = "com.bralenia.addaflat_id"
        private const val VISITOR = "com.bralenia.addavisitor"

        @JvmStatic
        fun start(context: Context, visitorId: String, flatId: Long) {
            val intent = Intent(context, VisitorDetailActivity::class.java)
            intent.putExtra(VISITOR_ID, visitorId)
            intent.putExtra(FLAT_ID, flatId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, visitor: Visitor) {
            val intent = Intent(context, VisitorDetailActivity::class.java)
            intent.putExtra(VISITOR, visitor)
            context.startActivity(intent)
        }
    }
}
