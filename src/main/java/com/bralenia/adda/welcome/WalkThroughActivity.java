/*
 * Shows a six-page intro carousel that moves forward every five seconds, wraps from the last page
 * back to the first, and leads to login from any of three views. setUpUI fills walkThroughPages
 * before the adapter is built, and the adapter reads that same list. One Handler and one Runnable
 * drive the timer. Every page selection, whether swiped or automatic, cancels the pending run and
 * posts a new one, and that repost is what keeps the cycle going. Leaving for login stores a false
 * walkthrough flag and finishes the activity.
 */
package com.bralenia.adda.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.login.LoginActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WalkThroughActivity extends AppCompatActivity {

    /**
     * Preference key, set to false when the user goes on to login.
     */
    public static final String IS_WALKTHROUGH_NEEDED = "is_walkthrough_needed";
    @BindView(R.id.viewpager) ApartmentAddaViewPager viewPager;
    @BindView(R.id.indicators) CirclePageIndicator pagerIndicator;
    /**
     * Milliseconds before the first automatic move, and again after every page selection.
     */
    private final long SLIDE_INTERVAL = 5000;
    private List<WalkThroughPage> walkThroughPages = new ArrayList<>();
    private Handler handler;
    /**
     * A single stored instance, so removeCallbacks can find and cancel the exact Runnable that was
     * posted.
     */
    private Runnable runnable = this::loadNextPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);
        ButterKnife.bind(this);
        // The pages have to be added before setAdapter, because the adapter's count is read
        // straight from this list.
        setUpUI();
        WalkThroughPagerAdapter walkThroughPagerAdapter = new WalkThroughPagerAdapter(this,walkThroughPages);
        viewPager.setAdapter(walkThroughPagerAdapter);
        // With six pages this is 6/2 + 1 = 4 pages kept alive on each side of the current one.
        viewPager.setOffscreenPageLimit(walkThroughPages.size()/2 + 1);
        pagerIndicator.setViewPager(viewPager);
        handler = new Handler();
        // Starts the first tick. Later ticks are posted only from onPageSelected.
        handler.postDelayed(runnable,SLIDE_INTERVAL);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Removing the pending run before posting stops two timers from stacking, and it
                // makes a manual swipe restart the full interval.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,SLIDE_INTERVAL);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @OnClick({R.id.tvSkip,R.id.llOpenLogin,R.id.login_button})
    void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        PreferenceHelper.getInstance().saveBoolean(IS_WALKTHROUGH_NEEDED,false);
        // Finishing removes the walkthrough, so Back does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Pages are shown in the order they are added here.
     */
    void setUpUI() {
        addScreen(R.drawable.wt_myadda, "Connect With Neighbors", "Discuss issues, share/view neighborhood news, seek opinions");
        addScreen(R.drawable.wt_neighbors, "Collaborate with Like Minded Neighbors", "Get together for hobbies,sports or volunteer work");
        addScreen(R.drawable.wt_myflat, "Manage your Apartment", "Pay society dues, manage visitors and much more");
        addScreen(R.drawable.wt_helpdesk, "HelpDesk", "Raise and track complaints to society association");
        addScreen(R.drawable.wt_classified, "Classifieds", "Buy/Sell/Rent Apartment, Furniture, Electronics, Toys, etc.");
        addScreen(R.drawable.wt_services, "Booking Home Services", "Find Trusted Vendors for 100+ home related services");
    }

    private void addScreen(int logo, String title, String description) {
        walkThroughPages.add(new WalkThroughPage(title,description,logo));
    }

    private void loadNextPage() {
        int index = viewPager.getCurrentItem();
        // Example with 6 pages: index 4 moves to 5, and index 5 is not below 5, so it wraps to 0.
        // With a single page, setCurrentItem(0) does not change the page, so no selection fires
        // and the timer stops.
        if(index < viewPager.getAdapter().getCount() - 1) {
            viewPager.setCurrentItem(index+1);
        }
        else {
            viewPager.setCurrentItem(0);
        }

    }
}
