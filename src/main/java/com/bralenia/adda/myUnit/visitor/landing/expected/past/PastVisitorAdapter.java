/*
 * Adapter for past visitors: each row shows a name, a formatted date and a checkbox. Ticked
 * visitors are kept in checkedVisitors, and each user toggle is reported to a VisitorListener.
 * Recycled rows get their checkbox state back from that set in onBindViewHolder. The holder's
 * binding flag keeps those programmatic changes from reaching the listener.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected.past;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PastVisitorAdapter extends RecyclerView.Adapter<PastVisitorAdapter.PastVisitorHolder> {

    private Context context;
    private ArrayList<ExpectedVisitor> visitors;
    private VisitorListener listener;
    /**
     * Membership uses ExpectedVisitor's equals and hashCode, so equal visitors count as one tick.
     */
    private Set<ExpectedVisitor> checkedVisitors = new HashSet<>();

    public PastVisitorAdapter(Context context, ArrayList<ExpectedVisitor> visitors) {
        this.context = context;
        this.visitors = visitors;
    }

    public void setListener(VisitorListener listener) {
        this.listener = listener;
    }

    @Override
    public PastVisitorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_prev_visitor, parent, false);
        return new PastVisitorHolder(view);
    }

    @Override
    public void onBindViewHolder(PastVisitorHolder holder, int position) {
        holder.visitorNameTv.setText(visitors.get(position).getName());
        holder.dateTv.setText(DateTimeUtil.getDateString(visitors.get(position).getExpectedDate()));
        // Without this flag, rebinding a holder from a ticked visitor A to an unticked visitor B
        // would fire the callback with B's position. That would remove B from the set and call
        // removeExpected(B), although the user did nothing.
        holder.binding = true;
        holder.visitorInviteCheckBox.setChecked(checkedVisitors.contains(visitors.get(position)));
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }

    @Override
    public long getItemId(int position) {
        // The ids are simply positions, so an item's id changes whenever the rows before it shift.
        return position;
    }

    class PastVisitorHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView3)
        TextView visitorNameTv;
        @BindView(R.id.tvDate)
        TextView dateTv;
        @BindView(R.id.visitor_repeat_daily_guest)
        CheckBox visitorInviteCheckBox;
        /**
         * True only while onBindViewHolder sets the checkbox; the change callback returns at once
         * while it is set.
         */
        boolean binding;

        PastVisitorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The listener reads the position at toggle time, and a toggle with no position is
            // ignored; a listener must be set before any box is toggled. The checked state is restored on
            // bind from the visitors ticked so far, without reporting to the listener.
            visitorInviteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (binding || getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ExpectedVisitor visitor = visitors.get(getAdapterPosition());
                    if (isChecked) {
                        checkedVisitors.add(visitor);
                        // The set is updated before the listener is told, so the listener sees the
                        // new state if it causes a rebind.
                        listener.addExpected(visitor);
                    } else {
                        checkedVisitors.remove(visitor);
                        listener.removeExpected(visitor);
                    }
                }
            });
        }
    }

    /**
     * Receives each visitor the user ticks or unticks, once per toggle.
     */
    public interface VisitorListener {
        void addExpected(ExpectedVisitor visitor);

        void removeExpected(ExpectedVisitor visitor);
    }
}
