/*
 * Shows a list of attachments as pages of a ViewPager. Image entries are drawn as Glide-loaded
 * thumbnails, and any other type becomes a file tile whose icon, label and tint come from the file
 * name's extension. Page width depends on the entry type and the item count, so several items
 * share the screen at once. Tapping a page opens an image viewer with the whole list and the
 * tapped position, or a download screen with the file's name and URL. When the remove button is
 * enabled, tapping it takes the entry out of the shared list, tells the optional listener and
 * forces every page to be rebuilt.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.DownloadFileActivity;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {
    /**
     * This is the same list object the caller passed in. Removals through the remove button change
     * it in place, and getImageList returns it.
     */
    private ArrayList<ImageInformation> imageList;
    private LayoutInflater inflater1;
    private ImageListListener mListener;
    private Context mContext;
    /**
     * Read only when each page is built, so changing it affects only pages instantiated
     * afterwards.
     */
    private boolean isRemoveButtonEnabled = false;
    private Fragment mFragment;

    @Override
    public float getPageWidth(int position) {
        // Widths are fractions of the pager width. A single item fills it. Otherwise an image
        // takes 0.75 so the next page peeks in, and files take 0.5 when there are two and 0.4 from
        // three on, so three files show two and a half tiles (1 / 0.4 = 2.5).
        if (imageList.get(position).getType().equals("image")) {
            if (this.getCount() == 1)
                return 1f;
            return 0.75f;
        } else {
            if (this.getCount() == 1)
                return 1f;
            if (this.getCount() == 2)
                return 0.5f;
            return 0.4f;
        }

    }

    /**
     * Called once for each entry removed through the remove button, after the entry has left the
     * list and before the pages refresh.
     */
    public interface ImageListListener {
        void onImageRemoved(ImageInformation imageInformation);
    }

    /**
     * Takes the context from the fragment at construction, so the fragment must already have one.
     * The fragment is also used to start activities and as the Glide lifecycle owner.
     */
    public ImageAdapter(Fragment fragment, ArrayList<ImageInformation> imageList) {
        this.mFragment = fragment;
        this.mContext = fragment.getContext();
        this.imageList = imageList;
        this.inflater1 = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and recreate every page on
        // notifyDataSetChanged. This lets the pages after a removed entry pick up their new
        // positions, along with the click handlers that capture them.
        return POSITION_NONE;
    }

    @Override
    public View instantiateItem(@NonNull ViewGroup container, final int position) {

        // Without an inflater no page is built and null is returned.
        if (inflater1 != null) {
            View itemView = inflater1.inflate(
                    R.layout.crow_buzzar_popup_image, container,
                    false);
            ImageView ivProductImage = (ImageView) itemView
                    .findViewById(R.id.ivBuzzarProduct);
            final TextView tvFileName = (TextView) itemView.findViewById(R.id.tvFileName);
            final TextView tvFileType = (TextView) itemView.findViewById(R.id.tvFileType);
            ImageView ivRemoveImage = (ImageView) itemView.findViewById(R.id.removeImage);
            final ProgressBar mProgressImage = (ProgressBar) itemView
                    .findViewById(R.id.pbBuzzarPopupImageProgress);

            // Captured once per page. The click handlers below close over these values and over
            // position, so they describe this page only until the pager rebuilds it.
            final String imageUrl = imageList.get(position).getImageUrl();
            final String type = imageList.get(position).getType();
            final String name = imageList.get(position).getName();

            ivProductImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Images open the full-screen viewer with the whole list and the tapped index.
                    // Every other type goes to the download screen with just this entry's name and
                    // URL.
                    if (type.equals("image")) {
                        Intent intent = new Intent(mContext, ImageViewActivityShow.class);
                        intent.putExtra("image_list", imageList);
                        intent.putExtra("position", position);
                        mFragment.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, DownloadFileActivity.class);
                        intent.putExtra("filename", name);
                        intent.putExtra("fileurl", imageUrl);
                        mFragment.startActivity(intent);
                    }
                }
            });
            if (isRemoveButtonEnabled) {
                ivRemoveImage.setVisibility(View.VISIBLE);
                ivRemoveImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the entry found at the captured position and then notifies. The
                        // emptiness check skips the removal once the list has already been
                        // emptied.
                        if (!imageList.isEmpty()) {
                            ImageInformation imageInformation = imageList.get(position);
                            imageList.remove(imageInformation);
                            if (mListener != null) {
                                mListener.onImageRemoved(imageInformation);
                            }
                            // Triggers the full rebuild described at getItemPosition, so the
                            // remaining pages get fresh positions and handlers.
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                ivRemoveImage.setVisibility(View.GONE);
            }

            // Non-image entries get a tinted tile with no picture, so the progress spinner is
            // hidden straight away.
            if (!type.equals("image")) {
                ivProductImage.setScaleType(ImageView.ScaleType.CENTER);
                mProgressImage.setVisibility(View.GONE);
                tvFileName.setText(name);
                tvFileName.setVisibility(View.VISIBLE);
                tvFileType.setVisibility(View.VISIBLE);

                // The extension is everything after the last dot. With no dot, lastIndexOf returns
                // -1 and the whole name is used. For example, report.final.docx gives docx and
                // shows as Word document. Matching is case-sensitive, so REPORT.PDF falls to
                // Unknown.
                int i = name.lastIndexOf(".");
                String s = name.substring(i + 1);

                // Defaults kept when the extension matches none of the cases below.
                String fileType = "Unknown";
                int fileIcon = R.drawable.ic_insert_drive_file;
                int fileColor = R.color.other_file_type;
                int fileTintColor = R.color.cost_background;

                switch (s) {
                    case "pdf":
                        fileType = "PDF";
                        fileIcon = R.drawable.ic_pdf_new;
                        fileColor = R.color.pdf_color;
                        fileTintColor = R.color.red_tint;
                        break;
                    case "doc":
                    case "docx":
                        fileType = "Word document";
                        fileIcon = R.drawable.ic_doc_new;
                        fileColor = R.color.doc_color;
                        fileTintColor = R.color.blue_tint;
                        break;
                    case "ppt":
                    case "pptx":
                        fileType = "PowerPoint";
                        fileIcon = R.drawable.ic_ppt_new;
                        fileColor = R.color.ppt_color;
                        fileTintColor = R.color.orange_tint;
                        break;
                    case "xls":
                    case "xlsx":
                        fileType = "Spreadsheet";
                        fileIcon = R.drawable.ic_excel_new;
                        fileColor = R.color.spreadsheet;
                        fileTintColor = R.color.green_tint;
                        break;
                }

                tvFileType.setText(fileType);
                tvFileType.setTextColor(mContext.getResources().getColor(fileColor));
                tvFileType.setCompoundDrawablesWithIntrinsicBounds(0, fileIcon, 0, 0);
                // Clears any image left in the view, leaving only the tint colour as the tile's
                // background.
                ivProductImage.setImageDrawable(null);
                ivProductImage.setBackgroundColor(ContextCompat.getColor(mContext, fileTintColor));
            } else {
                tvFileName.setVisibility(View.VISIBLE);

                String finalUrl = imageUrl;

                // Local paths have no scheme, so load them as file URIs
                if (!finalUrl.contains("://"))
                    finalUrl = "file://" + finalUrl;


                // Glide is tied to the fragment, so the request follows its lifecycle. Both
                // listener methods only hide the spinner and return false, so Glide still sets the
                // result into the view itself.
                Glide.with(mFragment)
                        .load(finalUrl)
                        .placeholder(R.drawable.default_image_icon)
                        .centerCrop()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                mProgressImage.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mProgressImage.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(ivProductImage);
            }

            // The page must be added to the container here, and the returned view is the key
            // object that isViewFromObject compares against.
            container.addView(itemView, 0);
            return itemView;
        }
        return null;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    public void setListener(ImageListListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Does not refresh pages that already exist; only pages built afterwards see the new value.
     */
    public void setRemoveButtonEnabled(boolean removeButtonEnabled) {
        isRemoveButtonEnabled = removeButtonEnabled;
    }

    public ArrayList<ImageInformation> getImageList() {
        return imageList;
    }
}
