/*
 * Shows a caller-supplied list of neighbours in a list view. Each row shows flat and owner text,
 * the full name, and call and message icons. The icons are hidden for the current user, the call
 * icon also when no usable phone is shown, and both in picker mode. Tapping call opens a
 * confirmation dialog that can dial the owner's phone. Tapping message opens a direct conversation
 * with that owner.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.direct_messages.DMConversationActivity;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.pojo.NeighbourDetail;

import java.util.ArrayList;

public class NeighbourListAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied. Changes the caller makes show only after
     * notifyDataSetChanged, which this class never calls itself.
     */
    private final ArrayList<NeighbourDetail> neighbourDetails;
    private final boolean isPicker;
    public NeighbourListAdapter(Context context, ArrayList<NeighbourDetail> list,
                                boolean isPicker){
        this.context = context;
        this.isPicker = isPicker;
        neighbourDetails = list;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return neighbourDetails.size();
    }

    @Override
    public NeighbourDetail getItem(int position) {
        return neighbourDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NeighbourDetail neighbourDetail = getItem(position);
        ViewHolder viewHolder = null;

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.crow_neighbour, parent, false);
            viewHolder = new ViewHolder(convertView);
            // The four views are looked up once per inflated row and kept in the holder stored as
            // the view's tag.
            viewHolder.tvNeighbourFlat = (TextView) convertView.findViewById(R.id.tvNeighbourFlat);
            viewHolder.tvNeighbourName = (TextView) convertView.findViewById(R.id.tvNeighbourName);
            viewHolder.ivMessageIcon = (ImageView) convertView.findViewById(R.id.ivMessageIcon);
            viewHolder.ivCallIcon = (ImageView) convertView.findViewById(R.id.ivCallIcon);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Blockflat and owner are joined with a comma: "A-101" and "Owner" give "A-101, Owner".
        viewHolder.tvNeighbourFlat.setText(neighbourDetail.getBlockflat() + ", " + neighbourDetail.getOwner());
        viewHolder.tvNeighbourName.setText(neighbourDetail.getFullName());
        // The call icon is hidden for the current user, for hidden phones and for a blank or "NA"
        // phone. A missing hide flag counts as not hidden and a missing phone as blank; a null
        // owner id still throws here.
        if (neighbourDetail.getAoOwnerId().equals(UserDataHelper.getOwnerId()) || "1".equals(neighbourDetail.getOwnerHidePhone()) ||
                neighbourDetail.getOwnerPhone() == null || neighbourDetail.getOwnerPhone().equals("") || neighbourDetail.getOwnerPhone().equals("NA")) {
            viewHolder.ivCallIcon.setVisibility(View.GONE);
        } else {
            viewHolder.ivCallIcon.setVisibility(View.VISIBLE);
        }

        // This check ignores letter case, unlike the call-icon check above. An id that differs
        // only in case hides the message icon but still counts as another user for the call icon.
        if(neighbourDetail.getAoOwnerId().equalsIgnoreCase(UserDataHelper.getOwnerId())){
            viewHolder.ivMessageIcon.setVisibility(View.GONE);
        }
        else{
            viewHolder.ivMessageIcon.setVisibility(View.VISIBLE);
        }

        // Picker mode runs after the other checks so it overrides them. Moved earlier, its GONE
        // would be undone.
        if(isPicker){
            viewHolder.ivMessageIcon.setVisibility(View.GONE);
            viewHolder.ivCallIcon.setVisibility(View.GONE);
        }

        // Listeners are set again on every getView, so a recycled row acts on the neighbour now
        // shown, not the one it first held. The dialog dials only when its listener gets a which
        // of 0.
        viewHolder.ivCallIcon.setOnClickListener(v -> new ADDADialog(context).setHeader(neighbourDetail.getFullName())
                .setBodyText("Do you really want to make a call to " + neighbourDetail.getFullName() + "?")
                .setPositive(R.string.call)
                .setNeutral(R.string.cancel)
                .setListener((dialog, which) -> {
                    if (which == 0)
                        PhoneUtils.dial(neighbourDetail.getOwnerPhone(), context);
                })
                .build()
                .show());

        // Opens the conversation screen with the neighbour's owner id and full name.
        viewHolder.ivMessageIcon.setOnClickListener(v -> {
            context.startActivity(
                    DMConversationActivity.intent(neighbourDetail.getAoOwnerId(),
                            neighbourDetail.getFullName(), context));
        });

        return convertView;
    }

    /**
     * Only a view cache: getView fills the four view fields right after construction.
     */
    private class ViewHolder{

        ImageView ivMessageIcon, ivCallIcon;
        TextView tvNeighbourFlat, tvNeighbourName;
        View itemView;

        public ViewHolder(View view) {
            itemView = view;
        }

    }
}
