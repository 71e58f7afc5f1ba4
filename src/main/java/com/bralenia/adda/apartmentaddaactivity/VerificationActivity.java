/*
 * Hosts the document verification step for the current ADDA, swapping one frame between a document
 * upload fragment and a thank-you fragment. setUp picks the starting fragment from stored
 * preference flags, and the fragments later switch between the two through
 * fragmentPerformedAction. The menu offers logout behind a confirmation dialog. When the user has
 * more than one registered ADDA, it also offers a picker that asks SwitchADDAHelper to change
 * ADDA. The addaSwitched or switchADDAError callback then closes the progress dialog opened for
 * the switch.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.bralenia.adda.Interfaces.OnFragmentActionListener;
import com.bralenia.adda.Interfaces.SwitchADDAListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.StringUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.apartmentaddafragments.DocumentVerificationFragment;
import com.bralenia.adda.apartmentaddafragments.JoinSuccessFragment;
import com.bralenia.adda.dashboard.DashboardActivity;
import com.bralenia.adda.helpers.LogoutHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.SwitchADDAHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.AddaData;
import com.bralenia.adda.utils.AddaUtils;

import java.util.List;

public class VerificationActivity extends BaseActivity implements SwitchADDAListener,OnFragmentActionListener{

    /**
     * Action ids a fragment passes to fragmentPerformedAction: EDIT_INFO reopens the upload
     * fragment and SUBMIT_SUCCESS shows the thank-you fragment.
     */
    public static final int EDIT_INFO = 2;
    public static final int SUBMIT_SUCCESS = 1;

    private SwitchADDAHelper switchADDAHelper;
    /**
     * Registered ADDAs, read in setUp; onPrepareOptionsMenu and the picker both depend on it being
     * set.
     */
    private List<AddaData> addaList;
    public static final String PREF_VERIFY_PENDING = "verification_pending";

    /**
     * Shared by logout and ADDA switching; each new dialog replaces the previous reference.
     */
    ProgressDialog progressDialog;
    /**
     * Both fragments are created once in setUp, and the same instances are reloaded on every swap.
     */
    private BaseFragment docVerifyFragment;
    private BaseFragment thankyouFragment;
    @BindView(R.id.verification_fragment)
    FrameLayout frameLayout;
    private PreferenceHelper preferenceHelper;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_verification;
    }


    @Override
    protected void setUp(Bundle savedInstanceState) {
        docVerifyFragment = new DocumentVerificationFragment();
        thankyouFragment = new JoinSuccessFragment();
        preferenceHelper = PreferenceHelper.getInstance();
        String addaName = UserDataHelper.getAddaName();
        // Falls back to "your ADDA" when the stored name is empty, giving "Verify your ADDA".
        String title = "Verify " + StringUtils.getIfNotEmpty(addaName,"your ADDA");
        getSupportActionBar().setTitle(title);

        AddaUtils addaUtils = AddaUtils.INSTANCE;
        addaList = addaUtils.getRegisteredAddas();
        boolean shouldUploadDocuments = PreferenceHelper.getInstance().getBoolean("should_upload_documents");
        // The upload screen appears only when the documents are not yet marked uploaded and the
        // upload flag is set; if either condition fails, the thank-you screen is shown.
        if(!isDocumentUploaded() && shouldUploadDocuments){
            loadFragment(docVerifyFragment,R.id.verification_fragment,false,false,docVerifyFragment.getTag());
        }
        else {
            loadFragment(thankyouFragment,R.id.verification_fragment,false,false,thankyouFragment.getTag());
        }

        switchADDAHelper = new SwitchADDAHelper(this, this);
    }

    private boolean isDocumentUploaded(){
        // Documents count as uploaded when either the "submitted" or the "upload_status" flag is
        // stored as true; both default to false.
        return preferenceHelper.getBoolean("submitted",false) || preferenceHelper.getBoolean("upload_status",false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_verification, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuSwitch = menu.findItem(R.id.action_switch);
        // The switch entry is shown only when there are at least two ADDAs to choose between.
        if (addaList.size() > 1){
            menuSwitch.setVisible(true);
        } else {
            menuSwitch.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_switch) {
            showADDAList(this);

            return true;
        }else if(id == R.id.action_logout){
            ADDADialog addaDialog = new ADDADialog(this);
            addaDialog.setHeader("Confirm logout")
                    .setBodyText("Are you sure you want to logout?")
                    .setPositive(R.string.logout)
                    .setNeutral(R.string.cancel)
                    .setListener((dialog, which) -> {
                        // Only a which value of 0 starts logout; any other button just closes the
                        // dialog.
                        if (which == 0){

                            progressDialog = ProgressDialog.show(VerificationActivity.this
                                    ,"Please wait...","Logging out...");
                            // The progress dialog is dismissed on both success and error; what
                            // happens after logout is left to LogoutHelper.
                            LogoutHelper.invokeLogout(this,new LogoutHelper.LogoutListener() {
                                @Override
                                public void onSuccess() {
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onError() {
                                    progressDialog.dismiss();
                                }
                            });
                        }
                    }).build().show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * context is used only for the switching progress dialog; the list dialog and the deactivation
     * alert use this activity.
     */
    private void showADDAList(final Context context){

        final AddaListAdapter addaListAdapter = new AddaListAdapter(this, addaList);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(addaListAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddaData selectedAdda = addaListAdapter.getItem(which);
                String addaName;
                String addaId;
                if (selectedAdda != null){
                    String currentAddaId = String.valueOf(UserDataHelper.getCurrentAptId());
                    addaId = String.valueOf(selectedAdda.getId());
                    addaName = selectedAdda.getName();
                    // Picking the ADDA already in use does nothing beyond closing the list.
                    if (!addaId.equals(currentAddaId)){
                        // Status -2 shows a deactivation alert instead of switching; the same
                        // status draws the name in red in the list.
                        if (selectedAdda.getStatus() == -2) {
                            new AlertDialog.Builder(VerificationActivity.this, R.style.AlertDialogLightTheme)
                                    .setTitle("Your account for " + selectedAdda.getName() + " has been deactivated")
                                    .setMessage(R.string.account_deactivated_message)
                                    .setPositiveButton("OK", null)
                                    .show();
                        } else {
                            switchADDAHelper.switchADDA(addaId);
                            progressDialog = ProgressDialog.show(context,"","Switching to " + addaName);
                        }
                    }
                }

                // The list is dismissed in every case, including when the item is null.
                dialog.dismiss();
            }

        });

        builder.show();

    }

    @Override
    public void addaSwitched(String addaId, String addaName, String message) {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        // After a switch, an authenticated user goes to the dashboard and this screen finishes;
        // otherwise Utilities.verifyAuthentication takes over and this screen stays open.
        boolean isAuthentic = PreferenceHelper.getInstance().getBoolean("isAuthentic");
        if(isAuthentic) {
            startActivity(new Intent(this, DashboardActivity.class));
            finish();
        }
        else {
            Utilities.verifyAuthentication(this);
        }
    }

    @Override
    public void switchADDAError(String errorMessage) {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        showErrorMessage(errorMessage);
    }

    @Override
    public void fragmentPerformedAction(int actionId, Bundle data, Context context, ApartmentAddaFragment sender) {
        // Action ids other than the two constants are ignored.
        switch (actionId){
            case SUBMIT_SUCCESS:
                loadFragment(thankyouFragment,R.id.verification_fragment,false,false,thankyouFragment.getTag());
                break;

            case EDIT_INFO:{
                loadFragment(docVerifyFragment,R.id.verification_fragment,false,false,docVerifyFragment.getTag());
                break;
            }
        }
    }


    /**
     * Supplies the registered ADDAs to the switch dialog from the same list given to ArrayAdapter,
     * using each ADDA's id as its item id.
     */
    class AddaListAdapter extends ArrayAdapter<AddaData> {

        private List<AddaData> addaList;

        public AddaListAdapter(Context context, List<AddaData> addaList) {
            super(context,R.layout.item_spinner_text,addaList);
            this.addaList = addaList;
        }



        @Override
        public int getCount() {
            return addaList.size();
        }

        @Override
        public AddaData getItem(int position) {
            return addaList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return addaList.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddaData item = getItem(position);
            // A recycled row is reused as is, and only a new row is built by ArrayAdapter; the
            // name and colour are then set in both cases.
            if (convertView == null){
                convertView = super.getView(position, convertView, parent);
            }
            TextView tvAddaName = convertView.findViewById(R.id.tvAddaName);
            tvAddaName.setText(item.getName());
            int textColor = Color.BLACK;
            if (item.getStatus() == -2){
                textColor = Color.RED;
            } else {
                textColor = Color.BLACK;
            }
            tvAddaName.setTextColor(textColor);

            return convertView;
        }
    }
}
