package com.bralenia.adda.apartmentaddaactivity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddafragments.ImageDetailFragment;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;

/**
 * Full-screen images: the extra "image_list" (ImageInformation items) in a pager of
 * ImageDetailFragment pages, opened at the extra "position". Tapping an image shows or hides the
 * action bar.
 */
public class ImageViewActivityShow extends ApartmentAddaActivity implements View.OnClickListener {

    private ArrayList<ImageInformation> images;
    private ViewPager pager;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_show);
        images = (ArrayList<ImageInformation>) getIntent().getSerializableExtra("image_list");
        if (images == null) {
            images = new ArrayList<>();
        }
        enableBackpress();
        pager = findViewById(R.id.image_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                ImageInformation information = images.get(position);
                return ImageDetailFragment.newInstance(information.getImageUrl(), information);
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position, false);
        showPosition(pager.getCurrentItem());
    }

    private void showPosition(int position) {
        if (images.size() > 1) {
            setTitle((position + 1) + "/" + images.size());
        } else {
            setTitle("");
        }
    }

    @Override
    public void onClick(View v) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (actionBar.isShowing()) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }
}
