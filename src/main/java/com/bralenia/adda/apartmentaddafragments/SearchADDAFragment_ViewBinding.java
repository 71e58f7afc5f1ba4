/*
 * Binds SearchADDAFragment's list, status views and three type checkboxes to the views of its
 * layout. Each view is looked up by id as required and cast to its field's type. The list gets an
 * item-click listener that passes the tapped position to fetchData, and all three checkboxes get
 * change listeners that call searchMyADDA. unbind clears the fields, removes the four listeners,
 * and throws if it is called twice.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class SearchADDAFragment_ViewBinding implements Unbinder {
  private SearchADDAFragment target;

  private View view7f0a0853;

  private View view7f0a011d;

  private View view7f0a011f;

  private View view7f0a011b;

  public SearchADDAFragment_ViewBinding(final SearchADDAFragment target, View source) {
    this.target = target;

    View view;
    // The item listener forwards only the position; the clicked row view and its id are not used.
    view = Utils.findRequiredView(source, R.id.listview_adda, "field 'listView' and method 'fetchData'");
    target.listView = Utils.castView(view, R.id.listview_adda, "field 'listView'", ListView.class);
    // Kept as a plain View; unbind casts it back to AdapterView to remove the item listener.
    view7f0a0853 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position,
          long id) {
        target.fetchData(position);
      }
    });
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyListText, "field 'tvEmptyView'", TextView.class);
    target.pbEmptyList = Utils.findRequiredViewAsType(source, R.id.pb_empty_list, "field 'pbEmptyList'", ProgressBar.class);
    // All three checkboxes call searchMyADDA. The checked state passed in does not decide the
    // search, since fetchResults reads every box again when the timer fires.
    view = Utils.findRequiredView(source, R.id.cbForum, "field 'cbForum' and method 'searchMyADDA'");
    target.cbForum = Utils.castView(view, R.id.cbForum, "field 'cbForum'", CheckBox.class);
    // Unlike the debouncing click listeners elsewhere, this change listener fires on every check
    // change, including changes made in code.
    view7f0a011d = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.searchMyADDA(isChecked);
      }
    });
    // ivSearch has no listener, so only its field is set.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cbPolls, "field 'cbPoll' and method 'searchMyADDA'");
    target.cbPoll = Utils.castView(view, R.id.cbPolls, "field 'cbPoll'", CheckBox.class);
    view7f0a011f = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.searchMyADDA(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbNotice, "field 'cbNotice' and method 'searchMyADDA'");
    target.cbNotice = Utils.castView(view, R.id.cbNotice, "field 'cbNotice'", CheckBox.class);
    view7f0a011b = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.searchMyADDA(isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    // The listener fields are typed as View, so unbind casts each one back to AdapterView or
    // CompoundButton to clear its listener before dropping the reference.
    SearchADDAFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvEmptyView = null;
    target.pbEmptyList = null;
    target.cbForum = null;
    target.ivSearch = null;
    target.cbPoll = null;
    target.cbNotice = null;

    ((AdapterView<?>) view7f0a0853).setOnItemClickListener(null);
    view7f0a0853 = null;
    ((CompoundButton) view7f0a011d).setOnCheckedChangeListener(null);
    view7f0a011d = null;
    ((CompoundButton) view7f0a011f).setOnCheckedChangeListener(null);
    view7f0a011f = null;
    ((CompoundButton) view7f0a011b).setOnCheckedChangeListener(null);
    view7f0a011b = null;
  }
}
