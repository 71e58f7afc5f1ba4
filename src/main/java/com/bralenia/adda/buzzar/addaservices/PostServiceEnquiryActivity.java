/*
 * Confirmation screen shown after a service enquiry is sent. It states which service and vendor
 * received the enquiry, offers the share text, links to all enquiries, and lists category headers
 * for browsing more services. start packs the vendor name, service name, share text and header
 * list into the intent, and setUp reads them back under the same keys. setUp then builds the
 * PostEnquiryAdapter. Leaving through the all-enquiries link or through a category both finish
 * this screen.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.buzzar.addaservices.models.BuzzarHeader;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;

import java.util.ArrayList;

public class PostServiceEnquiryActivity extends BaseActivity {

    /**
     * These keys are shared by start and setUp, so both sides must use the same strings.
     */
    private static final String VENDOR_NAME = "vendor_name";
    private static final String SERVICE_NAME = "service_name";
    private static final String SHARE_CONTENT = "share_content";
    private static final String DISCOVER_DATA = "discover_data";

    @BindView(R.id.tvSubHeader)
    TextView tvSubHeader;

    @BindView(R.id.tv_header)
    TextView tvHeader;

    @BindView(R.id.rvServiceCategories)
    RecyclerView rvServiceCategories;

    @BindView(R.id.tv_share)
    TextView tvShare;

    private PostEnquiryAdapter mpostEnquiryAdapter;

    private String vendorName;
    private String serviceShareContent;
    private String serviceName;
    private ArrayList<BuzzarHeader> mBuzzarHeaders = new ArrayList<>();

    /**
     * The header list is read back with getParcelableArrayListExtra under DISCOVER_DATA.
     */
    public static void start(String vendorName,
                             String serviceName,
                             String shareContent,
                             ArrayList<BuzzarHeader> buzzarData,
                             Context context) {

        Intent starter = new Intent(context, PostServiceEnquiryActivity.class);
        starter.putExtra(VENDOR_NAME, vendorName);
        starter.putExtra(SERVICE_NAME, serviceName);
        starter.putExtra(SHARE_CONTENT, shareContent);
        starter.putExtra(DISCOVER_DATA, buzzarData);
        context.startActivity(starter);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {

        // Translucency is cleared and system-bar background drawing is enabled so the status bar
        // colour set below actually shows. setStatusBarColor exists only from Lollipop, hence the
        // version check.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.greyish_dark));
        }

        vendorName = getIntent().getStringExtra(VENDOR_NAME);
        serviceName = getIntent().getStringExtra(SERVICE_NAME);
        serviceShareContent = getIntent().getStringExtra(SHARE_CONTENT);
        if (serviceShareContent.isEmpty()) {
            tvShare.setVisibility(View.GONE);
        }

        mBuzzarHeaders = getIntent().getParcelableArrayListExtra(DISCOVER_DATA);

        // If the extra is absent, an empty list is used, so the adapter reports zero rows.
        if (mBuzzarHeaders == null) {
            mBuzzarHeaders = new ArrayList<>();
        }

        mpostEnquiryAdapter = new PostEnquiryAdapter(this, mBuzzarHeaders);

        // For example, service "Plumbing" and vendor "V" produce five lines: the intro,
        // "Plumbing", "has been sent to", "V", and the closing sentence.
        tvHeader.setText(String.format("Your Enquiry for\n%s\nhas been sent to\n%s\nThey will call you shortly.",
                serviceName, vendorName));

        rvServiceCategories.addItemDecoration(new SpaceDecoration(this, 0, 8.0F));
        rvServiceCategories.setAdapter(mpostEnquiryAdapter);
    }

    /**
     * Opens the order history and finishes, so pressing back from there skips this confirmation.
     */
    @OnClick(R.id.tvSubHeader)
    void allEnquiry() {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_service_view_all_enquiry_clicked");
        startActivity(new Intent(PostServiceEnquiryActivity.this, OrderHistoryActivity.class));
        finish();
    }

    @OnClick(R.id.tv_share)
    void onShareClick() {
        Utilities.shareText(this, serviceShareContent);
    }

    /**
     * The back view behaves exactly like the system back action.
     */
    @OnClick(R.id.iv_back)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_post_service_enquiry;
    }
}
