/*
 * Connects ContactsListActivity's annotated fields to their views and wires the search box to
 * searchContact. The constructor looks up each view by id under the source view, failing if one is
 * absent or of the wrong type. It also adds a text watcher that forwards every change. unbind
 * reverses this once: it clears the fields and removes the watcher, and a second call throws.
 */
package com.bralenia.adda.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ContactsListActivity_ViewBinding implements Unbinder {
  private ContactsListActivity target;

  private View searchView;
  private TextWatcher searchViewTextWatcher;

  @UiThread
  public ContactsListActivity_ViewBinding(ContactsListActivity target) {
    // The activity's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsListActivity_ViewBinding(final ContactsListActivity target, View source) {
    this.target = target;

    View view;
    target.contactsView = Utils.findRequiredViewAsType(source, R.id.contacts_list, "field 'contactsView'", RecyclerView.class);
    target.loaderTextView = Utils.findRequiredViewAsType(source, R.id.loader_text, "field 'loaderTextView'", TextView.class);
    target.loaderProgressView = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loaderProgressView'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view is looked up once and used for both the field and the listener, so unbind removes
    // the watcher from the same view.
    view = Utils.findRequiredView(source, R.id.search_view, "field 'etSearchView' and method 'searchContact'");
    target.etSearchView = Utils.castView(view, R.id.search_view, "field 'etSearchView'", EditText.class);
    searchView = view;
    // Only onTextChanged forwards to the activity; the other two callbacks do nothing.
    searchViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.searchContact(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchViewTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails the null check above.
    this.target = null;

    target.contactsView = null;
    target.loaderTextView = null;
    target.loaderProgressView = null;
    target.toolbar = null;
    target.etSearchView = null;

    ((TextView) searchView).removeTextChangedListener(searchViewTextWatcher);
    searchViewTextWatcher = null;
    searchView = null;
  }
}
