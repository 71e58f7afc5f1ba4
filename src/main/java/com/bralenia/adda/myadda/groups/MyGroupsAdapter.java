/*
 * Binds a list of GroupsData to grid cells showing the name, the member count and an image, and
 * forwards taps to a GroupListListener. The list is held by reference, so its owners change it in
 * place and then call notifyDataSetChanged. The discover flag picks one of two looks: a "Join"
 * label on one background colour, or a hidden label on another. Taps on the label and on the whole
 * cell both go to the listener and are ignored while none is set.
 */
package com.bralenia.adda.myadda.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.myadda.groups.pojo.GroupsData;

import java.util.ArrayList;

public class MyGroupsAdapter extends RecyclerView.Adapter<MyGroupsAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<GroupsData> groupsList;
    private Fragment mFragment;
    private boolean isGroupDiscoverPage;
    private GroupListListener mListener;

    /**
     * The context is read from the fragment here, so the fragment must already be attached. Both
     * callers build the adapter in onCreate.
     */
    public MyGroupsAdapter(Fragment fragment, ArrayList<GroupsData> groupsList, boolean isGroupDiscoverPage) {
        mFragment = fragment;
        context = fragment.getContext();
        this.groupsList = groupsList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isGroupDiscoverPage = isGroupDiscoverPage;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.crow_groups_information, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(groupsList.get(position));
    }

    @Override
    public int getItemCount() {
        return groupsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvGroupMemberCount, tvGroupName, tvGroupJoin;
        ImageView ivGroupPicImage;
        LinearLayout llGropInfo;

        ViewHolder(View itemView) {
            super(itemView);
            tvGroupMemberCount = itemView.findViewById(R.id.tvGroupMembers);
            tvGroupName = itemView.findViewById(R.id.tvGroupName);
            ivGroupPicImage = itemView.findViewById(R.id.ivGroupImage);
            tvGroupJoin = itemView.findViewById(R.id.tvJoinGroup);
            llGropInfo = itemView.findViewById(R.id.llGroupInformation);

            itemView.setOnClickListener(view -> {
                // NO_POSITION means the row was removed or not yet laid out; clicks then
                // are ignored.
                if(mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                    mListener.onGroupClicked(groupsList.get(getAdapterPosition()));
            });
        }

        /**
         * Holders are reused, so every view and the label's click listener are set again on each
         * bind. This way a recycled cell never reports its previous group.
         */
        void bind(final GroupsData groupsData) {
            if (isGroupDiscoverPage) {
                tvGroupJoin.setText("Join");
                llGropInfo.setBackgroundColor(context.getResources().getColor(R.color.my_group_text));
            } else {
                tvGroupJoin.setVisibility(View.GONE);
                llGropInfo.setBackgroundColor(context.getResources().getColor(R.color.my_group_button));
            }
            // The listener captures this item's groupsData and hands it to onGroupJoinClicked.
            tvGroupJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isGroupDiscoverPage) {
                        groupsData.getName();
                        String url = UrlHelper.getInstance().leaveGroup;
                    }
                    if(mListener != null)
                        mListener.onGroupJoinClicked(groupsData);
                }
            });
            tvGroupName.setText(groupsData.getName());
            // For example, members_count 12 gives "12 Members".
            tvGroupMemberCount.setText(groupsData.getMembers_count() + " Members");
            // Glide is bound to the fragment's lifecycle, so requests stop when the fragment is
            // destroyed. The placeholder shows while the image loads.
            Glide.with(mFragment).load(groupsData.getImage_name())
                    .placeholder(R.drawable.empty_photo)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivGroupPicImage);


        }
    }

    /**
     * Can be set after construction. Until it is set, taps on a cell or its label do nothing.
     */
    public void setGroupListListener(GroupListListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for the two tap targets of a cell. Each receives the GroupsData bound to that
     * cell.
     */
    public interface GroupListListener {
        void onGroupClicked(GroupsData data);
        void onGroupJoinClicked(GroupsData data);

    }
}
