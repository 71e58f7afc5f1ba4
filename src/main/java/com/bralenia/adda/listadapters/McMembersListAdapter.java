/*
 * Lists apartment members as rows showing flat and name, with call and mail icons whose visibility
 * follows each member's phone and privacy flags. Tapping a row opens either the user's own profile
 * or the member's profile. The call icon asks for confirmation and then dials. The mail icon opens
 * a dialog whose input fields are kept in adapter fields so validate and the send step can read
 * them. Sending passes the adapter itself as the response listener, and responseReceived and
 * errorReceived close the progress dialog shown while the mail is sent.
 */
package com.bralenia.adda.listadapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.pojo.NeighbourDetail;
import com.bralenia.adda.profile.MyProfileActivity;
import com.bralenia.adda.profile.OthersProfileActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class McMembersListAdapter extends BaseAdapter implements VolleyResponseListener {
    /**
     * Request code passed with each send-mail request. The callbacks here do not look at the
     * request code.
     */
    private static final int SEND_EMAIL = 1;
    private final LayoutInflater inflater;
    private ArrayList<NeighbourDetail> members;
    /**
     * Member id for the mail dialog opened most recently. It is set when that dialog is built and
     * read when Send is pressed.
     */
    private String aoOwnerId = "";
    private String message = "";
    private String replyTo = "";
    private String subject = "";
    private ProgressDialog progressDialog;
    /**
     * These three fields point at the inputs of the mail dialog opened most recently, so only that
     * dialog's inputs are read on send.
     */
    private EditText etReplyTo;
    private EditText etSubject;
    private EditText etMessage;
    private final Context context;

    public McMembersListAdapter(Context context, ArrayList<NeighbourDetail> members) {
        this.context = context;
        this.members = members;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Replaces the whole list reference and redraws every row.
     */
    public void setArrayList(ArrayList<NeighbourDetail> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public NeighbourDetail getItem(int position) {
        return members.get(position);
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NeighbourDetail neighbourDetail = getItem(position);
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered. Its ViewHolder travels in
        // the view's tag, so reused rows skip the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.crow_neighbour, parent, false);
            viewHolder = new ViewHolder(convertView);
            viewHolder.tvNeighbourFlat = (TextView) convertView.findViewById(R.id.tvNeighbourFlat);
            viewHolder.tvNeighbourName = (TextView) convertView.findViewById(R.id.tvNeighbourName);
            viewHolder.ivMessageIcon = (ImageView) convertView.findViewById(R.id.ivMessageIcon);
            viewHolder.ivCallIcon = (ImageView) convertView.findViewById(R.id.ivCallIcon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final String neighbourFlat = neighbourDetail.getFlatBlock() + " - " + neighbourDetail.getFlatAptno();
        final String neighbourName = neighbourDetail.getOwnerFirstname() + " " + neighbourDetail.getOwnerLastname();
        // Listeners are set on every bind, not only on inflation, so a recycled row always acts on
        // the member it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the logged-in owner id with the member's id as strings. Any other
                // member's id must parse as a long, or Long.parseLong throws
                // NumberFormatException.
                if (UserDataHelper.getOwnerId().equals(neighbourDetail.getAoOwnerId()))
                    MyProfileActivity.start(context);
                else
                    OthersProfileActivity.start(context, Long.parseLong(neighbourDetail.getAoOwnerId()));
            }
        });

        // An empty or null designation leaves just the flat, for example A - 101. Otherwise the
        // designation is appended, for example A - 101, Secretary.
        if (!TextUtils.isEmpty(neighbourDetail.getAoDesignation()))
            viewHolder.tvNeighbourFlat.setText(neighbourFlat + ", " + neighbourDetail.getAoDesignation());
        else
            viewHolder.tvNeighbourFlat.setText(neighbourFlat);
        viewHolder.tvNeighbourName.setText(neighbourName);

        // The call icon shows only when the phone exists, is not empty, is not the NA marker and
        // is not hidden by a hide flag of 1.
        if (neighbourDetail.getOwnerPhone() != null && !neighbourDetail.getOwnerPhone().isEmpty() &&
                !"1".equals(neighbourDetail.getOwnerHidePhone()) && !"NA".equals(neighbourDetail.getOwnerPhone())) {
            viewHolder.ivCallIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivCallIcon.setVisibility(View.GONE);
        }

        // Only a hide flag of exactly 1 hides the mail icon; any other value shows it.
        if (neighbourDetail.getOwnerHideEmail().equals("1")) {
            viewHolder.ivMessageIcon.setVisibility(View.GONE);
        } else {
            viewHolder.ivMessageIcon.setVisibility(View.VISIBLE);
        }

        viewHolder.ivCallIcon.setOnClickListener(view -> {
            // Dialing happens only after the user confirms with the positive button; cancel just
            // closes the dialog.
            ADDADialog addaDialog = new ADDADialog(view.getContext()).setHeader(neighbourDetail.getFullName())
                    .setBodyText("Do you really want to make a call to " + neighbourDetail.getFullName() + "?")
                    .setPositive(R.string.call)
                    .setNeutral(R.string.cancel)
                    .setListener((dialog, which) -> {
                        // 0 is the positive button
                        if (which == 0)
                            PhoneUtils.dial(neighbourDetail.getOwnerPhone(), context);
                    }).build();

            addaDialog.show();
        });

        viewHolder.ivMessageIcon.setOnClickListener(view -> {
            // Looks the member up again by the position captured at bind time.
            final NeighbourDetail item = getItem(position);
            ADDADialog addaDialog = new ADDADialog(view.getContext()).setHeader(neighbourName)
                    .setCustomLayout(R.layout.popup_send_mail)
                    .setPositive("Send Mail")
                    .setNeutral(R.string.cancel)
                    .setNotDismissibleOnButtonClick()
                    .setListener((dialog, which) -> {
                        // The dialog stays open on button taps so a failed validation can show its
                        // errors. Each branch that should close it calls dismiss itself.
                        if (which == 0) {
                            if (validate()) {
                                    // The reply address comes from the stored user email, not from
                                    // the editable reply-to field.
                                    replyTo = UserDataHelper.getUserEmail();
                                    subject = etSubject.getText().toString();
                                    message = etMessage.getText().toString();
                                    Utilities.sendMail(aoOwnerId, subject, replyTo, message, context, SEND_EMAIL, this);
                                    dialog.dismiss();
                                    // Stored in a field so the response callbacks can close it.
                                    progressDialog = ProgressDialog.show(context, "", "Sending Email");
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }).build();
            addaDialog.show();

            // The custom views are read from the dialog after show. The three input fields are
            // saved for validate and the send step.
            ImageView ivProfilePic = (ImageView) addaDialog.getCustomView().findViewById(R.id.ivProfilePicProfilePage);
            TextView tvUserMeta = (TextView) addaDialog.getCustomView().findViewById(R.id.tvUserMeta);
            TextView tvFlatMeta = (TextView) addaDialog.getCustomView().findViewById(R.id.tvFlatMeta);
            etReplyTo = (EditText) addaDialog.getCustomView().findViewById(R.id.etReplyTo);
            etSubject = (EditText) addaDialog.getCustomView().findViewById(R.id.etSubject);
            etMessage = (EditText) addaDialog.getCustomView().findViewById(R.id.etMessage);
            if ("".equalsIgnoreCase(item.getAoDesignation())) {
                tvUserMeta.setText(neighbourName);
            } else {
                tvUserMeta.setText(String.format("%s, %s", neighbourName, item.getAoDesignation()));
            }
            tvFlatMeta.setText(String.format("%s, %s", neighbourFlat, item.getOwner()));
            Utilities.loadImage(view.getContext(), item.getOwnerImageName(), R.drawable.default_picture_icon, ivProfilePic, true);
            etReplyTo.setText(UserDataHelper.getUserEmail());
            // Saved after the dialog is filled and read when Send is pressed.
            aoOwnerId = item.getAoOwnerId();
        });
        return convertView;
    }

    @Override
    public void responseReceived(String response, int requestCode) {
        try {
            // Dismissed before parsing, so it closes even when the response is not valid JSON. In
            // that case the exception is only logged.
            progressDialog.dismiss();
            JSONObject jsonObject = new JSONObject(response);
            Utilities.handleSendMailResponse(jsonObject, context);
        } catch (JSONException e) {
            Timber.e(e);
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        // A network error only closes the progress dialog; nothing else is shown to the user here.
        progressDialog.dismiss();
    }

    /**
     * Caches a row's views. itemView is the row root and takes the profile click.
     */
    private class ViewHolder {
        View itemView;
        TextView tvNeighbourFlat;
        TextView tvNeighbourName;
        ImageView ivMessageIcon;
        ImageView ivCallIcon;

        ViewHolder(View convertView) {
            itemView = convertView;
        }
    }

    /**
     * Checks the message first, then the subject, and treats whitespace-only text as empty. The
     * first empty field gets the error and the focus, and returning false keeps the dialog open.
     */
    private boolean validate() {
        if (etMessage.getText().toString().trim().length() == 0) {
            etMessage.setError(context.getString(R.string.write_msg_error));
            etMessage.requestFocus();
            return false;
        } else if (etSubject.getText().toString().trim().length() == 0) {
            etSubject.setError(context.getString(R.string.write_msg_error));
            etSubject.requestFocus();
            return false;
        }
        return true;
    }
}
