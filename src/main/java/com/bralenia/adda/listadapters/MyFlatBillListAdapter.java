/*
 * Shows a list of BillDetails as rows of account and amount text. Each row inflates
 * crow_bill_details once and is then reused through a ViewHolder kept in the row's tag. The list
 * is held by reference, so a caller that changes it must call notifyDataSetChanged itself. Every
 * item id is 0, so ids cannot tell rows apart.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralenia.adda.R;
import com.bralenia.adda.pojo.BillDetails;

import java.util.ArrayList;

public class MyFlatBillListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    private ArrayList<BillDetails> productList;

    public MyFlatBillListAdapter(Context context, ArrayList<BillDetails> productList){
        this.context = context;
        this.productList = productList;
        // The inflater is fetched once here and reused for every row that getView inflates.
        inflater = (LayoutInflater)context.getSystemService   (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public BillDetails getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final BillDetails pro = getItem(position);

        ViewHolder viewHolder;
        // Only a freshly inflated row gets a new ViewHolder. A recycled row brings its own from
        // the tag, so both TextViews are rebound on every call.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.crow_bill_details, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvBillAccount = (TextView)convertView.findViewById(R.id.tvBillAccount);
            viewHolder.tvBillAmount = (TextView)convertView.findViewById(R.id.tvBillAmount);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvBillAccount.setText(pro.getBr_account());
        viewHolder.tvBillAmount.setText(pro.getBr_amount());

        return convertView;
    }

    private class ViewHolder {

        TextView tvBillNo;
        TextView tvBillAmount;
        TextView tvBillAccount;

    }

}
