/*
 * Row holder for one phone contact: the constructor binds its views by id, and bindView fills them
 * from a PhoneContact each time the row is reused.
 */
package com.bralenia.adda.contacts;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.pojo.PhoneContact;

public class ContactItemView extends RecyclerView.ViewHolder {
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.number)
    TextView tvPhoneNumber;
    @BindView(R.id.display_image_text)
    TextView displayTextView;
    @BindView(R.id.display_image)
    ImageView displayImageView;
    @BindView(R.id.cbContact)
    CheckBox cbIsSelected;

    public ContactItemView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindView(PhoneContact phoneContact) {
        this.tvName.setText(phoneContact.displayName);
        this.tvPhoneNumber.setText(phoneContact.number);
        this.cbIsSelected.setChecked(phoneContact.isSelected);
        // Selected rows are drawn at half opacity. The 1.0 value must be set explicitly because a
        // recycled holder may still carry 0.5.
        this.itemView.setAlpha(phoneContact.isSelected ? (float) 0.5 : (float) 1.0);
        if(!TextUtils.isEmpty(phoneContact.displayName)){
            // Shows the first character of the name as a placeholder initial.
            this.displayTextView.setText(phoneContact.displayName.substring(0,1));
        }
        else {
            this.displayTextView.setText("");
        }
        // Each branch resets both the text and the image view, so a reused holder never shows the
        // previous contact's initial or photo.
        if(!TextUtils.isEmpty(phoneContact.imageUri)){
            this.displayTextView.setText("");
            Utilities.loadImage(itemView.getContext(), phoneContact.imageUri, R.drawable.default_picture_icon, this.displayImageView, true);
        }
        else {
            this.displayImageView.setImageResource(R.drawable.round_button_background);
        }
    }
}
