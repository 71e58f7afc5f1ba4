/*
 * Screen that lists the gift passes given to a staff member. start puts the list into the
 * launching Intent as a Serializable extra. The setUp override reads the list back and hands it to
 * a GiftPassAdapter shown in a vertical RecyclerView. rvGiftItems must already be bound to its
 * view when setUp uses it.
 */
package com.bralenia.adda.myUnit.staff.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

import java.util.ArrayList;

public class GiftPassGivenActivity extends BaseActivity {

    /**
     * Extra key shared by start and setUp; both must use the same key or setUp reads null.
     */
    private static final String GIFT_LIST = "gift_list";
    private GiftPassAdapter giftPassAdapter;
    private ArrayList<StaffGift> giftList;
    @BindView(R.id.rv_gift_items)
    RecyclerView rvGiftItems;

    public static void start(Context context, ArrayList<StaffGift> giftList) {
        Intent intent = new Intent(context, GiftPassGivenActivity.class);
        // ArrayList is Serializable and StaffGift implements Serializable, so the whole list can
        // travel in the Intent.
        intent.putExtra(GIFT_LIST,giftList);
        context.startActivity(intent);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        // The action bar can be absent depending on the theme, so both calls are guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle("Gift Pass Given");
        // The cast is unchecked. If the activity was started without this extra, the result is
        // null and the adapter receives null.
        giftList = (ArrayList<StaffGift>) getIntent().getSerializableExtra(GIFT_LIST);
        rvGiftItems.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        giftPassAdapter = new GiftPassAdapter( this, giftList);
        rvGiftItems.setAdapter(giftPassAdapter);

        FirebaseAnalyticsHelper.getInstance().sendAnalytics("gift_pass_page_opened");

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gift_pass_given;
    }
}
