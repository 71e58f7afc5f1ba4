/*
 * A RecyclerView form of the upcoming-events list for an ApartmentAddaActivity, binding image,
 * name, date range, time slot and a join button styled by attendance. onBindViewHolder reads each
 * value from upcomingActivities by position, and update swaps that list and redraws all rows.
 * Tapping the row or the join area opens EventDetailActivity with the event under the
 * "eventDetail" extra.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddaactivity.EventDetailActivity;
import com.bralenia.adda.pojo.UpcomingActivity;

import java.util.ArrayList;

import org.threeten.bp.LocalDate;

public class EventsListAdapter extends RecyclerView.Adapter<EventsListAdapter.MyViewHolder> {

    /**
     * Used for image loading, for resolving the join colors and as the source context of the
     * detail intent.
     */
    private Context context;
    private ArrayList<UpcomingActivity> upcomingActivities;

    public EventsListAdapter(ApartmentAddaActivity context, ArrayList<UpcomingActivity> upcomingActivities) {

        this.context = context;
        this.upcomingActivities = upcomingActivities;

    }


    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_listing, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String imageUrl = upcomingActivities.get(position).getEventFileUrl();
        // Urls that contain "s3" are kept as they are; any other non-null url gets the site's base
        // address put in front, and null is passed on unchanged.
        if (imageUrl != null && !imageUrl.contains("s3")) {
            imageUrl = "https://www.apartmentadda.com/" + imageUrl;
        }

        Utilities.loadImage(context, imageUrl, R.drawable.empty_photo, holder.ivEventImage, false);

        holder.tvEventName.setText(upcomingActivities.get(position).getEventName());
        LocalDate localDate = upcomingActivities.get(position).getStartDate();


        // LocalDate.MIN stands for a missing start date and hides both the date row and the slot
        // row.
        if (LocalDate.MIN.equals(localDate)) {
            holder.tvEventDate.setVisibility(View.GONE);
            holder.tvEventSlot.setVisibility(View.GONE);
        } else {
            holder.tvEventDate.setVisibility(View.VISIBLE);
            holder.tvEventSlot.setVisibility(View.VISIBLE);
            String date;
            // With the literal first, a null flag falls to the range branch instead of throwing.
            // "2" shows the start date alone, and anything else shows the start and end dates
            // joined by "to".
            if ("2".equals(upcomingActivities.get(position).getEventEverydayOneday()))
                date = DateTimeUtil.formatDate(localDate, "d MMM yyyy");
            else
                date = DateTimeUtil.formatDate(localDate, "d MMM yyyy") + " to "
                        + DateTimeUtil.formatDate(upcomingActivities.get(position).getEndDate(), "d MMM yyyy");
            // Keeps only the first two colon-separated parts, so "18:00:00" and "20:30:00" become
            // "18:00 to 20:30". Each time must contain at least one colon.
            String[] start_time_split = upcomingActivities.get(position).getEventSlotTimeStart().split("[:]");
            String[] end_time_split = upcomingActivities.get(position).getEventSlotTimeEnd().split("[:]");
            String slot_time = start_time_split[0] + ":" + start_time_split[1] + " to " + end_time_split[0] + ":" + end_time_split[1];
            holder.tvEventDate.setText(date);
            holder.tvEventSlot.setText(slot_time);
        }

        // Both branches set the text, color, icon, background and line visibility, so a recycled
        // holder never keeps the other state. A null attending value counts as not joined.
        if ("yes".equalsIgnoreCase(upcomingActivities.get(position).getAttending())) {
            holder.tvJoin.setText("Joined");
            holder.tvJoin.setTextColor(Color.GRAY);
            holder.tvJoin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_round_check_tiny, 0, 0, 0);
            holder.flJoin.setBackgroundColor(ContextCompat.getColor(context, R.color.alabaster));
            // INVISIBLE keeps the line's space in the layout, unlike GONE.
            holder.horLine.setVisibility(View.INVISIBLE);
        } else {
            holder.tvJoin.setText("Join");
            holder.tvJoin.setTextColor(ContextCompat.getColor(context, R.color.turquoise_blue));
            holder.tvJoin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_blue, 0);
            holder.flJoin.setBackgroundColor(Color.WHITE);
            holder.horLine.setVisibility(View.VISIBLE);
        }

        // These lambdas capture the position from bind time and read the list field only when
        // tapped, so after update they open whatever event the new list holds at that position.
        holder.cvEvent.setOnClickListener(view -> {
            Intent intent = new Intent(context, EventDetailActivity.class);
            intent.putExtra("eventDetail", upcomingActivities.get(position));
            view.getContext().startActivity(intent);
        });


        holder.flJoin.setOnClickListener(view -> {
            Intent intent = new Intent(context, EventDetailActivity.class);
            intent.putExtra("eventDetail", upcomingActivities.get(position));
            view.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return upcomingActivities.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivEventImage;
        ConstraintLayout cvEvent;
        TextView tvEventName;
        TextView tvEventDate;
        TextView tvEventSlot;
        TextView tvJoin;
        FrameLayout flJoin;
        View horLine;


        public MyViewHolder(View v) {
            super(v);
            ivEventImage = v.findViewById(R.id.ivEventImage);
            cvEvent = v.findViewById(R.id.cl_item);
            tvEventName = v.findViewById(R.id.tvEventName);
            tvEventDate = v.findViewById(R.id.tvEventDate);
            tvEventSlot = v.findViewById(R.id.tvEventSlot);
            tvJoin = v.findViewById(R.id.ivBook);
            flJoin = v.findViewById(R.id.flJoin);
            horLine = v.findViewById(R.id.hor_line);
        }
    }

    /**
     * Stores the given list reference without copying it, then redraws every row; later changes to
     * that same list show up on the next bind.
     */
    public void update(ArrayList<UpcomingActivity> upcomingActivities) {
        this.upcomingActivities = upcomingActivities;
        notifyDataSetChanged();
    }
}
