/*
 * Keeps the likes of one discussion and the last fetch error as LiveData that outlives the
 * activity. fetchPostLikes sends the discussion id to the network service. Its single callback
 * posts either the parsed list or the throwable. onCleared drops any subscription still pending.
 */
package com.bralenia.adda.ui.community.conversations.likes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.utils.JsonUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import timber.log.Timber

class LikesListViewModel : ViewModel() {
    private val mutableLikesList = MutableLiveData<List<LikeItem>>()
    private val mutableError = MutableLiveData<Throwable>()
    /**
     * Each fetchPostLikes call adds one subscription here.
     */
    private val disposables = CompositeDisposable()


    fun getLikesList(): LiveData<List<LikeItem>> {
        return mutableLikesList
    }

    fun getError(): LiveData<Throwable> {
        return mutableError
    }

    fun fetchPostLikes(postId: Long) {
        val payload = JsonObject()
        payload.addProperty("forum_discussion_id", postId)
        // No scheduler is set here, so results are published with postValue, which can be called
        // from any thread.
        disposables.add(ApartmentAddaApp.getInstance().networkComponent
                .getMyAddaService()
                .getLikes(payload)
                .subscribe(BiConsumer { jsonObject, throwable ->
                    if (throwable != null) {
                        Timber.e(throwable)
                        mutableError.postValue(throwable)
                    } else {
                        // The TypeToken keeps the List element type that erasure would otherwise
                        // lose, so the "likes" array becomes LikeItem objects.
                        val list = JsonUtils.gsonAdapter
                                .fromJson<List<LikeItem>>(jsonObject.get("likes"),
                                        object : TypeToken<List<LikeItem>>() {}.type)
                        mutableLikesList.postValue(list)
                        Timber.d("likes = " + list)
                    }
                }))
    }

    override fun onCleared() {
        // clear disposes pending subscriptions so a late response is not handled after the model
        // is cleared.
        disposables.clear()
        super.onCleared()
    }
}
