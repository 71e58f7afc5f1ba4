/*
 * Lists the charges of a service, one row per map in costs. Each row shows the value under for as
 * its label and the value under charge prefixed by the stored currency symbol. A null costs list
 * is treated as empty.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.buzzar.addaservices.models.ADDAService;
import com.bralenia.adda.helpers.PreferenceHelper;

import java.util.ArrayList;
import java.util.Map;

class ServiceItemAdapter extends RecyclerView.Adapter<ServiceItemAdapter.MyViewHolder> {

    private final ArrayList<Map<String, String>> costs;
    private final Activity activity;
    private ADDAService addaService;
    private String currencySymbol;

    public ServiceItemAdapter(Activity activity, ArrayList<Map<String, String>> costs, ADDAService addaService) {
        this.activity = activity;
        this.costs = costs;
        this.addaService = addaService;
        // Read once when the adapter is made, so a symbol changed later shows only in a new
        // adapter.
        currencySymbol = PreferenceHelper.getInstance().getString("currency_symbol");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_details_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // getItemCount returns 0 for null costs, so RecyclerView asks for no rows in that case,
        // and this check covers direct calls.
        if (costs != null) {
            holder.tvFor.setText(costs.get(position).get("for"));
            // The charge string is shown as stored, directly after the symbol with no separator,
            // so a symbol $ and a charge 250 give $250.
            holder.tvCost.setText(currencySymbol + costs.get(position).get("charge"));
        }
    }

    @Override
    public int getItemCount() {
        return costs == null ? 0 : costs.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_for)
        TextView tvFor;
        @BindView(R.id.tv_cost)
        TextView tvCost;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
