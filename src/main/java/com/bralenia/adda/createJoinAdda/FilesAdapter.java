/*
 * Shows the chosen files as a list, one row per GalleryImage, each with a PDF or image icon and a
 * display name. Tapping a row's cancel icon reports that row's position to the
 * DocumentsUploadFragment passed in, and the fragment does the removal. The adapter keeps the
 * caller's list by reference, so the caller's changes show up in getItemCount. Each change must be
 * followed by a notify call.
 */
package com.bralenia.adda.createJoinAdda;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.pojo.GalleryImage;

import java.util.ArrayList;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.MyViewHolder> {

    private final Activity context;
    private final ArrayList<GalleryImage> selectedImages;
    private OnCancelListner onCancelListner;
    /**
     * The fragment argument is stored as the cancel listener, so DocumentsUploadFragment must
     * implement OnCancelListner.
     */
    FilesAdapter(DocumentsUploadFragment onCancelListner, Activity context, ArrayList<GalleryImage> selectedImages) {
        this.onCancelListner = onCancelListner;
        this.context = context;
        this.selectedImages = selectedImages;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_docoments, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String fileUrl = selectedImages.get(position).getImageUrl();
        String name;
        // A non-empty stored name takes priority. Otherwise the name is the last path segment of
        // the URL, so "docs/2/lease.pdf" shows as "lease.pdf".
        if(selectedImages.get(position).getName() != null &&
                !selectedImages.get(position).getName().isEmpty())
            name = selectedImages.get(position).getName();
        else {
            String[] parts = fileUrl.split("/");
            name = parts[parts.length - 1];
        }
        holder.tvFileName.setText(name);
        // Only the exact substrings ".pdf" or ".PDF", found anywhere in the URL, select the PDF
        // icon. A mixed-case ".Pdf" or any other file gets the image icon.
        if (fileUrl.contains(".pdf") || fileUrl.contains(".PDF")) {
            holder.ivFileImage.setImageResource(R.drawable.documents_pdf);
        }
        else {
            holder.ivFileImage.setImageResource(R.drawable.ic_doc_jpeg);
        }
    }

    @Override
    public int getItemCount() {
        return selectedImages.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_file_image) ImageView ivFileImage;
        @BindView(R.id.iv_cancel) ImageView ivCancel;
        @BindView(R.id.tv_file_name) TextView tvFileName;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        @OnClick(R.id.iv_cancel)
        void openPermissionDialog(){
            // The position is read at click time rather than captured at bind time, so it stays
            // correct after earlier rows are removed. NO_POSITION means the row is being removed
            // or is detached.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                // Item is not available
                return;
            }
            onCancelListner.removeFile(pos);
        }

    }

    public interface OnCancelListner {
        void removeFile(int position);
    }
}
