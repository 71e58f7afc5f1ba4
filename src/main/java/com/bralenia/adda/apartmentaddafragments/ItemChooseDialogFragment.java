/*
 * Shows a pick list of actions for one flat member and carries out the one tapped. newInstance
 * stores the member in the arguments, and onCreateDialog reads it back and lists the member's
 * option keys through DialogAdapter. Its click handler maps each key to a screen, a call or a
 * delete. Both delete paths ask for confirmation, show a shared progress dialog while a request
 * runs, and report success through DeleteTenantListener, which onAttach requires the host activity
 * to implement.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.direct_messages.DMConversationActivity;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.myUnit.members.create.EditFamilyMemberFragment;
import com.bralenia.adda.myUnit.members.create.addChildOrElderly.AddChildOrElderlyFragment;
import com.bralenia.adda.myUnit.members.create.addChildOrElderly.ChildOrElderlyProfileActivity;
import com.bralenia.adda.pojo.MyFlatMembers;
import com.bralenia.adda.ui.ShowFragmentActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ItemChooseDialogFragment extends DialogFragment {

    /**
     * Read from the arguments in onCreateDialog; every action works on this one member.
     */
    private MyFlatMembers member;
    /**
     * Request id passed to VolleyRequest for the deactivate call; the response handler does not
     * check it.
     */
    private static final int DEACTIVATE = 101;
    /**
     * Shared by both delete paths; each confirmation replaces it with a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * The host activity, set in onAttach; told when a tenant or child delete succeeds.
     */
    private DeleteTenantListener listener;
    private Context context;

    public static ItemChooseDialogFragment newInstance(MyFlatMembers member) {
        ItemChooseDialogFragment fragment = new ItemChooseDialogFragment();
        Bundle args = new Bundle();
        // Stored in the arguments bundle rather than a field, so onCreateDialog can read it back
        // after the fragment is re-created.
        args.putParcelable("member", member);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            member = getArguments().getParcelable("member");
        }
        // The option menu is copied so the adapter and the click handler share one fixed list, and
        // position i means the same key in both.
        final ArrayList<String> items = new ArrayList<>(member.getOptionMenu());
        // Kept in a field for the confirmation, network and result dialogs opened later.
        context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setAdapter(new DialogAdapter(items, context), (dialogInterface, i) -> {
            // The menu closes before any action, so the chosen screen or confirmation appears on
            // its own.
            dialogInterface.dismiss();
            // Keys match exactly, except in the default case: any other key containing "call"
            // dials the member's phone, and other unknown keys do nothing.
            switch (items.get(i)) {
                case "message":
                    Intent intent = DMConversationActivity.intent(member.getOwner_id(), member.getOwnerFirstname(), getActivity());
                    context.startActivity(intent);
                    break;
                // Adding and editing the agreement date open the same member edit screen.
                case "add_agreement_date":
                case "edit_agreement_date":
                    ShowFragmentActivity.start(context, ShowFragmentActivity.FragmentType.UNIT_MEMBERS, EditFamilyMemberFragment.getArguments(member), "Edit Member");
                    break;
                case "info":
                    Utilities.displayProfilePopup(member.getOwner_id(), getActivity());
                    break;
                case "delete":
                    deleTetenant(member);
                    break;
                case "edit_child":
                    ShowFragmentActivity.start(context, ShowFragmentActivity.FragmentType.CHILD_OR_ELDERLY, AddChildOrElderlyFragment.getArguments(member), "Add Child / Elderly");
                    break;
                case "delete_child":
                    deleteChild(member);
                    break;
                case "info_child":
                    ChildOrElderlyProfileActivity.start(context, member);
                    break;

                default:
                    if (items.get(i).contains("call")) {
                        PhoneUtils.dial(member.getOwnerPhone(), getActivity());
                    }
            }
        });

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement DeleteTenantListener; otherwise attaching fails with a
        // ClassCastException that carries a short message in place of the original one.
        try {
            listener = (DeleteTenantListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("impement DeleteListener");
        }
    }

    private void deleTetenant(MyFlatMembers member) {
        // Asks for confirmation first; the request is sent only when the listener gets which == 0,
        // and every click then dismisses the confirmation.
        ADDADialog addaDialog = new ADDADialog(context)
                .setHeader(R.string.delete)
                .setBodyText("Are you sure you want to delete?")
                .setPositive(R.string.yes)
                .setNeutral(R.string.no)
                .setListener((dialog, which) -> {
                    if (which == 0) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();
                        // The tenant is deactivated in the flat currently selected for the user,
                        // sent with status "0".
                        String flat_id = UserDataHelper.getCurrentFlatId();

                        JSONObject info = new JSONObject();
                        try {
                            info.put("action", "deactivateTenant");
                            info.put("add_to_flat_id", flat_id);
                            info.put("status", "0");
                            info.put("tenant_id", member.getOwner_id());

                        } catch (JSONException e) {
                            // A failed put is only logged; the request still goes out with the
                            // fields set so far.
                            Timber.e(e);
                        }
                        HashMap<String, String> infopair = new HashMap<String, String>();
                        // The JSON payload travels as a string in the single form field info.
                        infopair.put("info", info.toString());
                        // The menu dialog was dismissed (its fragment detached) before this
                        // confirmation, so the context kept from onCreateDialog is used.
                        new VolleyRequest(infopair, UrlHelper.getInstance().updateProfile, context, DEACTIVATE, true, new VolleyResponseListener() {
                            @Override
                            public void responseReceived(String response, int requestId) {
                                try {
                                    // Dismissed first, so the spinner closes whatever the response
                                    // holds, even if parsing then throws.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    JSONObject responseObject = new JSONObject(response);
                                    // Only a "success" status shows the result dialog and notifies
                                    // the host; any other status does nothing more, and a parse
                                    // error is only logged.
                                    if (responseObject.getString("status").equals("success")) {
                                        String status = "Success";
                                        // Since the status already equals "success", this sets the
                                        // dialog title to "success" rather than the default
                                        // "Success".
                                        if (responseObject.has("status") && !TextUtils.isEmpty(responseObject.getString("status"))) {
                                            status = responseObject.getString("status");
                                        }
                                        DialogUtils.showOkDialog(context, status, responseObject.optString("message",""));
                                        // The host hears of the delete only after the result
                                        // dialog is opened.
                                        listener.onTenantDelete();
                                    }

                                } catch (Exception e) {
                                    Timber.e(e);
                                }
                            }

                            @Override
                            public void errorReceived(VolleyError error, int requestId) {
                                try {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // Any network error gets the same generic message; the
                                    // VolleyError is not inspected.
                                    DialogUtils.showOkDialog(context, "Something Went Wrong. Please try Again Later");
                                } catch (Exception e) {
                                    Timber.e(e);
                                }
                            }
                        });
                    }
                    dialog.dismiss();
                })
                .build();
        addaDialog.show();
    }

    private void deleteChild(MyFlatMembers member) {
        ADDADialog addaDialog = new ADDADialog(context)
                .setHeader(R.string.delete)
                .setBodyText("Are you sure you want to delete?")
                .setPositive(R.string.yes)
                .setNeutral(R.string.no)
                .setListener((dialog, which) -> {
                    if (which == 0) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();

                        // Children and elderly are removed by family_id, using the same owner id
                        // field that tenants use.
                        JsonObject payload = new JsonObject();
                        payload.addProperty("action", "delete");
                        payload.addProperty("family_id", member.getOwner_id());

                        ApartmentAddaApp.getInstance()
                                .getNetworkComponent()
                                .getMyUnitService()
                                .deleteChildOrElderly(payload.toString())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((baseType) -> {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    listener.onChildDelete();
                                }, (throwable) -> {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    DialogUtils.showOkDialog(context, "Something Went Wrong. Please try Again Later");
                                });
                    }
                    dialog.dismiss();
                })
                .build();
        addaDialog.show();
    }

    /**
     * Shows each option key as a readable label: the three child keys get fixed names and all
     * others go through capitalizeWords.
     */
    private static class DialogAdapter extends BaseAdapter {
        private final ArrayList<String> items;
        private final Context context;

        DialogAdapter(ArrayList<String> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the key; callers read keys from items directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.dialogitemlistrow, viewGroup, false);
            }
            // Text and colour are both set on every call because a recycled row may still hold the
            // previous key's label or red colour.
            TextView tv = view.findViewById(R.id.lvtextView);
            switch (items.get(i)) {
                case "edit_child":
                    tv.setText("Edit");
                    break;
                case "delete_child":
                    tv.setText("Delete");
                    break;
                case "info_child":
                    tv.setText("Info");
                    break;
                default:
                    tv.setText(capitalizeWords(items.get(i)));
                    break;
            }
            // Keys are lower-case, so any key holding "delete" turns red.
            if (items.get(i).contains("delete"))
                tv.setTextColor(Color.RED);
            else
                tv.setTextColor(Color.BLACK);
            return view;
        }

        /**
         * Splits on underscores and upper-cases the first letter of each piece, so
         * "add_agreement_date" becomes "Add Agreement Date". Each piece must be non-empty: a
         * leading or doubled underscore yields an empty piece and charAt(0) throws, while trailing
         * underscores are dropped by split.
         */
        private static String capitalizeWords(String string) {
            String[] s = string.split("_");
            StringBuilder formatted = new StringBuilder();
            for (String value : s) {
                if (formatted.length() != 0) {
                    formatted.append(" ");
                }
                formatted.append(Character.toUpperCase(value.charAt(0)));
                formatted.append(value.substring(1));
            }
            return formatted.toString();
        }
    }

    /**
     * Implemented by the host activity; one callback per delete kind, each fired only after a
     * successful request.
     */
    public interface DeleteTenantListener {
        void onTenantDelete();

        void onChildDelete();
    }
}
