/*
 * Adapts a list of AddaDetails for a spinner-style widget and shows only each adda's name. The
 * closed view uses the layout passed to the second constructor, or layout_dropdown_spinner when
 * none was given, and binds tvAddaName. Dropdown rows always use crow_adda_list and bind
 * tvJoinAddaName. Both paths cache the TextView in a ViewHolder tag, so recycled rows skip
 * findViewById. setArrayList swaps the backing list that getCount and getItem read and then
 * triggers a refresh.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralenia.adda.R;
import com.bralenia.adda.pojo.AddaDetails;

import java.util.ArrayList;

public class AddaListAdapter extends ArrayAdapter<AddaDetails> {

    private ArrayList<AddaDetails> addaList;
    /**
     * Zero means no custom layout was given. The first constructor leaves it at zero, and getView
     * then falls back to the default dropdown layout.
     */
    private int layout;

    public AddaListAdapter(Context context, ArrayList<AddaDetails> addaList) {
        super(context, R.layout.crow_adda_list, addaList);
        this.addaList = addaList;
    }
    public AddaListAdapter(Context context, ArrayList<AddaDetails> addaList, int layout) {
        super(context, R.layout.crow_adda_list, addaList);
        this.addaList = addaList;
        this.layout = layout;
    }
    @Override
    public int getCount() {
        return addaList.size();
    }

    @Override
    public AddaDetails getItem(int position) {
        return addaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are adda ids rather than positions, so a selection looked up by id follows the
        // adda even if the list is reordered.
        return addaList.get(position).getAddaId();
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final AddaDetails addaDetails = getItem(position);
        ViewHolder viewHolder;
        // Only a fresh row gets a new ViewHolder. A recycled row brings the one stored in its tag,
        // so the name is rebound on every call.
        if (convertView == null) {
            int res_id;
            if(layout == 0){
                res_id = R.layout.layout_dropdown_spinner;
            }else {
                res_id = layout;
            }
            convertView = LayoutInflater.from(parent.getContext()).inflate(res_id, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvAddaName = (TextView) convertView.findViewById(R.id.tvAddaName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvAddaName.setText(addaDetails.getAddaName());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        final AddaDetails addaDetails = getItem(position);
        ViewHolder viewHolder;
        // Dropdown rows get their own holder, bound to tvJoinAddaName, separate from the one
        // getView creates.
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.crow_adda_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvAddaName = (TextView) convertView.findViewById(R.id.tvJoinAddaName);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvAddaName.setText(addaDetails.getAddaName());
        return convertView;
    }

    /**
     * The list is stored by reference rather than copied, so later edits to the caller's list are
     * visible here after the next refresh.
     */
    public void setArrayList(ArrayList<AddaDetails> addaList) {
        this.addaList = addaList;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView tvAddaName;
    }
}
