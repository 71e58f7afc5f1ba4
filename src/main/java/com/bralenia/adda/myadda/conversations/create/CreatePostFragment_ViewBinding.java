/*
 * Looks up six views of a CreatePostFragment by resource id and stores them in its fields, then
 * sets those fields back to null on unbind. The constructor must run on the fragment's inflated
 * view before the fields are used. Unbind may run only once, because the first call clears target
 * and a second call throws.
 */
package com.bralenia.adda.myadda.conversations.create;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class CreatePostFragment_ViewBinding implements Unbinder {
  private CreatePostFragment target;

  public CreatePostFragment_ViewBinding(CreatePostFragment target, View source) {
    this.target = target;

    // Butter Knife throws if the id is absent or the view is not of the given class, and the
    // quoted field name goes into that message.
    target.etTopic = Utils.findRequiredViewAsType(source, R.id.etForumTopic, "field 'etTopic'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etForumDescription, "field 'etDescription'", EditText.class);
    target.btnPostReply = Utils.findRequiredViewAsType(source, R.id.btnCreateNewForum, "field 'btnPostReply'", Button.class);
    target.spForumPostTo = Utils.findRequiredViewAsType(source, R.id.spForumPostTo, "field 'spForumPostTo'", Spinner.class);
    target.pbFetchGroups = Utils.findRequiredViewAsType(source, R.id.pbFetchGroups, "field 'pbFetchGroups'", ProgressBar.class);
    target.listDocs = Utils.findRequiredViewAsType(source, R.id.listDocs, "field 'listDocs'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CreatePostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTopic = null;
    target.etDescription = null;
    target.btnPostReply = null;
    target.spForumPostTo = null;
    target.pbFetchGroups = null;
    target.listDocs = null;
  }
}
