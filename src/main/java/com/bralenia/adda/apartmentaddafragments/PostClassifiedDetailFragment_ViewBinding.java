/*
 * Connects PostClassifiedDetailFragment's fields and click handlers to the views of an inflated
 * layout, and undoes that on unbind. The constructor finds each view by id under source, casts it
 * to the field's type and stores it on the fragment. Four of these views also get a click listener
 * that calls a method on the fragment. unbind may be called only once after the constructor: it
 * clears the fragment's fields and detaches the four listeners.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cottacush.android.currencyedittext.CurrencyEditText;
import com.bralenia.adda.R;

public class PostClassifiedDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private PostClassifiedDetailFragment target;

  /**
   * This field and the three below keep the views that got click listeners, so unbind can still
   * remove those listeners after the fragment's own fields are cleared.
   */
  private View view7f0a030d;

  private View view7f0a030e;

  private View view7f0a0308;

  private View view7f0a0343;

  /**
   * Every lookup is required. If an id is missing under source, or the view has a different type,
   * the Utils helper fails here rather than leaving a null field, and the quoted field and method
   * names go into the failure message.
   */
  public PostClassifiedDetailFragment_ViewBinding(final PostClassifiedDetailFragment target,
      View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.rvHeaderImages = Utils.findRequiredViewAsType(source, R.id.rv_header_images, "field 'rvHeaderImages'", RecyclerView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'etDescription'", EditText.class);
    // A clickable view is looked up once and then reused three ways: cast for the field, kept for
    // unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.classified_spinner_one, "field 'tvCategory' and method 'setCategory'");
    target.tvCategory = Utils.castView(view, R.id.classified_spinner_one, "field 'tvCategory'", TextView.class);
    view7f0a030d = view;
    // DebouncingOnClickListener forwards clicks to doClick and ignores clicks that arrive before
    // it re-enables itself, so a quick double tap runs setCategory only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setCategory();
      }
    });
    view = Utils.findRequiredView(source, R.id.classified_spinner_two, "field 'tvIam' and method 'setIam'");
    target.tvIam = Utils.castView(view, R.id.classified_spinner_two, "field 'tvIam'", TextView.class);
    view7f0a030e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setIam();
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_edit_title, "field 'tvUserName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tvEmail'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvFor = Utils.findRequiredViewAsType(source, R.id.tvFor, "field 'tvFor'", TextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'profileImage'", ImageView.class);
    target.isNegotiable = Utils.findRequiredViewAsType(source, R.id.cbNegotiable, "field 'isNegotiable'", CheckedTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sell_now, "field 'tvSubmit' and method 'sellNow'");
    target.tvSubmit = Utils.castView(view, R.id.tv_sell_now, "field 'tvSubmit'", TextView.class);
    view7f0a0308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sellNow();
      }
    });
    target.forEt = Utils.findRequiredViewAsType(source, R.id.etFor, "field 'forEt'", CurrencyEditText.class);
    view = Utils.findRequiredView(source, R.id.ivEdit, "field 'editData' and method 'editDetails'");
    target.editData = Utils.castView(view, R.id.ivEdit, "field 'editData'", ImageView.class);
    view7f0a0343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editDetails();
      }
    });
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.classified_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local lets the field be nulled at once, while the local is still used
    // to clear the fragment's fields.
    PostClassifiedDetailFragment target = this.target;
    // Stops a second unbind. On a second call the listener view fields below are already null, so
    // going on would throw a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.rvHeaderImages = null;
    target.etTitle = null;
    target.etDescription = null;
    target.tvCategory = null;
    target.tvIam = null;
    target.tvUserName = null;
    target.tvEmail = null;
    target.tvMobile = null;
    target.tvFor = null;
    target.profileImage = null;
    target.isNegotiable = null;
    target.tvSubmit = null;
    target.forEt = null;
    target.editData = null;
    target.flContainer = null;

    // Removing each listener drops the anonymous listener's hold on the fragment, and nulling the
    // field drops this binding's hold on the view.
    view7f0a030d.setOnClickListener(null);
    view7f0a030d = null;
    view7f0a030e.setOnClickListener(null);
    view7f0a030e = null;
    view7f0a0308.setOnClickListener(null);
    view7f0a0308 = null;
    view7f0a0343.setOnClickListener(null);
    view7f0a0343 = null;
  }
}
