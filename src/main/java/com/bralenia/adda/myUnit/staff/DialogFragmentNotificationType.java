/*
 * Dialog where the user chooses how often they are notified about one staff member's visits: on
 * every entry, on the first entry only, or never. The staff id and the current status (3, 2 or 1)
 * come in through the arguments Bundle built in newInstance(). A tap on an option sends the new
 * status to the server and updates the check marks right away. A successful response stores the
 * new status and passes it to the registered onEditNotificationType callback, while an error puts
 * the marks back to the stored status.
 */
package com.bralenia.adda.myUnit.staff;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.android.volley.VolleyError;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DialogFragmentNotificationType extends BaseDialogFragment implements View.OnClickListener, VolleyResponseListener {
    private CheckedTextView checkedTextViewType1;
    private CheckedTextView checkedTextViewType2;
    private CheckedTextView checkedTextViewType3;


    private Button buttonCancel;

    /**
     * Receives the saved type after a successful response; it must be set before any option is
     * tapped, because responseReceived() calls it without checking.
     */
    private onEditNotificationType onEditNotificationType;
    private String currentFlatId="";
    private String staffId = "";
    /**
     * Last status the server accepted: 3 every entry, 2 first entry, 1 none; any other value
     * leaves no option checked.
     */
    private int notificationStatus =0;
    /**
     * Status sent in the request still awaiting a reply; it is copied to notificationStatus only
     * on success.
     */
    private int NOTIFICATION_TYPE =0;

    public DialogFragmentNotificationType() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor

    }

    /**
     * The notification status is stored under the key "flat_id", and onCreate() reads it back
     * under that same key, so the two must stay in step.
     */
    public static DialogFragmentNotificationType newInstance(Staff staff) {
        DialogFragmentNotificationType frag = new DialogFragmentNotificationType();
        Bundle args = new Bundle();
        args.putString("staff_id",staff.staffId);
        args.putInt("flat_id",staff.notificationStatus);
        frag.setArguments(args);
        return frag;
    }

    public void setOnEditNotificationType(onEditNotificationType onEditNotificationType) {
        this.onEditNotificationType = onEditNotificationType;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dialogfragment_staff_notificationtype, container, false);
    }

    /**
     * Puts all three options and the cancel button on this class's onClick and then marks the
     * stored status; it runs after the views exist, because setDefaultSelectedValue() writes to
     * them.
     */
    @Override
    protected void onViewReady(View rootView) {
        checkedTextViewType1 = rootView.findViewById(R.id.textView_notifications_everyEntry);
        checkedTextViewType2 = rootView.findViewById(R.id.textView_firstTimeEntry_notifications);
        checkedTextViewType3 = rootView.findViewById(R.id.textView_no_notifications);

        buttonCancel = rootView.findViewById(R.id.button_cancel);

        checkedTextViewType1.setOnClickListener(this);
        checkedTextViewType2.setOnClickListener(this);
        checkedTextViewType3.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        setDefaultSelectedValue();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is set only by newInstance(), so building the dialog through the empty
        // constructor alone leaves it null and this line throws.
        staffId = this.getArguments().getString("staff_id");
        notificationStatus = this.getArguments().getInt("flat_id");

    }

    /**
     * Only checks and colours the option matching notificationStatus and clears nothing, so a
     * caller switching from another option must uncheck the others first, as errorReceived() does.
     * For example, status 2 checks the first-entry option only.
     */
    private void setDefaultSelectedValue() {
        switch (notificationStatus){
            case 3:
        checkedTextViewType1.setChecked(true);
        checkedTextViewType1.setTextColor(Color.parseColor("#FF1AC859"));
                break;
            case 2:
        checkedTextViewType2.setChecked(true);
        checkedTextViewType2.setTextColor(Color.parseColor("#FF1AC859"));
                break;
            case 1:
        checkedTextViewType3.setChecked(true);
        checkedTextViewType3.setTextColor(Color.parseColor("#FF1AC859"));

                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each option sets the pending type, sends it, then checks itself in green and unchecks
        // the other two in grey.
        switch (view.getId()) {
            case R.id.button_cancel:
                dismiss();
                break;
            case R.id.textView_firstTimeEntry_notifications:
                 // The request goes out before the check marks change, so the UI updates at once;
                 // a failed request sets them back. The type is stored first because the response
                 // handler reads it.
                 NOTIFICATION_TYPE = 2;
                onNotificationTypeChanged(2);
                checkedTextViewType2.setChecked(true);
                checkedTextViewType2.setTextColor(Color.parseColor("#FF1AC859"));

                checkedTextViewType1.setChecked(false);
                checkedTextViewType3.setChecked(false);
                checkedTextViewType1.setTextColor(Color.parseColor("#de333333"));
                checkedTextViewType3.setTextColor(Color.parseColor("#de333333"));
                break;
            case R.id.textView_no_notifications:
                 NOTIFICATION_TYPE = 1;
                onNotificationTypeChanged(1);
                checkedTextViewType3.setChecked(true);
                checkedTextViewType3.setTextColor(Color.parseColor("#FF1AC859"));

                checkedTextViewType2.setChecked(false);
                checkedTextViewType1.setChecked(false);
                checkedTextViewType1.setTextColor(Color.parseColor("#de333333"));
                checkedTextViewType2.setTextColor(Color.parseColor("#de333333"));
                break;
            case R.id.textView_notifications_everyEntry:
                 NOTIFICATION_TYPE = 3;
                onNotificationTypeChanged(3);
                checkedTextViewType1.setChecked(true);
                checkedTextViewType1.setTextColor(Color.parseColor("#FF1AC859"));

                checkedTextViewType2.setChecked(false);
                checkedTextViewType3.setChecked(false);
                checkedTextViewType2.setTextColor(Color.parseColor("#de333333"));
                checkedTextViewType3.setTextColor(Color.parseColor("#de333333"));
                break;
        }
    }




    /**
     * The flat id is read at the moment of sending, so the request goes out for whichever flat is
     * current then.
     */
    private void onNotificationTypeChanged(int notificationType) {
        currentFlatId = UserDataHelper.getCurrentFlatId();
        fetchServiceVendor(notificationType);
    }

    /**
     * Sends the status as a JSON string in the "info" form parameter to the shared index endpoint,
     * with request type 1 and this dialog as listener. A JSONException is only printed, so the
     * request still goes out with whatever fields were set before the failure.
     */
    private void fetchServiceVendor(int notificationType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("case","staff.notification_status");
            jsonObject.put("staff_notification", notificationType);
            jsonObject.put("flat_id", currentFlatId);
            jsonObject.put("staff_id",staffId);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("info", jsonObject.toString());
        new VolleyRequest(params, UrlHelper.getInstance().indexLoad,
                getActivity(), 1, true, this);
    }

    @Override
    public void responseReceived(String response, int requestType) {
        // The response body is not read; any reply that reaches this method counts as success and
        // makes the pending type the new saved status.
        notificationStatus = NOTIFICATION_TYPE;
        onEditNotificationType.onFinishEditDialog(NOTIFICATION_TYPE);
    }

    @Override
    public void errorReceived(VolleyError error, int requestType) {
        // On error the check marks go back to the last saved status and the caller is not told.
        Timber.e(error,"Error Received");
        // All three are cleared first because setDefaultSelectedValue() only sets the saved option
        // and would leave the failed choice checked too.
        checkedTextViewType1.setChecked(false);
        checkedTextViewType2.setChecked(false);
        checkedTextViewType3.setChecked(false);
        checkedTextViewType1.setTextColor(Color.parseColor("#de333333"));
        checkedTextViewType2.setTextColor(Color.parseColor("#de333333"));
        checkedTextViewType3.setTextColor(Color.parseColor("#de333333"));
        setDefaultSelectedValue();
    }

    /**
     * Implemented by whoever opens the dialog to learn the status the server accepted.
     */
    public interface onEditNotificationType{
        void onFinishEditDialog(int type);
    }
}
