/*
 * Lets DiffUtil compare two PhoneContact lists so a RecyclerView updates only the rows that
 * changed. Identity comes from number and name, and content equality comes from
 * PhoneContact.equals.
 */
package com.bralenia.adda.contacts;

import androidx.recyclerview.widget.DiffUtil;

import com.bralenia.adda.pojo.PhoneContact;

import java.util.List;

class ContactDiffCallback extends DiffUtil.Callback {
    private List<PhoneContact> oldContacts, newContacts;

    public ContactDiffCallback(List<PhoneContact> oldContacts, List<PhoneContact> newContacts) {
        this.oldContacts = oldContacts;
        this.newContacts = newContacts;
    }

    @Override
    public int getOldListSize() {
        return oldContacts.size();
    }

    @Override
    public int getNewListSize() {
        return newContacts.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Compares both fields ignoring case, so the same number with a name that differs only in
        // letter case counts as one contact. The old item's number and displayName must not be
        // null.
        return oldContacts.get(oldItemPosition).number.equalsIgnoreCase(newContacts.get(newItemPosition).number)
                && oldContacts.get(oldItemPosition).displayName.equalsIgnoreCase(newContacts.get(newItemPosition).displayName);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldContacts.get(oldItemPosition).equals(newContacts.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The base class returns null here, so changed rows are rebound in full with no partial
        // payload.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
