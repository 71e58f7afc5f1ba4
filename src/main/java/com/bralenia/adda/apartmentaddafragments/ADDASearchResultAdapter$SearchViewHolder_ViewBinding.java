/*
 * Fills the four TextView fields of an ADDASearchResultAdapter row holder from a row view, and
 * nulls them on unbind. Every lookup is required, so a row layout lacking any of these ids fails
 * when the holder is built rather than later when text is set.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ADDASearchResultAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private ADDASearchResultAdapter.SearchViewHolder target;

  public ADDASearchResultAdapter$SearchViewHolder_ViewBinding(ADDASearchResultAdapter.SearchViewHolder target,
      View source) {
    this.target = target;

    target.tvSearchResultTitle = Utils.findRequiredViewAsType(source, R.id.tvSearchTitle, "field 'tvSearchResultTitle'", TextView.class);
    // Field and id names differ here: tvSearchDetail takes the view with id tvSearchResultTitle,
    // while tvSearchResultTitle takes id tvSearchTitle, as the holder's annotations declare.
    target.tvSearchDetail = Utils.findRequiredViewAsType(source, R.id.tvSearchResultTitle, "field 'tvSearchDetail'", TextView.class);
    target.tvSearchMeta = Utils.findRequiredViewAsType(source, R.id.tvSearchMeta, "field 'tvSearchMeta'", TextView.class);
    target.tvSearchResultType = Utils.findRequiredViewAsType(source, R.id.tvSearchResultType, "field 'tvSearchResultType'", TextView.class);
  }

  @Override
  public void unbind() {
    ADDASearchResultAdapter.SearchViewHolder target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearchResultTitle = null;
    target.tvSearchDetail = null;
    target.tvSearchMeta = null;
    target.tvSearchResultType = null;
  }
}
