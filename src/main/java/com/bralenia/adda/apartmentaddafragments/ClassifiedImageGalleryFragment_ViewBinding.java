/*
 * Binds the gallery fragment's frame, Next text view and grid from the given view into its fields,
 * and sends Next clicks to onNext. The constructor needs a view that contains all three ids.
 * unbind reverses the binding once, nulling the fields and removing the click listener.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ClassifiedImageGalleryFragment_ViewBinding implements Unbinder {
  private ClassifiedImageGalleryFragment target;

  /**
   * Keeps the Next view so that unbind can remove its listener after the fragment's field is
   * cleared.
   */
  private View view2131363580;

  @UiThread
  public ClassifiedImageGalleryFragment_ViewBinding(
      final ClassifiedImageGalleryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing or the view has the
    // wrong type, naming the field in the message.
    target.galleryFrame = Utils.findRequiredViewAsType(source, R.id.galleryFrame,
        "field 'galleryFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onNext'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    view2131363580 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive too close together, so a double
    // tap calls onNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    ClassifiedImageGalleryFragment target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryFrame = null;
    target.tvNext = null;
    target.gridView = null;

    view2131363580.setOnClickListener(null);
    view2131363580 = null;
  }
}
