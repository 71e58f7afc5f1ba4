/*
 * Feeds a RecyclerView from one flat list that mixes section titles, upcoming expected visitors,
 * repeat visitors and past visitors. Each row's kind comes from its element: an id of 0 marks a
 * title whose name is the heading, and otherwise the runtime class picks the layout and holder.
 * onBindViewHolder fills the date text and wires the row actions (call, QR share, re-invite).
 * onItemRemoved asks for confirmation of a delete, posts it to the server and, on success, removes
 * the element from the list. The adapter keeps the caller's ArrayList reference, so those removals
 * change the caller's list as well.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.myUnit.visitor.create.multiple.GuestVisitorsInfoActivity;
import com.bralenia.adda.myUnit.visitor.landing.expected.past.PastExpectedVisitor;
import com.bralenia.adda.myUnit.visitor.landing.expected.past.PastExpectedVisitorHolder;
import com.bralenia.adda.myUnit.visitor.landing.expected.present.PresentExpectedVisitorHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ExpectedVisitorAdapter extends RecyclerView.Adapter<ExpectedVisitorHolder> {
    private ArrayList<ExpectedVisitor> visitors;
    private Context context;
    /**
     * Each field is set after a successful delete to the index of the first RepeatVisitor or the
     * first PastExpectedVisitor, and that row is then rebound. The value is -1 when no such
     * element remains.
     */
    private int titlePastVisitorPosition = 0;
    private int titleRepeatVisitorPosition = 0;

    public ExpectedVisitorAdapter(Context context,ArrayList<ExpectedVisitor> visitors){
        this.context = context;
        this.visitors = visitors;
    }

    @Override
    public ExpectedVisitorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is itself a layout resource id returned by getItemViewType, so it can be
        // inflated directly and compared with layout ids to choose the holder. Repeat and upcoming
        // rows share item_expected_visitor and PresentExpectedVisitorHolder.
        View view = LayoutInflater.from(context).inflate(viewType,parent,false);
        if(viewType == R.layout.item_past_expected_visitor){
            return new PastExpectedVisitorHolder(context,view);
        }else if(viewType == R.layout.item_list_title) {
            return new VisitorTitleHolder(context,view);
        }else{
            return new PresentExpectedVisitorHolder(context,view);
        }
    }

    @Override
    public void onBindViewHolder(ExpectedVisitorHolder holder, int position) {
        // getItemViewType also treats id 0 as a title, so this holder was created for
        // item_list_title and the cast matches.
        if(visitors.get(position).getId() == 0){
            VisitorTitleHolder titleHolder = (VisitorTitleHolder) holder;
            titleHolder.title.setText(visitors.get(position).getName());
        }else {
            ExpectedVisitor visitor = visitors.get(position);
            holder.bindToView(visitor);
                    // A past visitor gets an "on <date>" label and a re-invite button that opens
                    // GuestVisitorsInfoActivity with a list holding only this visitor.
                    if (visitors.get(position) instanceof PastExpectedVisitor) {
                holder.expectedDate.setText("on " + DateTimeUtil.getDateString(visitor.getExpectedDate()));
                PastExpectedVisitorHolder pastExpectedVisitorHolder = (PastExpectedVisitorHolder) holder;
                pastExpectedVisitorHolder.actionReInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ExpectedVisitor> visitorInfos = new ArrayList<>();
                        visitorInfos.add(visitor);
                        GuestVisitorsInfoActivity.start(context,visitorInfos);
                    }
                });
            } else if (visitors.get(position) instanceof RepeatVisitor) {
                PresentExpectedVisitorHolder presentExpectedVisitorHolder = (PresentExpectedVisitorHolder) holder;
                String days = "";
                RepeatVisitor repeatVisitor = (RepeatVisitor) visitors.get(position);
                try {
                    // Seven repeat days read as "Daily". Otherwise each string is parsed as an
                    // index into DateTimeUtil.weeks and joined with commas, with " & " before the
                    // last. For example, days [1, 3, 5] give "on weeks[1], weeks[3] & weeks[5]".
                    if(repeatVisitor.getRepeatDays().size() == 7 ){
                        days = "Daily";
                    }else {
                        for (String str : repeatVisitor.getRepeatDays()) {
                            if (TextUtils.isEmpty(days)) {
                                days = "on " + DateTimeUtil.weeks[Integer.parseInt(str)];
                            } else {
                                // The last element is found with indexOf, which returns the first
                                // equal string, so a day string listed twice counts at its first
                                // position.
                                if (repeatVisitor.getRepeatDays().indexOf(str) == repeatVisitor.getRepeatDays().size() - 1) {
                                    days = days + " & " + DateTimeUtil.weeks[Integer.parseInt(str)];
                                } else {
                                    days = days + ", " + DateTimeUtil.weeks[Integer.parseInt(str)];
                                }
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    Timber.e(e);
                }
                holder.expectedDate.setText("Expected " + days);
                // Repeat rows wire only the QR share action.
                presentExpectedVisitorHolder.actionShare.setOnClickListener(v -> {
                    presentExpectedVisitorHolder.onQrCodeShare(visitor);
                });
            } else {
                holder.expectedDate.setText("Expected on " + DateTimeUtil.getDateString(visitor.getExpectedDate()));
                PresentExpectedVisitorHolder presentExpectedVisitorHolder = (PresentExpectedVisitorHolder) holder;
                // Clearing the color filter and resetting the image gives the call button its
                // normal look, even on a holder that RecyclerView reuses from another row.
                presentExpectedVisitorHolder.actionCall.setColorFilter(null);
                presentExpectedVisitorHolder.actionCall.setImageResource(R.drawable.ic_call_blue);
                presentExpectedVisitorHolder.actionShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presentExpectedVisitorHolder.onQrCodeShare(visitor);
                    }
                });
                presentExpectedVisitorHolder.actionCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String number = visitor.getMobile();
                        try {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call. If no activity can handle it, startActivity throws
                            // and the toast is shown instead.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + number));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(context, "Calling is not supported for this Device", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Past visitors and title rows are ignored here. For any other row, a yes/no dialog appears.
     * Choosing no, a network error or a non-success status rebinds the row with notifyItemChanged
     * so that it shows again.
     */
    public void onItemRemoved(int finalPosition) {
        if(visitors.get(finalPosition) instanceof PastExpectedVisitor || visitors.get(finalPosition).getId() == 0){

        }else {
            String message = context.getString(R.string.delete_expected_visitor,visitors.get(finalPosition).getName());
            new ADDADialog(context)
                    .setHeader(R.string.are_you_sure)
                    .setBodyText(message)
                    .setPositive(R.string.yes)
                    .setNeutral(R.string.no)
                    .setListener(new ADDADialog.DialogListener() {
                        @Override
                        public void onButtonClicked(ADDADialog dialog, int buttonId) {
                            // 0 is the positive ("yes") button, 2 the neutral ("no") button
                            if (buttonId == 0) {
                                try {
                                    HashMap<String, String> map = new HashMap<>();
                                    JSONObject object = new JSONObject();
                                    String url;
                                    // Repeat visitors and one-off expected visitors use different
                                    // endpoints and id keys. Either way, the id travels as a JSON
                                    // string in the "info" form field.
                                    if(visitors.get(finalPosition) instanceof RepeatVisitor) {
                                        url = UrlHelper.getInstance().deleteRepeatVisitor;
                                        object.put("repeat_visitor_id", visitors.get(finalPosition).getId());
                                    }else {
                                        url = UrlHelper.getInstance().deleteExpectedVisitor;
                                        object.put("visitor_id", visitors.get(finalPosition).getId());
                                    }
                                    map.put("info", object.toString());
                                    new VolleyRequest(map, url, context, 1, true, new VolleyResponseListener() {
                                        @Override
                                        public void errorReceived(VolleyError error, int requestCode) {
                                            // A failed request rebinds the row, restoring a
                                            // swiped-away view.
                                            notifyItemChanged(finalPosition);
                                            Toast.makeText(context, "Unable to delete visitor", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void responseReceived(String response, int requestCode) {
                                            try {
                                                JSONObject object = new JSONObject(response);
                                                if (object.getString("status").equalsIgnoreCase("success")) {
                                                    // On success the element leaves the list. Then the
                                                    // positions of the first repeat visitor and the
                                                    // first past visitor are recomputed and those rows
                                                    // are rebound, since removing an element can shift
                                                    // them.
                                                    visitors.remove(finalPosition);
                                                    notifyItemRemoved(finalPosition);
                                                    titleRepeatVisitorPosition = getRepeatVisitorTitlePosition();
                                                    notifyItemChanged(titleRepeatVisitorPosition);
                                                    titlePastVisitorPosition = getPastVisitorTitlePosition();
                                                    notifyItemChanged(titlePastVisitorPosition);
                                                } else {
                                                    notifyItemChanged(finalPosition);
                                                }
                                                // The server message is shown for success and
                                                // failure alike, but only while the activity is
                                                // alive. context is cast to Activity, so the adapter
                                                // must be built with an Activity context.
                                                String message = object.getString("message");
                                                if(!((Activity)context).isDestroyed())DialogUtils.showOkDialog(context, message);
                                            } catch (JSONException e) {
                                                Timber.e(e);
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    Timber.e(e);
                                }
                            } else if (buttonId == 2) {
                                notifyItemChanged(finalPosition);
                            }
                        }
                    }).build().show();
        }
    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A linear scan that returns the index of the first PastExpectedVisitor, or -1 when the list
     * has none.
     */
    private int getPastVisitorTitlePosition(){
        for(ExpectedVisitor visitor: visitors){
            if(visitor instanceof PastExpectedVisitor){
                return visitors.indexOf(visitor);
            }
        }
        return -1;
    }

    /**
     * A linear scan that returns the index of the first RepeatVisitor, or -1 when the list has
     * none.
     */
    private int getRepeatVisitorTitlePosition(){
        for(ExpectedVisitor visitor: visitors){
            if(visitor instanceof RepeatVisitor){
                return visitors.indexOf(visitor);
            }
        }
        return -1;
    }

    /**
     * Returns a layout id as the view type. The checks run in order, so an id of 0 outranks the
     * class, and any element that is neither repeat nor past falls through to
     * item_expected_visitor.
     */
    @Override
    public int getItemViewType(int position) {
        if(visitors.get(position).getId() == 0){
            return R.layout.item_list_title;
        }else if(visitors.get(position) instanceof RepeatVisitor){
            return R.layout.item_expected_visitor;
        }else if(visitors.get(position) instanceof PastExpectedVisitor){
            return R.layout.item_past_expected_visitor;
        }else{
            return R.layout.item_expected_visitor;
        }

    }
}
