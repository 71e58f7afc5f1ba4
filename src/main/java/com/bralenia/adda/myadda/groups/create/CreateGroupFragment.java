/*
 * A form for creating a new group: the user enters a name and description, picks a type, and taps
 * the menu item relabelled "Create". createGroup validates the fields, wraps them as JSON under
 * "info", and starts a VolleyRequest with this fragment as listener. While the request runs it
 * shows a blocking progress dialog, which responseReceived or errorReceived dismisses. On a
 * "success" status the hosting activity finishes; otherwise the server's message is shown in a
 * dialog and the form stays open.
 */
package com.bralenia.adda.myadda.groups.create;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupFragment extends ApartmentAddaFragment implements
        View.OnClickListener, VolleyResponseListener {

    private EditText etGroupName;
    private EditText etGroupDescription;
    private ProgressDialog dialog;
    private RadioGroup rgGroupType;




    public CreateGroupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_group, container, false);
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);

        etGroupName = (EditText) view.findViewById(R.id.etGroupName);
        etGroupDescription = (EditText) view.findViewById(R.id.etGroupDescription);
        rgGroupType = (RadioGroup) view.findViewById(R.id.rgGroupType);

        return view;
    }

    private void createGroup() {
        // Validation stops at the first empty field, so no request is sent and no dialog is
        // created for an incomplete form.
        if (validateGroupInformation()) {

            JSONObject toServer = new JSONObject();

            try {
                toServer.put("case", "createGroup");
                // The name is trimmed, but the description is sent as typed; validation only
                // rejects a description that is blank after trimming.
                toServer.put("name", etGroupName.getText().toString().trim());
                toServer.put("description", etGroupDescription.getText().toString());
                // For example, with rbBtnOpenForAll checked the type is -1. Any other choice sends
                // 1, including no selection at all, where the checked id is -1.
                toServer.put("type", rgGroupType.getCheckedRadioButtonId() == R.id.rbBtnOpenForAll ? -1 : 1);


            } catch (JSONException e) {
                e.printStackTrace();
            }


            HashMap<String, String> params = new HashMap<String, String>();
            // The JSON travels as a string form field named "info".
            params.put("info", toServer.toString());

            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Creating group");
            // Not cancelable, so the user cannot leave or submit again until a response or error
            // arrives and dismisses it.
            dialog.setCancelable(false);
            dialog.show();

            new VolleyRequest(params, UrlHelper.getInstance().groups, getActivity(), 1, true, this);
            // The analytics event is sent as soon as the request starts, before the server
            // confirms that the group exists.
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("new_group_created");
        }

    }

    @Override
    public void activityPerformedAction(Message msg) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.buzzar_post, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.post:
                createGroup();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem postItem = menu.findItem(R.id.post);
        // Reuses the shared "post" menu and only changes its label.
        postItem.setTitle("Create");
        super.onPrepareOptionsMenu(menu);
    }

    private boolean validateGroupInformation() {
        // Uses the trimmed text, so a name made only of spaces counts as empty.
        if (etGroupName.getText().toString().trim().length() == 0) {
            etGroupName.setError("Please enter group name");
            etGroupName.requestFocus();
            return false;
        }

        if (etGroupDescription.getText().toString().trim().length() == 0) {
            etGroupDescription.setError("Please enter description");
            etGroupDescription.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public void responseReceived(String response, int requestCode) {
        try {
            // Dismissed first so the dialog closes even if parsing below throws.
            dialog.dismiss();
            JSONObject responseObject = new JSONObject(response);
            String status = responseObject.getString("status");
            // Result 1 is set whether the status is success or not; only success also finishes the
            // activity.
            getActivity().setResult(1);
            if(status.equals("success")){
                Toast.makeText(getActivity() , responseObject.getString("message"), Toast.LENGTH_LONG).show();
                getActivity().finish();
            }else{
                DialogUtils.showOkDialog(getActivity(), "Couldn't Create Group", responseObject.optString("message", getString(R.string.something_went_wrong)));
                return;
            }


        } catch (Exception e) {
            // Parse errors are only logged; the progress dialog is already gone, so the form stays
            // open for another try.
            e.printStackTrace();
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        // Both the dismiss and the snackbar run only while the fragment still has a view.
        if (getView() != null) {

            dialog.dismiss();
            ViewUtils.showSnackBar(getView(), android.R.color.holo_red_light,
                    "No internet! Could not create group");


        }
    }
}
