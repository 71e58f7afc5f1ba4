/*
 * Loads the community notice list and exposes it through LiveData, either page by page or as a
 * one-shot search. Paging runs from getNoticesFromStart and getMoreNotices into getNoticeData,
 * with offset as the shared cursor: 0 means a fresh load, a server-supplied value means the next
 * page, and -1 means no more pages. Search text waits out a 500 ms debounce on searchHandler
 * before getNoticeSearchData runs. A search sets offset to -1, so paging stays stopped until the
 * list is reloaded from the start. Both request paths rebuild the list held in noticesListData and
 * may insert an admin banner item.
 */
package com.bralenia.adda.ui.community.notice

import android.os.Handler

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.data.common.LoaderData
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.myadda.pojos.AddaNotice
import com.bralenia.adda.pojo.BaseResponse
import com.bralenia.adda.utils.AppUtils
import com.bralenia.adda.utils.JsonUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer

import java.util.ArrayList

class NoticeListViewModel : ViewModel() {

    /**
     * Kept so that a newer page request, any search or onCleared can dispose the list request
     * still in flight, and a stale response is never applied.
     */
    private var noticeListApiDisposable: Disposable? = null
    private var noticeSearchApiDisposable: Disposable? = null
    private var offset = 0
    val throwableData = MutableLiveData<Throwable>()
    val errorData = MutableLiveData<String>()
    val typeData = MutableLiveData<String>()
    val emptyText = MutableLiveData<String>()
    val loaderData = MutableLiveData<LoaderData>()
    val searchLoading = MutableLiveData<Boolean>()
    val noticesListData = MutableLiveData<ArrayList<AddaNotice>>()
    /**
     * Page size sent with every list request.
     */
    private val limit = 20
    private var searchText = ""
    private var searchHandler = Handler()
    /**
     * Runs once typing pauses for 500 ms: "abc" (3 chars) starts a search, "" reloads the full
     * list, and 1 or 2 chars do nothing.
     */
    private val searchRunnable = object : Runnable {
        override fun run() {
            if (searchText.length > 2) {
                searchLoading.value = true
                getNoticeSearchData(searchText)
            } else if (searchText.isEmpty()) {
                getNoticesFromStart()
            }
        }

    }

    /**
     * Resetting offset to 0 marks the next response as a new load, which clears the list and
     * re-adds the admin banner.
     */
    fun getNoticesFromStart() {
        offset = 0
        getNoticeData()
    }

    /**
     * An offset of -1 comes from the server at the last page or from any search, so scrolling then
     * triggers no request.
     */
    fun getMoreNotices() {
        //informtion has not been ended, more to be called for
        if (offset != -1) getNoticeData()
    }

    /**
     * With 2 or fewer search characters the filter applies to the paged list; otherwise the
     * current search is rerun with the new type.
     */
    fun onFilterTypeSelected(type: String) {
        typeData.value = type

        if(searchText.length <= 2) getNoticesFromStart()
        else getNoticeSearchData(searchText)
    }

    private fun getNoticeData() {
        // Captured before the request because the response overwrites offset with the next cursor.
        val isNewLoad = offset == 0

        val params = JsonObject().apply {
            addProperty("type", typeData.value ?: "all")
            addProperty("limit", limit)
            addProperty("offset", offset)
        }

        noticeListApiDisposable?.dispose()
        noticeListApiDisposable = ApartmentAddaApp.getInstance().networkComponent.userService.getNoticesList(params).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : BiConsumer<BaseResponse<JsonElement>, Throwable> {
                            override fun accept(t: BaseResponse<JsonElement>?, u: Throwable?) {
                                // Posted before checking the outcome, so the empty text is set
                                // even when the request fails.
                                emptyText.postValue(
                                        "Nothing Here"
                                )
                                if (u != null) {
                                    throwableData.postValue(u)
                                } else {

                                    // Reuses the list instance already held by noticesListData and
                                    // mutates it before posting it back.
                                    if (t!!.isSuccess) {
                                        val noticesList =
                                                noticesListData.value ?: ArrayList<AddaNotice>()

                                        val bannerList = t.data.asJsonObject
                                                .getAsJsonArray("notices")
                                        // Example: a request at offset 0 with limit 20 may return
                                        // offset 20, which the next getMoreNotices sends; a
                                        // returned -1 ends paging.
                                        offset = t.data.asJsonObject["offset"].asInt

                                        if(isNewLoad) noticesList.clear()

                                        for (i in 0 until bannerList.size()) {
                                            val toCheck =
                                                    JsonUtils.gsonAdapter.fromJson(
                                                            bannerList[i],
                                                            AddaNotice::class.java
                                                    )

                                            // Entries that the adapter parses to null are skipped
                                            // rather than added.
                                            toCheck?.let {
                                                noticesList.add(toCheck)
                                            }
                                        }

                                        // Only on a new load, so appended pages never add a second
                                        // banner; it goes after the first notice, or alone when no
                                        // notices came back.
                                        if (isNewLoad && isAddaAdmin()) {
                                            val adminItem =
                                                    AddaNotice().apply { isAdminBanner = true }

                                            if (noticesList.size > 0) noticesList.add(1, adminItem)
                                            else noticesList.add(adminItem)
                                        }

                                        // The loader row shows "No more data" once offset is -1
                                        // and a progress message otherwise.
                                        loaderData.postValue(
                                                if (offset == -1)
                                                    LoaderData(false, "No more data")
                                                else
                                                    LoaderData(true, "Loading notices...")
                                        )
                                        noticesListData.postValue(noticesList)

                                    } else {
                                        errorData.postValue(t.message)
                                    }
                                }
                            }
                        }
                )
    }

    /**
     * Debounce: each change cancels the pending run and reschedules it, so only text left
     * unchanged for 500 ms is acted on.
     */
    fun onSearchTextChanged(text: String) {
        searchText = text

        searchHandler.removeCallbacks(searchRunnable)
        searchHandler.postDelayed(searchRunnable, 500)

        // Clearing the box resets the search spinner at once instead of waiting for the debounced
        // reload.
        if(text.isEmpty()) {
            searchLoading.value = null
        }
    }

    private fun getNoticeSearchData(searchText: String) {
        val params = JsonObject().apply {
            addProperty("type", typeData.value ?: "all")
            addProperty("search", searchText)
        }

        // Both requests are disposed so a page still loading cannot add its rows to the search
        // results, nor an older search replace a newer one.
        noticeListApiDisposable?.dispose()
        noticeSearchApiDisposable?.dispose()
        noticeSearchApiDisposable = ApartmentAddaApp.getInstance().networkComponent.userService.searchNotices(params).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : BiConsumer<BaseResponse<JsonElement>, Throwable> {
                            override fun accept(t: BaseResponse<JsonElement>?, u: Throwable?) {
                                searchLoading.postValue(false)
                                emptyText.postValue(
                                        "No Results Found"
                                )
                                if (u != null) {
                                    throwableData.postValue(u)
                                } else {
                                    if (t!!.isSuccess) {
                                        val noticesList =
                                                noticesListData.value ?: ArrayList<AddaNotice>()

                                        val bannerList = t.data.asJsonObject
                                                .getAsJsonArray("notices")
                                        // Search results are not paged, so -1 blocks
                                        // getMoreNotices until getNoticesFromStart resets the
                                        // cursor.
                                        offset = -1

                                        noticesList.clear()

                                        for (i in 0 until bannerList.size()) {
                                            val toCheck =
                                                    JsonUtils.gsonAdapter.fromJson(
                                                            bannerList[i],
                                                            AddaNotice::class.java
                                                    )

                                            toCheck?.let {
                                                noticesList.add(toCheck)
                                            }
                                        }

                                        // Requires at least one result because the banner is
                                        // inserted at index 1; an empty result list gets no
                                        // banner.
                                        if(noticesList.size > 0 && isAddaAdmin()) {
                                            val adminItem =
                                                    AddaNotice().apply { isAdminBanner = true }

                                            noticesList.add(1, adminItem)
                                        }

                                        loaderData.postValue(
                                                LoaderData(false, "No more data")
                                        )
                                        noticesListData.postValue(noticesList)

                                    } else {
                                        errorData.postValue(t.message)
                                    }
                                }
                            }
                        }
                )
    }

    /**
     * True only when the stored "is_admin" preference equals 1 and the app flavor check passes.
     */
    private fun isAddaAdmin() = PreferenceHelper.getInstance().getInt(
            "is_admin"
    ) == 1 && AppUtils.isAppFlavorAdda()

    /**
     * Cancels only the pending debounced search; requests already sent keep running until
     * onCleared.
     */
    fun onDestroyView() {
        searchHandler.removeCallbacks(searchRunnable)
    }

    /**
     * Cancels the debounce and both requests so no callback posts to this model after it is
     * cleared.
     */
    override fun onCleared() {
        searchHandler.removeCallbacks(searchRunnable)
        noticeListApiDisposable?.dispose()
        noticeSearchApiDisposable?.dispose()
        super.onCleared()
    }

}
