/*
 * Shows phone contacts in a RecyclerView with search and multi-select. It keeps the full list and
 * the visible list, which start as the same object; update swaps in a filtered list and lets
 * DiffUtil apply the change. Clicks toggle isSelected on the shared PhoneContact objects, so a
 * selection survives filtering. Selected contacts are also collected in a separate list, whose
 * size is reported to a ContactsListActivity host.
 */
package com.bralenia.adda.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.pojo.PhoneContact;

import java.util.ArrayList;

class ContactsAdapter extends RecyclerView.Adapter<ContactItemView> {

    /**
     * -1 means no limit; any other value caps how many contacts can be selected at once.
     */
    private int maxSelectionCount;
    private ArrayList<PhoneContact> originalPhoneContacts, phoneContacts;
    private ArrayList<PhoneContact> selectedPhoneContacts = new ArrayList<>();

    public ContactsAdapter(ArrayList<PhoneContact> phoneContacts, int maxSelectionCount) {
        this.maxSelectionCount = maxSelectionCount;
        this.phoneContacts = phoneContacts;
        this.originalPhoneContacts = phoneContacts;
    }

    /**
     * Returns the field itself, so later taps keep changing the list the caller holds.
     */
    public ArrayList<PhoneContact> getSelectedArrayList() {
        return selectedPhoneContacts;
    }

    @NonNull
    @Override
    public ContactItemView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_contact_information, parent, false);
        return new ContactItemView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ContactItemView holder, final int position) {
        if (position != RecyclerView.NO_POSITION && holder != null) {
            holder.bindView(phoneContacts.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read again at click time because filtering may have moved
                    // this row since it was bound.
                    final int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        // For example, with a limit of 3 and three contacts already chosen, a tap
                        // on a fourth contact is ignored.
                        if (maxSelectionCount == -1) {
                            toggle(view.getContext(), adapterPosition);
                        } else if (maxSelectionCount > selectedPhoneContacts.size() || selectedPhoneContacts.contains(phoneContacts.get(adapterPosition))) {
                            //Toggle while below the limit, or when the contact is already selected so it can be deselected.
                            toggle(view.getContext(), adapterPosition);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return phoneContacts.size();
    }

    public void update(String query) {
        if (originalPhoneContacts != null && !originalPhoneContacts.isEmpty()) {
            final ArrayList<PhoneContact> visibleContacts;
            // An empty or null query restores the full list.
            if (TextUtils.isEmpty(query)) {
                visibleContacts = originalPhoneContacts;
            } else {
                visibleContacts = search(query);
            }
            if (visibleContacts != null) {
                // The diff runs from the old visible list to the new one. phoneContacts is
                // replaced before dispatch because the notifications make the RecyclerView read
                // the new size and items.
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ContactDiffCallback(phoneContacts, visibleContacts));
                phoneContacts = visibleContacts; //dispatchUpdatesTo called immediately.
                diffResult.dispatchUpdatesTo(this);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so a contact's id changes whenever filtering moves it.
        return position;
    }

    private ArrayList<PhoneContact> search(String query) {
        if (!TextUtils.isEmpty(query)) {
            final ArrayList<PhoneContact> queryArrayList = new ArrayList<>();
            for (PhoneContact phoneContact : originalPhoneContacts) {
                // Case-insensitive substring match on name or number; for example, the query "98"
                // keeps a contact whose number contains 98 anywhere. Both fields must be non-null.
                if (phoneContact.displayName.toLowerCase().contains(query.toLowerCase()) || phoneContact.number.toLowerCase().contains(query.toLowerCase())) {
                    queryArrayList.add(phoneContact);
                }
            }
            return queryArrayList;
        }
        return null;
    }

    private void toggle(Context context, int position) {
        PhoneContact phoneContact = phoneContacts.get(position);
        boolean contactIsSelected = !phoneContact.isSelected;
        phoneContacts.get(position).isSelected = contactIsSelected;
        phoneContact.isSelected = contactIsSelected;
        if (phoneContact.isSelected) {
            selectedPhoneContacts.add(phoneContact);
        } else {
            // remove relies on PhoneContact.equals to find the entry.
            selectedPhoneContacts.remove(phoneContact);
        }
        // The count is sent only when the host context is a ContactsListActivity.
        if (context instanceof ContactsListActivity) {
            ((ContactsListActivity) context).setSelectedCount(selectedPhoneContacts.size());
        }
        // Rebinding this row refreshes its checkbox and its dimmed opacity.
        notifyItemChanged(position);
    }
}
