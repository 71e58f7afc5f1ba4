/*
 * Form for entering or picking the at-home phone number of one flat. The presenter validates and
 * saves, reading the typed number and chosen flat back through the view methods. On success it
 * calls closeFragment, which asks the host through FragmentListener to remove this fragment. The
 * number can be typed with live phone formatting, or filled from the first contact the picker
 * returns, after asking for contacts permission when needed.
 */
package com.bralenia.adda.atHome.add;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.atHome.AtHomeActivity;
import com.bralenia.adda.atHome.AtHomeFlatDetails;
import com.bralenia.adda.contacts.ContactsListActivity;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.PhoneContact;

import java.util.ArrayList;
import java.util.List;

public class AddAtHomeNumberFragment extends BaseFragment implements AddAtHomeNumberView {

    /**
     * Request codes that tell the permission request and the picker launch apart in their result
     * callbacks.
     */
    private static final int READ_CONTACTS = 1001;
    private static final int PICK_CONTACT = 1002;
    private static final String FLAT_DETAILS = "at_home_number";

    @BindView(R.id.pickContact)
    Button pickContactView;

    @BindView(R.id.numberField)
    EditText numberView;

    private AddAtHomeNumberPresenter<AddAtHomeNumberView> numberPresenter;
    private FragmentListener mListener;
    /**
     * Flat the number is saved for; null makes the presenter use the current flat id.
     */
    private AtHomeFlatDetails details = null;

    public static AddAtHomeNumberFragment newInstance(AtHomeFlatDetails flatDetails){
        Bundle args = new Bundle();
        args.putSerializable(FLAT_DETAILS, flatDetails);
        AddAtHomeNumberFragment fragment = new AddAtHomeNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only hosts that implement FragmentListener get close callbacks; otherwise closeFragment
        // does nothing.
        if (context instanceof FragmentListener){
            mListener = (FragmentListener)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_at_home_number, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // The presenter is created here, after the views are bound, and detached in onDestroyView.
        numberPresenter = new AddAtHomeNumberPresenterImpl<>(getActivity());
        numberPresenter.onAttach(this);
        numberView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // A flat passed in prefills the field. If the argument is null, the last flat in the
        // user's list whose trimmed number is blank is used instead and the field stays empty;
        // flats with a null number are skipped.
        if (getArguments() != null && getArguments().containsKey(FLAT_DETAILS)){
            AtHomeFlatDetails flatDetails = (AtHomeFlatDetails)getArguments().getSerializable(FLAT_DETAILS);
            details = flatDetails;
            if (flatDetails != null){
                numberView.setText(flatDetails.athome_number);
            } else {

                List<AtHomeFlatDetails> detailsList = ApartmentAddaApp.getInstance().getUserDetails().atHomeFlatDetails;
                if (detailsList != null && detailsList.size() > 0) {
                    for (AtHomeFlatDetails flat : detailsList) {
                        if (flat.athome_number != null && ("").equals(flat.athome_number.trim())) {
                            details = flat;
                        }
                    }
                }
            }
        }
        // The menu is requested after the field is filled, so onCreateOptionsMenu sees a prefilled
        // number and renames the action to Update.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        numberPresenter.onDetach();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add, menu);
        if (!TextUtils.isEmpty(numberView.getText()))
            menu.findItem(R.id.menuAdd).setTitle("Update");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add or update menu action starts the presenter's validate-and-save.
        if (item.getItemId() == R.id.menuAdd) {
            numberPresenter.saveNumber();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @OnClick(R.id.pickContact)
    public void pickContact(){
        // Opens the picker if contacts may be read; otherwise it requests the permission, and
        // onRequestPermissionsResult calls this method again once the permission is granted.
        if (ADDAPermissionHelper.isPermitted(Manifest.permission.READ_CONTACTS, getContext())){
            startActivityForResult(ContactsListActivity.starterIntent(getActivity(), 1), PICK_CONTACT);
        } else {
            ADDAPermissionHelper.requestPermission(getActivity(),
                    Manifest.permission.READ_CONTACTS,
                    getString(R.string.contacts_permission_request_detail_for_member), READ_CONTACTS);
        }
    }

    @Override
    public void closeFragment() {
        if (mListener != null){
            mListener.detachFragment(AtHomeActivity.LOG_TAG);
        }
    }

    @Override
    public String getNumber() {
        return numberView.getText().toString();
    }

    @Override
    public AtHomeFlatDetails getFlatData() {
        return details;
    }

    /**
     * Implemented by the host activity so this fragment can be removed by its shared tag.
     */
    public interface FragmentListener{
        void detachFragment(String tag);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the contacts request is handled; a denial shows an explanatory dialog rather than
        // asking again.
        if (requestCode == READ_CONTACTS){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                pickContact();
            } else {

                DialogUtils.showOkDialog(getActivity(), getString(R.string.permission_contacts_request));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted picker result that carries the data extra is read, and only its first
        // contact's number is used.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_CONTACT && data.hasExtra("data")){
            final ArrayList<PhoneContact> contactList = data.getParcelableArrayListExtra("data");
            if (!contactList.isEmpty()){
                numberView.setText(contactList.get(0).number);
            }
        }
    }
}
