package com.bralenia.adda.apartmentaddaactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddafragments.ClassifiedImageGalleryFragment;
import com.bralenia.adda.apartmentaddafragments.PostClassifiedDetailFragment;
import com.bralenia.adda.apartmentaddafragments.PostClassifiedSucessFragment;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.pojo.BuzzarProductDetails;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;

/**
 * Hosts posting or editing a classified: a new listing (no product)
 * starts with the photo picker, then the details form; an edit starts with the form holding the
 * listing's photos, and tapping the photos reopens the picker. A created listing ends on the
 * success page (result RESULT_OK for the callers' request 7); an edit returns 3333 from the form.
 */
public class PostClassifiedMainActivity extends BaseActivity
        implements ClassifiedImageGalleryFragment.ClassifiedImageGalleryInteractionListener,
        PostClassifiedDetailFragment.PostClassifiedSucessInteractionListener {

    private static final String ARG_PRODUCT = "product_detail";
    private static final int MAX_IMAGES = 6;

    private ArrayList<GalleryImage> mSelectedImages = new ArrayList<>();
    private BuzzarProductDetails buzzarProductDetails;

    public static void start(Context context, BuzzarProductDetails buzzarProductDetails) {
        context.startActivity(getIntent(context, buzzarProductDetails));
    }

    public static void startForResult(Fragment fragment, BuzzarProductDetails buzzarProductDetails, int requestCode) {
        fragment.startActivityForResult(getIntent(fragment.requireContext(), buzzarProductDetails), requestCode);
    }

    public static void startForActivityResult(Activity activity, BuzzarProductDetails buzzarProductDetails, int requestCode) {
        activity.startActivityForResult(getIntent(activity, buzzarProductDetails), requestCode);
    }

    private static Intent getIntent(Context context, BuzzarProductDetails buzzarProductDetails) {
        Intent intent = new Intent(context, PostClassifiedMainActivity.class);
        intent.putExtra(ARG_PRODUCT, buzzarProductDetails);
        return intent;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        buzzarProductDetails = (BuzzarProductDetails) getIntent().getSerializableExtra(ARG_PRODUCT);
        if (buzzarProductDetails == null) {
            if (savedInstanceState == null) {
                loadFragment(ClassifiedImageGalleryFragment.newInstance(null, MAX_IMAGES), android.R.id.content);
            }
        } else {
            if (buzzarProductDetails.getImageList() != null) {
                for (ImageInformation image : buzzarProductDetails.getImageList()) {
                    mSelectedImages.add(new GalleryImage(image.getImageUrl(), true));
                }
            }
            if (savedInstanceState == null) {
                loadFragment(PostClassifiedDetailFragment.newInstance(mSelectedImages, buzzarProductDetails), android.R.id.content);
            }
        }
    }

    @Override
    public void onPicsSelected(ArrayList<GalleryImage> images, boolean isForward) {
        mSelectedImages = images;
        if (!isForward) {
            getSupportFragmentManager().popBackStack();
        }
        replaceFragment(PostClassifiedDetailFragment.newInstance(mSelectedImages, buzzarProductDetails), isForward);
    }

    @Override
    public void onItemClick(BuzzarProductDetails buzzarProductDetails) {
        this.buzzarProductDetails = buzzarProductDetails;
        replaceFragment(ClassifiedImageGalleryFragment.newInstance(mSelectedImages, MAX_IMAGES), true);
    }

    @Override
    public void onSell() {
        replaceFragment(new PostClassifiedSucessFragment(), false);
        setResult(RESULT_OK, new Intent());
    }

    private void replaceFragment(Fragment frag, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right);
        ft.replace(android.R.id.content, frag);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_empty;
    }
}
