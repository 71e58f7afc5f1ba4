/*
 * Shows a screen saying a feature is unavailable, whose button opens a fixed web address from the
 * string resources. The page opens in a Custom Tab tinted with the app's blue and using the back
 * icon as its close button. It falls back to a plain view intent if building or launching the tab
 * throws.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralenia.adda.R;

public class FeatureNotAvailableActivity extends ApartmentAddaActivity {

    @BindView(R.id.feature_hint)
    TextView featureHintView;

    @BindView(R.id.view_feature)
    TextView viewFeature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ativity_feature_not_available);
        // Binding must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        enableBackpress();
    }

    @OnClick(R.id.view_feature)
    void onViewFeatureClicked() {
        Uri uri = Uri.parse(getString(R.string.adda_gatekeeper_io_url));
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(this, R.color.blue_adda_color));
            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_back));

            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(this, uri);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
