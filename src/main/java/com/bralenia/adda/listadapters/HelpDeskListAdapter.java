/*
 * Binds a list of help-desk tickets to reusable row views, one ticket per row. getView inflates a
 * row once and caches its child views in a ViewHolder stored as the view's tag. On every bind it
 * rewrites the status badge, ticket number, opening time, title, description, reply count, owner
 * line and rating widgets from the ticket at that position. Two adapter values shape every row:
 * the status flag passed to the constructor picks the description color, and the flag set through
 * setDiscoverBannerVisibility decides whether the first row shows a discover card. Rating taps go
 * to an optional ItemListener set by setListener, and setArrayList swaps in a new list and
 * refreshes.
 */
package com.bralenia.adda.listadapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.binaryfork.spanny.Spanny;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.data.NavData;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.pojo.HelpDeskTicket;
import com.bralenia.adda.ui.MainActivity;

import java.util.ArrayList;

import org.threeten.bp.ZonedDateTime;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class HelpDeskListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HelpDeskTicket> list;
    private LayoutInflater inflater;
    /**
     * Optional; while it is null, taps on the rating card do nothing.
     */
    private ItemListener mListener;
    /**
     * Only compared against 0 in getView: 0 gives the description grey text, and any other value
     * gives it black text.
     */
    private int mTicketStatus;
    /**
     * Starts at 0, so the discover banner stays hidden until setDiscoverBannerVisibility stores 1;
     * no other value shows it.
     */
    private int shouldShowDiscoverBanner;

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list appear
     * once the adapter is told to refresh.
     */
    public HelpDeskListAdapter(Context contxt, ArrayList<HelpDeskTicket> alist, int isOpen) {
        context = contxt;
        list = alist;
        mTicketStatus = isOpen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public HelpDeskTicket getItem(int position) {
        // Returns null for an index outside the list instead of letting ArrayList throw.
        if (position < 0 || position >= list.size()) return null;
        return list.get(position);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final HelpDeskTicket helpDeskTicket = getItem(position);
        final ViewHolder holder;

        // A null convertView means there is no recycled row to reuse. Otherwise the holder built
        // when that row was first inflated is read back from its tag, so every field set below
        // must be set on each bind to overwrite what the row showed for its previous ticket.
        if (convertView == null) {
            // inflate the layout
            convertView = inflater.inflate(R.layout.crow_heldesk_list, parent, false);

            // well set up the ViewHolder
            holder = new ViewHolder();
            holder.tvTicketType = (TextView) convertView.findViewById(R.id.tvTicketType);
            holder.tvTicketTime = (TextView) convertView.findViewById(R.id.tvTicketTime);
            holder.tvTicketTitle = (TextView) convertView.findViewById(R.id.tvTicketTitle);
            holder.tvTicketDescription = (TextView) convertView.findViewById(R.id.tvTicketDescription);
            holder.tvTicketOwnerName = (TextView) convertView.findViewById(R.id.tvTicketOwnerName);
            holder.tvTicketNumber = (TextView) convertView.findViewById(R.id.tvTicketNumber);
            holder.RatingCard = (CardView) convertView.findViewById(R.id.CardRating);
            holder.replyCount = (TextView) convertView.findViewById(R.id.tvreplycount);
            holder.oldratingBar = (RatingBar) convertView.findViewById((R.id.oldratingBar));
            holder.cvDiscover = convertView.findViewById(R.id.cv_discover);
            holder.tvDiscoverText = convertView.findViewById(R.id.tv_discover_text);
            // store the holder with the view.
            convertView.setTag(holder);
        } else {
            // we've just avoided calling findViewById() on resource every time
            // just use the viewHolder
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the ticket at index 0 can carry the banner. The else branch hides it explicitly
        // because a recycled row that was once first may still show it.
        if (position == 0 && shouldShowDiscoverBanner == 1) {
            Spanny spanny = new Spanny().append("Discover Home Services\nfrom ")
                    .append("External Vendors\n", new StyleSpan(Typeface.BOLD));
            holder.tvDiscoverText.setText(spanny);
            holder.cvDiscover.setVisibility(View.VISIBLE);
        } else {
            holder.cvDiscover.setVisibility(View.GONE);
        }
        // The click listener is attached on every bind, even when the card is hidden; a tap logs
        // an analytics event and opens the main screen on the discover navigation destination.
        holder.cvDiscover.setOnClickListener((View v) -> {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_hook_helpdesk_clicked");
            MainActivity.start(context, new NavData(R.id.navigation_discover));
        });
        // Each known status gets its own rounded badge background and text color. A status that
        // matches none of the cases leaves whatever background and color the recycled row last
        // had.
        switch (helpDeskTicket.getComplaintStatus()) {
            case "New":
                Drawable shape = new DrawableBuilder()
                        .rounded()
                        .solidColor(context.getResources().getColor(R.color.green_tint))
                        .build();
                holder.tvTicketType.setBackground(shape);
                holder.tvTicketType.setTextColor(context.getResources().getColor(R.color.greenTeal));
                break;

            case "On Hold":
                Drawable shape2 = new DrawableBuilder()
                        .rounded()
                        .solidColor(Color.parseColor("#fbdaca"))
                        .build();
                holder.tvTicketType.setBackground(shape2);
                holder.tvTicketType.setTextColor(context.getResources().getColor(R.color.deep_orange));
                break;

            case "In Progress":
                Drawable shape3 = new DrawableBuilder()
                        .rounded()
                        .solidColor(Color.parseColor("#33ffd800"))
                        .build();
                holder.tvTicketType.setBackground(shape3);
                holder.tvTicketType.setTextColor(Color.parseColor("#ffb104"));
                break;

            case "Awaiting Resident Response":
                Drawable shape4 = new DrawableBuilder()
                        .rounded()
                        .solidColor(Color.parseColor("#f4ede8"))
                        .build();
                holder.tvTicketType.setBackground(shape4);
                holder.tvTicketType.setTextColor(Color.parseColor("#985222"));
                break;

            case "Closed":
                Drawable shape5 = new DrawableBuilder()
                        .rounded()
                        .solidColor(Color.parseColor("#d8e6ff"))
                        .build();
                holder.tvTicketType.setBackground(shape5);
                holder.tvTicketType.setTextColor(Color.parseColor("#4a90e2"));

                break;

        }
        // This long status is split over two lines, with a leading space on each, so it fits the
        // badge; every other status is shown as received.
        if (helpDeskTicket.getComplaintStatus().equals("Awaiting Resident Response")) {
            holder.tvTicketType.setText(" Awaiting Resident\n Response");
        } else {
            holder.tvTicketType.setText(helpDeskTicket.getComplaintStatus());
        }
        // The label and the number get separate color spans, so "Ticket No.: " reads in light grey
        // and the number in dark grey.
        Spanny spanny = new Spanny()
                .append("Ticket No.: ", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_text)))
                .append(helpDeskTicket.getCompNo(), new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_dark_text)));
        holder.tvTicketNumber.setText(spanny);
        // The opening time is parsed as a UTC timestamp and shown in the device's local zone as
        // day, short month name, year, then 24-hour time.
        ZonedDateTime dateTime = DateTimeUtil.parseUtcStandardDateTime(helpDeskTicket.getComplaintDateOpened());
        holder.tvTicketTime.setText(DateTimeUtil.formatDateTimeAtLocal(dateTime, "dd MMM yyyy, HH:mm"));
        String complaintCategory = helpDeskTicket.getComplaintCategory();
        // The subcategory is appended in parentheses unless it is empty or the literal text "null"
        // in any letter case. Category "Plumbing" with subcategory "Leak" shows "Plumbing (Leak)",
        // while subcategory "NULL" shows just "Plumbing".
        if (!TextUtils.isEmpty(helpDeskTicket.getComplaintSubCategory()) && !"null".equalsIgnoreCase(helpDeskTicket.getComplaintSubCategory()))
            complaintCategory += " (" + helpDeskTicket.getComplaintSubCategory() + ")";
        holder.tvTicketTitle.setText(complaintCategory);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.tvTicketDescription.setText(helpDeskTicket.getIssue());
        } else {
            holder.tvTicketDescription.setText(helpDeskTicket.getIssue());
        }

        if (mTicketStatus == 0) {
            holder.tvTicketDescription.setTextColor(Color.parseColor("#4d4d4d"));
        } else {
            holder.tvTicketDescription.setTextColor(Color.parseColor("#000000"));
        }

        // The comment count is passed twice: once to choose the plural form and once as the format
        // argument, so a count of 1 and a count of 3 can get different wording around the number.
        holder.replyCount.setText(context.getResources()
                .getQuantityString(R.plurals.Reply,
                        helpDeskTicket.getTickets_comments_count(),
                        helpDeskTicket.getTickets_comments_count()));

        // Rebinding the listener on each bind makes the anonymous class capture this row's ticket,
        // so a recycled row reports the ticket it now shows.
        holder.RatingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onRatingClicked(helpDeskTicket);
            }
        });

        holder.tvTicketOwnerName.setText(String.format("By %s, %s", helpDeskTicket.getName(), helpDeskTicket.getBlockFlat
                ()));

        // Only closed tickets, matched ignoring case, show rating widgets. A stored rating of 0
        // shows the card that invites a rating; any other value shows the read-only bar filled to
        // that value out of five stars.
        if (helpDeskTicket.getComplaintStatus().equalsIgnoreCase("closed")) {
            try {
                float rating = Float.parseFloat(helpDeskTicket.getComplaintRating());
                if (rating == 0.0f) {
                    holder.RatingCard.setVisibility(View.VISIBLE);
                    holder.oldratingBar.setVisibility(View.GONE);
                } else {
                    holder.RatingCard.setVisibility(View.GONE);
                    holder.oldratingBar.setVisibility(View.VISIBLE);
                    holder.oldratingBar.setRating(rating);
                    holder.oldratingBar.setNumStars(5);
                }
            } catch (Exception e) {
                // A rating that cannot be parsed as a float, including a null value, hides both
                // widgets instead of failing the row.
                e.printStackTrace();
                holder.RatingCard.setVisibility(View.GONE);
                holder.oldratingBar.setVisibility(View.GONE);
            }

        } else {
            holder.RatingCard.setVisibility(View.GONE);
            holder.oldratingBar.setVisibility(View.GONE);
        }
        // Runs after the status logic so it overrides it: tickets raised by anyone other than the
        // current owner id never show the rating card, though an existing rating bar stays
        // visible.
        if (!helpDeskTicket.getComplaint_owner_id().equalsIgnoreCase(UserDataHelper.getOwnerId())) {
            holder.RatingCard.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * This removes the need to implement findViewById so much. Also
     * has the benefit of allowing for recycling.
     */
    private class ViewHolder {
        TextView tvTicketType;
        TextView tvTicketTime;
        TextView tvTicketTitle;
        TextView tvTicketDescription;
        TextView tvTicketOwnerName;
        TextView tvTicketNumber;
        TextView replyCount;
        CardView RatingCard;
        RatingBar oldratingBar;
        CardView cvDiscover;
        TextView tvDiscoverText;
    }

    /**
     * Uses the position as the id, so an id changes whenever items shift in the list.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Replaces the backing list reference and asks the list to redraw its visible rows.
     */
    public void setArrayList(ArrayList<HelpDeskTicket> al) {
        list = al;
        notifyDataSetChanged();
    }

    public void setListener(ItemListener listener) {
        mListener = listener;
    }

    /**
     * Does not refresh the list by itself; the new value takes effect the next time rows are
     * bound, for example after setArrayList.
     */
    public void setDiscoverBannerVisibility(int shouldShowDiscoverBanners) {
        this.shouldShowDiscoverBanner = shouldShowDiscoverBanners;
    }

    /**
     * Implemented by whoever hosts the list, to react when a user taps the rating card of a closed
     * ticket they own.
     */
    public interface ItemListener {
        void onRatingClicked(HelpDeskTicket helpDeskTicket);
    }

}
