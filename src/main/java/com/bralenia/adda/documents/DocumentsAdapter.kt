/*
 * Shows uploaded documents as RecyclerView rows, each with its name minus the extension, its
 * description and an uploader line. Tapping a row opens DownloadFileActivity with the file's name,
 * URL and id as extras. Editable rows get an overflow menu whose rename and delete choices are
 * passed to the hosting activity, which must implement ItemDeleteOrRenameListener. New data
 * arrives through submitList, which diffs it against the current rows so only changed rows are
 * redrawn.
 */
package com.bralenia.adda.documents

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bralenia.adda.R
import com.bralenia.adda.apartmentaddaactivity.DownloadFileActivity
import com.bralenia.adda.documents.model.DocumentsFile
import com.bralenia.adda.documents.model.DocumentsFileDiffCallback

/**
 * The one constructor argument serves two roles: it starts the download screen and it receives
 * rename and delete events.
 */
class DocumentsAdapter(context: Activity) : RecyclerView.Adapter<DocumentsAdapter.DocumentsFileViewHolder>() {
    var context: Activity
    /**
     * The adapter keeps its own list and copies items into it in submitList, so changes to a
     * caller's list show only after it is submitted again.
     */
    private val documentsFileList: MutableList<DocumentsFile> = ArrayList()
    private var itemDeleteOrRenameListener: ItemDeleteOrRenameListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentsFileViewHolder {
        return DocumentsFileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_document, parent, false))
    }

    override fun onBindViewHolder(holder: DocumentsFileViewHolder, position: Int) {
        // Guards against a -1 position, so a bind with no valid position does nothing.
        if (position != -1) holder.bindView(documentsFileList[position])
    }

    override fun getItemCount(): Int {
        return documentsFileList.size
    }

    fun submitList(fileList: List<DocumentsFile>) {
        // The diff must be computed before the backing list is cleared, because the callback is
        // given this same list as the old contents.
        val result = DiffUtil.calculateDiff(DocumentsFileDiffCallback(documentsFileList, fileList))
        documentsFileList.clear()
        documentsFileList.addAll(fileList)
        // Updates are dispatched only after the new items are in place, so rows rebound during the
        // notifications read the new data.
        result.dispatchUpdatesTo(this)
    }

    private fun renameDocuments(documentsFile: DocumentsFile?) {
        if (documentsFile == null) return
        itemDeleteOrRenameListener!!.onRenameDocuments(documentsFile)
    }

    private fun deleteDocuments(fileId: Long?, position: Int) {
        itemDeleteOrRenameListener!!.onDeleteDocuments(fileId, position)
    }

    inner class DocumentsFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val fileNameView: TextView?
        private val tvVisibility: TextView?
        var fileUploadBy: TextView?
        var ivMore: ImageView?
        var fileImage: ImageView?

        init {
            fileNameView = itemView.findViewById(R.id.file_name)
            fileUploadBy = itemView.findViewById(R.id.file_upload_by)
            ivMore = itemView.findViewById(R.id.iv_more)
            fileImage = itemView.findViewById(R.id.iv_file)
            tvVisibility = itemView.findViewById(R.id.tv_visibility)
            itemView.setOnClickListener {
                // adapterPosition can be NO_POSITION while a row is being removed or before a
                // pending data change is laid out, so such taps are ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val file: DocumentsFile = documentsFileList.get(adapterPosition)
                    val i = Intent(context, DownloadFileActivity::class.java)
                    i.putExtra("filename", file.getFile_original_name())
                    i.putExtra("fileurl", file.getFile_full_url())
                    // The file id is passed on as a string
                    i.putExtra("file_id", file.getFile_id().toString())
                    context.startActivity(i)
                }
            }

            ivMore?.setOnClickListener {
                val popup = PopupMenu(itemView.context, ivMore)
                //inflating menu from xml resource
                popup.menuInflater.inflate(R.menu.menu_rename_delete, popup.menu)
                // getOrNull turns a stale position into null instead of throwing. The file is
                // captured here, when the popup opens.
                val shownFile = documentsFileList.getOrNull(adapterPosition)
                //adding click listener
                popup.setOnMenuItemClickListener { menuItem: MenuItem ->
                    if (shownFile == null) return@setOnMenuItemClickListener true
                    // Example: a file at index 3 when the popup opened becomes index 2 if a row
                    // above it is deleted first, so delete then receives 2.
                    val position = documentsFileList.indexOfFirst { it.getFile_id() == shownFile.getFile_id() }
                    // If the file has left the list, the click is consumed without any action.
                    if (position == -1) return@setOnMenuItemClickListener true
                    when (menuItem.itemId) {
                        // The file is taken when the popup opened and its position is looked up
                        // again by id when the menu item is chosen.
                        R.id.rename -> renameDocuments(documentsFileList[position])
                        R.id.delete -> deleteDocuments(documentsFileList[position].getFile_id(), position)
                        else -> {
                        }
                    }
                    // Returning true tells PopupMenu the click was handled.
                    true
                }
                //displaying the popup
                popup.show()
            }
        }

        fun bindView(file: DocumentsFile) {
            // Only editable files show the menu icon. GONE also removes the space the icon takes
            // up.
            if (file.canEdit()) {
                ivMore?.visibility = View.VISIBLE
            } else ivMore?.visibility = View.GONE
            val tmp = file.getFile_original_name()
            // Passing tmp as the fallback keeps names without a dot unchanged: "report.final.pdf"
            // becomes "report.final", while "notes" stays "notes".
            fileNameView?.text = tmp.substringBeforeLast('.', tmp)
            tvVisibility?.text = file.getFile_description()
            var uploadBy = "By " + file.getOwner_first_name()
            // The last name is added only when non-null, giving "By A" or "By A B".
            if (file.getOwner_lastname() != null) uploadBy = uploadBy + " " + file.getOwner_lastname()
            fileUploadBy?.text = uploadBy
            // Every row gets the same generic icon, whatever the file type.
            fileImage?.setImageResource(R.drawable.ic_doc_unknown)
        }
    }

    interface ItemDeleteOrRenameListener {
        fun onRenameDocuments(documentsFile: DocumentsFile?)
        fun onDeleteDocuments(fileId: Long?, position: Int)
    }

    init {
        this.context = context
        // Fails with ClassCastException if the activity does not implement
        // ItemDeleteOrRenameListener.
        itemDeleteOrRenameListener = context as ItemDeleteOrRenameListener
    }
}
