/*
 * Row holder with a "view all" link. bindView stores the gift list of the current entries. The
 * click listener, set once in the constructor, opens GiftPassGivenActivity with whichever list was
 * bound last. The listInterface parameter is not read here.
 */
package com.bralenia.adda.myUnit.staff.gift;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsAdapter;

import java.util.ArrayList;

public class StaffGiftView  extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_view_all)
    TextView tvViewAll;

    /**
     * Set by bindView and read only at click time. It stays null until the first bind.
     */
    private ArrayList<StaffGift> giftList;

    public StaffGiftView(View view, StaffDetailsAdapter.ListInterface listInterface) {
        super(view);
        ButterKnife.bind(this, view);

        tvViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read when the click happens, so a recycled holder sends the list
                // from its latest bind, not the one from when the listener was created.
                GiftPassGivenActivity.start(view.getContext(), giftList);
            }
        });
    }


    public void bindView(StaffGiftsEntries staffGiftsEntries) {
        this.giftList = staffGiftsEntries.getGiftList();
    }

}
