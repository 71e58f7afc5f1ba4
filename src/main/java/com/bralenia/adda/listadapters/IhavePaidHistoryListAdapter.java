/*
 * Lists payments the user has recorded as already paid, one row per entry. Each row shows the
 * posting date, the instrument type followed by its bank, and the amount formatted as currency.
 * getView inflates a row once, keeps its three text views in a ViewHolder stored as the view's
 * tag, and rewrites all three on every bind, so recycled rows never show stale values.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.payment.alreadyPaid.IhavePaid;

import java.util.ArrayList;

public class IhavePaidHistoryListAdapter extends BaseAdapter {

    private ArrayList<IhavePaid> productList;
    private LayoutInflater inflater;

    public IhavePaidHistoryListAdapter(Context context, ArrayList<IhavePaid> list) {
        productList = list;
        // The inflater comes from the context's system service. The list reference is fixed at
        // construction, and no method replaces it.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public IhavePaid getItem(int i) {
        return productList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        IhavePaid ihavePaid = getItem(i);
        if (convertView == null) {

            // inflate the layout
            convertView = inflater.inflate(R.layout.crow_ihave_paid_bills, viewGroup, false);

            // well set up the ViewHolder
            holder = new ViewHolder();
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);

            // store the holder with the view.
            convertView.setTag(holder);
        } else {
            // we've just avoided calling findViewById() on resource every time
            // just use the viewHolder
            holder = (ViewHolder) convertView.getTag();
        }
        String date = Utilities.getFormattedDate(ihavePaid.getPostedOn());
        holder.tvDate.setText(date);
        // Type and bank are joined with a single space; Java string concatenation renders a null
        // part as the text "null".
        holder.tvType.setText(ihavePaid.getInstrument_type() + " " + ihavePaid.getInstrument_bank());
        holder.tvAmount.setText(Utilities.currencyFormat(ihavePaid.getAmount()));

        return convertView;
    }

    /**
     * Reassigned at the start of each getView call and read only within that call.
     */
    private ViewHolder holder;

    /**
     * This removes the need to implement findViewById so much. Also
     * has the benefit of allowing for recycling.
     */
    private class ViewHolder {
        TextView tvType;
        TextView tvDate;
        TextView tvAmount;
    }
}
