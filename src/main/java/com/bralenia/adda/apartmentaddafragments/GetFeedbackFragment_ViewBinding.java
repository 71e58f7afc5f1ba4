/*
 * Binds the views of a feedback layout to a GetFeedbackFragment's fields and routes their clicks
 * to its methods. The constructor finds each required view, casts it, and stores it on the target.
 * For clickable views it also keeps the view in a field here so unbind can detach the listener.
 * The happy and unhappy icons both call iconsClicked with the clicked view, so the fragment tells
 * them apart by that argument. unbind clears everything and may run only once.
 */
package com.bralenia.adda.apartmentaddafragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.HappyUnhappyLayout;
import com.bralenia.adda.R;

public class GetFeedbackFragment_ViewBinding implements Unbinder {
  private GetFeedbackFragment target;

  /**
   * Clickable views are held only so unbind can remove their listeners; the fragment never sees
   * these fields.
   */
  private View view2131362372;

  private View view2131362373;

  private View view2131362861;

  private View view2131361984;

  @UiThread
  public GetFeedbackFragment_ViewBinding(final GetFeedbackFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout this throws, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.huHappy, "field 'happy' and method 'iconsClicked'");
    target.happy = Utils.castView(view, R.id.huHappy, "field 'happy'", HappyUnhappyLayout.class);
    view2131362372 = view;
    // The debouncing listener drops a repeat tap that arrives before the current click has
    // finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.iconsClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.huUnhappy, "field 'unhappy' and method 'iconsClicked'");
    target.unhappy = Utils.castView(view, R.id.huUnhappy, "field 'unhappy'", HappyUnhappyLayout.class);
    view2131362373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.iconsClicked(clicked);
      }
    });
    target.tvServiceInformation = Utils.findRequiredViewAsType(source, R.id.tvServiceInformation, "field 'tvServiceInformation'", TextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSkip, "method 'onRatingSkipped'");
    view2131362861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRatingSkipped();
      }
    });
    view = Utils.findRequiredView(source, R.id.btSubmitRating, "method 'submitRating'");
    view2131361984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitRating();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetFeedbackFragment target = this.target;
    // The target is read and then nulled, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.happy = null;
    target.unhappy = null;
    target.tvServiceInformation = null;
    target.etComment = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the released fragment.
    view2131362372.setOnClickListener(null);
    view2131362372 = null;
    view2131362373.setOnClickListener(null);
    view2131362373 = null;
    view2131362861.setOnClickListener(null);
    view2131362861 = null;
    view2131361984.setOnClickListener(null);
    view2131361984 = null;
  }
}
