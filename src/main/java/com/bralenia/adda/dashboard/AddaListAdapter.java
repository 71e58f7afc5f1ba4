/*
 * Spinner adapter over a list of AddaData that marks entries with status -2 in red. The collapsed
 * view reuses ArrayAdapter's own item layout and recolors it. Each dropdown row is freshly
 * inflated from a separate layout. isEnabled turns -2 rows off, and tapping their text shows a
 * deactivation dialog instead.
 */
package com.bralenia.adda.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bralenia.adda.R;
import com.bralenia.adda.pojo.AddaData;

import java.util.List;

public class AddaListAdapter extends ArrayAdapter<AddaData> {

    /**
     * The same list is handed to the superclass; count, items and ids are all read straight from
     * it.
     */
    private List<AddaData> addaList;

    public AddaListAdapter(Context context, List<AddaData> addaList) {
        super(context, R.layout.item_spinner_text, addaList);
        this.addaList = addaList;
    }

    @Override
    public int getCount() {
        return addaList.size();
    }

    @Override
    public AddaData getItem(int position) {
        return addaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the adda's own id, so the spinner's selected id matches AddaData.getId.
        return addaList.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AddaData adda = getItem(position);
        if (view == null) {
            // Inflation by the superclass happens only without a recycled view; text and color are
            // still reset on every call, because a recycled view may come from a red row.
            view =  super.getView(position, view, parent);
        }
        TextView textView = view.findViewById(R.id.tvAddaName);
        textView.setText(adda.getName());
        textView.setTextColor(adda.getStatus() == -2 ? Color.RED : Color.BLACK);

        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        final AddaData adda = getItem(position);
        // A new row is inflated on every call and the recycled view is ignored, so a click
        // listener set on a -2 row never carries over to another row.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.crow_adda_list, parent, false);
        TextView textView = view.findViewById(R.id.tvJoinAddaName);
        textView.setText(adda.getName());
        textView.setTextColor(adda.getStatus() == -2 ? Color.RED : Color.BLACK);
        if (adda.getStatus() == -2) { //user has been deactivated
            // The row itself is disabled through isEnabled, so this listener on the text is what
            // responds when the user taps it.
            textView.setOnClickListener(v -> {
                new AlertDialog.Builder(getContext(), R.style.AlertDialogLightTheme)
                        .setTitle("Your account for " + adda.getName() + " has been deactivated")
                        .setMessage(R.string.account_deactivated_message)
                        .setPositiveButton("OK", null)
                        .show();
            });
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Entries with status -2 cannot be selected in the dropdown.
        return getItem(position).getStatus() != -2;
    }
}
