/*
 * Holds one list row in its editable form: two labels show the visitor's current name and number,
 * and four input fields hold editable copies of name, number, vehicle and extra-person count.
 * bindView fills both sets from an ExpectedVisitor. onUpdateClicked and getHolderData read the
 * inputs back into a new ExpectedVisitor. isDataSaved compares the inputs with a given visitor, so
 * a caller can tell whether edits are still pending. updateActionView is public so code outside
 * the holder can reach it.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;

public class AddExpectedVisitorExpandedHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.name) TextView nameView;
    @BindView(R.id.number) TextView phoneNumberView;
    @BindView(R.id.update_action) public TextView updateActionView;
    @BindView(R.id.updated_name) EditText updatedNameView;
    @BindView(R.id.updated_number) EditText updateNumberView;
    @BindView(R.id.updated_vehicle) EditText updateVehicleView;
    @BindView(R.id.updated_extra) EditText updateExtraPersonView;

    public AddExpectedVisitorExpandedHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * A null visitor returns before any setText, so the row keeps whatever text it already showed.
     * The extra count is written as text through String.valueOf, so an extra of 2 shows as "2".
     */
    public void bindView(ExpectedVisitor visitor) {
        if (visitor == null) {
            return;
        }
        nameView.setText(visitor.getName());
        phoneNumberView.setText(visitor.getMobile());
        updatedNameView.setText(visitor.getName());
        updateNumberView.setText(visitor.getMobile());
        updateVehicleView.setText(visitor.getVehicle());
        updateExtraPersonView.setText(String.valueOf(visitor.getExtra()));
    }

    /**
     * Checks name first, then number, so only the first empty field gets an error. The result is
     * null unless both are filled.
     */
    public ExpectedVisitor onUpdateClicked() {
        ExpectedVisitor expectedVisitor = null;
        if(TextUtils.isEmpty(updatedNameView.getText())) {
            updatedNameView.setError("Visitor name is Mandatory");
        }else if(TextUtils.isEmpty(updateNumberView.getText())){
            updateNumberView.setError("Visitor number is Mandatory");
        }else{
            expectedVisitor = new ExpectedVisitor(
                    updatedNameView.getText().toString(),
                    updateNumberView.getText().toString()
            );

            // Vehicle is copied exactly as typed, with no check.
            expectedVisitor.setVehicle(updateVehicleView.getText().toString());

            // A blank or non-numeric extra-person entry, such as "" or "two", makes parseInt
            // throw, and the count falls back to 0.
            try {
                expectedVisitor.setExtra(Integer.parseInt(updateExtraPersonView.getText().toString()));
            } catch (NumberFormatException e) {
                expectedVisitor.setExtra(0L);
            }
        }

        return expectedVisitor;
    }

    /**
     * True only for a non-null visitor whose four values all match the inputs, ignoring case. The
     * extra count is compared as text, so a visitor with extra 3 matches the input "3" but not
     * "03".
     */
    public boolean isDataSaved(ExpectedVisitor expectedVisitor) {
        return !(expectedVisitor == null) && (updateNumberView.getText().toString().equalsIgnoreCase(expectedVisitor.getMobile())
                    && updatedNameView.getText().toString().equalsIgnoreCase(expectedVisitor.getName())
                    && updateVehicleView.getText().toString().equalsIgnoreCase(expectedVisitor.getVehicle())
                    && updateExtraPersonView.getText().toString().equalsIgnoreCase(String.valueOf(expectedVisitor.getExtra())));
    }

    /**
     * Uses the same conversion as onUpdateClicked but skips validation, so an empty name or number
     * comes back as an empty string and the result is never null.
     */
    public ExpectedVisitor getHolderData() {
        ExpectedVisitor expectedVisitor = new ExpectedVisitor(
                updatedNameView.getText().toString(),
                updateNumberView.getText().toString()
        );

        expectedVisitor.setVehicle(updateVehicleView.getText().toString());

        try {
            expectedVisitor.setExtra(Integer.parseInt(updateExtraPersonView.getText().toString()));
        } catch (NumberFormatException e) {
            expectedVisitor.setExtra(0L);
        }

        return expectedVisitor;
    }
}
