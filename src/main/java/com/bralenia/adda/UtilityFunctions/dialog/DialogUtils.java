/*
 * Static helpers that build and show the app's dialogs: OK-only ADDADialog variants; plain Dialogs
 * with custom layouts for a message, a flat list and panic details; a blocking loading dialog; and
 * a help desk rating AlertDialog that posts the rating through VolleyRequest. Most helpers show
 * their dialog themselves and return nothing, so callers react only through the listeners they
 * pass in. showLoadingDialog instead returns its dialog, which dismissDialog can close, skipping a
 * finishing Activity and catching dismissal errors.
 */
package com.bralenia.adda.UtilityFunctions.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddaactivity.TicketDescriptionActivity;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.myUnit.members.RentalDialogInfo;
import com.bralenia.adda.pojo.FlatData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogUtils {

    /**
     * The empty neutral text makes that button INVISIBLE, and build() then also makes the missing
     * negative INVISIBLE, so OK appears alone without a separator.
     */
    public static void showOkDialog(Context context, String body) {
        new ADDADialog(context)
                .setBodyText(body)
                .setPositive(R.string.ok)
                .setNeutral("")
                .build()
                .show();
    }

    /**
     * Same as the body-only variant, with the body gravity applied through setBodyText.
     */
    public static void showOkDialog(Context context, String body, int bodyGravity) {
        new ADDADialog(context)
                .setBodyText(body, bodyGravity)
                .setPositive(R.string.ok)
                .setNeutral("")
                .build()
                .show();
    }

    /**
     * Adds a header, which ADDADialog renders as HTML like the body.
     */
    public static void showOkDialog(Context context, String header, String body) {
        new ADDADialog(context)
                .setHeader(header)
                .setBodyText(body)
                .setPositive(R.string.ok)
                .setNeutral("")
                .build()
                .show();
    }

    /**
     * The listener receives BUTTON_POSITIVE when OK is tapped and BUTTON_NEGATIVE when the dialog
     * is cancelled.
     */
    public static void showOkDialog(Context context, String body, ADDADialog.DialogListener buttonClickListener) {
        new ADDADialog(context)
                .setBodyText(body)
                .setPositive(R.string.ok)
                .setNeutral("")
                .setListener(buttonClickListener)
                .build()
                .show();
    }

    /**
     * Uses a plain Dialog instead of ADDADialog. The dismiss listener runs for every way the
     * dialog closes, since a cancel by back press also dismisses it, not only for the OK tap.
     */
    public static void showCustomOkDialog(Context context, CharSequence message, DialogInterface.OnDismissListener dismissListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_custom_ok);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView okTextView = (TextView) dialog.findViewById(R.id.tvOk);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.tvMessage);

        messageTextView.setText(message);
        okTextView.setOnClickListener(view -> dialog.dismiss());

        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /**
     * Shown through the header-and-body overload, with both strings read from resources.
     */
    public static void showNetworkNotAvailableDialog(Context context) {
        showOkDialog(context, context.getString(R.string.no_network), context.getString(R.string.please_check_your_network));
    }

    /**
     * show() runs before setContentView, so the dialog's own layout is created first and then
     * replaced by progress_dialog. The user cannot cancel it, so the caller must keep the returned
     * instance and close it, for example with dismissDialog.
     */
    public static ProgressDialog showLoadingDialog(Context context) {
        ProgressDialog loadingDialog = new ProgressDialog(context);
        loadingDialog.show();
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.setContentView(R.layout.progress_dialog);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        return loadingDialog;
    }

    /**
     * details must hold flat_no, phone_no and intercom_no; JsonObject.get returns null for a
     * missing key, and getAsString on that null throws. The dialog is shown only when build() has
     * inflated the custom layout, and only after its fields are filled.
     */
    public static void panicAlertNotificationPopUp(Context context, JsonObject details, String userName, ADDADialog.DialogListener dialogListener) {


        ADDADialog dialog = new ADDADialog(context)
                .setCustomLayout(R.layout.emergency_panic_layout)
                .setPositive(R.string.ok)
                .setNeutral("")
                .setListener(dialogListener)
                .build();

        //noinspection ConstantConditions
        if (dialog.getCustomView() != null) {
            View view = dialog.getCustomView();
            TextView em_name = view.findViewById(R.id.em_name);
            TextView em_flat = view.findViewById(R.id.em_flat);
            final TextView em_phone = view.findViewById(R.id.em_phone);
            TextView em_intercom = view.findViewById(R.id.em_intercom);

            em_name.setText(userName);
            em_flat.setText(details.get("flat_no").getAsString());
            em_phone.setText(details.get("phone_no").getAsString());
            // Tapping the phone number dials the text currently shown.
            em_phone.setOnClickListener(view1 -> PhoneUtils.dial(em_phone.getText().toString(), context));

            // An empty intercom number hides the whole intercom row instead of showing a blank
            // value.
            if (TextUtils.isEmpty(details.get("intercom_no").getAsString())) {
                view.findViewById(R.id.intercom_row).setVisibility(View.GONE);
            } else em_intercom.setText(details.get("intercom_no").getAsString());

            dialog.show();
        }
    }

    /**
     * The dialog has no title and cannot be cancelled, so it closes only through the close view or
     * after an item is chosen.
     */
    public static void showRentalInfoDialog(Context context, RentalDialogInfo dialogInfo,
                                            AdapterView.OnItemClickListener onItemClickListener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_tenant_rent_info);

        ((TextView) dialog.findViewById(R.id.header)).setText(dialogInfo.header);
        ((TextView) dialog.findViewById(R.id.footer)).setText(Html.fromHtml(dialogInfo.footer));

        dialog.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());

        ListView listView = dialog.findViewById(R.id.list);
        // getView inflates item_rental_dialog only when no recycled view is given, and shows each
        // flat's name. getItemId returns the flat's id, so the last argument the item listener
        // gets is that id: tapping row 0 holding a flat with id 57 gives i = 0 and l = 57.
        listView.setAdapter(new ArrayAdapter<FlatData>(context, R.layout.item_rental_dialog, dialogInfo.flats) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FlatData item = getItem(position);
                if (item != null) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rental_dialog, parent, false);
                    }

                    ((TextView) convertView.findViewById(R.id.item)).setText(item.name);

                    return convertView;
                }
                // A null item falls back to ArrayAdapter's default row handling.
                return super.getView(position, convertView, parent);
            }

            @Override
            public long getItemId(int position) {
                FlatData item = getItem(position);
                return item != null ? item.id : super.getItemId(position);
            }

        });

        // The caller's listener runs before the dialog is dismissed.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            onItemClickListener.onItemClick(adapterView, view, i, l);
            dialog.dismiss();
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows a rating dialog for a finished help desk ticket, with View ticket, optional Skip and
     * Submit buttons. The dialog is not cancelable, and being an AlertDialog it closes after any
     * of these button taps.
     */
    public static void ShowHelpDeskRatingDialog(final Context context, String key, String name, VolleyResponseListener volleyListener,final boolean showSkipButton) {
        final String ticketId = key;
        View view = LayoutInflater.from(context).inflate(R.layout.helpdesk_alertdialog, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.LightDialogTheme);
        final  PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        View heading = view.findViewById(R.id.topHeading);
        heading.setVisibility(View.VISIBLE);
        // Inserts name into the help desk finish message, which the resource string formats.
        String heldeskFinishMessage = String.format(context.getResources().getString(R.string.heldeskFinishMessage),name);
         RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        EditText etFeedback = (EditText) view.findViewById(R.id.etfeedback);
        TextView ticket_temp = (TextView) view.findViewById(R.id.tvticket_explaination);
        ticket_temp.setText(heldeskFinishMessage);
        ratingBar.requestFocus();

        alertDialog.setView(view);
        alertDialog.setNegativeButton("View ticket", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent ticketIntent = new Intent(context, TicketDescriptionActivity.class);
                ticketIntent.putExtra("complaintId", ticketId);
                context.startActivity(ticketIntent);
            }
        });
        // Skip stores the ticket id under a preference key; a successful submission through the
        // default listener clears that key again.
        if(showSkipButton) {
            alertDialog.setNeutralButton(R.string.skip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    preferenceHelper.saveString("com.bralenia.adda.skipped_ticket", ticketId);
                }
            });
        }
        alertDialog.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Submit sends the rating, ticket id and feedback as one JSON string in the info
                // parameter of a POST to postHelpdesk.
                if (ratingBar.getRating() != 0) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("case", "updateRating");
                        object.put("rating", ratingBar.getRating());
                        object.put("ticketId", ticketId);
                        object.put("feedback", etFeedback.getText().toString());
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    HashMap<String, String> info = new HashMap<>();
                    info.put("info", object.toString());
                     // Default handler: on status Success it clears both stored ticket keys and
                     // shows the server message only if the Activity is not finishing; any other
                     // status shows the message regardless. A malformed response and network
                     // errors are ignored.
                     VolleyResponseListener volleyListenerTemp = new VolleyResponseListener() {
                        @Override
                        public void responseReceived(String serverResponse, int requestCode) {
                            try {
                                JSONObject jsonObject = new JSONObject(serverResponse);
                                String msg = jsonObject.getString("message");
                                String status = jsonObject.getString("status");
                                if (status.equalsIgnoreCase("Success")) {
                                    preferenceHelper.saveString("helpdesk_closed_ticket", "");
                                    preferenceHelper.saveString("com.bralenia.adda.skipped_ticket","");
                                    if (context instanceof Activity && !((Activity) context).isFinishing())
                                        showOkDialog(context, msg);
                                } else {
                                    showOkDialog(context, msg);
                                }
                            } catch (JSONException e) {

                            }
                        }

                        @Override
                        public void errorReceived(VolleyError errorMessage, int requestCode) {

                        }
                    };
                    // A listener supplied by the caller replaces the default one entirely, so the
                    // preference keys are then not cleared here.
                    if(volleyListener!=null){
                        volleyListenerTemp = volleyListener;

                    }
                    new VolleyRequest(info, UrlHelper.getInstance().postHelpdesk,
                            context, Request.Method.POST, true,volleyListenerTemp );
                } else {
                    Utilities.showToast("please enter a valid rating.");
                }
            }
        });
        final AlertDialog dialog = alertDialog.create();
        dialog.setCancelable(false);
        dialog.show();
        // Submit starts disabled. getButton needs the dialog shown first, since AlertDialog
        // creates its buttons then.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Ratings of 1 or less are raised to 1, and any change enables Submit; for
                // example, a tap giving 0.5 is stored as 1.
                if (rating <= 1.0) {
                    ratingBar.setRating(1.0f);

                }
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);

            }
        });
    }

    /**
     * A null dialog is ignored, and an Activity context that is finishing skips the dismissal; any
     * other context dismisses right away.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog == null) return;
        Context dialogContext = dialog.getContext();

        if (dialogContext != null && dialogContext instanceof Activity){
            if (!((Activity) dialogContext).isFinishing()) {
                dismissWithTryCatch(dialog);
            }

        } else {
            dismissWithTryCatch(dialog);
        }
    }

    /**
     * An IllegalArgumentException, which dismiss can throw when the window is no longer attached,
     * is printed; any other exception is ignored.
     */
    private static void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            // Do nothing.
        }
    }

}
