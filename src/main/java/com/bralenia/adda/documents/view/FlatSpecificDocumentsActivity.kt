/*
 * Lists the documents shared for one flat, with a button to upload more and per-item delete and
 * rename actions coming from the adapter. setUp takes the flat id from the intent, falling back to
 * the current flat, and wires up the presenter, adapter and button. onStart reloads the list each
 * time the screen becomes visible, so returning from the upload or rename screens shows fresh
 * data. A successful fetch fills documentsOwnerTenantData and mFiles, which the add button and the
 * delete callback later read.
 */
package com.bralenia.adda.documents.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bralenia.adda.Interfaces.ActionResponseHandler
import com.bralenia.adda.R
import com.bralenia.adda.data.RepositoryFactory
import com.bralenia.adda.documents.DocumentsAdapter
import com.bralenia.adda.documents.model.DocumentsFile
import com.bralenia.adda.documents.model.DocumentsOwnerTenantData
import com.bralenia.adda.documents.presenter.DocumentPresenter
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration
import kotlinx.android.synthetic.main.activity_flat_specific_documents.*
import kotlin.jvm.JvmStatic

class FlatSpecificDocumentsActivity : BaseActivity(), DocumentsAdapter.ItemDeleteOrRenameListener {

    var documentPresenter: DocumentPresenter? = null
    var documentsAdapter: DocumentsAdapter? = null
    val mFiles = ArrayList<DocumentsFile>()
    /**
     * This is lateinit, so setUp must assign it before onStart reads it for the fetch.
     */
    private lateinit var mflatID :String

    /**
     * This is lateinit and is assigned only by a successful fetch, so the add button relies on a
     * load having completed before it is tapped.
     */
    private lateinit var documentsOwnerTenantData: DocumentsOwnerTenantData

    override fun setUp(savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // getStringExtra gives null when the screen was launched without the start helper's extra;
        // in that case the current flat id is used instead.
        mflatID = intent.getStringExtra(DOCUMENT_FLAT_ID) ?: UserDataHelper.currentFlatId
        documentPresenter = DocumentPresenter(this)
        documentsAdapter = DocumentsAdapter( this)
        rv_file_list.addItemDecoration(SpaceDecoration(this, ContextCompat.getColor(this, R.color.notification_list_background),2f))
        rv_file_list.adapter = documentsAdapter

        fab_add_documents.setOnClickListener {
            // Passes the last loaded data and the flat id to the upload screen.
            UploadDocumentsActivity.newInstance(this, documentsOwnerTenantData, mflatID)
        }
    }

    override fun onStart() {
        super.onStart()
        // Fetching here rather than in setUp reloads the list after any child screen returns.
        fetchFlatSpecificFiles(mflatID)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_flat_specific_documents
    }

    private fun fetchFlatSpecificFiles(mflatID: String) {
        showLoading("")
        documentPresenter?.getFlatSpecificDocumentFilesVer2(mflatID, object : ActionResponseHandler<DocumentsOwnerTenantData> {
            override fun onActionPerformed(data: DocumentsOwnerTenantData?, msg: String) {

                // The reply can arrive after the screen has stopped; it then returns without
                // touching any views, and hideLoading is not called.
                if (!isStarted)
                    return

                hideLoading()

                if (data == null) {
                    showErrorMessage(msg)
                    return
                }

                val flatDocumentsFiles = data.documents

                // The server result decides whether uploading is offered.
                if (data.should_show_add_cta)
                    fab_add_documents.visibility = View.VISIBLE
                else
                    fab_add_documents.visibility = View.GONE

                // The data is kept for the add button, and mFiles is replaced wholesale so that it
                // always mirrors the latest fetch.
                documentsOwnerTenantData = data
                mFiles.clear()
                mFiles.addAll(flatDocumentsFiles)

                documentsAdapter?.submitList(mFiles)

                // An empty list swaps the header for the empty-state view, and both texts name
                // data.admin_label.
                if (mFiles.isEmpty()) {
                    tv_empty_state_header.text = "Share Documents with your\n${data.admin_label}"
                    ll_empty_state.visibility = View.VISIBLE
                    ll_header.visibility = View.GONE
                } else {
                    tv_header.text = "Share Documents with your ${data.admin_label}."
                    ll_empty_state.visibility = View.GONE
                    ll_header.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Asks for confirmation in a dialog before deleting. position is the adapter index, and it is
     * used to remove the same entry from mFiles once the server confirms.
     */
    override fun onDeleteDocuments(fileId: Long?, position: Int) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_delete)
        // ColorDrawable(0) is fully transparent, so only the dialog layout's own background shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel);
        val flDelete = dialog.findViewById<FrameLayout>(R.id.fl_delete);

        tvCancel.setOnClickListener { dialog.dismiss() }

        flDelete.setOnClickListener {
            documentPresenter?.deleteDocuments(fileId,object : ActionResponseHandler<Boolean> {
                override fun onActionPerformed(success: Boolean, msg: String?) {
                    if (success) {
                        // The local list is trimmed only after success. The empty-state and header
                        // visibility is then recomputed as in the fetch, but the texts are not
                        // reset.
                        mFiles.removeAt(position)
                        documentsAdapter?.submitList(mFiles)
                        if (mFiles.isEmpty()) {
                            ll_empty_state.visibility = View.VISIBLE
                            ll_header.visibility = View.GONE
                        } else {
                            ll_empty_state.visibility = View.GONE
                            ll_header.visibility = View.VISIBLE
                        }
                        // Runs only on a successful delete.
                        RepositoryFactory.myUnitDataRepository.markDataDirty()
                    } else
                        showErrorMessage("Something went wrong...")
                    // The dialog is dismissed whether the delete succeeded or failed.
                    dialog.dismiss()
                }

            })
        }
        dialog.show()
    }

    override fun onRenameDocuments(documentsFile: DocumentsFile?) {
        // Renaming happens in its own screen, and the list refreshes through onStart when this
        // screen becomes visible again.
        RenameDocumentsActivity.start(this,documentsFile)
    }

    companion object {
        /**
         * The key is shared by start and setUp, so both must use it for the flat id to arrive.
         */
        private const val DOCUMENT_FLAT_ID = "document_file_id"
        @JvmStatic
        fun start(context: Context, flatId: String) {
            val starter = Intent(context, FlatSpecificDocumentsActivity::class.java)
            starter.putExtra(DOCUMENT_FLAT_ID, flatId)
            context.startActivity(starter)
        }
    }
}
