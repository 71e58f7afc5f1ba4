/*
 * Spinner adapter over UserFlat entries that shows each flat's getName instead of its toString.
 * The platform builds the closed and drop-down views from its simple spinner layouts, and then
 * text1 is overwritten with the name.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat;

import java.util.List;

public class FlatsAdapter extends ArrayAdapter<UserFlat> {
    public FlatsAdapter(Context dashboard, List<UserFlat> userPermissionFlats) {
        super(dashboard, android.R.layout.simple_spinner_item, userPermissionFlats);
        // The open list uses the platform drop-down row layout, while the closed spinner uses
        // simple_spinner_item.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super fills text1 from the item's toString, and the next lines replace that with
        // getName.
        View view =  super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(getItem(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down rows get the same name replacement as the closed view.
        View view = super.getDropDownView(position, convertView, parent);
        TextView text1 = (TextView) view.findViewById(android.R.id.text1);
        text1.setText(getItem(position).getName());
        return  view;
    }
}
