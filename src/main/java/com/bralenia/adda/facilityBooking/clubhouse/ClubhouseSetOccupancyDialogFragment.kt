/*
 * Shows a dialog for entering an occupancy count for the ClubhouseDevice passed to newInstance.
 * onCreate reads the device from the arguments. onViewReady wires the close button and enables
 * submit only while the field has text. On submit, a count above maxCount is rejected with a
 * toast; otherwise the count goes to the activity-scoped ClubhouseAccessViewModel and the dialog
 * closes. Messages from the view model are shown while the dialog observes them.
 */
package com.bralenia.adda.facilityBooking.clubhouse

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.bralenia.adda.R
import com.bralenia.adda.data.MessageEvent
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment
import com.bralenia.adda.pojo.updatePermission.addaData.ClubhouseDevice
import com.bralenia.adda.utils.toIntOrZero
import kotlinx.android.synthetic.main.dialog_clubhouse_set_occupancy.*
import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [ClubhouseSetOccupancyDialogFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ClubhouseSetOccupancyDialogFragment : BaseDialogFragment() {

    /**
     * activityViewModels shares one instance with the host activity, so the update and its
     * messages outlive this dialog.
     */
    private val viewModel: ClubhouseAccessViewModel by activityViewModels()
    private var clubhouseDevice: ClubhouseDevice? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialog_Animation)
        arguments?.let {
            clubhouseDevice = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_clubhouse_set_occupancy, container, false)
    }


    override fun onViewReady(view: View) {
        // Without a device in the arguments, no listeners are attached, so the close and submit
        // buttons do nothing.
        clubhouseDevice?.let { clubhouse ->

            iv_close.setOnClickListener { dismiss() }

            et_count.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    btn_submit.isEnabled = s == null || s.isNotEmpty()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            btn_submit.setOnClickListener {
                val count = et_count.text.toString().toIntOrZero()
                // A count equal to maxCount is accepted; with maxCount 50, 50 is submitted and 51
                // shows the toast.
                if (count > clubhouse.maxCount) {
                    Toast.makeText(context, "Input exceeds max capacity", Toast.LENGTH_SHORT).show()
                } else {
                    viewModel.updateCount(clubhouse, count)
                    hideKeyboard()
                    dismiss()
                }
            }

            viewModel.message.observe(this, Observer<MessageEvent> {
                it?.getContent()?.let { message ->
                    showMessage(message)
                }
            })
        }
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        @JvmStatic
        fun newInstance(clubhouseDevice: ClubhouseDevice) =
            ClubhouseSetOccupancyDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, clubhouseDevice)
                }
            }
    }
}
