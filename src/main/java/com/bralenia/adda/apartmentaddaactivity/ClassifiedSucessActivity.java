/*
 * Shows the success layout full screen, logs one page-load analytics event during setup, and
 * closes itself three seconds later.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

public class ClassifiedSucessActivity extends BaseActivity{

    /**
     * Launches the screen with a plain intent that carries no extras.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, ClassifiedSucessActivity.class));
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_classifieds_i_am_interested_awesome_success_page_load");

        // The fullscreen flag is applied only on KitKat or later; older devices keep the status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Handler handler = new Handler();
        // finish is posted 3000 ms ahead on this thread's looper, and nothing here cancels it, so
        // the screen closes itself without user input.
        handler.postDelayed(this::finish, 3000);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.sucess_screen;
    }
}
