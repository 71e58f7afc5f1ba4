/*
 * Activity that renames one document passed in through an intent extra. setUp reads the
 * DocumentsFile, splits its original name into a base name and an extension, and shows the base
 * name for editing. It also picks a preview: a PDF icon, a word-file icon, or the image loaded
 * from the URL. When the action button is clicked, the stored extension is put back on the typed
 * name and the presenter's rename call is made. Success closes the screen and failure shows an
 * error.
 */
package com.bralenia.adda.documents.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import com.bralenia.adda.CustomWidgets.roundedimageview.RoundedImageView
import com.bralenia.adda.Interfaces.ActionResponseHandler
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.documents.model.DocumentsFile
import com.bralenia.adda.documents.presenter.DocumentPresenter
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.pojo.GalleryImage
import com.bralenia.adda.utils.FileUtils

class RenameDocumentsActivity : BaseActivity() {
    companion object {
        private const val DOCUMENTS = "documents"
        @JvmStatic
        fun start(context: Context, documentsFile: DocumentsFile?) {
            val intent = Intent(context, RenameDocumentsActivity::class.java)
            intent.putExtra(DOCUMENTS, documentsFile)
            context.startActivity(intent)
        }
    }
    private var documentPresenter: DocumentPresenter? = null
    private var documentsFile: DocumentsFile? = null
    private var fileId: Long? = null
    private lateinit var galleryImage: GalleryImage
    /**
     * Set in setUp and read by the click handler, so the user edits only the base name.
     */
    private var fileExtension = ""
    override fun setUp(savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        documentPresenter = DocumentPresenter(this)
        documentsFile = intent.getParcelableExtra(DOCUMENTS)
        galleryImage = GalleryImage(documentsFile?.file_full_url,documentsFile?.file_original_name)
        fileId = documentsFile?.file_id

        val path = galleryImage.name
        fileExtension = FileUtils.getExtForFileName(path)
        // If the name has no dot, the whole name is kept, since the path itself is passed as the
        // fallback; "report.v2.pdf" gives "report.v2".
        val fileName = path.substringBeforeLast('.',path)
        findViewById<EditText>(R.id.et_file_name).setText(fileName)

        val imageURl = galleryImage.imageUrl
        // These are substring checks on the full URL, so ".docx" already matches ".doc", and only
        // the PDF check ignores case.
        if(imageURl.contains(".pdf") || imageURl.contains(".PDF"))
            findViewById<RoundedImageView>(R.id.iv_image).setImageResource(R.drawable.ic_pdf)
        else if(imageURl.contains(".doc") || imageURl.contains(".docx")
            || imageURl.contains(".ppt") || imageURl.contains(".txt"))
            findViewById<RoundedImageView>(R.id.iv_image).setImageResource(R.drawable.ic_word_file)
        else
            Utilities.loadImage(this, imageURl, R.drawable.empty_photo, findViewById<RoundedImageView>(R.id.iv_image), false)

        findViewById<Button>(R.id.btn_action).setOnClickListener {
            var newName = findViewById<EditText>(R.id.et_file_name).text.toString()
            // Only a truly empty field is rejected; a name made only of spaces passes.
            if (newName.isEmpty()) {
                showErrorMessage("Please Enter file name")
            }else {
                // For example, typed "notes" with extension "txt" is sent as "notes.txt"; with no
                // extension the name is sent as typed.
                if(fileExtension.isNotEmpty())
                    newName = "$newName.$fileExtension"
                documentPresenter?.renameDocuments(fileId, newName, object : ActionResponseHandler<Boolean> {
                    // The message from the presenter is ignored, and a fixed error text is shown
                    // instead.
                    override fun onActionPerformed(status: Boolean, message: String?) {
                        if (status)
                            finish()
                        else showErrorMessage("Something went wrong!!")
                    }
                })
            }
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_rename_documents
    }
}
