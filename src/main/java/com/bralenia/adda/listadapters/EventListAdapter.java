/*
 * Fills grid rows with the upcoming events of an ApartmentAddaActivity: image, name, date range,
 * time slot and a join icon. Each getView call reuses the cached ViewHolder when a recycled view
 * is passed in, then sets every field again so nothing carries over from the previous event.
 * Tapping the card or the join icon opens EventDetailActivity with the whole event under the
 * "eventDetail" extra.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddaactivity.EventDetailActivity;
import com.bralenia.adda.pojo.UpcomingActivity;

import java.util.ArrayList;

import org.threeten.bp.LocalDate;

public class EventListAdapter  extends BaseAdapter {

    private Context context;
    private ArrayList<UpcomingActivity> upcomingActivities;
    private LayoutInflater inflater;

    public EventListAdapter(ApartmentAddaActivity context, ArrayList<UpcomingActivity> upcomingActivities) {
        this.context = context;
        this.upcomingActivities = upcomingActivities;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return upcomingActivities.size();
    }

    @Override
    public UpcomingActivity getItem(int i) {
        return upcomingActivities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {

        final UpcomingActivity upcomingActivity = getItem(i);
        final ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.crow_event_listing_grid, viewgroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        String imageUrl = upcomingActivity.getEventFileUrl();
        // Urls that contain "s3" are used as given, and any other non-null url is treated as a
        // path and gets the site's base address put in front. A null url is passed on unchanged to
        // loadImage with empty_photo as the drawable.
        if (imageUrl != null && !imageUrl.contains("s3")) {
            imageUrl = "https://www.apartmentadda.com/" + imageUrl;
        }

        Utilities.loadImage(context, imageUrl, R.drawable.empty_photo, holder.ivEventImage, false);

        holder.tvEventName.setText(upcomingActivity.getEventName());
        LocalDate localDate = upcomingActivity.getStartDate();

        // LocalDate.MIN stands for an event with no start date, so the date and slot rows are
        // hidden.
        if (LocalDate.MIN.equals(localDate)) {
            holder.tvEventDate.setVisibility(View.GONE);
            holder.tvEventSlot.setVisibility(View.GONE);
        } else {
            holder.tvEventDate.setVisibility(View.VISIBLE);
            holder.tvEventSlot.setVisibility(View.VISIBLE);
            String date;
            // A value of "2" shows only the start date, and any other value shows the start and
            // end dates joined by "to", each written with the day, the short month name and the
            // four-digit year.
            if (upcomingActivity.getEventEverydayOneday().equals("2"))
                date = DateTimeUtil.formatDate(localDate, "d MMM yyyy");
            else
                date = DateTimeUtil.formatDate(localDate, "d MMM yyyy") + " to "
                        + DateTimeUtil.formatDate(upcomingActivity.getEndDate(), "d MMM yyyy");
            // Each time is split on colons and only the hours and minutes are kept, so a start of
            // "09:30:00" and an end of "11:00:00" give "09:30 to 11:00". Each time must contain at
            // least one colon for index 1 to exist.
            String[] start_time_split = upcomingActivity.getEventSlotTimeStart().split("[:]");
            String[] end_time_split = upcomingActivity.getEventSlotTimeEnd().split("[:]");
            String slot_time = start_time_split[0] + ":" + start_time_split[1] + " to " + end_time_split[0] + ":" + end_time_split[1];
            holder.tvEventDate.setText(date);
            holder.tvEventSlot.setText(slot_time);
        }

        // Attending is compared without regard to case, so "Yes" and "YES" also show the joined
        // icon.
        if (upcomingActivity.getAttending().equalsIgnoreCase("yes")) {
            holder.ivBookImage.setImageResource(R.drawable.joined_1);
        } else {
            holder.ivBookImage.setImageResource(R.drawable.join);
        }

        // Both click targets build the same intent, using the event captured for this getView
        // call.
        holder.cvEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EventDetailActivity.class);
                intent.putExtra("eventDetail", upcomingActivity);
                view.getContext().startActivity(intent);
            }
        });

        holder.ivBookImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EventDetailActivity.class);
                intent.putExtra("eventDetail", upcomingActivity);
                view.getContext().startActivity(intent);
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView ivEventImage;
        CardView cvEvent;
        TextView tvEventName;
        TextView tvEventDate;
        TextView tvEventSlot;
        ImageView ivBookImage;

        ViewHolder(View v) {
            ivEventImage = v.findViewById(R.id.ivEventImage);
            cvEvent = v.findViewById(R.id.cvEvent);
            tvEventName = v.findViewById(R.id.tvEventName);
            tvEventDate = v.findViewById(R.id.tvEventDate);
            tvEventSlot = v.findViewById(R.id.tvEventSlot);
            ivBookImage = v.findViewById(R.id.ivBook);
        }
    }
}
