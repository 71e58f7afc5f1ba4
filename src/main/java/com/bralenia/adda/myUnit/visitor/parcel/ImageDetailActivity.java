/*
 * Shows a parcel's check-in photo and, when one exists, its check-out photo in a swipeable pager
 * with a row of page dots. The launch intent carries both URLs, and setUp() copies them into
 * fields. The same out URL controls both the adapter's page count and the number of dots, so the
 * pager and the dots always agree: one page when the out URL is missing or empty, two otherwise. A
 * page-change listener redraws the dots and switches the title between "In Photo" and "Out Photo".
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

public class ImageDetailActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.dots)
    LinearLayout dotsLayout;

    private static final String IN_URL = "in_url";
    private static final String OUT_URL = "out_url";

    /**
     * These start as empty strings and are replaced by the intent extras in setUp();
     * getStringExtra may still leave them null, which is why the later checks test for null as
     * well as empty.
     */
    private String parcelInUrl = "";
    private String parcelOutUrl = "";

    public static void newInstance(Context context, String inUrl, String outUrl) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra(IN_URL, inUrl);
        intent.putExtra(OUT_URL, outUrl);
        context.startActivity(intent);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // A missing intent leaves both URLs at their empty defaults, which gives a single page.
        if (getIntent() != null) {
            parcelInUrl = getIntent().getStringExtra(IN_URL);
            parcelOutUrl = getIntent().getStringExtra(OUT_URL);
        }

        setTitle("In Photo");

        ImageAdapter adapter = new ImageAdapter(ImageDetailActivity.this, parcelInUrl, parcelOutUrl);
        viewPager.setAdapter(adapter);

        // The dots are drawn once for page 0 before any swipe, because the listener only fires on
        // later page changes.
        addBottomDots(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages 0 and 1 map to the in and out photos, so the title follows the same index
                // that chooses the image in instantiateItem.
                addBottomDots(i);
                if (i == 0) setTitle("In Photo");
                if (i == 1) setTitle("Out Photo");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    class ImageAdapter extends PagerAdapter {
        private final String inUrl;
        private final String outUrl;
        Context mContext;
        /**
         * Holds only the back button of the most recently built page; each call to instantiateItem
         * replaces it.
         */
        private ImageView ivBack;

        ImageAdapter(Context context, String inUrl, String outUrl) {
            mContext = context;
            this.inUrl = inUrl;
            this.outUrl = outUrl;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            // Each page inflates a fresh view from the shared pager item layout; its back button
            // is hidden here.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.classified_view_pager_item, container, false);


            ImageView mImage = (ImageView) itemView.findViewById(R.id.image);
            ivBack = (ImageView) itemView.findViewById(R.id.ivBack);
            ivBack.setVisibility(View.GONE);

            // Position 0 always loads the in URL and any other position loads the out URL; both
            // use the same crop, caching and placeholder.
            if (position == 0) {
                Glide.with(mContext)
                        .load(inUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.empty_photo)
                        .into(mImage);
            } else {
                Glide.with(mContext)
                        .load(outUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.empty_photo)
                        .into(mImage);
            }
            // The view added to the container is also the key object returned, which
            // isViewFromObject and destroyItem rely on.
            container.addView(itemView, 0);

            return itemView;

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getCount() {
            // The count is read from the activity's parcelOutUrl, not the adapter's own outUrl
            // copy; the two hold the same value because setUp() passes the field into the
            // constructor.
            if (parcelOutUrl == null || parcelOutUrl.isEmpty()) {
                return 1;
            }
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // A page is matched by identity, because instantiateItem returns the page view itself
            // as its key.
            return view == o;
        }
    }

    private void addBottomDots(int currentPage) {
        TextView[] dots;
        // The dot count repeats the getCount() rule, so currentPage is always 0 or 1 and stays
        // inside the array.
        if (parcelOutUrl == null || parcelOutUrl.isEmpty()) {
            dots = new TextView[1];
        } else
            dots = new TextView[2];

        // All old dots are removed first, so each call rebuilds the row from scratch instead of
        // adding more.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(dotsLayout.getContext());
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setPadding(6, 0, 6, 0);

            dots[i].setTextColor(getResources().getColor(R.color.light_silver));
            dotsLayout.addView(dots[i]);
        }

        // The dot for the current page is recoloured after every dot gets the default colour, so
        // only that one stands out.
        if (dots.length > 0)
            dots[currentPage].setTextColor(getResources().getColor(R.color.disabled_text));
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_image_detail;
    }
}
