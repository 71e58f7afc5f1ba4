/*
 * Shows an editable list of expected visitors where each entry is either a collapsed summary row
 * or an expanded editing row. getItemViewType makes that choice per position and uses the layout
 * resource id itself as the view type. A null entry always gets the expanded layout, as a blank
 * form. Tapping a collapsed row toggles its expanded flag, and delete removes the row, putting
 * back one null entry if the list empties. Save or update replaces the entry with the visitor the
 * expanded holder returns.
 */
package com.bralenia.adda.myUnit.visitor.create;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralenia.adda.R;
import com.bralenia.adda.myUnit.visitor.create.multiple.AddExpectedVisitorExpandedHolder;
import com.bralenia.adda.myUnit.visitor.create.multiple.AddExpectedVisitorHolder;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;

import java.util.List;

public class AddExpectedVisitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied, so the caller's list sees every removal, insertion and
     * replacement made here.
     */
    private List<ExpectedVisitor> expectedVisitors;

    public AddExpectedVisitorAdapter(List<ExpectedVisitor> expectedVisitors) {
        this.expectedVisitors = expectedVisitors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns -1 only when the list is empty.
        if (viewType == -1) {
            return null;
        }
        // Because the view type is a layout id, it can be inflated directly without a lookup
        // table.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        if (viewType == R.layout.item_add_expected_visitor) {
            return new AddExpectedVisitorHolder(v);
        } else if (viewType == R.layout.item_add_expected_visitor_expanded) {
            return new AddExpectedVisitorExpandedHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder == null || position == -1) {
            return;
        }

        // May be null, since a null entry stands for a blank form that has not been saved.
        final ExpectedVisitor expectedVisitor = expectedVisitors.get(position);

        if (holder instanceof AddExpectedVisitorHolder) {
            ((AddExpectedVisitorHolder) holder).bindView(expectedVisitors.get(position));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, because the bound position goes stale
                    // after removals; NO_POSITION means the row is being removed.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        // Flipping the flag and notifying the change makes RecyclerView ask
                        // getItemViewType again, so the row is rebuilt with the other layout.
                        expectedVisitors.get(adapterPosition).setExpanded(!expectedVisitors.get(adapterPosition).isExpanded());
                        notifyItemChanged(adapterPosition);
                    }
                }
            });

            AddExpectedVisitorHolder addExpectedVisitorHolder = (AddExpectedVisitorHolder) holder;

            boolean isVisitorValid = expectedVisitor != null;
            addExpectedVisitorHolder.deleteActionView.setVisibility(isVisitorValid ? View.VISIBLE : View.GONE);
            addExpectedVisitorHolder.deleteActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        expectedVisitors.remove(adapterPosition);
                        notifyItemRemoved(adapterPosition);
                    }

                    // Keep one empty entry so the list is never blank
                    if (expectedVisitors.size() == 0) {
                        // Example: deleting the only entry removes position 0 and size drops to 0.
                        // A null is then added and notified at 0, which getItemViewType shows as
                        // an expanded blank form.
                        expectedVisitors.add(null);
                        notifyItemInserted(0);
                    }
                }
            });
        } else if (holder instanceof AddExpectedVisitorExpandedHolder) {
            ((AddExpectedVisitorExpandedHolder) holder).bindView(expectedVisitors.get(position));

            AddExpectedVisitorExpandedHolder addExpectedVisitorExpandedHolder = (AddExpectedVisitorExpandedHolder) holder;
            // A null entry labels the button save, and an existing visitor labels it update.
            addExpectedVisitorExpandedHolder.updateActionView.setText(expectedVisitor != null ? R.string.update : R.string.save);
            addExpectedVisitorExpandedHolder.updateActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        // A null result leaves the list untouched. Otherwise the entry at this
                        // position is replaced in place, keeping the list size the same.
                        ExpectedVisitor expectedVisitor = ((AddExpectedVisitorExpandedHolder) holder).onUpdateClicked();
                        if (expectedVisitor != null) {
                            expectedVisitors.remove(adapterPosition);
                            expectedVisitors.add(adapterPosition, expectedVisitor);
                            // On rebind, the new visitor's expanded flag decides whether the row
                            // stays expanded or collapses to the summary layout.
                            notifyItemChanged(adapterPosition);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return expectedVisitors.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Guards the get call; with an empty list there is no position to read, so -1 is returned.
        if (expectedVisitors.size() > 0) {
            ExpectedVisitor expectedVisitor = expectedVisitors.get(position);
            if (expectedVisitor == null) {
                return R.layout.item_add_expected_visitor_expanded;
            } else {
                return !expectedVisitors.get(position).isExpanded() ? R.layout.item_add_expected_visitor : R.layout.item_add_expected_visitor_expanded;
            }
        }
        return -1;
    }
}
