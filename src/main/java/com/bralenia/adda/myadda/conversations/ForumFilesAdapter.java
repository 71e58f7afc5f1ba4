/*
 * A ViewPager adapter that shows forum attachments, one page per file. Images are loaded into the
 * page with Glide and a progress bar. Other files appear as a coloured tile with an icon and label
 * chosen by file extension. Tapping a page opens either a full-screen image viewer over all files
 * or a download screen. When removal is enabled, the remove button deletes the entry from the
 * caller's list and calls `notifyDataSetChanged`. `getItemPosition` then makes the pager rebuild
 * every page.
 */
package com.bralenia.adda.myadda.conversations;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.DownloadFileActivity;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.myadda.pojos.ForumFile;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;
import java.util.Locale;

public class ForumFilesAdapter extends PagerAdapter {
    /**
     * This context is used for inflating pages, starting activities and reading colours.
     */
    private final Context contxt;
    /**
     * The constructor replaces this with the caller's list itself, so removals made here change
     * that list.
     */
    private ArrayList<ForumFile> filesList = new ArrayList<>();
    /**
     * This is read only inside `instantiateItem`, so a change affects pages built afterwards.
     */
    private Boolean isRemoveEnabled = false;

    public ForumFilesAdapter(Context context, ArrayList<ForumFile> files) {
        this.contxt = context;
        this.filesList = files;
    }

    @Override
    public int getCount() {
        if (filesList != null)
            return filesList.size();
        return 0;
    }

    /**
     * The returned width is a fraction of the pager width. An image takes the full width when it
     * is the only file and 0.75 otherwise. Other files take 1, 0.5 or 0.4 for one, two, or three
     * or more files; for example, three PDFs at 0.4 each show about two and a half tiles at once.
     */
    @Override
    public float getPageWidth(int position) {
        if (filesList.get(position).getFileType().equals("image")) {
            if (getCount() == 1)
                return (1f);
            return ((float) 0.75);
        } else {
            if (getCount() == 1)
                return (1f);
            if (getCount() == 2)
                return ((float) 0.5);
            return ((float) 0.4);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    /**
     * POSITION_NONE makes the pager destroy and re-create every page on `notifyDataSetChanged`.
     * This matters because each page's listeners captured its position, and a removal shifts the
     * positions after it.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setRemoveEnabled(Boolean isRemoveEnabled) {
        this.isRemoveEnabled = isRemoveEnabled;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // A fresh page is inflated each time without attaching to the container; it is added
        // explicitly near the end.
        LayoutInflater inflater = LayoutInflater.from(contxt);
        View view = inflater.inflate(R.layout.crow_buzzar_popup_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivBuzzarProduct);
        final TextView tvFileName = (TextView) view.findViewById(R.id.tvFileName);
        final TextView tvFileType = (TextView) view.findViewById(R.id.tvFileType);
        final ImageView removeImage = (ImageView) view.findViewById(R.id.removeImage);
        final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pbBuzzarPopupImageProgress);
        final String url = filesList.get(position).getFilelink();
        final String type = filesList.get(position).getFileType();
        final String name = filesList.get(position).getFileName();
        // This list covers every file, not just the images, so the position passed to the viewer
        // indexes the same order as the pager. Tapping the third file passes position 2.
        final ArrayList<ImageInformation> imagelist = new ArrayList<>();
        for (ForumFile file : filesList) {
            ImageInformation information = new ImageInformation();
            information.setImageUrl(file.getFilelink());
            information.setName(file.getFileName());
            information.setTypeFromExtension();
            imagelist.add(information);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type comparison is exact and case-sensitive; any type other than "image"
                // goes to the download screen.
                if (type.equals("image")) {
                    Intent intent = new Intent(contxt, ImageViewActivityShow.class);
                    intent.putExtra("image_list", imagelist);
                    intent.putExtra("position", position);
                    contxt.startActivity(intent);
                } else {
                    Intent intent = new Intent(contxt, DownloadFileActivity.class);
                    intent.putExtra("filename", name);
                    intent.putExtra("fileurl", url);
                    contxt.startActivity(intent);
                }
            }
        });

        //show remove image if file list is editable
        if (isRemoveEnabled) {
            removeImage.setVisibility(View.VISIBLE);
            removeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `position` was fixed when the page was built, so it is checked against the
                    // list's current size before an entry is removed.
                    if (position > -1 && position < filesList.size()) {
                        filesList.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });
        } else
            removeImage.setVisibility(View.GONE);

        if (!type.equals("image")) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            pb.setVisibility(View.GONE);
            tvFileName.setText(name);
            tvFileName.setVisibility(View.VISIBLE);
            tvFileType.setVisibility(View.VISIBLE);
            // Lowercasing with `Locale.ROOT` keeps the extension match independent of the device
            // language.
            String fileNamelower = name.toLowerCase(Locale.ROOT);
            // The text after the last dot is the extension, taken from the lowercased name. For
            // "a.PDF" that gives "pdf"; with no dot the whole name is
            // used.
            String extension = fileNamelower.substring(fileNamelower.lastIndexOf(".") + 1);
            int color, tintColor, drawable;
            String fileText;
            // The extension selects a text colour, background tint, icon and label. Pairs such as
            // doc/docx share one branch, and anything unlisted falls to the default.
            switch (extension) {
                case "pdf":
                    color = R.color.pdf_color;
                    tintColor = R.color.red_tint;
                    drawable = R.drawable.ic_pdf_new;
                    fileText = "PDF";
                    break;
                case "doc":
                case "docx":
                    color = R.color.doc_color;
                    tintColor = R.color.blue_tint;
                    drawable = R.drawable.ic_doc_new;
                    fileText = "Word document";
                    break;
                case "ppt":
                case "pptx":
                    color = R.color.ppt_color;
                    tintColor = R.color.orange_tint;
                    drawable = R.drawable.ic_ppt_new;
                    fileText = "PowerPoint";
                    break;
                case "xls":
                case "xlsx":
                    color = R.color.spreadsheet;
                    tintColor = R.color.green_tint;
                    drawable = R.drawable.ic_excel_new;
                    fileText = "Spreadsheet";
                    break;
                default:
                    color = R.color.other_file_type;
                    tintColor = R.color.white_semi_transparent;
                    drawable = R.drawable.ic_insert_drive_file;
                    fileText = "Unknown";
            }
            tvFileType.setText(fileText);
            tvFileType.setTextColor(contxt.getResources().getColor(color));
            // The type icon is drawn above the label text.
            tvFileType.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
            // Any earlier drawable is cleared so the tinted background is what the tile shows.
            imageView.setImageDrawable(null);
            imageView.setBackgroundColor(ContextCompat.getColor(contxt, tintColor));
        } else {
            tvFileName.setVisibility(View.GONE);
            //Show the progress  bar
            pb.setVisibility(View.VISIBLE);
            String imgUrl = url;
            if (!imgUrl.contains("://")) {
                imgUrl = "file://" + imgUrl;
            }
            // The placeholder and error images are the same icon. Both listener callbacks hide the
            // progress bar, and returning false lets Glide still place the loaded or error image
            // into the view.
            Glide.with(contxt).load(imgUrl).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).error(R.drawable.default_image_icon).placeholder(R.drawable.default_image_icon).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    pb.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    pb.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageView);
        }

        // The view itself is returned as the page key, which `isViewFromObject` matches by
        // identity.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by `instantiateItem`, so it can be removed directly.
        container.removeView((View) object);
    }
}
