/*
 * Binds the footer's text view and progress bar into NeighboursRVAdapter.FooterVH by id and clears
 * them in unbind. unbind may run once: it nulls target, so a second call throws.
 */
package com.bralenia.adda.listadapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class NeighboursRVAdapter$FooterVH_ViewBinding implements Unbinder {
  private NeighboursRVAdapter.FooterVH target;

  public NeighboursRVAdapter$FooterVH_ViewBinding(NeighboursRVAdapter.FooterVH target,
      View source) {
    this.target = target;

    // The footer layout must contain loading_tv and progress_bar, or binding reports an error
    // naming the field.
    target.tvFooterText = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'tvFooterText'", TextView.class);
    target.pbFooterProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'pbFooterProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NeighboursRVAdapter.FooterVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFooterText = null;
    target.pbFooterProgress = null;
  }
}
