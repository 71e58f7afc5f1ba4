/*
 * Shows one event taken from the hosting EventDetailActivity and lets the user record whether they
 * are attending, not attending or maybe attending. onCreate shows a blocking loading dialog and
 * asks the server for the user's attending and maybe lists ("activity.landing"), while
 * onCreateView fills the fields from the same event object. The GET_EVENTS reply decides which of
 * the three buttons appear. A button click sends a CHANGE_EVENT_STATUS request with its own
 * dialog, and its reply shows a confirmation whose button finishes the activity. responseReceived
 * routes replies by request code; errorReceived and parse failures close only the dialog that
 * matches the code.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.EventDetailActivity;
import com.bralenia.adda.helpers.UIHandler;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.pojo.UpcomingActivity;
import com.bralenia.adda.pojo.UserActivityAttending;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

import timber.log.Timber;

public class EventDetailFragment extends ApartmentAddaFragment implements VolleyResponseListener {

    /**
     * These codes route replies in responseReceived and choose which dialog dismissProgress
     * closes.
     */
    private static final int GET_EVENTS = 1, CHANGE_EVENT_STATUS = 2;
    /**
     * progressDialog covers a status change and is recreated on each click; progressDialog2 covers
     * the initial load.
     */
    private ProgressDialog progressDialog, progressDialog2;
    private View btnAttending, btnNotAttending, btnMayBe;
    private UpcomingActivity upcomingActivities;
    private String eventId;
    /**
     * Hold only entries for this event; they are filled by handleEventListResponse and never
     * cleared, so a second load reply would append to them.
     */
    private ArrayList<UserActivityAttending> attendings = new ArrayList<>(), maybe = new ArrayList<>();
    /**
     * Stays "yes" unless a matching attending or maybe entry supplies the server's status.
     */
    private String status = "yes"; // whether he is attending, not attending, or may be

    public EventDetailFragment() {
        // Required empty public constructor
    }

    public static EventDetailFragment newInstance() {
        EventDetailFragment fragment = new EventDetailFragment();
        // The bundle stays empty; the event comes from the host activity instead.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Non-cancelable and shown before the request; dismissed once the load succeeds, fails or
        // cannot be parsed.
        progressDialog2 = new ProgressDialog(getActivity());
        progressDialog2.setMessage("Loading ...");
        progressDialog2.setCancelable(false);
        progressDialog2.show();

        // Casts the host, so this fragment can only run inside EventDetailActivity, and the event
        // must already be set there.
        upcomingActivities = ((EventDetailActivity) getActivity()).getEventArr();
        eventId = upcomingActivities.getEventId();

        //requesting to load events
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject mainObject = new JSONObject();

        // A JSONException from put is printed and the request still goes out with whatever keys
        // were added.
        try {
            mainObject.put("case", "activity.landing");
            mainObject.put("eventId", upcomingActivities.getEventId());
            mainObject.put("slotId", upcomingActivities.getEventSlotId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        hashMap.put("info", mainObject.toString());
        // The server receives the JSON as a string under the single form field "info";
        // changeEventStatus uses the same shape.
        new VolleyRequest(hashMap, UrlHelper.getInstance().indexLoad, getActivity(), GET_EVENTS, true, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_event_detail, container, false);

        ImageView eventImage = (ImageView) view.findViewById(R.id.ivEventImage);

        TextView tvEventName = (TextView) view.findViewById(R.id.tvEventName);
        TextView tvEventVenue = (TextView) view.findViewById(R.id.tvEventVenue);
        TextView tvEventDes = (TextView) view.findViewById(R.id.tvEventDesc);
        TextView tvEventDate = (TextView) view.findViewById(R.id.tvEventDate);
        TextView tvEventTime = (TextView) view.findViewById(R.id.tvEventTime);
        TextView tvEventDays = (TextView) view.findViewById(R.id.tvEventDays);
        btnAttending = view.findViewById(R.id.btnAttending);
        btnNotAttending = view.findViewById(R.id.btnNotAttending);
        btnMayBe = view.findViewById(R.id.btnMayBe);

        String eventFileUrl = upcomingActivities.getEventFileUrl();
        // A relative file path is prefixed with the site's base address, while a value containing
        // "s3" is used as is; null is passed to loadImage unchanged.
        if (eventFileUrl != null && !eventFileUrl.contains("s3"))
            eventFileUrl = "https://www.apartmentadda.com/" + eventFileUrl;

        Utilities.loadImage(this, eventFileUrl, R.drawable.empty_photo, eventImage, false);

        LocalDate startDate = upcomingActivities.getStartDate();

        // LocalDate.MIN serves as "no date", which hides the date and time rows; the days row is
        // left as the layout defines it.
        if (LocalDate.MIN.equals(startDate)) {
            tvEventDate.setVisibility(View.GONE);
            tvEventTime.setVisibility(View.GONE);
        } else {
            String eventDateString = "";
            String eventEverydayOneDay = upcomingActivities.getEventEverydayOneday();
            // Only "2" gives the single-date form without a days row; any other value shows a date
            // range and the weekday list.
            if (eventEverydayOneDay.equals("2")) {
                eventDateString = DateTimeUtil.formatDate(startDate, "d MMM yyyy");
                tvEventDays.setVisibility(View.GONE);
            } else {
                eventDateString = DateTimeUtil.formatDate(startDate, "d MMM yyyy") + " to " +
                        DateTimeUtil.formatDate(upcomingActivities.getEndDate(), "d MMM yyyy");

                String eventDays = "Days : ";
                // Stays true only if all seven slot flags equal "1". For example, Mon to Fri "1"
                // and Sat, Sun "0" gives "Days :  Mon  Tue  Wed  Thu  Fri ", with doubled spaces
                // from the padded names.
                boolean allDays = true;

                if (upcomingActivities.getEventSlotMon().equals("1")) {
                    eventDays += " Mon ";
                } else
                    allDays = false;

                if (upcomingActivities.getEventSlotTue().equals("1")) {
                    eventDays += " Tue ";
                } else
                    allDays = false;

                if (upcomingActivities.getEventSlotWed().equals("1")) {
                    eventDays += " Wed ";
                } else
                    allDays = false;

                if (upcomingActivities.getEventSlotThurs().equals("1")) {
                    eventDays += " Thu ";
                } else
                    allDays = false;

                if (upcomingActivities.getEventSlotFri().equals("1")) {
                    eventDays += " Fri ";
                } else
                    allDays = false;

                if (upcomingActivities.getEventSlotSat().equals("1")) {
                    eventDays += " Sat ";
                } else
                    allDays = false;

                if (upcomingActivities.getEventSlotSun().equals("1")) {
                    eventDays += " Sun ";
                } else
                    allDays = false;

                if (allDays) {
                    tvEventDays.setText("Days : EveryDay");
                } else
                    tvEventDays.setText(eventDays);
            }
            tvEventDate.setText("Date : " + eventDateString);

            String startTime = upcomingActivities.getEventSlotTimeStart();
            String endTime = upcomingActivities.getEventSlotTimeEnd();
            // Times are expected with at least one colon: "18:30:00" becomes "18:30", while a
            // value with no colon throws ArrayIndexOutOfBoundsException.
            String convertedST[] = startTime.split("[:]");
            String convertedEt[] = endTime.split("[:]");
            tvEventTime.setText("Timing : " + convertedST[0] + ":" + convertedST[1] + " to " + convertedEt[0] + ":" + convertedEt[1]);
        }

        // The description is rendered as HTML markup, not shown as raw text.
        tvEventDes.setText(Html.fromHtml(upcomingActivities.getEventDescription()));
        tvEventName.setText(upcomingActivities.getEventName());
        tvEventVenue.setText("Venue : " + upcomingActivities.getEventFacilityName());

        btnAttending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeEventStatus("yes");
                // Only the "yes" choice is reported to analytics.
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("activity_joined");
            }
        });

        btnNotAttending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeEventStatus("no");
            }
        });

        btnMayBe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeEventStatus("maybe");
            }
        });

        return view;
    }

    @Override
    public void activityPerformedAction(Message msg) {

    }

    /**
     * mode is sent as "eventStatus" ("yes", "no" or "maybe"); the reply arrives in
     * responseReceived under CHANGE_EVENT_STATUS.
     */
    private void changeEventStatus(String mode) {
        JSONObject mainObject = new JSONObject();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Updating Status ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            mainObject.put("case", "activity");
            mainObject.put("eventId", upcomingActivities.getEventId());
            mainObject.put("slotId", upcomingActivities.getEventSlotId());
            mainObject.put("eventStatus", mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("info", mainObject.toString());

        new VolleyRequest(hashMap, UrlHelper.getInstance().activity, getActivity(), CHANGE_EVENT_STATUS, true, this);
    }

    /**
     * Expects both "userActivityAttending" and "userActivityMaybe" arrays under "data"; if either
     * is missing an exception is thrown before progressDialog2 is dismissed here, leaving
     * responseReceived to dismiss it.
     */
    private void handleEventListResponse(JSONObject response) throws Exception {
        JSONObject data = response.getJSONObject("data");
        JSONArray upcomingArr = data.getJSONArray("userActivityAttending");
        JSONArray maybeArr = data.getJSONArray("userActivityMaybe");

        Gson gson = new Gson();

        int upcomingLength = upcomingArr.length();
        int maybeLength = maybeArr.length();

        // Getting the attending events
        for (int i = 0; i < upcomingLength; i++) {
            String object = upcomingArr.getJSONObject(i).toString();
            UserActivityAttending userActivityAttending = gson.fromJson(object, UserActivityAttending.class);
            if (userActivityAttending.getEventId().equals(eventId)) {
                attendings.add(userActivityAttending);
            }
        }

        // Getting the maybe events
        for (int i = 0; i < maybeLength; i++) {
            String object = maybeArr.getJSONObject(i).toString();
            UserActivityAttending userActivityAttending = gson.fromJson(object, UserActivityAttending.class);
            if (userActivityAttending.getEventId().equals(eventId)) {
                maybe.add(userActivityAttending);
            }
        }

        // Checking if am attending or not attending or may be and then making the status keep the logic of locking with status
        if (maybe.size() == 0 && attendings.size() == 0) {
            btnAttending.setVisibility(View.VISIBLE);
            btnNotAttending.setVisibility(View.VISIBLE);
            btnMayBe.setVisibility(View.VISIBLE);
        } else {
            // The attending entry is read after the maybe entry, so it wins when both exist; for
            // example, maybe "maybe" and attending "yes" gives "yes".
            if (maybe.size() != 0)
                status = maybe.get(0).getEventAttendeesStatus();
            if (attendings.size() != 0)
                status = attendings.get(0).getEventAttendeesStatus();

            // A "yes" status shows only the not-attending button; any other value shows all three.
            if (status.equals("yes")) {
                btnNotAttending.setVisibility(View.VISIBLE);
                btnAttending.setVisibility(View.GONE);
                btnMayBe.setVisibility(View.GONE);
            } else {
                btnAttending.setVisibility(View.VISIBLE);
                btnNotAttending.setVisibility(View.VISIBLE);
                btnMayBe.setVisibility(View.VISIBLE);
            }

        }

        progressDialog2.dismiss();
    }

    /**
     * Acts only on messages whose what is -1, treating obj as the JSON reply and repeating
     * handleChangeStatus's steps; parse failures are logged and the dialog stays up.
     */
    UIHandler changeStatusHandler = new UIHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                try {
                    JSONObject response = new JSONObject(msg.obj.toString());
                    String message = response.getString("message");
                    String status = response.getString("status");

                    progressDialog.dismiss();
                    new ADDADialog(getActivity())
                            .setHeader(upcomingActivities.getEventName())
                            .setBodyText("Your Choice Has Been Successfully Recorded !!")
                            .setPositive(R.string.ok)
                            .setListener(new ADDADialog.DialogListener() {
                                @Override
                                public void onButtonClicked(ADDADialog dialog, int buttonClicked) {
                                    // The dialog can outlive the fragment's attachment, so the
                                    // activity is finished only while it is still attached.
                                    if (getActivity() != null)
                                        getActivity().finish();
                                }
                            }).build().show();

                } catch (Exception e) {
                    Timber.e(e);
                }

            }
        }
    };

    /**
     * The message and status fields are read only to require their presence; a reply missing
     * either throws before the dialog is dismissed here, leaving responseReceived to dismiss it.
     */
    private void handleChangeStatus(JSONObject response) throws Exception {
        String message = response.getString("message");
        String status = response.getString("status");

        progressDialog.dismiss();
        // Tapping OK closes the host activity, so a changed choice is not redrawn on this screen.
        new ADDADialog(getActivity())
                .setHeader(upcomingActivities.getEventName())
                .setBodyText("Your Choice Has Been Successfully Recorded !!")
                .setPositive(R.string.ok)
                .setListener(new ADDADialog.DialogListener() {
                    @Override
                    public void onButtonClicked(ADDADialog dialog, int buttonClicked) {
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                }).build().show();
    }

    @Override
    public void responseReceived(String result, int requestCode) {
        try {
            JSONObject response = new JSONObject(result);

            // Unknown request codes are ignored; parse errors from either handler are printed
            // and the matching progress dialog is dismissed.
            switch (requestCode) {
                case GET_EVENTS :
                    handleEventListResponse(response);
                    break;
                case CHANGE_EVENT_STATUS :
                    handleChangeStatus(response);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the dialog for the failed request so the non-cancelable dialog does not block
            // the screen.
            dismissProgress(requestCode);
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        dismissProgress(requestCode);
    }

    private void dismissProgress(int requestCode) {
        // GET_EVENTS maps to the load dialog and CHANGE_EVENT_STATUS to the update dialog; any
        // other code maps to null, so nothing is dismissed. The isShowing check skips a dialog
        // that is already closed.
        ProgressDialog dialog = requestCode == GET_EVENTS ? progressDialog2
                : requestCode == CHANGE_EVENT_STATUS ? progressDialog : null;
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
