/*
 * Runs the first-launch walkthrough. A non-swipeable pager shows pages built from resource arrays,
 * a StoriesProgressView timer moves between pages, and a wave view's phase follows the scroll.
 * counter is the shared current-page index: the arrow buttons, the story callbacks and
 * onPageSelected all write it. Every page change restarts the progress bar at the new position.
 * Skip, or Next on the last page, opens login, stores the walkthrough flag as false and finishes
 * the activity.
 */
package com.bralenia.adda.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bralenia.adda.CustomWidgets.CustomDurationViewPager;
import com.bralenia.adda.CustomWidgets.WaveView;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.login.LoginActivity;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class WalkThroughAddaActivity extends BaseActivity implements StoriesProgressView.StoriesListener {

    /**
     * The four arrays are filled in setUp and indexed by page position; getCount uses
     * headers.length, so the other three must have at least that many entries.
     */
    private int[] splashColors;
    private String[] headers, subHeaders;
    private int[] images;
    @BindView(R.id.view_pager)
    CustomDurationViewPager viewPager;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    @BindView(R.id.wave_view)
    WaveView mWaveView;
    @BindView(R.id.stories)
    StoriesProgressView storiesProgressView;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_prev)
    ImageView ivPrev;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    private int mWaveHeight;
    /**
     * The number of story segments is fixed at 6 and does not depend on how many pages the
     * resource arrays define.
     */
    private static final int PROGRESS_COUNT =6;
    public static final String IS_WALKTHROUGH_NEEDED = "is_walkthrough_needed";
    /**
     * The page index shared by the button listeners, the story callbacks and storyProgress; it is
     * reset from the pager or from onPageSelected before most moves.
     */
    private int counter = 0;


    public static void start(@NonNull Context context) {
        Intent starter = new Intent(context, WalkThroughAddaActivity.class);
        context.startActivity(starter);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void setUp(Bundle savedInstance) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        splashColors = getResources().getIntArray(R.array.splash_colors);
        headers = getResources().getStringArray(R.array.walk_through_headers);
        subHeaders = getResources().getStringArray(R.array.walk_through_sub_headers);
        // Image resource ids cannot be read with getIntArray, so a TypedArray is used and recycled
        // once the ids have been copied out.
        TypedArray array = getResources().obtainTypedArray(R.array.walk_through_images);
        int length = array.length();
        images = new int[length];
        for (int i = 0; i < length; i++) {
            images[i] = array.getResourceId(i, 0);
        }
        array.recycle();

        // For example, a 1920 px tall screen gives a wave height of 960, an amplitude of 960/30 =
        // 32 and a level of 960 - 32 = 928.
        mWaveHeight = getResources().getDisplayMetrics().heightPixels / 2;
        int level = mWaveHeight - mWaveHeight / 30;
        int amplitude = mWaveHeight / 30;
        mWaveView.setLevelHeight(level);
        mWaveView.setWaveAmplitude(amplitude);
        mWaveView.setViewCacheEnabled(true);
        CustomAdapter adapter = new CustomAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(false, new MyPageTransformer());
        viewPager.setScrollDuration(1500);
        // With swiping disabled, pages only change through the arrows, the skip path and the story
        // callbacks.
        viewPager.setSwipeAllowed(false);

        storiesProgressView.setStoriesCount(PROGRESS_COUNT);
        storiesProgressView.setStoryDuration(3_000L);
        storiesProgressView.setStoriesListener(this);
        // Starts the progress bar at segment 0 and sets counter to 0 before the pager is
        // positioned.
        storyProgress(0);
        // The integer division happens before the conversion to float. With 6 images, 360*5/6
        // gives 300; with 7, 2160/7 truncates to 308.
        float factor = 360*(length-1)/length;
        viewPager.setCurrentItem(counter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset grows with the fractional scroll position. For example, page 1
                // half-scrolled with factor 300 gives (1 + 0.5) * 300 = 450.
                int phaseOffset = (int) ((position + positionOffset) * factor);
                System.out.println("phaseOffset = " + phaseOffset);
                mWaveView.setPhaseOffset(phaseOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // The old progress is destroyed before restarting at the new page, so the bar
                // matches the page however the change happened.
                storiesProgressView.destroy();
                storyProgress(position);
                if (position == 0){
                    ivPrev.setVisibility(View.INVISIBLE);
                }else {
                    ivPrev.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // counter is re-read from the pager before stepping. On page 0 the step gives -1,
                // and ViewPager clamps that to 0.
                counter = viewPager.getCurrentItem();
                counter--;
                viewPager.setCurrentItem(counter, true);
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counter = viewPager.getCurrentItem();
                counter++;
                // When counter reaches getCount, the current page is the last one, so Next ends
                // the walkthrough.
                if (counter<adapter.getCount()) {
                    viewPager.setCurrentItem(counter, true);
                }else {
                    // Disabling the button keeps a second tap from starting login again before
                    // finish takes effect.
                    ivNext.setEnabled(false);
                    gotoLogin();
                }
            }
        });
        tvSkip.setOnClickListener(view -> gotoLogin());
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The resize runs later on the view's message queue and sets the height to the half-screen
        // value computed in setUp.
        mWaveView.post(() -> {
            mWaveView.getLayoutParams().height = mWaveHeight;
            mWaveView.requestLayout();
        });
    }

    /**
     * Both the skip link and Next on the last page take this path.
     */
    private void gotoLogin() {
        LoginActivity.start(this, false);
        PreferenceHelper.getAppPreferences().saveBoolean(IS_WALKTHROUGH_NEEDED, false);
        finish();
    }


    @Override
    public void onComplete() {
    }

    @Override
    public void onNext() {
        // StoriesProgressView calls this when a segment finishes. Past the last page, ViewPager
        // clamps the index to the last page.
        viewPager.setCurrentItem(++counter,true);
    }

    @Override
    public void onPrev() {
        // The guard keeps counter from going below 0 when the story view asks for the previous
        // segment on the first page.
        if ((counter -1) <0){
            return;
        }
        viewPager.setCurrentItem(--counter,true);
    }

    /**
     * Keeps counter in step with the segment being played.
     */
    private void storyProgress(int pos) {
        counter = pos;
        storiesProgressView.startStories(counter);
    }


    @Override
    protected void onDestroy() {
        storiesProgressView.destroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_add_walkthrough;
    }


    /**
     * Inflates one page per header. Each page is tagged with its position so MyPageTransformer can
     * look up its color.
     */
    public class CustomAdapter extends PagerAdapter {
        private Context mContext;

        public CustomAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return headers.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup collection, int position) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.splash_screen_pager_item, collection, false);
            // MyPageTransformer casts this tag back to int to index splashColors.
            view.setTag(position);
            TextView tvHeader = view.findViewById(R.id.tv_header);
            TextView tvSubheader = view.findViewById(R.id.tv_sub_header);
            ImageView ivPager = view.findViewById(R.id.iv_pager_image);
            tvHeader.setText(headers[position]);
            tvSubheader.setText(subHeaders[position]);
            ivPager.setImageResource(images[position]);

            collection.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
            collection.removeView((View) view);
        }
    }

    /**
     * Creates a parallax effect: each page's image and texts move at different fractions of the
     * screen width, and the background color blends while a page moves right.
     */
    public class MyPageTransformer implements ViewPager.PageTransformer {

        /**
         * Captured once when the transformer is built, so a later change in width is not picked
         * up.
         */
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        @Override
        public void transformPage(@NonNull View page, float offset) {
            TextView tvHeader = page.findViewById(R.id.tv_header);
            TextView tvSubHeader = page.findViewById(R.id.tv_sub_header);
            ImageView ivImage = page.findViewById(R.id.iv_pager_image);
            int position = (int) page.getTag();

            int newColor = splashColors[position];
            System.out.println("pageIndex = " + position);
            System.out.println("offset = " + offset);
            int blendedColor;
            // Pages more than one width away and the settled page (offset exactly 0) return early
            // and keep their current translations.
            if ((offset < -1) || (offset > 1)) {
                return;
            } else if (offset < 0) {
                // For a negative offset, the next page's color is chosen but not painted, and only
                // the translations below are applied.
                blendedColor = splashColors[position + 1];

            } else if (offset > 0) {
                blendedColor = splashColors[position - 1];
                // blendARGB weights the second color by offset. For example, offset 0.25 gives 75%
                // of this page's color and 25% of the previous page's color.
                blendedColor = ColorUtils.blendARGB(newColor, blendedColor, offset);
                rootView.setBackgroundColor(blendedColor);
            } else {
                return;
            }
            // With a width of 1080 px and an offset of 0.5, the image moves 162 px, the header 324
            // px and the subheader 486 px. Texts that move further than the image make the layers
            // separate.
            ivImage.setTranslationX((float) (0.3 * offset * screenWidth));
            tvHeader.setTranslationX((float) (0.6 * offset * screenWidth));
            tvSubHeader.setTranslationX((float) (offset * 0.9 * screenWidth));
        }

    }


}
