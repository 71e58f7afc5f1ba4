/*
 * Binds a fragment's layout views to its fields and wires their click handlers, using
 * ButterKnife's lookups on a root view passed in by the caller. The constructor finds each
 * required view by id, casts it to the field's type and stores it on the target. Seven clickable
 * views are also kept in this object's own fields so their listeners can be removed later. unbind
 * is meant to run once, after construction: it clears the target's view fields and those
 * listeners, and a second call throws.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ClassifiedTextMiningMainFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value means the bindings were already cleared.
   */
  private ClassifiedTextMiningMainFragment target;

  /**
   * Raw references to the clickable views are kept apart from the target's typed fields so that
   * unbind can still detach listeners after those fields are nulled.
   */
  private View rvHeaderImagesView;

  private View tvCategoryView;

  private View tvIamView;

  private View tvUserNameView;

  private View tvClickHereView;

  private View tvSubmitView;

  private View editDataView;

  /**
   * Each required lookup throws if its id is absent from source, and the quoted text names the
   * field and methods in that error. A single layout change can therefore break construction.
   */
  public ClassifiedTextMiningMainFragment_ViewBinding(final ClassifiedTextMiningMainFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rv_header_images, "field 'rvHeaderImages' and method 'onClickAnyView'");
    target.rvHeaderImages = Utils.castView(view, R.id.rv_header_images, "field 'rvHeaderImages'", RecyclerView.class);
    rvHeaderImagesView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still pending on the main thread, so a quick double tap runs the handlers once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAnyView();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'etDescription'", EditText.class);
    view = Utils.findRequiredView(source, R.id.classified_spinner_one, "field 'tvCategory', method 'setCategory', and method 'onClickAnyView'");
    target.tvCategory = Utils.castView(view, R.id.classified_spinner_one, "field 'tvCategory'", TextView.class);
    tvCategoryView = view;
    // Both handlers run on one click, with setCategory before onClickAnyView; the spinner-two,
    // sell-now and edit bindings below follow the same order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCategory();
        target.onClickAnyView();
      }
    });
    view = Utils.findRequiredView(source, R.id.classified_spinner_two, "field 'tvIam', method 'setIam', and method 'onClickAnyView'");
    target.tvIam = Utils.castView(view, R.id.classified_spinner_two, "field 'tvIam'", TextView.class);
    tvIamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIam();
        target.onClickAnyView();
      }
    });
    // The view with id tv_edit_title is stored in tvUserName, so code that uses tvUserName acts on
    // that view.
    view = Utils.findRequiredView(source, R.id.tv_edit_title, "field 'tvUserName' and method 'onClickAnyView'");
    target.tvUserName = Utils.castView(view, R.id.tv_edit_title, "field 'tvUserName'", TextView.class);
    tvUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAnyView();
      }
    });
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tvEmail'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvRupeeSymbol = Utils.findRequiredViewAsType(source, R.id.tv_rupee_symbol, "field 'tvRupeeSymbol'", TextView.class);
    target.tvFor = Utils.findRequiredViewAsType(source, R.id.tvFor, "field 'tvFor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvClickHere, "field 'tvClickHere' and method 'onClickHere'");
    target.tvClickHere = Utils.castView(view, R.id.tvClickHere, "field 'tvClickHere'", TextView.class);
    tvClickHereView = view;
    // Unlike the other clickable views, this one calls only onClickHere and does not call
    // onClickAnyView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHere();
      }
    });
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'profileImage'", ImageView.class);
    target.isNegotiable = Utils.findRequiredViewAsType(source, R.id.cbNegotiable, "field 'isNegotiable'", CheckedTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sell_now, "field 'tvSubmit', method 'sellNow', and method 'onClickAnyView'");
    target.tvSubmit = Utils.castView(view, R.id.tv_sell_now, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sellNow();
        target.onClickAnyView();
      }
    });
    target.forEt = Utils.findRequiredViewAsType(source, R.id.etFor, "field 'forEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivEdit, "field 'editData', method 'editDetails', and method 'onClickAnyView'");
    target.editData = Utils.castView(view, R.id.ivEdit, "field 'editData'", ImageView.class);
    editDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDetails();
        target.onClickAnyView();
      }
    });
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.classified_container, "field 'flContainer'", FrameLayout.class);
    // The field is filled from a ConstraintLayout cast, so the view with id cardView must be a
    // ConstraintLayout or the cast fails.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ClassifiedTextMiningMainFragment target = this.target;
    // The guard makes a repeated unbind fail fast instead of nulling fields on a fragment that may
    // already have been rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields are reset, so any later call hits the
    // guard above.
    this.target = null;

    // Dropping the view references lets the fragment outlive its view hierarchy without holding
    // the old views.
    target.rvHeaderImages = null;
    target.scrollView = null;
    target.etTitle = null;
    target.etDescription = null;
    target.tvCategory = null;
    target.tvIam = null;
    target.tvUserName = null;
    target.tvHeader = null;
    target.tvEmail = null;
    target.tvMobile = null;
    target.tvRupeeSymbol = null;
    target.tvFor = null;
    target.tvClickHere = null;
    target.profileImage = null;
    target.isNegotiable = null;
    target.tvSubmit = null;
    target.forEt = null;
    target.editData = null;
    target.flContainer = null;
    target.cardView = null;

    // Listeners are removed through the kept View fields, because the target's fields were nulled
    // above; this also releases each anonymous listener and its captured target.
    rvHeaderImagesView.setOnClickListener(null);
    rvHeaderImagesView = null;
    tvCategoryView.setOnClickListener(null);
    tvCategoryView = null;
    tvIamView.setOnClickListener(null);
    tvIamView = null;
    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    tvClickHereView.setOnClickListener(null);
    tvClickHereView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    editDataView.setOnClickListener(null);
    editDataView = null;
  }
}
