/*
 * Row holder for one gift. ButterKnife binds its image and message views in the constructor.
 * bindView fills them from a StaffGift and hides each view whose value is empty.
 */
package com.bralenia.adda.myUnit.staff.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bralenia.adda.R;

public class ItemGiftPassDialog extends RecyclerView.ViewHolder {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.message)
    TextView messageView;
    public ItemGiftPassDialog(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bindView(StaffGift staffGift) {
        Context context = itemView.getContext();
        messageView.setText(staffGift.gift_comment);
        // TextUtils.isEmpty is true for both null and "", so a gift without a comment collapses
        // the message view (GONE) rather than leaving a blank line.
        messageView.setVisibility(TextUtils.isEmpty(staffGift.gift_comment) ? View.GONE : View.VISIBLE);
        image.setVisibility(TextUtils.isEmpty(staffGift.gift_image_url) ? View.GONE : View.VISIBLE);
        // Glide is asked to load even when the URL is empty. In that case the view was hidden just
        // above, so nothing loaded into it is seen.
        Glide.with(context).load(staffGift.gift_image_url).into(image);
    }
}
