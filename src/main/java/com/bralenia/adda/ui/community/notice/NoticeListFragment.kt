/*
 * Shows a paged notice list that the user can search and filter, with its state held in
 * NoticeListViewModel. onViewReady attaches the adapter and asks for the first page. It then wires
 * the filter popup, search field, endless scroll and cancel button to view-model calls. Finally it
 * observes the view model's LiveData to switch the search icons, status view, filter badge and
 * list footer. Tapping a row opens ShowNoticeActivity for that notice.
 */
package com.bralenia.adda.ui.community.notice

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.bralenia.adda.R
import com.bralenia.adda.helpers.EndlessRecyclerViewScrollListener
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.myadda.pojos.AddaNotice
import com.bralenia.adda.ui.community.ShowNoticeActivity

import kotlinx.android.synthetic.main.fragment_notice_list.*

class NoticeListFragment : BaseFragment(), NoticeListAdapter.ItemListener {
    // Built once per fragment instance with this fragment as its click listener, so a recreated
    // view reattaches the same adapter.
    private var noticeListAdapter: NoticeListAdapter = NoticeListAdapter(this)
    // The viewModels() delegate scopes the view model to this fragment, so its state outlives each
    // view created for it.
    private val noticeListViewModel: NoticeListViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_notice_list, container, false)
    }

    override fun onViewReady(view: View) {
        tvStatus.setBackgroundColor(Color.TRANSPARENT)
        rv_notices_list.adapter = noticeListAdapter
        // The first page is requested before any observer is registered; LiveData still hands its
        // latest value to observers added later.
        noticeListViewModel.getNoticesFromStart()

        li_filter.setOnClickListener {
            val popup = PopupMenu(it.context, li_filter)
            popup.menuInflater.inflate(R.menu.menu_filter_option, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                val type = when (item.itemId) {
                    R.id.active_notice -> "active"
                    R.id.inactive_notice -> "expired"
                    else -> "all"
                }
                noticeListViewModel.onFilterTypeSelected(type)
                true
            }
            popup.show()
        }
        tv_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Once isStarted is true, an empty field still reaches the view model, so clearing
                // the text runs a search with "".
                if (!isStarted && editable.isEmpty()) {
                    //Do not call a search if empty search query on first load/resume
                    return
                }
                noticeListViewModel.onSearchTextChanged(editable.toString())
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        rv_notices_list.addOnScrollListener(
            object : EndlessRecyclerViewScrollListener(rv_notices_list.layoutManager as LinearLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    // Neither page nor totalItemsCount is passed on, because getMoreNotices takes
                    // no arguments.
                    noticeListViewModel.getMoreNotices()
                }
            }
        )

        // Observers use the view lifecycle as owner, so they go with the view at onDestroyView.
        noticeListViewModel.errorData.observe(viewLifecycleOwner, Observer {
            showErrorMessage(it)
        })

        noticeListViewModel.throwableData.observe(viewLifecycleOwner, Observer {
            showErrorMessage(it)
        })

        noticeListViewModel.searchLoading.observe(viewLifecycleOwner, Observer {
            // searchLoading has three states: true shows only the spinner, false shows only the
            // cancel icon, and null shows only the search icon.
            when {
                it == true -> {
                    pb_show_progress.visibility = View.VISIBLE
                    iv_search.visibility = View.GONE
                    iv_cancel.visibility = View.GONE
                }

                it == false -> {
                    iv_cancel.visibility = View.VISIBLE
                    iv_search.visibility = View.GONE
                    pb_show_progress.visibility = View.GONE
                }

                else -> {
                    iv_search.visibility = View.VISIBLE
                    iv_cancel.visibility = View.GONE
                    pb_show_progress.visibility = View.GONE
                }
            }
        })

        noticeListViewModel.noticesListData.observe(viewLifecycleOwner, Observer {
            // An empty list shows the status view and clears the adapter's old rows.
            if (it.size == 0) {
                noticeListAdapter.setData(it)
                tvStatus.visibility = View.VISIBLE
                // The status view is made visible but its loading state is turned off, so only the
                // message set from emptyText shows.
                tvStatus.hideLoading()
            } else {
                tvStatus.visibility = View.GONE
                noticeListAdapter.setData(it)
            }
        })

        noticeListViewModel.typeData.observe(viewLifecycleOwner, Observer {
            when (it) {
                "active", "expired" -> {
                    tv_filtercount.visibility = View.VISIBLE
                }
                else -> {
                    tv_filtercount.visibility = View.GONE
                }
            }
        })

        noticeListViewModel.loaderData.observe(viewLifecycleOwner, Observer {
            noticeListAdapter.setFooterText(it)
        })

        noticeListViewModel.emptyText.observe(viewLifecycleOwner, Observer {
            tvStatus.setMessage(it)
        })

        iv_cancel.setOnClickListener {
            // setText("") also fires afterTextChanged, so when isStarted is true the view model
            // receives the empty query twice.
            tv_search.setText("")
            noticeListViewModel.onSearchTextChanged("")
        }
    }

    override fun onDestroyView() {
        // The view model is told before the base class tears the view down.
        noticeListViewModel.onDestroyView()
        super.onDestroyView()
    }

    override fun onNoticeClick(noticeData: AddaNotice, view: View) {
        // The notice id is converted to Long because that is the type ShowNoticeActivity.start
        // takes.
        ShowNoticeActivity.start(view.context, noticeData.noticeId.toLong())
    }
}
