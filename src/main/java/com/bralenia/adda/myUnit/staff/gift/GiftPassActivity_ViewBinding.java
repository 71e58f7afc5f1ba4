/*
 * Connects GiftPassActivity's annotated view fields to views looked up by id, and attaches click
 * listeners that call onAttachFileClicked, onAttachmentRemoved and onGiftSubmitted. The three
 * clickable views are kept in fields so unbind can detach their listeners. unbind nulls every view
 * field and the target, so a second call throws IllegalStateException.
 */
package com.bralenia.adda.myUnit.staff.gift;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class GiftPassActivity_ViewBinding implements Unbinder {
  private GiftPassActivity target;

  /**
   * This field and the two click views below are kept only so unbind can remove their listeners.
   */
  private View attachFileClickView;

  private View removeAttachmentClickView;

  private View submitGiftClickView;

  @UiThread
  public GiftPassActivity_ViewBinding(GiftPassActivity target) {
    // The single-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftPassActivity_ViewBinding(final GiftPassActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is absent from the
    // layout or the view has another type.
    target.staffImageView = Utils.findRequiredViewAsType(source, R.id.staff_image, "field 'staffImageView'", ImageView.class);
    target.staffNameView = Utils.findRequiredViewAsType(source, R.id.staff_name, "field 'staffNameView'", TextView.class);
    target.staffCategoryView = Utils.findRequiredViewAsType(source, R.id.staff_category, "field 'staffCategoryView'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", EditText.class);
    // One lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.attach_file, "field 'attachFileView' and method 'onAttachFileClicked'");
    target.attachFileView = Utils.castView(view, R.id.attach_file, "field 'attachFileView'", LinearLayout.class);
    attachFileClickView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not open two choosers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachFileClicked();
      }
    });
    target.giftAttachmentLayout = Utils.findRequiredViewAsType(source, R.id.gift_attachment_layout, "field 'giftAttachmentLayout'", RelativeLayout.class);
    target.giftAttachmentImageView = Utils.findRequiredViewAsType(source, R.id.gift_attachment_image, "field 'giftAttachmentImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.remove_attachment, "field 'removeAttachmentView' and method 'onAttachmentRemoved'");
    target.removeAttachmentView = Utils.castView(view, R.id.remove_attachment, "field 'removeAttachmentView'", ImageView.class);
    removeAttachmentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachmentRemoved();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_gift, "field 'submitGiftView' and method 'onGiftSubmitted'");
    target.submitGiftView = Utils.castView(view, R.id.submit_gift, "field 'submitGiftView'", Button.class);
    submitGiftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on and used as the anchor for the snackbar.
        target.onGiftSubmitted(p0);
      }
    });
    target.actionView = Utils.findRequiredViewAsType(source, R.id.action_view, "field 'actionView'", LinearLayout.class);
    target.staffStatusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'staffStatusView'", RadioButton.class);
    target.statusLabelView = Utils.findRequiredViewAsType(source, R.id.status_label, "field 'statusLabelView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftPassActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.staffImageView = null;
    target.staffNameView = null;
    target.staffCategoryView = null;
    target.messageView = null;
    target.attachFileView = null;
    target.giftAttachmentLayout = null;
    target.giftAttachmentImageView = null;
    target.removeAttachmentView = null;
    target.submitGiftView = null;
    target.actionView = null;
    target.staffStatusView = null;
    target.statusLabelView = null;

    // Listeners are detached before the view references are dropped, so the views no longer call
    // back into the activity.
    attachFileClickView.setOnClickListener(null);
    attachFileClickView = null;
    removeAttachmentClickView.setOnClickListener(null);
    removeAttachmentClickView = null;
    submitGiftClickView.setOnClickListener(null);
    submitGiftClickView = null;
  }
}
