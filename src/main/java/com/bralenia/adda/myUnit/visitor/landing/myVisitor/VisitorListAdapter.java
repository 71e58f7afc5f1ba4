/*
 * Shows a list of visitors as cards whose actions depend on whether each visitor was expected, is
 * a guest, or was reported. setData supplies the list. onBindViewHolder reads it by position, and
 * each holder's listeners read it again by getAdapterPosition at tap time. A card tap opens the
 * visitor detail screen, and the call icons open the dialer. The report text either re-invites an
 * expected visitor or confirms a wrong-entry report through YourVisitorPresenter.
 * onVisitorReported then marks the matching visitor, redraws the list and shows a snackbar.
 */
package com.bralenia.adda.myUnit.visitor.landing.myVisitor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.Interfaces.ActionResponseHandler;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.myUnit.visitor.Visitor;
import com.bralenia.adda.myUnit.visitor.create.categoryScreen.CreateExpectedGuestActivity;
import com.bralenia.adda.myUnit.visitor.detail.VisitorDetailActivity;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;

import java.util.ArrayList;

import org.threeten.bp.LocalDate;

public class VisitorListAdapter extends RecyclerView.Adapter<VisitorListAdapter.MyViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setData supplies a list.
     */
    private ArrayList<Visitor> visitorArrayList = new ArrayList<>();
    private Context context;
    /**
     * Holds the visitor bound most recently. The click listeners do not use it and look the
     * visitor up by position instead.
     */
    private Visitor visitor;

    public VisitorListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_visitors and viewType is ignored. Passing false leaves attaching the
        // view to parent to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_visitors, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        visitor = visitorArrayList.get(position);

        // Three cases set the action views. An expected guest gets a "Reinvite" action with the
        // call icon and divider. An expected non-guest gets only the cab call icon. Any visitor
        // who was not expected gets "Mark Wrong Entry". Each branch sets all four views because
        // the holder may last have shown another case.
        if (visitor.isExpected) {
            if (visitor.isGuest) {
                holder.ivCallCab.setVisibility(View.GONE);
                holder.tvReport.setVisibility(View.VISIBLE);
                holder.ivCall.setVisibility(View.VISIBLE);
                holder.verLine.setVisibility(View.VISIBLE);
                holder.tvReport.setText("Reinvite");
                holder.tvReport.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reload, 0, 0, 0);
            } else {
                holder.tvReport.setVisibility(View.GONE);
                holder.ivCall.setVisibility(View.GONE);
                holder.verLine.setVisibility(View.GONE);
                holder.ivCallCab.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ivCallCab.setVisibility(View.GONE);
            holder.tvReport.setVisibility(View.VISIBLE);
            holder.ivCall.setVisibility(View.VISIBLE);
            holder.verLine.setVisibility(View.VISIBLE);
            holder.tvReport.setText("Mark Wrong Entry");
            holder.tvReport.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_report, 0, 0, 0);
        }


        // A reported visitor shows the marked-wrong label and an R.color.white_transparent overlay
        // over the card. The else branch sets a transparent overlay so a recycled card loses the
        // earlier one.
        if (visitor.isReported) {
            holder.tvMarkedWrong.setVisibility(View.VISIBLE);
            holder.cardView.setForeground(new ColorDrawable(context.getResources().getColor(R.color.white_transparent)));
        } else {
            holder.tvMarkedWrong.setVisibility(View.GONE);
            holder.cardView.setForeground(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        }

        String headerDate = visitor.getHeaderDate();

        // The date label appears only for a non-null, non-empty header date.
        if (headerDate != null && !headerDate.isEmpty()) {
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText(getFormattedDateString(headerDate));
        } else {
            holder.tvDate.setVisibility(View.GONE);
        }


        // notes must be non-null here because isEmpty is called on it directly. With notes
        // present, reason and notes are combined through the unit_with_date_text format string.
        if (visitor.notes.isEmpty()) {
            holder.tvHeader.setText(visitor.visitingReason);
        } else {
            holder.tvHeader.setText(context.getString(R.string.unit_with_date_text, visitor.visitingReason, visitor.notes));
        }


        Utilities.loadImage(context, visitor.visitorImageUrl, R.drawable.ic_visitor_default, holder.ivProfileImage, true);
        holder.tvName.setText(visitor.visitorName);
        // The "hh:mm a" pattern gives twelve-hour clock text such as 09:05 PM. This line requires
        // getLocalisedVisitorCheckinDateTime to return non-null, since it is dereferenced without
        // a check.
        holder.tv_checkin_time.setText(DateTimeUtil.formatTimeAtLocal(visitor.getLocalisedVisitorCheckinDateTime().getLocalDate().getTime(), "hh:mm a"));

        // A null action hides the notes line. Any action containing "Denied" gets the red cancel
        // icon and every other action gets the approved icon. In both cases the text is the
        // action, a space, then actionTakenBy.
        if (visitor.action != null) {
            holder.tvNotes.setVisibility(View.VISIBLE);
            if (visitor.action.contains("Denied")) {
                holder.tvNotes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cancel_red_14dp, 0, 0, 0);
                holder.tvNotes.setText(visitor.action + " " + visitor.actionTakenBy);
            } else {
                holder.tvNotes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approved_tiny, 0, 0, 0);
                holder.tvNotes.setText(visitor.action + " " + visitor.actionTakenBy);
            }
        } else {
            holder.tvNotes.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return visitorArrayList.size();
    }

    /**
     * The class is not static, so its listeners can read the adapter's current visitorArrayList
     * and call onVisitorReported.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_view)
        CardView cardView;
        @BindView(R.id.iv_profile_image)
        ImageView ivProfileImage;
        @BindView(R.id.tv_header)
        TextView tvHeader;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.iv_call)
        ImageView ivCall;
        @BindView(R.id.iv_call_cab)
        ImageView ivCallCab;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tv_checkin_time;
        @BindView(R.id.tv_notes)
        TextView tvNotes;
        @BindView(R.id.tv_report)
        TextView tvReport;
        @BindView(R.id.tv_marked_wrong)
        TextView tvMarkedWrong;
        @BindView(R.id.ver_line)
        View verLine;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Listeners are attached once per holder and resolve the visitor only when tapped.
            // getAdapterPosition returns NO_POSITION when the holder has no current position, for
            // example after its item was removed, and such taps are ignored.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                Visitor visitor = visitorArrayList.get(position);
                VisitorDetailActivity.start(v.getContext(), visitor);
            });

            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. Reported visitors get no dialer.
                    if (!visitorArrayList.get(position).isReported) {

                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + visitorArrayList.get(position).visitorMobile));
                        v.getContext().startActivity(intent);
                    }
                }
            });

            // Same dialing as ivCall, for the cab icon that only expected non-guests show.
            ivCallCab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (!visitorArrayList.get(position).isReported) {

                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + visitorArrayList.get(position).visitorMobile));
                        v.getContext().startActivity(intent);
                    }
                }
            });

            tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    Visitor visitor = visitorArrayList.get(position);
                    Context viewContext = view.getContext();

                    // An expected visitor is re-invited even if reported. Any other visitor can be
                    // reported only while not already reported.
                    if (visitorArrayList.get(getAdapterPosition()).isExpected) {
                        reInviteVisitor(visitor, viewContext);
                    } else {
                        if (!visitor.isReported) {
                            reportVisitor(visitor, viewContext, itemView);
                        }
                    }
                }
            });
        }

        /**
         * Shows dialog_report with cancel and report buttons. The local tvReport shadows the
         * holder's field and refers to the dialog's button.
         */
        private void reportVisitor(Visitor visitor, Context viewContext, View itemView) {
            final Dialog dialog = new Dialog(viewContext);
            dialog.setContentView(R.layout.dialog_report);
            // A transparent window background leaves only the layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


            TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
            TextView tvReport = dialog.findViewById(R.id.tv_report);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new presenter is created for each confirmation, and the dialog stays open
                    // until the callback runs. The callback then passes the returned id to
                    // onVisitorReported, logs the analytics event and dismisses the dialog.
                    new YourVisitorPresenter(viewContext).reportWrongEntry(visitor.visitorId, new ActionResponseHandler<Long>() {
                        @Override
                        public void onActionPerformed(Long result, String message) {
                            onVisitorReported(viewContext, itemView, result, message);
                            FirebaseAnalyticsHelper.getInstance().sendAnalytics("wrong_visitor_marked");
                            dialog.dismiss();
                        }
                    });
                }
            });

            dialog.show();
        }

        private void reInviteVisitor(Visitor visitor, Context context) {
            // Builds a one-item list with a new ExpectedVisitor copied from this visitor, uses its
            // header date as the expected date, and opens the create-guest screen with that list.
            ExpectedVisitor expectedVisitor = new ExpectedVisitor();
            expectedVisitor.setName(visitor.visitorName);
            expectedVisitor.setMobile(visitor.visitorMobile);
            expectedVisitor.setExpectedDate(visitor.headerDate);

            // The phone-contact flag is true only for a non-null, non-empty mobile number.
            if (visitor.visitorMobile != null && !visitor.visitorMobile.isEmpty()) {
                expectedVisitor.setPhoneContact(true);
            } else {
                expectedVisitor.setPhoneContact(false);
            }

            ArrayList<ExpectedVisitor> expectedVisitorArrayList = new ArrayList<>();
            expectedVisitorArrayList.add(expectedVisitor);

            CreateExpectedGuestActivity.start(context, expectedVisitorArrayList);
        }
    }

    private String getFormattedDateString(String headerData) {
        // headerData is compared as text with LocalDate.toString output, so it must be in
        // yyyy-MM-dd form to match today ("Today") or the next day ("Tomorrow"). Any other date is
        // reformatted to the dd MMM, yyyy pattern.
        String todayDate = LocalDate.now().toString();
        String date = LocalDate.now().plusDays(1).toString();
        if (headerData.equals(todayDate)) {
            return "Today";
        } else if (headerData.equals(date)) {
            return "Tomorrow";
        } else
            return DateTimeUtil.formatDateTime(headerData, "yyyy-MM-dd", "dd MMM, yyyy");
    }

    public void setData(ArrayList<Visitor> visitors) {
        // Stores the caller's list itself with no copy and no notify call, so later changes the
        // caller makes to that list are seen by this adapter.
        this.visitorArrayList = visitors;
    }

    private void onVisitorReported(Context context, View itemView, long visitorId, String response) {
        // A visitorId of 0 means the report failed. Otherwise the id is compared as text with each
        // visitorId, so a result of 42 matches "42". Only the first match is marked reported, and
        // then every row is redrawn.
        if (visitorId != 0) {
            for (Visitor visitor : visitorArrayList) {
                if (String.valueOf(visitorId).equals(visitor.visitorId)) {
                    int indexOfVisitor = visitorArrayList.indexOf(visitor);
                    visitorArrayList.get(indexOfVisitor).isReported = true;
                    break;
                }
            }
            notifyDataSetChanged();

            // The message from the request is replaced by a fixed success text here, or by the
            // generic error string on failure.
            response = "Reported Wrong Entry Successfully";
        } else {
            response = context.getString(R.string.something_went_wrong);
        }

        // The reporting row may have been detached while the request was running
        if (itemView.getParent() == null) {
            return;
        }

        // Green on success and red on failure, with the color chosen by the same visitorId != 0
        // test.
        ViewUtils.showSnackBar(itemView, visitorId != 0 ? R.color.adda_green : R.color.rgb_red, response);

    }
}
