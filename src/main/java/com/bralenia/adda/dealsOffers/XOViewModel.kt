/*
 * Loads coupons through the app's network component and publishes either the parsed list or a
 * Throwable on two LiveData streams, which observers such as XOFragment see read-only. Each load's
 * subscription is kept in one CompositeDisposable and cleared with the view model.
 */
package com.bralenia.adda.dealsOffers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.utils.JsonUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer

class XOViewModel : ViewModel() {
    private val dealsAndOffers = MutableLiveData<List<Coupon>>()
    private val error = MutableLiveData<Throwable>()
    private val disposables = CompositeDisposable()

    val allDealsAndOffers: LiveData<List<Coupon>> get() = dealsAndOffers
    val dealsError: LiveData<Throwable> get() = error

    fun loadAllDeals() {
        disposables.add(ApartmentAddaApp.getInstance()
                .networkComponent
                .buzzarService
                .buzzarCoupons("")
                .subscribe(BiConsumer { response, t ->
                    t?.let {
                        error.postValue(t)
                    } ?: if (response.isSuccess) {
                        val coupons = JsonUtils.gsonAdapter
                                .fromJson<List<Coupon>>(response.data.get("coupons"), object : TypeToken<List<Coupon>>() {}.type)
                        coupons?.let { dealsAndOffers.postValue(coupons) }
                    } else {

                        error.postValue(Throwable(response.message))
                    }

                }))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
