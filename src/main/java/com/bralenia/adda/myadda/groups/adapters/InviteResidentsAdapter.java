/*
 * Shows one checkable row per resident, with flat number, name and resident status, and writes
 * each tick straight into the backing GroupInvitee object. getCheckedMembers later reads those
 * flags to collect the ids of the ticked residents. The list passed to the constructor is kept by
 * reference, not copied, so the caller can clear and refill it and the adapter then shows the new
 * contents.
 */
package com.bralenia.adda.myadda.groups.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.myadda.groups.pojo.GroupInvitee;

import java.util.ArrayList;

public class InviteResidentsAdapter extends RecyclerView.Adapter<InviteResidentsAdapter.InviteeHolder> {

    /**
     * Shared with the caller that created the adapter, so the item count and every bind read the
     * list's current contents.
     */
    private ArrayList<GroupInvitee> groupInvitees;



    public InviteResidentsAdapter(ArrayList<GroupInvitee> invitees , Context context) {
        this.groupInvitees = invitees;
    }

    @Override
    public InviteeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_invitee, parent, false);

        return new InviteeHolder(view);
    }

    @Override
    public void onBindViewHolder(InviteeHolder holder, final int position) {
        GroupInvitee groupInvitee = groupInvitees.get(position);

        holder.tvFlatNo.setText(groupInvitee.aptNo);
        holder.tvMemberName.setText(groupInvitee.name);
        holder.tvResidentStatus.setText(groupInvitee.isOwner);
        // Restores the tick from the model because holders are recycled; without this a reused row
        // would keep the previous resident's checkbox state.
        holder.cbInvite.setChecked(groupInvitee.isInvited);
        // The tag carries the bound invitee, so the click handler updates the object shown in this
        // row.
        holder.cbInvite.setTag(groupInvitee);

        holder.cbInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cbInvite = (CheckBox) view;
                GroupInvitee invitee = (GroupInvitee) cbInvite.getTag();
                // Stores the new tick on the model; getCheckedMembers reads only this flag, never
                // the checkbox itself.
                invitee.isInvited = cbInvite.isChecked();

                groupInvitees.get(position).isInvited = cbInvite.isChecked();
            }
        });



    }

    @Override
    public int getItemCount() {
        return groupInvitees.size();
    }


    /**
     * Walks the whole list, not just the visible rows, and returns invOwnerId for each invited
     * resident in list order. The result is an empty list when nothing is ticked.
     */
    public ArrayList<String> getCheckedMembers() {

        ArrayList<String> members = new ArrayList<String>();

        for (GroupInvitee invitee : groupInvitees) {
            if (invitee.isInvited) {
                members.add(invitee.invOwnerId);
            }
        }

        return members;
    }

    class InviteeHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tvMemberName)
        TextView tvMemberName;
        @BindView(R.id.tvFlatNo)
        TextView tvFlatNo;
        @BindView(R.id.tvResidentStatus)
        TextView tvResidentStatus;
        @BindView(R.id.rlInvitee)
        RelativeLayout rlInvitee;
        @BindView(R.id.cbInvite)
        CheckBox cbInvite;

        InviteeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
