/*
 * Lists addas in a RecyclerView where the final entry is always treated as a create-new row. Other
 * rows show name and city with a Join label, while the last shows only its name in bold turquoise.
 * Tapping a normal row saves its id as the current one through UserDataHelper and opens
 * CreateJoinAddaWebViewActivity with that id. Tapping the last row opens that screen with -1.
 */
package com.bralenia.adda.createJoinAdda;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.pojo.AddaDetails;

import java.util.ArrayList;

public class AddaListAdapter extends RecyclerView.Adapter<AddaListAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<AddaDetails> addaList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvJoin)
        TextView tvJoin;

        @BindView(R.id.tvJoinAddaName)
        TextView tvAddaName;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.cl_item)
        void joinAdda() {
            // The position comes from getAdapterPosition. During a layout change it can be
            // NO_POSITION (-1), and such taps are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Example: with 3 entries, positions 0 and 1 are join rows and position 2 is the
            // create row.
            if (getAdapterPosition() != addaList.size() - 1) {
                long aptId = addaList.get(getAdapterPosition()).getAddaId();
                // The id is stored before the screen is started, so it is already set when that
                // screen opens.
                UserDataHelper.setCurrentAptId(aptId);
                CreateJoinAddaWebViewActivity.start(activity, aptId);
            } else {
                // The last row is the "create adda" entry
                CreateJoinAddaWebViewActivity.start(activity, -1L);
            }

        }
    }

    public AddaListAdapter(Activity activity, ArrayList<AddaDetails> addaList) {
        this.activity = activity;
        this.addaList = addaList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crow_adda_list_new, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Both branches set color and typeface because a recycled holder keeps the style of the
        // row it showed before.
        if (position < addaList.size() - 1) {

            holder.tvAddaName.setTextColor(activity.getResources().getColor(R.color.light_black));
            holder.tvAddaName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.tvAddaName.setText(addaList.get(position).getAddaName() + ", " + addaList.get(position).getCity());
            holder.tvJoin.setText("Join");
        } else {
            holder.tvJoin.setText("");
            // The last row shows no city and an empty Join label.
            holder.tvAddaName.setText(addaList.get(position).getAddaName());
            holder.tvAddaName.setTextColor(activity.getResources().getColor(R.color.turquoise_blue));
            holder.tvAddaName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

    }

    @Override
    public int getItemCount() {
        // With a single entry, the only row is the create row; an empty list shows nothing.
        return addaList.size();
    }
}
