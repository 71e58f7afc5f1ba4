/*
 * Connects the fragment's annotated fields and click handlers to the inflated layout. The
 * constructor looks up each required view by id and assigns it into the fragment. It routes taps
 * on the join text and the create button to joinADDA and createADDA through debouncing listeners.
 * The two clickable views are kept so unbind can detach their listeners after clearing every view
 * field; unbind works once, and a second call throws.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class CreateAddaFragment_ViewBinding implements Unbinder {
  private CreateAddaFragment target;

  /**
   * Held only so unbind can remove the click listener from this view.
   */
  private View view2131363171;

  private View view2131362004;

  public CreateAddaFragment_ViewBinding(final CreateAddaFragment target, View source) {
    this.target = target;

    View view;
    target.etAptName = Utils.findRequiredViewAsType(source, R.id.et_aptname, "field 'etAptName'", EditText.class);
    target.etBlocks = Utils.findRequiredViewAsType(source, R.id.et_blocks, "field 'etBlocks'", EditText.class);
    target.etFlats = Utils.findRequiredViewAsType(source, R.id.et_flats, "field 'etFlats'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etPIN = Utils.findRequiredViewAsType(source, R.id.et_pin, "field 'etPIN'", EditText.class);
    target.countryAutoComplete = Utils.findRequiredViewAsType(source, R.id.sp_country, "field 'countryAutoComplete'", AutoCompleteTextView.class);
    target.cityAutoComplete = Utils.findRequiredViewAsType(source, R.id.sp_cities, "field 'cityAutoComplete'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.tvActionJoin, "method 'joinADDA'");
    view2131363171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinADDA();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCreateAdda, "method 'createADDA'");
    view2131362004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createADDA();
      }
    });
  }

  @Override
  public void unbind() {
    CreateAddaFragment target = this.target;
    // target doubles as the bound flag: setting it to null below makes any repeat unbind fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAptName = null;
    target.etBlocks = null;
    target.etFlats = null;
    target.etAddress = null;
    target.etPIN = null;
    target.countryAutoComplete = null;
    target.cityAutoComplete = null;

    // Listeners are removed because each one captured the fragment as target, and clearing them
    // drops that reference from the views.
    view2131363171.setOnClickListener(null);
    view2131363171 = null;
    view2131362004.setOnClickListener(null);
    view2131362004 = null;
  }
}
