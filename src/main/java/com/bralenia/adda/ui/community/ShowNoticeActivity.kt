/*
 * Shows a single notice: setUp reads the notice id from the launching Intent and asks the user
 * service for that notice. On success, the parsed notice is handed to a ShowNoticeFragment that is
 * placed in the layout's container. The toolbar is set up before the request, so the title and up
 * button are already showing while the loading indicator runs. The request's subscription is
 * registered through addDisposable.
 */
package com.bralenia.adda.ui.community

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.apartmentaddafragments.ShowNoticeFragment
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.myadda.pojos.AddaNotice
import com.bralenia.adda.utils.JsonUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.jvm.JvmStatic

class ShowNoticeActivity : BaseActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_fragment_show
    }

    override fun setUp(savedInstanceState: Bundle?) {
        setupToolbar()
        // A missing extra yields 0, which is still sent as notice_id; start and intent always put
        // the extra, so 0 only appears for Intents built by other code.
        val noticeId = intent.getLongExtra(EXTRA_NOTICE_ID, 0)
        loadData(noticeId)
    }

    /**
     * Builds a body of the form {"notice_id": targetId} and shows the loading indicator before
     * subscribing, so the indicator covers the whole request.
     */
    private fun loadData(targetId: Long) {

        val jsonObject = JsonObject().apply {
            addProperty("notice_id", targetId)
        }

        showLoading("Loading data...")

        // observeOn moves the callback to the main thread because it touches views and fragments;
        // hideLoading runs first, before any branch is taken.
        addDisposable(ApartmentAddaApp.getInstance().networkComponent.getUserService().getNoticeData(jsonObject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { response, error ->
                hideLoading()
                // On a null "notice", nothing is shown beyond the toolbar; an error or a failed
                // response is shown as an error message.
                if (error == null) {
                    if (response.isSuccess) {
                        val jsonObject = (response.data as JsonElement).asJsonObject
                        // The payload's "notice" member is parsed with the shared gson adapter and
                        // an AddaNotice TypeToken.
                        JsonUtils.gsonAdapter
                            .fromJson<AddaNotice?>(jsonObject["notice"], object : TypeToken<AddaNotice>() {}.type)
                            ?.let {
                                showNoticeView(it)
                            }
                    } else {
                        showErrorMessage(response.message)
                    }
                } else {
                    showErrorMessage(error)
                }
            })
    }

    /**
     * The notice travels to the fragment as a Serializable argument under the key "notice", and
     * loadFragment places the fragment in fl_container.
     */
    private fun showNoticeView(noticeData: AddaNotice) {
        val bundle = Bundle().apply {
            putSerializable("notice", noticeData)
        }

        val noticeFragment = ShowNoticeFragment()
        noticeFragment.arguments = bundle
        loadFragment(noticeFragment, R.id.fl_container)
    }

    /**
     * The layout's app bar is made visible here, and the title is fixed to "Notice" whatever the
     * loaded content is.
     */
    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val appBarLayout: AppBarLayout = findViewById(R.id.app_bar)
        appBarLayout.visibility = View.VISIBLE

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = "Notice"
    }

    enum class FragmentType {
        CONVERSATIONS,
        POLL,
        ALBUM
    }

    companion object {
        private const val EXTRA_NOTICE_ID = "notice_id"

        @JvmStatic
        fun start(
            context: Context,
            noticeId: Long
        ) {
            val intent = Intent(context, ShowNoticeActivity::class.java)
            intent.putExtra(EXTRA_NOTICE_ID, noticeId)
            context.startActivity(intent)
        }

        /**
         * Builds the same Intent as start but returns it instead of launching it, for callers that
         * launch it themselves.
         */
        @JvmStatic
        fun intent(
            context: Context,
            noticeId: Long
        ): Intent {
            val intent = Intent(context, ShowNoticeActivity::class.java)
            intent.putExtra(EXTRA_NOTICE_ID, noticeId)
            return intent
        }
    }
}
