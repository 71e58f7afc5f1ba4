/*
 * Connects the inflated dialog layout to AppFeedbackDialog. The constructor looks up each view by
 * id and stores it in the dialog's matching field. Each clickable view also gets a debounced
 * listener that calls the dialog's click handler. The clickable views are kept here as well, so
 * unbind can detach their listeners and clear both sets of references; after that the binding
 * cannot be reused.
 */
package com.bralenia.adda.appFeedback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AppFeedbackDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value marks the binding as already released.
   */
  private AppFeedbackDialog target;

  /**
   * Held only so unbind can remove the click listeners; the dialog's own fields are cleared
   * separately.
   */
  private View cardGoodView;
  private View tvWriteReviewView;
  private View btnLaterView;
  private View cardNotGoodView;
  private View btnSubmitView;
  private View tvLaterView;
  private View tvNeverView;

  /**
   * Each lookup throws an exception naming the field when its id is absent from source, so the
   * layout must contain all fifteen bound ids.
   */
  public AppFeedbackDialog_ViewBinding(AppFeedbackDialog target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTV'", TextView.class);
    // The view is fetched untyped first, so the same reference can be cast into the field and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.card_good, "field 'cardGood' and method 'onCardGoodClicked'");
    target.cardGood = Utils.castView(view, R.id.card_good, "field 'cardGood'", CardView.class);
    cardGoodView = view;
    // The debouncing base class shares one enabled flag among all such listeners and resets it on
    // the next main-thread pass, so a fast double tap runs only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardGoodClicked();
      }
    });
    target.groupGoneGood = Utils.findRequiredViewAsType(source, R.id.group_gone_good, "field 'groupGoneGood'", Group.class);
    target.ivGood = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'ivGood'", ImageView.class);
    target.tvGood = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'tvGood'", TextView.class);
    target.tvInfoPositive = Utils.findRequiredViewAsType(source, R.id.tv_info_positive, "field 'tvInfoPositive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_write_review, "field 'tvWriteReview' and method 'onWriteReviewClicked'");
    target.tvWriteReview = Utils.castView(view, R.id.tv_write_review, "field 'tvWriteReview'", Button.class);
    tvWriteReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteReviewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_later, "field 'btnLater' and method 'onLaterClicked'");
    target.btnLater = Utils.castView(view, R.id.btn_later, "field 'btnLater'", Button.class);
    btnLaterView = view;
    // btn_later and tv_later both route to onLaterClicked, so either control closes the dialog the
    // same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_not_good, "field 'cardNotGood' and method 'onCardNotGoodClicked'");
    target.cardNotGood = Utils.castView(view, R.id.card_not_good, "field 'cardNotGood'", CardView.class);
    cardNotGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardNotGoodClicked();
      }
    });
    target.groupGoneNotGood = Utils.findRequiredViewAsType(source, R.id.group_gone_not_good, "field 'groupGoneNotGood'", Group.class);
    target.tvNotGood = Utils.findRequiredViewAsType(source, R.id.tv_not_good, "field 'tvNotGood'", TextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // Each accepted tap reruns the length check in onSubmitClicked and sends a request whenever
    // the comment is long enough.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_later, "field 'tvLater' and method 'onLaterClicked'");
    target.tvLater = Utils.castView(view, R.id.tv_later, "field 'tvLater'", TextView.class);
    tvLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_never, "field 'tvNever' and method 'onNeverClicked'");
    target.tvNever = Utils.castView(view, R.id.tv_never, "field 'tvNever'", TextView.class);
    tvNeverView = view;
    // Never is wired last; its handler marks the prompt never-show before closing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeverClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AppFeedbackDialog target = this.target;
    // A second unbind throws instead of running again, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the dialog from holding views of a layout that is being torn down.
    target.titleTV = null;
    target.cardGood = null;
    target.groupGoneGood = null;
    target.ivGood = null;
    target.tvGood = null;
    target.tvInfoPositive = null;
    target.tvWriteReview = null;
    target.btnLater = null;
    target.cardNotGood = null;
    target.groupGoneNotGood = null;
    target.tvNotGood = null;
    target.etComment = null;
    target.btnSubmit = null;
    target.tvLater = null;
    target.tvNever = null;

    // Listeners are removed before the view references are dropped, so a view that outlives the
    // binding no longer calls into the dialog.
    cardGoodView.setOnClickListener(null);
    cardGoodView = null;
    tvWriteReviewView.setOnClickListener(null);
    tvWriteReviewView = null;
    btnLaterView.setOnClickListener(null);
    btnLaterView = null;
    cardNotGoodView.setOnClickListener(null);
    cardNotGoodView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    tvLaterView.setOnClickListener(null);
    tvLaterView = null;
    tvNeverView.setOnClickListener(null);
    tvNeverView = null;
  }
}
