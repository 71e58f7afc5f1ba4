/*
 * Shows emergency contacts in a list, with a call icon on each row, and narrows the rows through
 * its Filter with a case-insensitive name search. Rows are read only from filteredData, which
 * starts as the same list as emergencyContacts. ItemFilter always searches the full
 * emergencyContacts list, and publishResults replaces filteredData with the matches and refreshes
 * the list. Tapping the call icon opens a confirmation dialog that dials the contact's number when
 * the call button is chosen.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.pojo.EmergencyContact;

import java.util.ArrayList;
import java.util.List;

public class EmergencyListAdapter extends BaseAdapter implements Filterable {


    private ArrayList<EmergencyContact> emergencyContacts;
    /**
     * The rows currently shown. This points at emergencyContacts until the first filter result is
     * published, and then at a new list for each filter run.
     */
    private ArrayList<EmergencyContact> filteredData;
    private Context context;
    private LayoutInflater inflater;

    private ItemFilter mFilter = new ItemFilter();

    public EmergencyListAdapter(Context context, ArrayList<EmergencyContact> emergencyContacts) {
        this.context = context;
        this.emergencyContacts = emergencyContacts;
        this.filteredData = emergencyContacts;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public EmergencyContact getItem(int i) {
        return filteredData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewgroup) {

        final EmergencyContact emergencyContact = getItem(i);
        final ViewHolder holder;
        // Row views are reused: a view is inflated and its child views are cached in its tag only
        // when no view is passed in.
        if (view == null) {
            view = inflater.inflate(R.layout.crow_emergency_info, viewgroup, false);
            holder = new ViewHolder();
            holder.tvNeighbourOwner = (TextView) view.findViewById(R.id.tvNeighbourOwner);
            holder.tvNeighbourName = (TextView) view.findViewById(R.id.tvNeighbourName);
            holder.ivCallIcon = (ImageView) view.findViewById(R.id.ivCallIcon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvNeighbourName.setText(emergencyContact.getEmergencyName());
        holder.tvNeighbourOwner.setText(emergencyContact.getEmergencyNumber());
        // The listener is replaced on each bind, so the dialog always names and dials the contact
        // now bound to this row.
        holder.ivCallIcon.setOnClickListener(v -> new ADDADialog(context).setHeader(emergencyContact.getEmergencyName())
                .setBodyText("Do you really want to make a call to " + emergencyContact.getEmergencyName() + "?")
                .setPositive(R.string.call)
                .setNeutral(R.string.cancel)
                .setListener((dialog, which) -> {
                    // 0 is the positive button of ADDADialog
                    if (which == 0) {
                        PhoneUtils.dial(emergencyContact.getEmergencyNumber(), context);
                    }
                })
                .build().show());

        return view;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }


    private class ViewHolder {

        TextView tvNeighbourName, tvNeighbourOwner;
        ImageView ivCallIcon;
    }

    private class ItemFilter extends Filter {

        /**
         * Runs off the UI thread, as Filter does, and scans the full list rather than
         * filteredData, so a shorter search after a longer one still finds every match. Example:
         * the constraint "Fi" becomes "fi", and "Fire Station" matches because its lowercased name
         * contains it. An empty constraint matches every contact.
         */
        protected FilterResults performFiltering(CharSequence constraint) {

            final String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<EmergencyContact> list = emergencyContacts;

            int count = list.size();
            final ArrayList<EmergencyContact> nlist = new ArrayList<>(count);

            String filterableString;
            EmergencyContact filteredContact;
            for (int i = 0; i < count; i++) {
                filteredContact = list.get(i);
                filterableString = filteredContact.getEmergencyName();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(filteredContact);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and swaps in the new list before notifying, so getCount and
            // getItem return the filtered rows.
            filteredData = (ArrayList<EmergencyContact>) results.values;
            notifyDataSetChanged();
        }

    }


}
