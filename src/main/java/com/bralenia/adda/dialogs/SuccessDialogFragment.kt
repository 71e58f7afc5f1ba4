/*
 * Shows a one-button success dialog with an image, a message and an action label. newInstance
 * packs these into the fragment arguments, onCreate reads them back into fields, and onViewReady
 * binds them to the views, so the arguments must be read before the view is ready. Both the close
 * icon and the action button only dismiss the dialog, and no result is reported.
 */
package com.bralenia.adda.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bralenia.adda.R
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment

class SuccessDialogFragment : BaseDialogFragment() {
    private var message: String? = null
    private var actiontext: String? = null
    @DrawableRes
    private var image: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_success_dialog, container, false)
    }

    override fun onViewReady(view: View) {

        requireView().findViewById<ImageView>(R.id.iv_logo).setImageResource(image)
        requireView().findViewById<TextView>(R.id.tv_message).text = message
        requireView().findViewById<Button>(R.id.btn_action).text = actiontext
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        requireView().findViewById<Button>(R.id.btn_action).setOnClickListener { dismiss() }
    }

    companion object {
        private const val ARG_MESSAGE = "message_text"
        private const val ARG_ACTION_TEXT = "action_text"
        private const val ARG_IMAGE = "image_resource"

        /**
         * The defaults are an image of 0 and an action label of "OK". Storing them in the
         * arguments lets onCreate read them again when the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(successText: String, @DrawableRes image: Int = 0, actionText: String = "OK") =
                SuccessDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_MESSAGE, successText)
                        putString(ARG_ACTION_TEXT, actionText)
                        putInt(ARG_IMAGE, image)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            message = it.getString(ARG_MESSAGE)
            actiontext = it.getString(ARG_ACTION_TEXT)
            image = it.getInt(ARG_IMAGE)
        }
        // An image of 0, from the default or from missing arguments, is replaced by
        // R.drawable.ic_sucess_bg, so the logo always gets a drawable.
        if (image == 0) {
            image = R.drawable.ic_sucess_bg
        }
    }
}
