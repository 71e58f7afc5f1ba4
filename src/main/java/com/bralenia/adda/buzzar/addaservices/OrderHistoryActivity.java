/*
 * Opens a screen whose only content is the service history fragment, placed into the flCreateNew
 * container of the single-fragment layout. Callers launch it through start with any Context.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

public class OrderHistoryActivity extends BaseActivity {


    public static void start(Context context) {
        Intent intent = new Intent(context, OrderHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        ServiceHistoryFragment fragment = new ServiceHistoryFragment();
        loadFragment(fragment, R.id.flCreateNew, false, false, fragment.getTag());
    }

}
