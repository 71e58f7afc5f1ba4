/*
 * Shows the details of one parcel delivery and lets the resident dial the delivery person or mark
 * the parcel as collected. onViewReady subscribes to the view model's parcelData and wires the
 * click listeners. Each non-null parcel goes through setParcelData, which calls one setter per row
 * and then branches on whether the parcel is collected. Most setters hide their view on null or
 * empty input, otherwise they write a plain prefix followed by the value in bold. Confirming
 * collection shows a loading state that is hidden again only when parcelData next emits a non-null
 * parcel.
 */
package com.bralenia.adda.myUnit.visitor.parcel

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.binaryfork.spanny.Spanny
import com.bralenia.adda.CustomWidgets.HideableTextView
import com.bralenia.adda.CustomWidgets.roundedimageview.RoundedImageView
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.DateTimeUtil
import com.bralenia.adda.UtilityFunctions.PhoneUtils
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.myUnit.visitor.detail.VisitorVerificationLog
import com.bralenia.adda.myUnit.visitor.landing.myVisitor.verificationLogDialog.VisitorVerificationLogDialog
import org.threeten.bp.ZonedDateTime

class ParcelDetailFragment : BaseFragment() {
    internal val viewModel: ParcelDetailViewModel by viewModels()

    /**
     * Pattern gives the hour without a leading zero, then minutes with the AM/PM marker attached,
     * then day, short month name and four-digit year. It is shared by the delivery-time and
     * collected-time rows.
     */
    private val dateTimeFormatter = DateTimeUtil.localDateTimeFormatterFor("h:mma, d MMM yyyy")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_parcel_details, container, false)

    override fun onViewReady(view: View) {
        // Null emissions are ignored, so the loading state stays on screen until a real parcel
        // arrives. Every later emission rebinds all rows from scratch.
        viewModel.parcelData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                setParcelData(it)
                hideLoading()
            }
        })

        // The call label and the delivered-by text both dial the same number. The number is
        // fetched from the view model at tap time, not when the parcel is bound.
        requireView().findViewById<TextView>(R.id.tv_call).setOnClickListener {
            PhoneUtils.dial(viewModel.getParcelDeliveredByPhoneNumber(), view.context)
        }

        requireView().findViewById<TextView>(R.id.tv_delivered_by).setOnClickListener {
            PhoneUtils.dial(viewModel.getParcelDeliveredByPhoneNumber(), view.context)
        }


        // Reuses the confirmation dialog layout and replaces its header with the approved-by
        // explanation. Its "got it" text only dismisses the dialog.
        requireView().findViewById<ImageView>(R.id.iv_approved_by_info).setOnClickListener { v ->
                val dialog = Dialog(v.context)

                dialog.setContentView(R.layout.dialog_confirmation)
                // A transparent window background lets the shape drawn by the layout show instead
                // of the default dialog frame.
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val view = dialog.findViewById<TextView>(R.id.tv_got_it)
                dialog.findViewById<TextView>(R.id._tv_header).setText(R.string.approved_by_info_message)
                view.setOnClickListener { dialog.dismiss() }
                dialog.show()

        }

        requireView().findViewById<Button>(R.id.bt_parcel_collected).setOnClickListener { v ->
            AlertDialog.Builder(v.context)
                    .setTitle("Confirm")
                    .setMessage("Are you sure you want to mark this parcel as collected?")
                    .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
                    .setPositiveButton(R.string.yes) { _, _ ->
                        showLoading(R.string.loading)
                        // Loading is not hidden here. It is cleared by the parcelData observer
                        // once the view model publishes the updated parcel.
                        viewModel.checkoutParcel()
                    }.show()
        }
    }

    /**
     * Binds one parcel to every row. The common rows come first, then the rows whose meaning
     * depends on whether the parcel has been collected.
     */
    private fun setParcelData(parcel: Parcel) {

        setApprovedBy(parcel.approvedBy, parcel.gatekeeperLogs)
        setDeliveredBy(parcel.deliveredBy)
        setDeliveryTime(parcel.deliveryTime)
        setDeliveryNotes(parcel.note)
        setPhotos(parcel.parcelImageIn, parcel.parcelImageOut, parcel.isParcelCollected)


        // The info icon is only offered when the parcel was approved by a guard.
        if(parcel.isApprovedByGuard){
            requireView().findViewById<ImageView>(R.id.iv_approved_by_info).visibility = View.VISIBLE
        }
        else{
            requireView().findViewById<ImageView>(R.id.iv_approved_by_info).visibility = View.GONE
        }
        // For a collected parcel, the received-by row names the guard and the OTP is hidden by
        // passing an empty string. The collected-by row names the collector or the admin, and the
        // collect button is removed.
        if (parcel.isParcelCollected) {

            setReceivedBy(parcel.receivedBy)
            setOtp("")
            setPickedBy(parcel.collectedBy, true, parcel.isAdminCollected)
            setDeliveredGate(parcel.deliveredGate, true)
            setPickedTime(parcel.collectedTime)
            requireView().findViewById<Button>(R.id.bt_parcel_collected).visibility = View.GONE

        } else {
            // While uncollected, the received-by row is hidden and its name moves into the
            // collected-by view as "Delivered to X (Guard)". Passing false, false selects that
            // branch in setPickedBy. The OTP is shown and the collected time is hidden.
            setReceivedBy("")
            setOtp(parcel.otp)
            setDeliveredGate(parcel.deliveredGate, false)
            setPickedBy(parcel.receivedBy, false, false)

            setPickedTime(null)

        }
    }

    /**
     * The prefix depends on collection state: gate "Gate 2" renders "Collected at Gate 2" after
     * pickup and "Available at Gate 2" before it, with the gate name in bold.
     */
    private fun setDeliveredGate(deliveredGate: String?, collected: Boolean) {
        val spanny = Spanny()

        if (deliveredGate.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_delivered_gate).visibility = View.GONE
            return
        }
        if (collected) {
            requireView().findViewById<TextView>(R.id.tv_delivered_gate).text =
                spanny.append("Collected at ").append(deliveredGate, StyleSpan(Typeface.BOLD))
        }
        else {
            requireView().findViewById<TextView>(R.id.tv_delivered_gate).text = spanny.append("Available at ")
                    .append(deliveredGate, StyleSpan(Typeface.BOLD))
        }
    }

    private fun setDeliveredBy(deliveredBy: String?) {
        if (deliveredBy.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_delivered_by).visibility = View.GONE
            return
        }
        val spanny = Spanny()
        requireView().findViewById<TextView>(R.id.tv_delivered_by).text = spanny.append("Delivered by ")
                .append(deliveredBy, StyleSpan(Typeface.BOLD))
    }

    private fun setDeliveryTime(deliveryTime: ZonedDateTime?) {

        if (deliveryTime == null) {
            requireView().findViewById<TextView>(R.id.tv_delivery_time).visibility = View.GONE
            return
        }
        val formattedTime = dateTimeFormatter.format(deliveryTime)

        requireView().findViewById<TextView>(R.id.tv_delivery_time).text = (formattedTime)
    }

    /**
     * This setter switches the row back to VISIBLE, so it reappears if a later emission brings a
     * name after an earlier one hid it.
     */
    private fun setReceivedBy(receivedBy: String?) {
        if (receivedBy.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_received_by).visibility = View.GONE
            return
        }
        requireView().findViewById<TextView>(R.id.tv_received_by).visibility = View.VISIBLE
        val spanny = Spanny()
        requireView().findViewById<TextView>(R.id.tv_received_by).text =
                spanny.append("Delivered to ")
                        .append(receivedBy, StyleSpan(Typeface.BOLD)).append(" (Guard)")
    }

    private fun setOtp(otp: String) {
        if (otp.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_otp).visibility = View.GONE
            return
        }
        requireView().findViewById<TextView>(R.id.tv_otp).text = ("OTP : $otp")
    }

    /**
     * Chooses among three texts. Admin-collected shows a fixed message, collected shows "Collected
     * By" plus the bold name, and uncollected shows the guard wording. Only the uncollected branch
     * hides the row on an empty name.
     */
    private fun setPickedBy(collectedBy: String?, isCollected: Boolean, isAdminCollected: Boolean) {
        val spanny = Spanny()
        requireView().findViewById<TextView>(R.id.tv_collected_by).visibility = View.VISIBLE
        if (isCollected) {
            if (isAdminCollected)
                requireView().findViewById<TextView>(R.id.tv_collected_by).setText("Marked by Admin as Collected")
            else
                requireView().findViewById<TextView>(R.id.tv_collected_by).text = spanny.append("Collected By ")
                        .append(collectedBy, StyleSpan(Typeface.BOLD))
        }
        else {
            if (collectedBy.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_collected_by).visibility = View.GONE
                return
            }
            requireView().findViewById<TextView>(R.id.tv_collected_by).text = spanny.append("Delivered to ")
                    .append(collectedBy, StyleSpan(Typeface.BOLD)).append(" (Guard)")
        }
    }

    private fun setPickedTime(pickedTime: ZonedDateTime?) {

        if (pickedTime == null) {
            requireView().findViewById<TextView>(R.id.tv_collected_time).visibility = View.GONE
            return
        }

        requireView().findViewById<TextView>(R.id.tv_collected_time).visibility = View.VISIBLE
        val formattedTime = dateTimeFormatter.format(pickedTime)

        requireView().findViewById<TextView>(R.id.tv_collected_time).text = ("At $formattedTime")
    }

    /**
     * With no approver, both the approved-by row and the verification-log link are hidden.
     * Otherwise the link is kept only when there are gatekeeper logs to show.
     */
    private fun setApprovedBy(approvedBy: String?, gatekeeperLogs: List<VisitorVerificationLog>) {
        if (approvedBy.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_approved_by).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.verification_log_tv).visibility = View.GONE
            return
        }
        val spanny = Spanny()
        requireView().findViewById<TextView>(R.id.tv_approved_by).text = spanny.append("Approved by ")
                .append(approvedBy, StyleSpan(Typeface.BOLD))

        if (gatekeeperLogs.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.verification_log_tv).setOnClickListener {
                // The logs are copied into an ArrayList because that is the type
                // VisitorVerificationLogDialog.newInstance accepts. The dialog is shown through
                // the child fragment manager, which ties it to this fragment.
                VisitorVerificationLogDialog.newInstance(ArrayList(gatekeeperLogs))
                        .show(childFragmentManager, "verification log")
            }
        }
        else {
            requireView().findViewById<TextView>(R.id.verification_log_tv).visibility = View.GONE
        }

    }

    private fun setDeliveryNotes(note: String?) {
        if (note.isNullOrEmpty()) {
            requireView().findViewById<HideableTextView>(R.id.tv_notes).visibility = View.GONE
            return
        }
        // The note is shown after a "From " prefix, e.g. "From Reception".
        requireView().findViewById<HideableTextView>(R.id.tv_notes).text = ("From " + note)
    }

    /**
     * Only one thumbnail exists, and it shows the incoming image. It is hidden when both URLs are
     * empty and is only loaded and made tappable when the incoming URL is present. The count badge
     * reads "2" only for a collected parcel that also has an outgoing image.
     */
    private fun setPhotos(parcelImageIn: String?, parcelImageOut: String?, parcelCollected: Boolean) {

        if (parcelImageIn.isNullOrEmpty() && parcelImageOut.isNullOrEmpty()) {
            requireView().findViewById<RoundedImageView>(R.id.iv_photo1).visibility = View.GONE
            return
        }
        if (!parcelImageIn.isNullOrEmpty()) {
            Utilities.loadImage(this, parcelImageIn, R.drawable.empty_photo, requireView().findViewById(R.id.iv_photo1), false)
            requireView().findViewById<RoundedImageView>(R.id.iv_photo1).setOnClickListener {
                // The preview gets both URLs, so the outgoing image is reachable from the single
                // thumbnail.
                showImagePreview(parcelImageIn, parcelImageOut)
            }
        }

        if (parcelCollected && !(parcelImageOut.isNullOrEmpty())) {
                requireView().findViewById<TextView>(R.id.tv_image_count).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_image_count).text = ("2")

        }
        else{
            requireView().findViewById<TextView>(R.id.tv_image_count).visibility = View.GONE

        }
    }

    /**
     * Passes the fragment's context and both image URLs to ImageDetailActivity.newInstance.
     */
    private fun showImagePreview(imageUrlIn: String?, imageUrlOut: String?) {
        ImageDetailActivity.newInstance(
                context, imageUrlIn, imageUrlOut
        )
    }

    companion object {
        /**
         * Bundle key under which getBundle stores the parcel.
         */
        const val ARG_PARCEL = "com.bralenia.adda.parcel"

        /**
         * Attaches the parcel as arguments so it is kept with the fragment's saved state.
         */
        @JvmStatic
        fun newInstance(parcel: Parcel) = ParcelDetailFragment().apply {
            arguments = getBundle(parcel)
        }

        /**
         * Wraps the parcel in a Bundle under ARG_PARCEL. newInstance uses this to set the
         * fragment's arguments.
         */
        @JvmStatic
        fun getBundle(parcel: Parcel) = Bundle().apply {
            putParcelable(ARG_PARCEL, parcel)
        }
    }
}
