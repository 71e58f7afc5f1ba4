/*
 * Shows the deals-and-offers list. It puts an XOAdapter and a skeleton placeholder on the
 * RecyclerView, then observes two LiveData streams from XOViewModel before asking it to load. A
 * non-null coupon list goes to the adapter, hides the skeleton and may scroll to the offer whose
 * id was passed under SELECTED_ITEM_ID. An error also hides the skeleton and shows a message. The
 * observers are tied to viewLifecycleOwner, so results only reach a live view.
 */
package com.bralenia.adda.dealsOffers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.faltenreich.skeletonlayout.applySkeleton
import com.bralenia.adda.R
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.utils.dp
import com.bralenia.adda.views.recyclerItemDecorations.DividerItemDecoration

class XOFragment : BaseFragment() {
    private val viewModel by viewModels<XOViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_xo, container, false)
    }

    override fun onViewReady(view: View) {
        // This is null when the fragment has no arguments, and 0L when the bundle lacks the key.
        val selectedOfferId = arguments?.getLong(SELECTED_ITEM_ID, 0L)
        val adapter = XOAdapter(this, layoutInflater)
        val rvOffer = requireView().findViewById<RecyclerView>(R.id.rv_offer_list)
        rvOffer.adapter = adapter
        val dimension = 24f.dp()
        rvOffer.addItemDecoration(DividerItemDecoration(dimension))
        // The skeleton placeholder stays visible until the first non-null list or an error arrives
        // from the view model.
        val skeletonLayout = rvOffer
                .applySkeleton(R.layout.item_deal_coupon)
                .apply {
                    showSkeleton()
                }
        viewModel.allDealsAndOffers.observe(viewLifecycleOwner, Observer { coupons ->
            coupons?.let {
                adapter.submitList(coupons)
                skeletonLayout.showOriginal()
                // Scrolling is skipped only for 0L, so a bundle without the key never scrolls,
                // while a missing bundle still tries.
                if (selectedOfferId == null || selectedOfferId != 0L) {
                    scrollToSelectedOffer(selectedOfferId, coupons)
                }
            }

        })
        viewModel.dealsError.observe(viewLifecycleOwner, Observer { throwable ->
            skeletonLayout.showOriginal()
            showErrorMessage(throwable)
        })

        viewModel.loadAllDeals()
    }

    private fun scrollToSelectedOffer(selectedOfferId: Long?, offers: List<Coupon>) {
        val scrollToPosition = offers.indexOfFirst { it.id == selectedOfferId }
        // indexOfFirst gives -1 when no coupon matches and 0 for the first item, which is already
        // at the top, so only an index of 1 or more scrolls.
        if (scrollToPosition > 0) {
            // The scroll waits 350 ms. The lambda looks the view up again through the nullable
            // view, so it does nothing if the fragment's view is gone by then.
            requireView().findViewById<RecyclerView>(R.id.rv_offer_list).postDelayed(
                    { view?.findViewById<RecyclerView>(R.id.rv_offer_list)?.smoothScrollToPosition(scrollToPosition) }, 350L)
        }
    }

    companion object {
        const val SELECTED_ITEM_ID = "selected_item_id"
    }
}
