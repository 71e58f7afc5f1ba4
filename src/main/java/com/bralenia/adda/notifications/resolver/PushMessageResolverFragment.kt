/*
 * Shows a push message as a dialog and sends the user to whatever the message points at.
 * newInstance puts the message into the arguments. onCreate hands it to the view model and starts
 * resolution before any view exists, and onViewReady then observes the view model's results. Each
 * result opens an activity, a fragment screen or the marketing dialog and closes this dialog, or
 * fills in title and body, toggles the spinner, or asks to switch apartment and resolve again.
 */
package com.bralenia.adda.notifications.resolver

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.bralenia.adda.R
import com.bralenia.adda.data.NavData
import com.bralenia.adda.helpers.SwitchAddaHelper
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment
import com.bralenia.adda.notifications.framework.pojo.MessageData
import com.bralenia.adda.ui.MainActivity
import com.bralenia.adda.ui.ShowFragmentActivity
import kotlinx.android.synthetic.main.fragment_push_message.view.*
import timber.log.Timber

class PushMessageResolverFragment : BaseDialogFragment() {

    private val viewModel: PushMessageResolverViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialog_Animation)

        // With no arguments or no message under the key, nothing reaches the view model and no
        // resolution starts.
        arguments?.let { args ->
            val messageData = args.getParcelable<MessageData>(ARG_PUSH_MESSAGE_DATA)
            if (messageData == null) {
                Timber.w("Empty data")
                return
            }
            viewModel.setPushMessageData(messageData)
            // Resolution needs a context, so it is skipped if the fragment is not attached.
            context?.let { viewModel.resolveData(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_push_message, container, false)

    override fun onViewReady(view: View) {
        val ctx = view.context
        requireView().okBtn.setOnClickListener {
            dismiss()
        }

        // A non-null apartment id means the message belongs to another apartment; after the user
        // confirms, the app switches and, on success, resolves the same message again.
        viewModel.switchAptNeeded.observe(this) { aptId ->
            if (aptId != null) {
                AlertDialog.Builder(ctx)
                        .setTitle(getString(R.string.switch_apt))
                        .setMessage(getString(R.string.msg_switch_apt_content_access))
                        .setPositiveButton("Switch") { dialog, which ->
                            showMessage(getString(R.string.switching_apt))
                            // On failure only an error is shown, and the dialog stays open with
                            // its current content.
                            SwitchAddaHelper.switchAdda(aptId) { result ->
                                if (result.isSuccess)
                                    viewModel.resolveData(ctx)
                                else
                                    showErrorMessage(getString(R.string.error_switch_adda))
                            }
                        }
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show()
            }
        }

        // Only events with content navigate; the dialog closes after the activity is started.
        viewModel.activityToShow.observe(this) { event ->
            event.getContent()?.let {
                ctx.startActivity(it)
                dismiss()
            }
        }
        viewModel.fragmentToShow.observe(this) { event ->
            event.getContent()?.let {
                ShowFragmentActivity.start(ctx, it.fragmentType, it.bundle, it.title)
                dismiss()
            }
        }
        // Unlike the other navigation observers, this one dismisses on every event, even one with
        // no content or an unknown target; only a marketing target carrying a bundle opens
        // MainActivity at the marketing dialog destination.
        viewModel.dialogToShow.observe(this) { event ->
            event.getContent()?.let {
                when (it.target) {
                    "marketing" -> {
                        it.bundle?.run {
                            val data = NavData(R.id.nav_marketing_dialog, this)
                            val intent = MainActivity.startIntent(ctx, data)
                            // These flags bring an existing MainActivity to the top and reuse it
                            // instead of stacking a new copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            ctx.startActivity(intent)
                        }
                    }
                    else -> {
                    }
                }
            }
            dismiss()
        }
        viewModel.showPushMessage.observe(this) { event ->
            event.getContent()?.let { messageData ->
                requireView().tvTitle.text = messageData.title
                requireView().tvBody.text = messageData.body
            }
        }
        // A null loading value counts as not loading, so the content is shown.
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading == true) {
                requireView().contentLL.visibility = View.GONE
                requireView().progressBar.visibility = View.VISIBLE
            } else {
                requireView().contentLL.visibility = View.VISIBLE
                requireView().progressBar.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Key shared by newInstance, which stores the message, and onCreate, which reads it.
         */
        private const val ARG_PUSH_MESSAGE_DATA = "com.bralenia.adda.push_data"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment PushMessageResolverFragment.
         */
        @JvmStatic
        fun newInstance(messageData: MessageData) = PushMessageResolverFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_PUSH_MESSAGE_DATA, messageData)
            }
        }
    }
}
