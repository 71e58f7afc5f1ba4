/*
 * Holds the header row of a staff detail list and fills it from a StaffDetails object. The
 * constructor binds the views. For four TableRows, each with a label child and a value child, it
 * sets the label text and keeps the value TextView. bindView copies the staff fields into those
 * views. For the ID card and the bank details it shows either the attachment link or the
 * not-provided notice. showImage opens the image viewer on one URL.
 */
package com.bralenia.adda.myUnit.staff.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;

public class StaffInfoHeaderView extends RecyclerView.ViewHolder {
  /**
   * The field for the staff_name row is named staffFlatRow, and it displays the flats value. The
   * bank and ID card rows are bound but not read in this class.
   */
  @BindView(R.id.staff_name)
  TableRow staffFlatRow;
  @BindView(R.id.staff_badge)
  TableRow staffBadgeRow;
  @BindView(R.id.staff_category)
  TableRow staffCategoryRow;
  @BindView(R.id.staff_dob)
  TableRow staffDOBRow;
  @BindView(R.id.staff_bank)
  TableRow staffBankView;
  @BindView(R.id.staff_id_card)
  TableRow staffIdCardView;

  @BindView(R.id.call_view)
  public LinearLayout callView;
  @BindView(R.id.staff_number)
  TextView staffNumberView;

  /**
   * Set only in the constructor, from each row's value child.
   */
  private TextView staffFlatField;
  private TextView staffBadgeField;
  private TextView staffCategoryField;
  private TextView staffDOBField;

  @BindView(R.id.id_card_attachment)
  public TextView idCardAttachmentView;

  @BindView(R.id.id_card_not_provided)
  TextView idCardNotProvidedView;

  @BindView(R.id.bank_details_attachment)
  public TextView bankDetailsAttachmentView;

  @BindView(R.id.bank_details_not_provided)
  TextView bankDetailsNotProvidedView;

  public StaffInfoHeaderView(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    // ButterKnife.bind has to run first, because these lookups search inside the bound rows.
    TextView staffFlatFieldLabel = (TextView) staffFlatRow.findViewById(R.id.label);
    staffFlatFieldLabel.setText(R.string.flats);
    staffFlatField = (TextView) staffFlatRow.findViewById(R.id.value);

    TextView staffDesignationFieldLabel = (TextView) staffBadgeRow.findViewById(R.id.label);
    staffDesignationFieldLabel.setText(R.string.badge);
    staffBadgeField = (TextView) staffBadgeRow.findViewById(R.id.value);

    TextView staffCategoryFieldLabel = (TextView) staffCategoryRow.findViewById(R.id.label);
    staffCategoryFieldLabel.setText(R.string.category);
    staffCategoryField = (TextView) staffCategoryRow.findViewById(R.id.value);

    TextView staffDOBFieldLabel = (TextView) staffDOBRow.findViewById(R.id.label);
    staffDOBFieldLabel.setText(R.string.dob);
    staffDOBField = (TextView) staffDOBRow.findViewById(R.id.value);
  }

  public void bindView(StaffDetails staffDetails, boolean anonymousVisitor) {
    staffFlatField.setText(staffDetails.Flats);
    staffBadgeField.setText(staffDetails.staffBadge);
    staffCategoryField.setText(staffDetails.staffCategory);
    staffDOBField.setText(staffDetails.dob);
    staffNumberView.setText(staffDetails.staffMobile);
    // A URL counts as present when it is non-empty and is not the literal text null in any case.
    // For example, "NULL" hides the attachment link and shows the notice. The two lines use the
    // same test with swapped results, so exactly one of the pair is visible.
    idCardAttachmentView.setVisibility(!TextUtils.isEmpty(staffDetails.staffIdProofUrl) && !"null".equalsIgnoreCase(staffDetails.staffIdProofUrl) ? View.VISIBLE : View.GONE);
    idCardNotProvidedView.setVisibility(!TextUtils.isEmpty(staffDetails.staffIdProofUrl) && !"null".equalsIgnoreCase(staffDetails.staffIdProofUrl) ? View.GONE : View.VISIBLE);

    // The bank details pair follows the same rule as the ID card pair above.
    bankDetailsAttachmentView.setVisibility(!TextUtils.isEmpty(staffDetails.staffBankDetailsUrl) && !"null".equalsIgnoreCase(staffDetails.staffBankDetailsUrl) ? View.VISIBLE : View.GONE);
    bankDetailsNotProvidedView.setVisibility(!TextUtils.isEmpty(staffDetails.staffBankDetailsUrl) && !"null".equalsIgnoreCase(staffDetails.staffBankDetailsUrl) ? View.GONE : View.VISIBLE);
  }

  /**
   * Wraps the single URL in a one-item ImageInformation list and opens ImageViewActivityShow at
   * position 0, using the context of the row's view.
   */
  public void showImage(String imageUrl) {
    Context context = itemView.getContext();
    Intent i = new Intent(context, ImageViewActivityShow.class);
    ArrayList<ImageInformation> array_list = new ArrayList<>();
    ImageInformation info = new ImageInformation();
    info.setImageUrl(imageUrl);
    array_list.add(info);
    i.putExtra("image_list", array_list);
    i.putExtra("position", 0);
    context.startActivity(i);
  }
}
