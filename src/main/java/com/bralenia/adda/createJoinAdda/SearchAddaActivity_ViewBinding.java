/*
 * Connects SearchAddaActivity's fields to views in its layout and routes two debounced clicks: the
 * cancel icon calls resetSearchBar, and the create-adda text calls createAdda. The single-argument
 * constructor binds against the activity's decor view, so the content view must be set before it
 * runs. unbind nulls all eight view fields and detaches both listeners; calling it twice throws
 * IllegalStateException.
 */
package com.bralenia.adda.createJoinAdda;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class SearchAddaActivity_ViewBinding implements Unbinder {
  private SearchAddaActivity target;

  private View view7f0a036a;

  private View view7f0a079d;

  public SearchAddaActivity_ViewBinding(SearchAddaActivity target) {
    // The decor view holds the whole window's view tree, so ids from the content view are found
    // through it.
    this(target, target.getWindow().getDecorView());
  }

  public SearchAddaActivity_ViewBinding(final SearchAddaActivity target, View source) {
    this.target = target;

    View view;
    target.actvSearchAdda = Utils.findRequiredViewAsType(source, R.id.actv_adda_search, "field 'actvSearchAdda'", AutoCompleteTextView.class);
    target.pbLoadingProgress = Utils.findRequiredViewAsType(source, R.id.pb_loading_progress, "field 'pbLoadingProgress'", ProgressBar.class);
    // iv_cancel is both a field and a click target. The activity hides it during requests, and a
    // view set to GONE receives no clicks, so resetSearchBar can only run while no request is
    // showing progress.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'resetSearchBar'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view7f0a036a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.resetSearchBar();
      }
    });
    target.llAddaNotFound = Utils.findRequiredViewAsType(source, R.id.frame_not_found_adda, "field 'llAddaNotFound'", LinearLayout.class);
    target.llStart = Utils.findRequiredViewAsType(source, R.id.frame_start, "field 'llStart'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_result_list, "field 'rvList'", RecyclerView.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", CardView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // tv_create_adda is only a click target, so no activity field is set. The view is kept here
    // solely so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_create_adda, "method 'createAdda'");
    view7f0a079d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.createAdda();
      }
    });
  }

  @Override
  public void unbind() {
    SearchAddaActivity target = this.target;
    // A null target means the bindings were already cleared, so the second call stops here before
    // touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actvSearchAdda = null;
    target.pbLoadingProgress = null;
    target.ivCancel = null;
    target.llAddaNotFound = null;
    target.llStart = null;
    target.rvList = null;
    target.flSearch = null;
    target.etSearch = null;

    // Both listeners capture the activity, so they are removed along with the view fields to drop
    // those references.
    view7f0a036a.setOnClickListener(null);
    view7f0a036a = null;
    view7f0a079d.setOnClickListener(null);
    view7f0a079d = null;
  }
}
