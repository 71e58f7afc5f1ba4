/*
 * Shows a confirmation screen after a vehicle is deleted. The caller builds the fragment's
 * arguments with newBundle. onCreateView reads the Vehicle back under the same key. onViewReady
 * writes a message with the vehicle number in bold.
 */
package com.bralenia.adda.myUnit.vehicle

import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.binaryfork.spanny.Spanny
import com.bralenia.adda.R
import com.bralenia.adda.mvpBaseElements.BaseFragment

class VehicleDeleteSuccessFragment : BaseFragment() {

    var vehicle: Vehicle? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Stays null when no arguments were set or the key is absent.
        vehicle = arguments?.getParcelable(ARG_DELETE_VEHICLE_DATA)
        return inflater.inflate(R.layout.fragment_vehicle_delete_success, container, false)
    }

    override fun onViewReady(view: View) {
        // The line breaks put the bold vehicle number on its own line between the two fixed
        // phrases.
        val spanny = Spanny()
                .append("Your vehicle details for \n")
                .append(vehicle?.vehicleNumber, StyleSpan(Typeface.BOLD))
                .append("\nhas been deleted successfully.")
        requireView().findViewById<TextView>(R.id.tv_success_message).text = spanny
    }

    companion object {
        const val ARG_DELETE_VEHICLE_DATA = "vehicle_data"

        @JvmStatic
        fun newBundle(
                vehicle: Vehicle
        ): Bundle {
            // The Vehicle is stored as a Parcelable, so onCreateView must read it back with
            // getParcelable under this same key.
            return Bundle().apply {
                putParcelable(ARG_DELETE_VEHICLE_DATA, vehicle)
            }
        }
    }
}
