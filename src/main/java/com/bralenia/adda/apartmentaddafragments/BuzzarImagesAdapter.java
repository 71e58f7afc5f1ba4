/*
 * Supplies the pages of the product image pager in the classified popup, one page per
 * ImageInformation in the list it receives. Each page loads its image URL with Glide and shows a
 * spinner that hides when the load succeeds or fails. Tapping an image opens ImageViewActivityShow
 * with the whole list and the tapped position. Pages are the inflated views themselves, which is
 * what isViewFromObject and destroyItem rely on.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;

class BuzzarImagesAdapter extends androidx.viewpager.widget.PagerAdapter {

    private ArrayList<ImageInformation> imageList;

    BuzzarImagesAdapter(ArrayList<ImageInformation> imageList){
        this.imageList = imageList;
    }

    /*
        This method returns the width of a page relative to the pager;
        a single image takes the full width
    */
    @Override
    public float getPageWidth(int position) {
        // A single image gets the full width. With two or more, each page is 0.8 wide: with 3
        // images a page takes 0.8 of the pager and the next one peeks in.
        return 1f * (getCount() == 1? 1 : 0.8f);
    }

    /*
        This method is used to return the count of sliding images
    */
    @Override
    public int getCount() {
        return imageList.size();
    }


    /*
        This method is used to instantiate an item of ViewPager.
        Here we are creating an image of the classified product
    */
    @Override
    public View instantiateItem(ViewGroup container, final int position) {

        View view;
        Context context = container.getContext();

        view = LayoutInflater.from(context).inflate(R.layout.crow_buzzar_popup_image, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.ivBuzzarProduct);
        final ProgressBar pbImageLoader = (ProgressBar) view.findViewById(R.id.pbBuzzarPopupImageProgress);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.content.Intent intent = new android.content.Intent(v.getContext(), ImageViewActivityShow.class);
                // The full list and the index are sent so the viewer can open at the tapped image.
                // Passing an ArrayList this way requires its elements to be serializable.
                intent.putExtra("image_list", imageList);
                intent.putExtra("position", position);
                v.getContext().startActivity(intent);
            }
        });

        pbImageLoader.setVisibility(View.VISIBLE);

        Glide.with(context).load(imageList.get(position).getImageUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.empty_photo)
                .placeholder(R.drawable.empty_photo)
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide still shows the error or loaded
                    // drawable itself; they only hide the spinner.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        pbImageLoader.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        pbImageLoader.setVisibility(View.GONE);
                        return false;
                    }
                }).into(image);

        // The page view is added to the container and returned as the page's key object, which
        // isViewFromObject compares by identity.
        container.addView(view, 0);
        return view;

    }

    /*
        This method is to destroy an item from ViewPager
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /*
        This method checks whether a page view belongs to the given item
    */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
