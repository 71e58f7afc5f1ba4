/*
 * Feeds a list view with dues rows for one flat. submitList copies new items into the adapter's
 * own list and refreshes. getView inflates or reuses a row and fills it from one
 * MyFlatOverviewDues. Which localised dates are null decides whether the row reads as a bill or a
 * receipt. The bill number and due date are coloured by whether the due date is near.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.pojo.MyFlatOverviewDues;

import java.util.ArrayList;
import java.util.List;

public class MyFlatOverviewListAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: submitList copies into it, so later changes to the caller's list show
     * only after another submitList.
     */
    private ArrayList<MyFlatOverviewDues> productList;
    private Context context;
    private LayoutInflater inflater;
    public MyFlatOverviewListAdapter(Context context){
        this.context = context;
        productList = new ArrayList<>();
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public MyFlatOverviewDues getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The fees id must be a numeric string; a null or non-numeric id makes parseLong throw
        // NumberFormatException.
        return Long.parseLong(productList.get(position).getFees_id());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyFlatOverviewDues currentItem = getItem(position);

        ViewHolder viewHolder;
        // A new row is inflated and its holder stored as the tag only when no recycled view is
        // offered; otherwise the tag's holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.crow_due_bills, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // None of the four localised date objects may be null. A null date string from any of them
        // selects one of the cases below.
        String billNo = currentItem.getBill_no(),
               billDate = currentItem.getLocalisedBillDate().getLocalDateString(),
                dueDate = currentItem.getLocalisedDueDate().getLocalDateString(),
                postedDate = currentItem.getLocalisedPostedDate().getLocalDateString(),
                currentDue = currentItem.getRemaining_amount();

        String label1Text = "", label2Text = "", label3Text = "";

        // A missing bill date means a receipt: the receipt date and number are shown, and the date
        // labels stay empty.
        if(billDate == null){
            billDate = currentItem.getLocalisedReceiptDate().getLocalDateString();
            billNo = currentItem.getReceipt_no();
            label1Text = "Receipt No.";
        }
        else{
            label1Text = "BILL NO.";
            label2Text = "BILL DATE ";
            label3Text = "DUE DATE ";
        }

        // INVISIBLE keeps the due date's space in the row. The empty string keeps the formatter
        // and the nearness check from getting null.
        if(dueDate == null) {
            viewHolder.tvMyFlatBillDueDate.setVisibility(View.INVISIBLE);
            dueDate = "";
        } else {
            viewHolder.tvMyFlatBillDueDate.setVisibility(View.VISIBLE);
        }

        // A posted date wins over both cases above. The paid amount is shown without commas, e.g.
        // "1,250.00" becomes "1250.00", and the bill date is replaced by the posted date.
        // label3Text keeps whatever value was set above.
        if(postedDate != null) {
            currentDue = currentItem.getAmount_paid().replaceAll(",","");
            billDate = postedDate;
            label1Text = "RECEIPT NO";
            label2Text = "";
        }

        viewHolder.tvLabelBillNumber.setText(label1Text);
        viewHolder.tvLabelBillDate.setText(label2Text);
        viewHolder.tvLabelDueDate.setText(label3Text);


        viewHolder.tvMyFlatBillNo.setText(billNo);
        viewHolder.tvBillDate.setText(billDate);
        viewHolder.tvMyFlatBillDueDate.setText(Utilities.getFormattedDate(dueDate));
        viewHolder.tvMyFlatBillDue.setText(Utilities.currencyFormat(currentDue));


        // The same colour goes on the due date and the bill number. The check also runs on "" when
        // there is no due date.
        @ColorInt int colorId;
        if (DateTimeUtil.isDueDateNear(dueDate)){
            colorId = context.getResources().getColor(R.color.adda_error_color);
        }
        else {
            colorId = context.getResources().getColor(R.color.adda_call_to_action_color);
        }
        viewHolder.tvMyFlatBillDueDate.setTextColor(colorId);
        viewHolder.tvMyFlatBillNo.setTextColor(colorId);

        return convertView;
    }

   /**
    * list must not be null. The old items are cleared before the new ones are added, and the
    * refresh then redraws every row.
    */
   public void submitList(List<MyFlatOverviewDues> list){
       productList.clear();
       productList.addAll(list);
       notifyDataSetChanged();
   }


    /**
     * Public fields so the binding class can set and clear them. ButterKnife.bind in the
     * constructor fills all seven from the row view.
     */
    public class ViewHolder {
        @BindView(R.id.tvMyFlatBillNo)
        public TextView tvMyFlatBillNo;
        @BindView(R.id.tvMyFlatBillDue)
        public TextView tvMyFlatBillDue;
        @BindView(R.id.tvMyFlatBillDate)
        public TextView tvBillDate;
        @BindView(R.id.tvMyFlatBillDueDate)
        public TextView tvMyFlatBillDueDate;
        @BindView(R.id.tvBillDueDateLabel)
        public TextView tvLabelDueDate;
        @BindView(R.id.tvBillDateLabel)
        public TextView tvLabelBillDate;
        @BindView(R.id.tvBillNumberLabel)
        public TextView tvLabelBillNumber;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

    }
}
