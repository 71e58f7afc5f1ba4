/*
 * Binds a list of StaffGift to ItemGiftPassDialog rows inflated from item_gift_pass_dialog,
 * handing each gift to the holder's bindView. The list is kept by reference, so the item count and
 * rows follow whatever the caller's list holds.
 */
package com.bralenia.adda.myUnit.staff.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;

import java.util.List;

class GiftPassDialogAdapter extends RecyclerView.Adapter<ItemGiftPassDialog> {

    private List<StaffGift> staffGifts;

    public GiftPassDialogAdapter(List<StaffGift> staffGifts) {
        this.staffGifts = staffGifts;
    }

    @NonNull
    @Override
    public ItemGiftPassDialog onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_pass_dialog, parent, false);
        return new ItemGiftPassDialog(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemGiftPassDialog itemGiftPassDialog, int i) {
        int position = i;
        // Binding is skipped when the position is NO_POSITION (-1).
        if (position != RecyclerView.NO_POSITION) {
            itemGiftPassDialog.bindView(staffGifts.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return staffGifts.size();
    }
}
