/*
 * Connects the fragment's annotated fields and click handlers to views in its inflated layout. The
 * constructor looks up each view by id and stores it on the fragment. It then routes taps on the
 * submit and upload buttons to submitForVerification and uploadDocumentClick. unbind reverses all
 * of this, and a second call throws IllegalStateException.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.R;

public class DocumentVerificationFragment_ViewBinding implements Unbinder {
  private DocumentVerificationFragment target;

  /**
   * Kept only so unbind can remove the click listeners; the upload button has no field on the
   * fragment.
   */
  private View btnSubmitVerifyView;
  private View btnUploadDocView;

  public DocumentVerificationFragment_ViewBinding(final DocumentVerificationFragment target,
      View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception naming the field when an id is missing from the
    // layout, so a layout change that drops a bound view fails at bind time.
    target.etFlatNo = Utils.findRequiredViewAsType(source, R.id.et_flat_no, "field 'etFlatNo'", EditText.class);
    target.rgUserType = Utils.findRequiredViewAsType(source, R.id.rgUsertype, "field 'rgUserType'", RadioGroup.class);
    target.etVerifyBlock = Utils.findRequiredViewAsType(source, R.id.etVerifyBlock, "field 'etVerifyBlock'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitVerify, "field 'btnSubmitVerify' and method 'submitForVerification'");
    target.btnSubmitVerify = Utils.castView(view, R.id.btnSubmitVerify, "field 'btnSubmitVerify'", Button.class);
    btnSubmitVerifyView = view;
    // DebouncingOnClickListener ignores repeated taps that come right after one that was just
    // handled, so a fast double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitForVerification();
      }
    });
    target.imgDoc = Utils.findRequiredViewAsType(source, R.id.imgDoc, "field 'imgDoc'", ImageView.class);
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tvUpload, "field 'tvUpload'", TextView.class);
    target.listDocs = Utils.findRequiredViewAsType(source, R.id.listDocs, "field 'listDocs'", ApartmentAddaViewPager.class);
    view = Utils.findRequiredView(source, R.id.btnUploadDoc, "method 'uploadDocumentClick'");
    btnUploadDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadDocumentClick();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentVerificationFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFlatNo = null;
    target.rgUserType = null;
    target.etVerifyBlock = null;
    target.btnSubmitVerify = null;
    target.imgDoc = null;
    target.tvUpload = null;
    target.listDocs = null;

    btnSubmitVerifyView.setOnClickListener(null);
    btnSubmitVerifyView = null;
    btnUploadDocView.setOnClickListener(null);
    btnUploadDocView = null;
  }
}
