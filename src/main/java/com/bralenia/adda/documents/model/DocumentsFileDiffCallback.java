/*
 * Tells DiffUtil how two DocumentsFile lists differ. Rows are the same item when their file ids
 * match, and unchanged when equals holds, which for DocumentsFile, having no equals of its own,
 * means the same object.
 */
package com.bralenia.adda.documents.model;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class DocumentsFileDiffCallback extends DiffUtil.Callback {

    private List<DocumentsFile> oldFiles, newFiles;

    public DocumentsFileDiffCallback(List<DocumentsFile> oldFiles, List<DocumentsFile> newFiles) {
        this.oldFiles = oldFiles;
        this.newFiles = newFiles;
    }

    @Override
    public int getOldListSize() {
        return oldFiles.size();
    }

    @Override
    public int getNewListSize() {
        return newFiles.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldFiles.get(oldItemPosition).getFile_id() == newFiles.get(newItemPosition).getFile_id();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldFiles.get(oldItemPosition).equals(newFiles.get(newItemPosition));
    }

    /**
     * Returning the default null payload means changed rows are rebound in full.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
