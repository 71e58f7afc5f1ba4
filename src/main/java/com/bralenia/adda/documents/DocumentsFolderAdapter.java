/*
 * Shows document folders in a RecyclerView with name filtering. The constructor keeps the given
 * list as both the shown list and the full list, and update chooses a filtered or full list.
 * DiffUtil then compares the chosen list with the shown one before swapping, so rows animate.
 * Clicks resolve the folder at the holder's current position and pass it to DocumentsFolderView.
 */
package com.bralenia.adda.documents;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.documents.model.DocumentFolder;
import com.bralenia.adda.documents.model.DocumentsFolderDiffCallback;
import com.bralenia.adda.documents.view.DocumentsFolderView;

import java.util.ArrayList;

public class DocumentsFolderAdapter extends RecyclerView.Adapter<DocumentsFolderView> {
    private ArrayList<DocumentFolder> documentFolders;
    private ArrayList<DocumentFolder> originalFolderList;

    public DocumentsFolderAdapter(ArrayList<DocumentFolder> documentFolders) {
        this.documentFolders = documentFolders;
        // Both fields start as the same list object. Filtering later replaces only documentFolders
        // with a new list, leaving this one as the unfiltered source.
        originalFolderList = documentFolders;
    }

    public void update(String query) {
        if (originalFolderList == null || originalFolderList.isEmpty()) {
            return;
        }

        ArrayList<DocumentFolder> updatedFileList = null;
        // An empty or null query restores the full list, one or two characters change nothing, and
        // three or more filter. For example, "ta" keeps the current rows, while "tax" shows a
        // folder named "Taxes".
        if (TextUtils.isEmpty(query)) {
            updatedFileList = originalFolderList;
        } else if (query.length() > 2) {
            updatedFileList = search(query);
        }
        if (updatedFileList != null) {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DocumentsFolderDiffCallback(this.documentFolders, updatedFileList));
            // The shown list is swapped only after the diff has been calculated, since the diff
            // needs the old list intact.
            this.documentFolders = updatedFileList;
            diffResult.dispatchUpdatesTo(this);
        }
    }

    private ArrayList<DocumentFolder> search(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }

        ArrayList<DocumentFolder> results = new ArrayList<>();
        for (DocumentFolder folder : originalFolderList) {
            // This is a case-insensitive substring match, and every folder name must be non-null.
            if (folder.getName().toLowerCase().contains(query.toLowerCase())) {
                results.add(folder);
            }
        }

        return results;
    }

    @Override
    public DocumentsFolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_document_folder, parent, false);
        return new DocumentsFolderView(v);
    }

    @Override
    public void onBindViewHolder(DocumentsFolderView holder, int position) {
        if (position != RecyclerView.NO_POSITION) {
            holder.bindView(documentFolders.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.getAdapterPosition()!=RecyclerView.NO_POSITION){
                        DocumentFolder documentFolder = documentFolders.get(holder.getAdapterPosition());
                        holder.onItemClicked(documentFolder);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return documentFolders != null ? documentFolders.size() : 0;
    }
}
