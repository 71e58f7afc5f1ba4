/*
 * Finds the text, author and date views of a NoteView row under its root view and stores them in
 * the holder. On unbind it nulls them again, and it throws if unbind is called a second time.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ServiceDetailsAdapter$NoteView_ViewBinding implements Unbinder {
  private ServiceDetailsAdapter.NoteView target;

  @UiThread
  public ServiceDetailsAdapter$NoteView_ViewBinding(ServiceDetailsAdapter.NoteView target,
      View source) {
    this.target = target;

    // Throws with the quoted field name if the id is missing or the view is not a TextView.
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvNoteName = Utils.findRequiredViewAsType(source, R.id.tvNoteName, "field 'tvNoteName'", TextView.class);
    target.tvNoteDate = Utils.findRequiredViewAsType(source, R.id.tvNoteDate, "field 'tvNoteDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceDetailsAdapter.NoteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNote = null;
    target.tvNoteName = null;
    target.tvNoteDate = null;
  }
}
