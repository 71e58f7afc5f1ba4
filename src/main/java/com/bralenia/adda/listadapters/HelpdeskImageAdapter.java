/*
 * Shows help-desk gallery images as RecyclerView items, loading each URL with Glide into a
 * centre-cropped view with a placeholder and a cross-fade. The fragment passed to the constructor
 * decides the behaviour. A CreateHelpDeskTicket host becomes the listener that removes images and
 * keeps the remove icon visible, while a TicketDescriptionFragment host hides the icon. Tapping an
 * image opens a viewer activity for that single image. The image list arrives only through
 * updateImages, which must run before the RecyclerView asks for items.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.apartmentaddafragments.CreateHelpDeskTicket;
import com.bralenia.adda.apartmentaddafragments.TicketDescriptionFragment;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;

public class HelpdeskImageAdapter extends RecyclerView.Adapter<HelpdeskImageAdapter.MyViewHolder> {


    private ArrayList<GalleryImage> images;
    private Fragment mFragment;
    private Context context;
    /**
     * Read in every MyViewHolder constructor, so it must be settled before the first holder is
     * created; changing it later does not affect holders that already exist.
     */
    private boolean isShowRemoveOption = true;
    private AdapterInteractionListner AdapterInteractionListner;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.listDocs)
        ImageView ivImage;

        @BindView(R.id.removeImage)
        ImageView ivRemoveImage;

        public MyViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            if (isShowRemoveOption) {
                ivRemoveImage.setVisibility(View.VISIBLE);
            } else {
                ivRemoveImage.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.removeImage)
        void removeImage() {
            // The position is NO_POSITION while the holder's item has been removed or a layout
            // change is pending, and acting then could target the wrong image.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            AdapterInteractionListner.removeImageFromList(getAdapterPosition());
        }

        @OnClick(R.id.listDocs)
        void openImage() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // The viewer receives a one-item list holding just the tapped image, which is why the
            // position extra is 0.
            Intent intent = new Intent(context, ImageViewActivityShow.class);
            ArrayList<ImageInformation> imageInformationArrayList = new ArrayList<>();
            imageInformationArrayList.add(new ImageInformation(images.get(getAdapterPosition())));
            intent.putExtra("image_list", imageInformationArrayList);
            intent.putExtra("position", 0);
            mFragment.startActivity(intent);
        }
    }


    public HelpdeskImageAdapter(Fragment fragment) {

        mFragment = fragment;
        // The context is captured once here and later used to build the viewer intent.
        context = mFragment.getContext();

        if (fragment instanceof CreateHelpDeskTicket) {

            AdapterInteractionListner = (CreateHelpDeskTicket) fragment;
            isShowRemoveOption = true;
        }
        if (fragment instanceof TicketDescriptionFragment) {

            isShowRemoveOption = false;
        }

    }

    public interface AdapterInteractionListner {
        void removeImageFromList(int adapterPosition);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.helpdesk_image_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(mFragment).load(images.get(position).getImageUrl())
                .placeholder(R.drawable.empty_photo).centerCrop().transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Keeps the given list reference and rebinds every item without computing which ones changed.
     */
    public void updateImages(ArrayList<GalleryImage> images) {

        this.images = images;
        this.notifyDataSetChanged();
    }
}
