/*
 * Tells DiffUtil how two DocumentFolder lists differ. Folders are the same item when their names
 * match ignoring case, so "Bills" and "BILLS" pair up. They are unchanged only when equals holds,
 * which for DocumentFolder, defining no equals, means the same object.
 */
package com.bralenia.adda.documents.model;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class DocumentsFolderDiffCallback extends DiffUtil.Callback {

    private List<DocumentFolder> oldFolders, newFolders;

    public DocumentsFolderDiffCallback(List<DocumentFolder> oldFolders, List<DocumentFolder> newFolders) {
        this.oldFolders = oldFolders;
        this.newFolders = newFolders;
    }

    @Override
    public int getOldListSize() {
        return oldFolders.size();
    }

    @Override
    public int getNewListSize() {
        return newFolders.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The old folder's name must be non-null, since equalsIgnoreCase is called on it.
        return oldFolders.get(oldItemPosition).getName().equalsIgnoreCase(newFolders.get(newItemPosition).getName());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldFolders.get(oldItemPosition).equals(newFolders.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
