/*
 * Binds one file row's views into a FilesAdapter.MyViewHolder. The image, cancel icon and name
 * text are looked up by id, and a debounced click on the cancel icon calls openPermissionDialog.
 * unbind clears those fields and detaches the listener, and it throws if called a second time.
 */
package com.bralenia.adda.createJoinAdda;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class FilesAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FilesAdapter.MyViewHolder target;

  private View view7f0a036a;

  public FilesAdapter$MyViewHolder_ViewBinding(final FilesAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivFileImage = Utils.findRequiredViewAsType(source, R.id.iv_file_image, "field 'ivFileImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'openPermissionDialog'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view7f0a036a = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the previous one has
    // been dispatched, so quick repeated taps run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openPermissionDialog();
      }
    });
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
  }

  @Override
  public void unbind() {
    FilesAdapter.MyViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFileImage = null;
    target.ivCancel = null;
    target.tvFileName = null;

    // Detaching the listener drops the reference it holds to the view holder.
    view7f0a036a.setOnClickListener(null);
    view7f0a036a = null;
  }
}
