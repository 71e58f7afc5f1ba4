/*
 * Wires the views of a ForumCommentsFragment layout into that fragment's fields and attaches click
 * handlers to the cancel, save and submit buttons. The constructor finds each view by id in the
 * given root and fails if a required view is missing or has the wrong type. Each button gets a
 * DebouncingOnClickListener that calls the matching fragment method. unbind reverses all of this,
 * clearing the fields and listeners, and may run only once.
 */
package com.bralenia.adda.myadda.conversations.comments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.R;

public class ForumCommentsFragment_ViewBinding implements Unbinder {
  private ForumCommentsFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the fragment's
   * own fields are nulled.
   */
  private View cancelBtnView;
  private View saveBtnView;
  private View submitBtnView;

  public ForumCommentsFragment_ViewBinding(final ForumCommentsFragment target, View source) {
    this.target = target;

    target.listDocs = Utils.findRequiredViewAsType(source, R.id.listDocs, "field 'listDocs'", ApartmentAddaViewPager.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.imageCard, "field 'cardView'", CardView.class);
    target.ibAttachments = Utils.findRequiredViewAsType(source, R.id.ibAttachImage, "field 'ibAttachments'", ImageView.class);
    // One local is reused for each button: found as a plain View, cast for the fragment field,
    // then kept for listener removal.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelBtn' and method 'onCancelClick'");
    target.cancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'saveBtn' and method 'onSaveClick'");
    target.saveBtn = Utils.castView(view, R.id.btn_save, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'submitBtn' and method 'onSubmit'");
    // submitBtn is bound as an ImageView, unlike the two Button fields.
    target.submitBtn = Utils.castView(view, R.id.btnSubmit, "field 'submitBtn'", ImageView.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    target.editBtnLayout = Utils.findRequiredViewAsType(source, R.id.edit_btn_layout, "field 'editBtnLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ForumCommentsFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDocs = null;
    target.cardView = null;
    target.ibAttachments = null;
    target.cancelBtn = null;
    target.saveBtn = null;
    target.submitBtn = null;
    target.editBtnLayout = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
