/*
 * Shows expected visitors as rows of the guest_update layout, each displaying the visitor's name.
 * Taps on a row and on its remove icon go to the Consumer given at construction, along with the
 * item and its adapter position. The adapter never removes items itself. updateList replaces one
 * entry and refreshes that row. The list is stored by reference, not copied, so a caller's change
 * to it appears only after a matching notify call.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;

import java.util.List;

public class ExpectedVisitorsAdapter extends RecyclerView.Adapter<ExpectedVisitorsAdapter.MyViewHolder> {

    private List<ExpectedVisitor> expectedVisitors;
    private Consumer<ExpectedVisitor> consumer;

    public ExpectedVisitorsAdapter(Context context, List<ExpectedVisitor> expectedVisitors,
                                   Consumer<ExpectedVisitor> consumer) {
        this.expectedVisitors = expectedVisitors;
        this.consumer = consumer;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.guest_update, parent,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The remove icon is hidden when only one visitor is listed. With 1 item it is GONE; with
        // 2 items, both rows show it.
        holder.ivRemoveVisitor.setVisibility(getItemCount() > 1 ? View.VISIBLE : View.GONE);
        ExpectedVisitor expectedVisitor = expectedVisitors.get(position);
        setDataInItem(holder, expectedVisitor);
    }

    @Override
    public int getItemCount() {
        return expectedVisitors.size();
    }

    private void setDataInItem(MyViewHolder viewHolder, ExpectedVisitor expectedVisitor) {
        viewHolder.tvTitleName.setText(expectedVisitor.getName());
    }

    /**
     * Every row reports id 0. RecyclerView consults item ids only when stable ids are enabled.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title_name)
        TextView tvTitleName;
        @BindView(R.id.iv_remove_visitor)
        ImageView ivRemoveVisitor;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.cl_visitor)
        void handleEditClick() {
            // getAdapterPosition() is read twice here. Between a removal and the next layout pass
            // it can be NO_POSITION (-1), and such taps are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            consumer.onConsume(expectedVisitors.get(getAdapterPosition()), getAdapterPosition());
        }

        @OnClick(R.id.iv_remove_visitor)
        void removeVisitor() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The position is read when the tap happens. Removing the item and making the matching
            // notify call are left to the consumer.
            consumer.onRemoveVisitor(expectedVisitors.get(getAdapterPosition()), getAdapterPosition());
        }
    }

    /**
     * Receives row actions together with the item and its adapter position at tap time.
     */
    public interface Consumer<E> {

        void onConsume(E item,int position);

        void onRemoveVisitor(E item, int position);
    }

    /**
     * Replaces the entry and rebinds only that row. The position must be between 0 and size-1, or
     * List.set throws IndexOutOfBoundsException.
     */
    public void updateList(ExpectedVisitor visitor, int position) {
        expectedVisitors.set(position, visitor);
        notifyItemChanged(position);
    }
}
