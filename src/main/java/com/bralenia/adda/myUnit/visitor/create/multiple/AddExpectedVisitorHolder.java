/*
 * Holds one list row in its collapsed form: a visitor's name and number beside a person image and
 * a delete icon. bindView copies the two text values and ignores a null visitor. deleteActionView
 * is public so code outside the holder can attach to it.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;

public class AddExpectedVisitorHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.person_image) ImageView personImageView;
    @BindView(R.id.name) TextView nameView;
    @BindView(R.id.number) TextView phoneNumberView;
    @BindView(R.id.delete_action) public ImageView deleteActionView;

    public AddExpectedVisitorHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindView(ExpectedVisitor visitor) {
        if (visitor == null) {
            return;
        }
        nameView.setText(visitor.getName());
        phoneNumberView.setText(visitor.getMobile());
    }
}
