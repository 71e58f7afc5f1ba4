/*
 * Hosts one flat's visitor screens as tabs: My Visitors, an optional Parcels tab, and Expected. A
 * floating button's color, icon and action follow the current tab. start() packs the flat id, the
 * initial tab and two permission flags into the Intent, and setUp reads them back, builds the tabs
 * and selects the starting page. The Parcels tab is added only when the stored
 * should_show_parcel_history preference is true, so the page indexes used for the initial
 * selection and for hiding the button shift with showParcelHistory. The activity listens to its
 * own ViewPager to animate the button between pages.
 */
package com.bralenia.adda.myUnit.visitor.landing;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ImageUtil;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity;
import com.bralenia.adda.myUnit.visitor.create.landing.CreateExpectedVisitorLandingActivity;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorList;
import com.bralenia.adda.myUnit.visitor.missingVisitor.MissingVisitorEntryActivity;
import com.bralenia.adda.myUnit.visitor.parcel.ParcelsFragment;

public class VisitorsActivity extends BaseTabActivity implements ViewPager.OnPageChangeListener{
    private static final String BUNDLE_FLAG_ACTIVE_TAB = "active_tab";
    private static final String BUNDLE_FLAT_ID = "flat_id";
    private static final String BUNDLE_FLAG_SHOW_DETAILS_TO_USER = "should_show_details_to_user";
    private static final String BUNDLE_FLAG_SHOW_VISITOR_HISTORY = "should_show_visitor_history";

    private long flatId;
    private ValueAnimator colorAnimation;
    private boolean showDetailsToUser;
    private boolean showVisitorHistory;
    private boolean showParcelHistory;

    public static void start(Context context, long flatId, VisitorTab visitorTab, boolean showDetailsToUser, boolean showVisitorHistory) {
        Intent starter = new Intent(context, VisitorsActivity.class);
        starter.putExtra(BUNDLE_FLAT_ID, flatId);
        starter.putExtra(BUNDLE_FLAG_ACTIVE_TAB,visitorTab);
        starter.putExtra(BUNDLE_FLAG_SHOW_DETAILS_TO_USER,showDetailsToUser);
        starter.putExtra(BUNDLE_FLAG_SHOW_VISITOR_HISTORY,showVisitorHistory);
        context.startActivity(starter);
    }

    @Override
    protected void setUp(Bundle savedInstanceState){
        super.setUp(savedInstanceState);

        // These are the defaults when there is no Intent: no flat (-1) and the My Visitors tab. In
        // that case the two flags keep Java's default of false, whereas an Intent that lacks those
        // extras yields true.
        flatId = -1;
        VisitorTab visitorTab= VisitorTab.VISITOR;

        if(getIntent()!= null) {
            flatId = getIntent().getLongExtra(BUNDLE_FLAT_ID,-1);
            // A missing tab extra gives null here, which matches neither branch below, so the
            // pager stays on page 0.
            visitorTab = (VisitorTab) getIntent().getSerializableExtra(BUNDLE_FLAG_ACTIVE_TAB);
            showDetailsToUser = getIntent().getBooleanExtra(BUNDLE_FLAG_SHOW_DETAILS_TO_USER,true);
            showVisitorHistory = getIntent().getBooleanExtra(BUNDLE_FLAG_SHOW_VISITOR_HISTORY,true);
        }
        showParcelHistory = PreferenceHelper.getInstance().getBoolean("should_show_parcel_history");
        mViewPager.addOnPageChangeListener(this);
        // Tab order fixes the pager indexes: My Visitors is 0, Parcels is 1 when present, and
        // Expected comes last (2 with parcels, 1 without).
        addTab("My Visitors",VisitorListFragment.newInstance(flatId,showVisitorHistory));
        if(showParcelHistory){
            addTab("Parcels",ParcelsFragment.newInstance(flatId,showDetailsToUser));
        }
        addTab("Expected",ExpectedVisitorList.newInstance(flatId,showDetailsToUser));
        // The page-0 icon (the brown-tinted flag) is set up front because the pager opens on the
        // first page before any scroll callback arrives.
        fabButton.setImageDrawable(getFabIcon(0));
        fabButton.show();

        // Maps the requested tab to a pager index. A PARCEL request with parcels disabled stays on
        // page 0. For example, EXPECTED with showParcelHistory false selects index 1.
        if(visitorTab == VisitorTab.PARCEL && showParcelHistory){
            mViewPager.setCurrentItem(1);
        }else if(visitorTab == VisitorTab.EXPECTED){
            if(showParcelHistory){
                mViewPager.setCurrentItem(2);
            }else {
                mViewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the most recently started color animation so that its listener stops updating
        // fabButton once the activity is gone.
        if(colorAnimation != null) colorAnimation.cancel();
        super.onDestroy();
    }

    /**
     * Runs on every scroll frame. It starts a new tint animation from the button's current color
     * to the target page's color and replaces colorAnimation each time, so onDestroy can cancel
     * only the latest one.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int defaultColor;
        int toColor = getFabColor(position);
        // When no tint list is set yet, the animation runs from the target color to itself, so
        // there is no visible change.
        if(fabButton.getBackgroundTintList() != null) {
            defaultColor = fabButton.getBackgroundTintList().getDefaultColor();
        }else{
            defaultColor = toColor;
        }
        toColor = getFabColor(position);
        colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), defaultColor, toColor);
        colorAnimation.addUpdateListener(animation -> {
            int color = (int) animation.getAnimatedValue();
            fabButton.setBackgroundTintList(ColorStateList.valueOf(color));
        });
        colorAnimation.start();
        // Visibility and icon change only when the scroll settles (offset 0). With parcels shown,
        // page 1 is the Parcels tab and the button is hidden there. On any other settled page the
        // button reappears with that page's icon.
        if(positionOffsetPixels == 0){
            if(showParcelHistory && position == 1) {
                fabButton.setVisibility(View.GONE);
            }else {
                fabButton.setVisibility(View.VISIBLE);
                Drawable icon = getFabIcon(position);
                fabButton.setImageDrawable(icon);
            }
        }
    }

    /**
     * Page 0 gets yellow; every other page, Parcels or Expected, gets green.
     */
    private int getFabColor(int position){
        if(position==0) {
            return ContextCompat.getColor(this,R.color.adda_yellow);
        }else{
            return ContextCompat.getColor(this,R.color.adda_green);
        }
    }

    /**
     * Page 0 shows the flag tinted brown, and any other position shows the add-content icon.
     */
    private Drawable getFabIcon(int position){
        Drawable drawable = ImageUtil.changeImageColor(this,R.drawable.ic_flag,R.color.brown);
        if(position == 0) return drawable;
        return ContextCompat.getDrawable(this,R.drawable.ic_action_content_new);
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Page 0 opens missing-visitor entry when visitor history may be shown. Any other page creates
     * an expected visitor for this flat when details may be shown. Otherwise an error snackbar
     * explains the restriction.
     */
    @OnClick(R.id.fab_adda)
    void fabClicked(View view) {
        if(mViewPager.getCurrentItem() == 0){
            if(showVisitorHistory){
                startActivity(new Intent(this, MissingVisitorEntryActivity.class));
            }else {
                ViewUtils.showErrorSnackbar(view, getString(R.string.tenant_owner_add_missing_visitor_error),this);
            }
        }else {
            if(showDetailsToUser) CreateExpectedVisitorLandingActivity.start(this, flatId);
            else ViewUtils.showErrorSnackbar(view, getString(R.string.tenant_owner_add_expected_visitor_error),this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The tab requested through start(). setUp turns it into a pager index, because the Parcels
     * tab may be absent.
     */
    public enum VisitorTab {
        VISITOR,
        PARCEL, EXPECTED
    }
}
