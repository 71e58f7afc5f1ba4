/*
 * Runs a debounced service search screen. Each text edit restarts a 500 ms timer on a Handler.
 * When the timer fires with more than two characters typed, the list is cleared, a progress bar is
 * shown and the query goes to SearchServiceViewModel. Results, the owner-details string and errors
 * come back through the view model's LiveData, observed in setUp. Those observers switch between
 * the list, empty and not-found views and feed the adapter. setUp must create the handler and view
 * model before anything posts the runnable or calls showAddress.
 */
package com.bralenia.adda.buzzar.addaservices

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.KeyboardUtils
import com.bralenia.adda.buzzar.addaservices.models.ADDAService
import com.bralenia.adda.mvpBaseElements.BaseActivity
import kotlinx.android.synthetic.main.activity_search_service.*

class SearchServiceActivity : BaseActivity() {
    private var adapter: ServiceSearchListAdapter? = null
    private var searchHandler: Handler? = null
    private var serviceArrayList: ArrayList<ADDAService> = ArrayList()
    private lateinit var searchServiceViewModel: SearchServiceViewModel
    override fun getLayoutRes(): Int {
        return R.layout.activity_search_service
    }

    override fun setUp(savedInstanceState: Bundle?) {

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(resources.getColor(R.color.grayish_light_blue))
        }
        searchHandler = Handler()
        searchServiceViewModel = ViewModelProvider(this).get(SearchServiceViewModel::class.java)

        tv_search.requestFocus()
        val context: Context = this@SearchServiceActivity
        // The adapter starts with this activity's own list. After the first result,
        // serviceArrayList points at the list object the repository posted.
        adapter = ServiceSearchListAdapter(context, serviceArrayList, "")

        // This needs the view model from the line above. The result arrives later through
        // addressLiveData, so the observer registered below still receives it.
        showAddress()

        rvList.setEmptyView(llEmptyList)
        rvList.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(context)
        rvList.layoutManager = linearLayoutManager

        //search
        tv_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Removing the pending runnable before reposting means only the last edit in a
                // burst triggers a search. Typing three letters quickly runs one search 500 ms
                // after the third key.
                searchHandler?.removeCallbacks(searchRunnable)
                searchHandler?.postDelayed(searchRunnable, 500L)
            }
        })

        // Each owner-details string shows the keyboard on the search field and is handed to the
        // adapter.
        searchServiceViewModel.addressLiveData.observe(this, Observer { s ->
            KeyboardUtils.showSoftInput(tv_search, this@SearchServiceActivity)
            ownerDetails = s
            adapter?.setOwnerDetail(ownerDetails)
        })

        searchServiceViewModel.serviceData.observe(this, Observer {list ->
            serviceArrayList = list
            pbShowAddaProgress.visibility = View.GONE
            iv_cancel.visibility = View.VISIBLE
            iv_empty_list.visibility = View.GONE
            // An empty result shows the not-found message in place of the list.
            if (serviceArrayList.isEmpty()) {
                rvList.visibility = View.GONE
                llEmptyList.visibility = View.VISIBLE
                ll_not_found.visibility = View.VISIBLE
            } else {
                ll_not_found.visibility = View.GONE
                rvList.visibility = View.VISIBLE
                llEmptyList.visibility = View.GONE
                adapter?.setData(serviceArrayList)
            }
        })

        // On failure the progress bar is hidden and the cancel icon comes back so the user can
        // retry.
        searchServiceViewModel.errorLiveData.observe(this, Observer {error ->
            pbShowAddaProgress.visibility = View.GONE
            iv_cancel.visibility = View.VISIBLE
            showErrorMessage(error)
        })

        iv_cancel.setOnClickListener {
            // Clearing the text also fires afterTextChanged, but the empty string fails the length
            // check, so no search follows.
            tv_search.setText("")
            rvList.visibility = View.GONE
            ll_not_found.visibility = View.GONE
            llEmptyList.visibility = View.VISIBLE
            iv_empty_list.visibility = View.VISIBLE
        }

        cv_suggest_vendor.setOnClickListener { SuggestVendorActivity.start(this@SearchServiceActivity) }

    }

    override fun onDestroy() {
        // This drops a search still waiting on the timer so it cannot touch views after
        // destruction. The !! relies on setUp having created the handler.
        searchHandler!!.removeCallbacks(searchRunnable)
        super.onDestroy()
    }

    private var ownerDetails: String? = null

    //service
    private val searchRunnable = Runnable {
        val searchStr = tv_search.getText().toString()
        // At least three characters are needed; "ab" is ignored and the current list stays.
        if (searchStr.length > 2) {
            // After a result has arrived, this is the repository's list object, so clearing it
            // here also empties the list the repository appends the next results to.
            serviceArrayList.clear()
            adapter?.setData(serviceArrayList)
            iv_cancel.visibility = View.GONE
            pbShowAddaProgress.visibility = View.VISIBLE
            getService(searchStr)
        }
    }

    private fun showAddress() {
        searchServiceViewModel.getAddress()
    }

    private fun getService(s: String) {
        searchServiceViewModel.getService(s)
    }

    companion object {
        /**
         * JvmStatic lets Java callers use SearchServiceActivity.start(context) directly.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchServiceActivity::class.java));
        }
    }
}
