/*
 * Tells DiffUtil how two lists of Staff differ. Two rows are the same helper when their staffId
 * strings match ignoring case, and unchanged when Staff.equals holds.
 */
package com.bralenia.adda.myUnit.staff.landing;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.bralenia.adda.myUnit.staff.Staff;

import java.util.List;

class StaffDiffCallback extends DiffUtil.Callback {

  private List<Staff> oldStaffs;
  private List<Staff> newStaffs;

  public StaffDiffCallback(List<Staff> oldStaffs, List<Staff> newStaffs) {
    this.oldStaffs = oldStaffs;
    this.newStaffs = newStaffs;
  }

  @Override
  public int getOldListSize() {
    return oldStaffs.size();
  }

  @Override
  public int getNewListSize() {
    return newStaffs.size();
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    return oldStaffs.get(oldItemPosition).staffId.equalsIgnoreCase(
            newStaffs.get(newItemPosition).staffId);
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    return oldStaffs.get(oldItemPosition).equals(newStaffs.get(newItemPosition));
  }

  @Nullable
  @Override
  public Object getChangePayload(int oldItemPosition, int newItemPosition) {
    // The base class returns null here, so DiffUtil reports a change with no payload and the row
    // is rebound in full.
    return super.getChangePayload(oldItemPosition, newItemPosition);
  }
}
