/*
 * Runs a timed, multi-page walkthrough. Each page is shown for a fixed time by a stories progress
 * bar, and the pager scrolls to match. A wave view shifts its phase with the scroll position, and
 * a page transformer blends the background colour and slides the page contents. The progress
 * view's listener callbacks move the pager. The prev and next buttons go through the progress view
 * until the last story has finished. Leaving by skip or by next on the last page opens login and
 * records that the walkthrough has been seen.
 */
package com.bralenia.adda.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

import timber.log.Timber;

/**
 * The activity is its own StoriesListener, so onNext, onPrev and onComplete are the only paths
 * that turn pages while the stories are running.
 */
public class AddaIntroActivity extends BaseActivity implements StoriesProgressView.StoriesListener {
    /**
     * Shared preference key. gotoLogin sets it to false. SplashScreenPresenter reads it with a
     * default of true, so the walkthrough shows until it has been left once.
     */
    public static final String IS_INTRO_NEEDED = "is_walkthrough_needed";

    @BindView(R.id.view_pager) CustomDurationViewPager viewPager;
    @BindView(R.id.root_view) ConstraintLayout rootView;
    @BindView(R.id.wave_view) WaveView mWaveView;
    @BindView(R.id.stories) StoriesProgressView storiesProgressView;
    @BindView(R.id.iv_next) ImageView ivNext;
    @BindView(R.id.iv_prev) ImageView ivPrev;
    @BindView(R.id.tv_skip) TextView tvSkip;

    /**
     * Taken from the length of the image array, and used as both the pager's page count and the
     * number of stories. The header, sub-header and colour arrays are indexed by the same
     * position, so each must have at least this many entries.
     */
    private int storiesCount;
    private String headers[];
    private String subHeaders[];
    private int images[];
    private int splashColors[];
    private int mWaveHeight;
    /**
     * Set by onComplete and cleared by onPrev. It decides whether the prev button steps the
     * progress view or moves the pager directly.
     */
    private boolean isComplete;

    private int counter = 0;


    public static void start(Context context) {
        context.startActivity(new Intent(context, AddaIntroActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_adda_intro;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {

        splashColors = getResources().getIntArray(R.array.splash_colors);
        headers = getResources().getStringArray(R.array.adda_intro_headers);
        subHeaders = getResources().getStringArray(R.array.adda_intro_sub_headers);
        // The TypedArray must be recycled after the resource ids are copied out, which is why they
        // are stored in a plain int array.
        TypedArray imageIds = getResources().obtainTypedArray(R.array.adda_intro_images);

        storiesCount = imageIds.length();
        images = new int[storiesCount];

        for (int i = 0; i < storiesCount; i++) {
            images[i] = imageIds.getResourceId(i, 0);
        }

        imageIds.recycle();


        // The wave takes half the screen height, and its amplitude is a thirtieth of that. For
        // example, a 1920 px screen gives a height of 960, an amplitude of 32 and a level of 928,
        // so the crests stay inside the view.
        mWaveHeight = getResources().getDisplayMetrics().heightPixels / 2;

        int amplitude = mWaveHeight / 30;

        mWaveView.setLevelHeight(mWaveHeight - amplitude);

        mWaveView.setWaveAmplitude(amplitude);

        mWaveView.setViewCacheEnabled(true);
        final CustomAdapter customPagerAdapter = new CustomAdapter();
        viewPager.setAdapter(customPagerAdapter);
        viewPager.setPageTransformer(false, new MyPageTransformer());
        viewPager.setScrollDuration(1500);
        // With swiping off, pages change only through the progress callbacks and the buttons,
        // which keeps the pager and progress bar in step.
        viewPager.setSwipeAllowed(false);

        storiesProgressView.setStoriesCount(storiesCount);
        // Each story lasts 3000 ms, longer than the 1500 ms scroll, so a page finishes sliding
        // before the next timer ends.
        storiesProgressView.setStoryDuration(3000);
        storiesProgressView.setStoriesListener(this);
        storiesProgressView.startStories();

        // The phase advanced per page. With 4 stories it is 270, so scrolling from page 0 to page
        // 3 moves the phase from 0 to 810.
        final float phaseFactor = (360f * (storiesCount - 1)) / (float) storiesCount;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Page index plus fraction gives a continuous position. For example, halfway
                // between pages 1 and 2 with 4 stories gives 270 × 1.5 = 405.
                int phaseOffset = (int) (phaseFactor * (i + v));
                Timber.v("phaseOffset = %s", phaseOffset);

                mWaveView.setPhaseOffset(phaseOffset);
            }

            @Override
            public void onPageSelected(int i) {
                // No earlier page exists on the first page, so the prev arrow is hidden but still
                // takes up its space.
                ivPrev.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        ivPrev.setOnClickListener(v -> {
            int newPos = viewPager.getCurrentItem() - 1;
            if (newPos < 0) {
                return;
            }
            // While stories are still running, stepping back goes through the progress view, whose
            // onPrev moves the pager. After completion the stories are restarted from the new
            // position so the bar matches the page again.
            if (!isComplete) {
                storiesProgressView.reverse();
            } else {
                viewPager.setCurrentItem(newPos, true);
                storiesProgressView.destroy();
                storiesProgressView.startStories(newPos);
            }

        });

        ivNext.setOnClickListener(v -> {
            int newPos = viewPager.getCurrentItem() + 1;
            // Before the last page, skipping ends the current story, and onNext then turns the
            // page. On the last page the button is disabled before opening login so a second tap
            // cannot launch it twice.
            if (newPos < storiesCount) {
                Timber.v("Next %s", newPos);
                storiesProgressView.skip();
            } else {
                ivNext.setEnabled(false);
                gotoLogin();
            }
        });

        tvSkip.setOnClickListener(v -> {
            gotoLogin();
        });

        /**
         * Applies the wave height after layout; the view may already be unbound by then.
         */
        mWaveView.post(() -> {
            if (mWaveView != null) {
                final ViewGroup.LayoutParams layoutParams = mWaveView.getLayoutParams();
                layoutParams.height = mWaveHeight;
                mWaveView.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Login is started before this activity finishes, and the flag is saved on this path so the
     * splash screen will not return here.
     */
    private void gotoLogin() {
        LoginActivity.start(this, false);
        PreferenceHelper.getAppPreferences().saveBoolean(IS_INTRO_NEEDED, false);
        finish();
    }

    @Override
    public void onNext() {
        int newPos = viewPager.getCurrentItem() + 1;
        viewPager.setCurrentItem(newPos, true);
    }

    /**
     * Leaving completed mode here means the next prev press goes back through the progress view.
     */
    @Override
    public void onPrev() {
        int newPos = viewPager.getCurrentItem() - 1;
        if (newPos < 0) {
            return;
        }
        viewPager.setCurrentItem(newPos, true);
        isComplete = false;
    }

    /**
     * Only records completion. The last page stays shown until the user leaves it.
     */
    @Override
    public void onComplete() {

        isComplete = true;
    }


    @Override
    protected void onDestroy() {
        // The progress view is stopped before teardown so its timers do not call back into a
        // destroyed activity.
        storiesProgressView.destroy();
        super.onDestroy();
    }


    /**
     * Builds each page from the resource arrays at its position.
     */
    public class CustomAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            View result = getLayoutInflater().inflate(R.layout.splash_screen_pager_item, container, false);
            // The position tag is how MyPageTransformer finds the page's colour index.
            result.setTag(position);

            TextView tvHeader = result.findViewById(R.id.tv_header);
            TextView tvSubHeader = result.findViewById(R.id.tv_sub_header);
            ImageView ivPagerImage = result.findViewById(R.id.iv_pager_image);

            tvHeader.setText(headers[position]);
            tvSubHeader.setText(subHeaders[position]);
            ivPagerImage.setImageResource(images[position]);

            container.addView(result);
            return result;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return storiesCount;
        }

        @Override
        public boolean isViewFromObject(final View arg0, final Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Works only on the page to the right of the current one, where the offset is in (0, 1]. It
     * blends from that page's colour at offset 0 to the previous page's colour at offset 1, and
     * slides its image, header and sub-header by increasing fractions of the screen width.
     */
    public class MyPageTransformer implements ViewPager.PageTransformer {

        /**
         * Read once when the transformer is created, at the width of that moment.
         */
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        @Override
        public void transformPage(View page, float offset) {
            int pageIndex = (int) page.getTag();
            int pageColor = splashColors[pageIndex];

            Timber.v("pageIndex = %s", pageIndex);
            Timber.v("offset = %s", offset);

            // Pages more than one width away are not visible, so they are left alone.
            if (offset < -1 || offset > 1) {
                return;
            }

            if (offset <= 0) {
                return;
            }

            int toColor = splashColors[pageIndex - 1];
            int rColor = ColorUtils.blendARGB(pageColor, toColor, offset);

            rootView.setBackgroundColor(rColor);

            TextView tvHeader = page.findViewById(R.id.tv_header);
            TextView tvSubHeader = page.findViewById(R.id.tv_sub_header);

            ImageView ivPagerImage = page.findViewById(R.id.iv_pager_image);

            // Parallax by depth. For example, at offset 0.5 on a 1080 px screen the image moves
            // 162 px, the header 324 px and the sub-header 486 px.
            ivPagerImage.setTranslationX(((float) (0.3 * offset * screenWidth)));
            tvHeader.setTranslationX(((float) (0.6 * offset * screenWidth)));
            tvSubHeader.setTranslationX(((float) (0.9 * offset * screenWidth)));

        }
    }
}
