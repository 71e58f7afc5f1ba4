/*
 * Shows DocumentsFile items in a RecyclerView, inflating item_document_file rows and letting
 * DocumentsFileView bind them and handle clicks. submitList replaces the contents, and DiffUtil,
 * keyed on file id, sends only the changed rows to the view.
 */
package com.bralenia.adda.documents;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.documents.model.DocumentsFile;
import com.bralenia.adda.documents.model.DocumentsFileDiffCallback;
import com.bralenia.adda.documents.view.DocumentsFileView;

import java.util.ArrayList;
import java.util.List;

public class DocumentsFileAdapter extends RecyclerView.Adapter<DocumentsFileView> {

    private List<DocumentsFile> documentsFileList;

    public DocumentsFileAdapter() {
        documentsFileList = new ArrayList<>();
    }

    @Override
    public DocumentsFileView onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_document_file, parent, false);
        return new DocumentsFileView(v);
    }

    @Override
    public void onBindViewHolder(DocumentsFileView holder, int position) {
        if (position != RecyclerView.NO_POSITION) {
            holder.bindView(documentsFileList.get(position));
            // The listener reads the holder's adapter position at click time rather than the bound
            // position. A row moved by a later diff therefore still reports the right file, and
            // NO_POSITION, meaning the row is leaving, makes the click do nothing.
            holder.itemView.setOnClickListener( v-> {
                if(holder.getAdapterPosition()!=RecyclerView.NO_POSITION){
                    holder.onItemClick(documentsFileList.get(holder.getAdapterPosition()));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return documentsFileList != null ? documentsFileList.size() : 0;
    }

    public void submitList(List<DocumentsFile> updateDocumentsFile) {
        // The diff must run before clear, because the callback reads this same list object as its
        // old list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DocumentsFileDiffCallback(this.documentsFileList, updateDocumentsFile));
        documentsFileList.clear();
        documentsFileList.addAll(updateDocumentsFile);
        diffResult.dispatchUpdatesTo(this);
    }
}
