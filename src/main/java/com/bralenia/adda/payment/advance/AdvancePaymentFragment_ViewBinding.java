/*
 * Wires AdvancePaymentFragment's annotated fields and handlers to views found under a layout root.
 * Each required lookup throws if its id is missing or the view has the wrong type. Listeners
 * forward editor actions, clicks and spinner selections to the matching fragment methods. Each
 * view that gets a listener is kept in a field, so unbind can detach every listener and clear the
 * fragment's view references.
 */
package com.bralenia.adda.payment.advance;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AdvancePaymentFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private AdvancePaymentFragment target;

  private View view7f0b0067;

  private View view7f0b005a;

  private View view7f0b0063;

  private View view7f0b0098;

  /**
   * Must run after the fragment's layout is inflated, with source as its root, or the required
   * lookups throw.
   */
  public AdvancePaymentFragment_ViewBinding(final AdvancePaymentFragment target, View source) {
    this.target = target;

    View view;
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMsgTop, "field 'tvMessage'", TextView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAdvanceAmount, "field 'etAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etAdvanceRemarks, "field 'etReamarks' and method 'onKeyboardNextFromDescriptionField'");
    target.etReamarks = Utils.castView(view, R.id.etAdvanceRemarks, "field 'etReamarks'", EditText.class);
    view7f0b0098 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onKeyboardNextFromDescriptionField();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvProceedPayment, "field 'textPay' and method 'onPayClicked'");
    target.textPay = Utils.castView(view, R.id.tvProceedPayment, "field 'textPay'", Button.class);
    view7f0b0067 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // does not submit the payment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.flatSpinnerOptions, "field 'spFlatOption' and method 'onFlatSelected'");
    target.spFlatOption = Utils.castView(view, R.id.flatSpinnerOptions, "field 'spFlatOption'", Spinner.class);
    view7f0b005a = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded; onFlatSelected reads the flat from its own list at that
        // index.
        target.onFlatSelected(p2);
      }

      // Nothing is done here, so the last reported flat stays in effect.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The cancel view has a click handler but no fragment field.
    view = Utils.findRequiredView(source, R.id.tvCancelPayment, "method 'onCancelClicked'");
    view7f0b0063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AdvancePaymentFragment target = this.target;
    // Calling unbind a second time throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.etAmount = null;
    target.etReamarks = null;
    target.textPay = null;
    target.spFlatOption = null;

    ((TextView) view7f0b0098).setOnEditorActionListener(null);
    view7f0b0098 = null;
    view7f0b0067.setOnClickListener(null);
    view7f0b0067 = null;
    ((AdapterView<?>) view7f0b005a).setOnItemSelectedListener(null);
    view7f0b005a = null;
    view7f0b0063.setOnClickListener(null);
    view7f0b0063 = null;
  }
}
