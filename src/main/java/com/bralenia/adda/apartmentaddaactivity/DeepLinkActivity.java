/*
 * Routes an incoming link to the matching screen and then finishes, so this activity does not stay
 * behind the screen it opens. A logged-out user goes to login, and a missing link or missing
 * cached link patterns fall back to the dashboard. Otherwise the link text, with either of two
 * known web prefixes removed, is checked against the cached payment, discover and classifieds
 * pattern lists in that order, then against fixed myflat and myadda prefixes. The first match
 * wins, and any text after a matched pattern plus one separator character is taken as an id.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bralenia.adda.R;
import com.bralenia.adda.buzzar.addaservices.CategoryServicesActivity;
import com.bralenia.adda.dashboard.DashboardActivity;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.login.LoginActivity;
import com.bralenia.adda.myUnit.landing.MyflatActivity;
import com.bralenia.adda.myadda.WelcomeActivity;
import com.bralenia.adda.payment.PaymentActivity;
import com.bralenia.adda.pojo.updatePermission.globaldata.DeepLinks;
import com.bralenia.adda.utils.NumberUtils;

import io.paperdb.Paper;

import java.util.List;

public class DeepLinkActivity extends ApartmentAddaActivity {

    /**
     * Extra key carrying the section the started screen should open to, such as "classifieds" or
     * "Polls".
     */
    public static final String ARG_REDIRECT = "arg_redirect";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirect);
        // The flag is read under the key exactly as spelled here; a missing value counts as logged
        // out.
        boolean isUserLoggedIn = PreferenceHelper.getInstance().getBoolean("is_user_logged_id", false);
        if (!isUserLoggedIn) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Pattern lists are read from Paper storage under this key; until they have been saved,
        // every link opens the dashboard.
        DeepLinks deepLinks = Paper.book().read("com.bralenia.adda.deep_links");
        if (uri == null || deepLinks == null) {
            startActivity(DashboardActivity.startIntent(this));
            finish();
            return;
        }
        String uriString = getPathString(uri);
        String pathMatch;
        pathMatch = getMatchPattern(deepLinks.getPaymentList(), uriString);
        if (pathMatch != null) {
            // An id is present only when the text is longer than the pattern plus one separator.
            // For example, pattern "payment" (7 chars) and text "payment/42" (10 chars) give 8 <
            // 10, so substring(8) yields "42". Text "payment/" is exactly 8 chars and opens the
            // general payment page.
            if (pathMatch.length() + 1 < uriString.length()) {
                String paymentId = uriString.substring(pathMatch.length() + 1);
                // The id is parsed to a long with -1 given as the fallback value.
                PaymentActivity.openPaymentPage(this, NumberUtils.INSTANCE.parseLong(paymentId, -1L));
            } else {
                // open payment screen.
                PaymentActivity.openPaymentPage(this);
            }
            finish();
            return;
        }

        //discover path check
        pathMatch = getMatchPattern(deepLinks.getDiscoverList(), uriString);
        if (pathMatch != null) {
            // Same length rule as for payments; the category id is passed on as an unparsed string
            // extra.
            if (pathMatch.length() + 1 < uriString.length()) {
                String categoryId = uriString.substring(pathMatch.length() + 1);
                Intent intentBuzzar = new Intent(this, CategoryServicesActivity.class);
                intentBuzzar.putExtra("categoryID", categoryId);
                startActivity(intentBuzzar);
            } else {
                startActivity(new Intent(this, BuzzarActivity.class));
            }
            finish();
            return;
        }

        // For classifieds, any text after the pattern is ignored.
        pathMatch = getMatchPattern(deepLinks.getClassifiedsList(), uriString);
        if (pathMatch != null) {
            Intent intentBuzzar = new Intent(this, BuzzarActivity.class);
            intentBuzzar.putExtra(ARG_REDIRECT, "classifieds");
            startActivity(intentBuzzar);
            finish();
            return;
        }

        Intent intentRedirect;
        // These checks see the stripped text, so a link keeps its scheme and host here unless it
        // began with one of the prefixes removed in getPathString.
        if (uriString.startsWith("myflat")) {
            intentRedirect = new Intent(this, MyflatActivity.class);

        } else if (uriString.startsWith("myadda")) {
            intentRedirect = new Intent(this, WelcomeActivity.class);

            // The first keyword found anywhere in the text decides the section; a myadda link with
            // none of them opens WelcomeActivity without the extra.
            if (uriString.contains("groups")) {
                intentRedirect.putExtra(ARG_REDIRECT, "My groups");
            } else if (uriString.contains("photos")) {
                intentRedirect.putExtra(ARG_REDIRECT, "Photos");
            } else if (uriString.contains("polls")) {
                intentRedirect.putExtra(ARG_REDIRECT, "Polls");

            } else if (uriString.contains("conversations")) {
                intentRedirect.putExtra(ARG_REDIRECT, "All conversation");
            }
        } else {
            // no match open the default screen.
            intentRedirect = DashboardActivity.startIntent(this);
        }
        startActivity(intentRedirect);
        finish();

    }


    /**
     * pass the deep link list and the current string to check if there is matching pattern
     *
     * @return returns the matched pattern from the list.
     */
    private String getMatchPattern(List<String> patternList, String pathSegment) {
        // Returns the first pattern, in list order, that prefixes the text, so a shorter pattern
        // listed before a longer one shadows it; an empty list gives null.
        for (String pattern : patternList) {
            if (pathSegment.startsWith(pattern)) {
                return pattern;
            }
        }
        return null;
    }

    private String getPathString(Uri uri) {
        String uriString = uri.toString();

        // Only the first matching prefix is removed; any other link is returned whole.
        if (uriString.startsWith("https://homes.example/myadda/")) {
            uriString = uriString.substring("https://homes.example/myadda/".length());
        } else if (uriString.startsWith("https://estates.example/myadda/")) {
            uriString = uriString.substring("https://estates.example/myadda/".length());
        }
        return uriString;
    }
}
