/*
 * Row holder for one document folder in a list: ButterKnife fills the name and count text views
 * when the holder is built, bindView writes the folder's name and its count formatted into a
 * string resource, and onItemClicked uses the row's own context to open DocumentsFilesActivity for
 * that folder's type and name.
 */
package com.bralenia.adda.documents.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.documents.model.DocumentFolder;

public class DocumentsFolderView extends RecyclerView.ViewHolder {

  @BindView(R.id.folder_name)
  TextView folderNameView;
  @BindView(R.id.file_count)
  TextView fileCountView;

  public DocumentsFolderView(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void bindView(DocumentFolder folder) {
    folderNameView.setText(folder.getName());
    fileCountView.setText(itemView.getContext().getString(R.string.file_count_placeholder, folder.getCnt()));
  }

  public void onItemClicked(DocumentFolder folder) {
    Context context = itemView.getContext();
    context.startActivity(DocumentsFilesActivity.getFileListFragment(context, folder.getType(), folder.getName()));
  }
}
