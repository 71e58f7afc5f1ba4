/*
 * Row holder for one document. bindView fills the caption, the original file name, an uploader
 * line and a type icon from a DocumentsFile, and onItemClick opens DownloadFileActivity for that
 * file. ButterKnife binds the views in the constructor, and both methods depend on that binding.
 */
package com.bralenia.adda.documents.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.DownloadFileActivity;
import com.bralenia.adda.documents.model.DocumentsFile;

public class DocumentsFileView extends RecyclerView.ViewHolder {
    @BindView(R.id.file_caption)
    TextView fileCaptionView;
    @BindView(R.id.file_name)
    TextView fileNameView;
    @BindView(R.id.file_upload_date)
    TextView fileUploadDateView;
    @BindView(R.id.download_file)
    ImageView downloadFileView;
    @BindView(R.id.iv_file)
    ImageView fileImage;


    public DocumentsFileView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    public void bindView(DocumentsFile documentsFile){
        fileCaptionView.setText(documentsFile.getFile_description());
        fileNameView.setText(documentsFile.getFile_original_name());
        // The last name is appended with a leading space only when present, e.g. first "A" and
        // last null gives "By A", while "A" and "B" gives "By A B".
        String owner_text = "By " + documentsFile.getOwner_first_name() + (documentsFile.getOwner_lastname() != null ?
                " " + documentsFile.getOwner_lastname(): "");
        fileUploadDateView.setText(owner_text);
        String fileName = documentsFile.getFile_original_name();
        // With no file name the unknown icon is used, since the extension checks below need a
        // string.
        if(fileName == null){
            fileImage.setImageResource(R.drawable.ic_doc_unknown);
        } else {
            // Lowercasing makes the extension tests case-insensitive, so "SCAN.PDF" gets the PDF
            // icon.
            fileName = fileName.toLowerCase();
            if (fileName.endsWith(".pdf")) {
                fileImage.setImageResource(R.drawable.documents_pdf);
            } else if (fileName.endsWith(".jpeg") || fileName.endsWith(".png") || fileName.endsWith(".jpg")) {
                fileImage.setImageResource(R.drawable.documents_jpeg);
            } else if (fileName.contains(".doc") || fileName.contains(".docx") || fileName.contains(".ppt") || fileName.contains(".txt")) {
                fileImage.setImageResource(R.drawable.documents_word);
            } else {
                fileImage.setImageResource(R.drawable.ic_doc_unknown);
            }
        }
    }

    public void onItemClick(DocumentsFile file) {
        Context context = itemView.getContext();
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("filename", file.getFile_original_name());
        intent.putExtra("fileurl", file.getFile_full_url());
        // The id travels as a String extra, e.g. 17 becomes "17", so the receiving screen reads it
        // as a string.
        intent.putExtra("file_id", String.valueOf(file.getFile_id()));
        context.startActivity(intent);
    }
}
