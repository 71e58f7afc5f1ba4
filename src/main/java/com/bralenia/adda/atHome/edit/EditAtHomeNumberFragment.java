/*
 * Shows the at-home phone number of one of the user's flats, lets the user switch flats with a
 * spinner, and passes edit and delete taps to a presenter. The flat list arrives in the arguments
 * as a JSON string and is decoded in onCreate. In onViewReady it becomes the list behind the
 * spinner adapter, and each selection fills the number field and sets which action icons are
 * visible. The presenter is created and attached in onViewReady and detached in onDestroyView. It
 * calls back into getCurrentFlatDetails and showEditScreen, which both read the spinner's current
 * position.
 */
package com.bralenia.adda.atHome.edit;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.atHome.AtHomeActivity;
import com.bralenia.adda.atHome.AtHomeFlatDetails;
import com.bralenia.adda.mvpBaseElements.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EditAtHomeNumberFragment extends BaseFragment implements EditAtHomeNumberView {

    private static final String BUNDLE_AT_HOME_FLAT_DETAIL_LIST = "at_home_flat_lists";
    /**
     * Filled in onCreate and then handed to the spinner adapter as its list, so the adapter's
     * clear and addAll change this field's contents too.
     */
    private List<AtHomeFlatDetails> atHomeFlatDetails;

    @BindView(R.id.numberField)
    TextView numberView;

    @BindView(R.id.spSwitchFlatSpinner)
    Spinner spSwitchFlat;

    @BindView(R.id.iv_action_edit)
    ImageView editNumberActionView;

    @BindView(R.id.iv_action_delete)
    ImageView deleteNumberActionView;

    private ArrayAdapter<AtHomeFlatDetails> switchFlatAdapter;
    private EditAtHomeNumberPresenter<EditAtHomeNumberView> homeNumberPresenter;

    public static EditAtHomeNumberFragment newInstance(List<AtHomeFlatDetails> homeFlatDetailsList) {
        Bundle args = new Bundle();
        // The list goes in as a JSON String through putSerializable, and onCreate reads the same
        // key back with getString, which works because the stored value is a String.
        args.putSerializable(BUNDLE_AT_HOME_FLAT_DETAIL_LIST, new Gson().toJson(homeFlatDetailsList));
        EditAtHomeNumberFragment fragment = new EditAtHomeNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments at all the field stays null, and onViewReady treats that like an empty
        // list.
        if (getArguments() != null) {
            String atHomeEdit = getArguments().getString(BUNDLE_AT_HOME_FLAT_DETAIL_LIST, "");
            if (!TextUtils.isEmpty(atHomeEdit)) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // AtHomeFlatDetails objects rather than plain maps.
                Type type = new TypeToken<List<AtHomeFlatDetails>>() {
                }.getType();
                atHomeFlatDetails = new Gson().fromJson(atHomeEdit, type);
            } else {
                // An empty JSON argument falls back to the flat list held in the app's user
                // details.
                atHomeFlatDetails = ApartmentAddaApp.getInstance().getUserDetails().atHomeFlatDetails;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_at_home_number, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // The presenter uses the hosting activity as its context, and once attached it can call
        // back into this view until onDestroyView detaches it.
        this.homeNumberPresenter = new EditAtHomeNumberPresenterImpl<>(getBaseActivity());
        homeNumberPresenter.onAttach(this);
        numberView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        AtHomeFlatDetails selectedFlat = null;
        // With no flats, the field gets an empty list so the adapter and index code below still
        // have one, and the flat switcher is hidden; selectedFlat then stays null.
        if (atHomeFlatDetails == null || atHomeFlatDetails.size() == 0) {
            atHomeFlatDetails = new ArrayList<>();
            view.findViewById(R.id.flat_option_view).setVisibility(View.GONE);
        } else {
            // Preselect the first flat that already has a number; a null athome_number counts as
            // no number.
            for (AtHomeFlatDetails flat : atHomeFlatDetails) {
                if (flat.athome_number != null && !TextUtils.isEmpty(flat.athome_number.trim())) {
                    selectedFlat = flat;
                    break;
                }
            }
            if (selectedFlat == null) {
                // Example: with flat A (number null) and flat B (number "12345"), B is
                // preselected; if neither has a number, A, the first, is used.
                selectedFlat = atHomeFlatDetails.get(0);
            }
            numberView.setText(selectedFlat.athome_number);
        }
        // The spinner shows the flat names instead of the flat objects
        switchFlatAdapter = new ArrayAdapter(getBaseActivity(),
                R.layout.crow_switch_flat_list, android.R.id.text1, atHomeFlatDetails) {

            @Override
            public Object getItem(int position) {
                // Items are looked up by position in atHomeFlatDetails, the same list object that
                // was handed to the adapter constructor.
                return atHomeFlatDetails.get(position).name;
            }
        };
        spSwitchFlat.setAdapter(switchFlatAdapter);
        spSwitchFlat.setClickable(true);
        spSwitchFlat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A null entry leaves the number field and icons as they were.
                if (atHomeFlatDetails.get(i) == null) {
                    return;
                }
                AtHomeFlatDetails fd = atHomeFlatDetails.get(i);
                numberView.setText(fd.athome_number);
                // The edit icon depends only on whether the user may see this flat's data, while
                // delete also needs a non-null, non-empty number, so a flat whose number is ""
                // shows only the edit icon.
                boolean canShowMyFlatData = ApartmentAddaApp.getInstance().getUserDetails().canShowMyFlatData(fd.id);
                editNumberActionView.setVisibility(canShowMyFlatData ? View.VISIBLE : View.GONE);

                deleteNumberActionView.setVisibility((!canShowMyFlatData
                        || fd.athome_number == null
                        || "".equals(fd.athome_number)) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The listener is registered before the selection is set, so a resulting selection event
        // can fill the number field and icons; indexOf finds the preselected flat in the same
        // list.
        if (selectedFlat == null) {
            spSwitchFlat.setSelection(0, true);
        } else {
            spSwitchFlat.setSelection(atHomeFlatDetails.indexOf(selectedFlat), true);
        }

        Timber.d(numberView.getText().toString());

    }
    @Override public void onDestroyView() {

        // Detaching before super.onDestroyView stops the presenter from calling back into views
        // that are being torn down.
        homeNumberPresenter.onDetach();
        super.onDestroyView();
    }

    public void updateNumberList(List<AtHomeFlatDetails> atHomeFlatDetails) {
        // The current position is kept, or 0 if nothing is selected (-1), so the same slot is
        // reselected after the refill.
        int selectedFlatPosition = spSwitchFlat.getSelectedItemPosition();
        selectedFlatPosition = selectedFlatPosition == -1 ? 0 : selectedFlatPosition;
        switchFlatAdapter.clear();
        switchFlatAdapter.addAll(atHomeFlatDetails);
        switchFlatAdapter.notifyDataSetChanged();
        spSwitchFlat.setSelection(selectedFlatPosition);
        // This repeats the number and icon update from onItemSelected, reading the field list that
        // the adapter's clear and addAll have just rewritten.
        AtHomeFlatDetails fd = this.atHomeFlatDetails.get(selectedFlatPosition);
        if (fd == null) {
            return;
        }
        numberView.setText(fd.athome_number);
        boolean canShowMyFlatData = ApartmentAddaApp.getInstance().getUserDetails().canShowMyFlatData(fd.id);
        editNumberActionView.setVisibility(canShowMyFlatData ? View.VISIBLE : View.GONE);

        deleteNumberActionView.setVisibility((!canShowMyFlatData
                || fd.athome_number == null
                || "".equals(fd.athome_number)) ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.iv_action_edit)
    void onNumberEditClicked() {
        this.homeNumberPresenter.editNumber();
    }

    @OnClick(R.id.iv_action_delete)
    void onNumberDeleteClicked() {
        new ADDADialog(getBaseActivity())
                .setHeader(getString(R.string.are_you_sure))
                .setBodyText("You want to Delete the AtHome-Number")
                .setPositive(getString(R.string.no))
                .setNeutral(getString(R.string.yes))
                .setListener(new ADDADialog.DialogListener() {
                    @Override
                    public void onButtonClicked(ADDADialog dialog, int button) {
                        // Deletion runs only when the listener reports button code 1; any other
                        // button code does nothing here.
                        if (button == 1) {
                            homeNumberPresenter.deleteNumber();
                        }
                    }
                })
                .build().show();
    }

    @Override
    public void showEditScreen() {
        // Only an AtHomeActivity host can open the edit form; with any other host the call does
        // nothing.
        if (getBaseActivity() instanceof AtHomeActivity) {
            ((AtHomeActivity) getBaseActivity()).showEditFragment(getCurrentFlatDetails());
        }
    }

    @Override
    public AtHomeFlatDetails getCurrentFlatDetails() {
        // Returns null for a missing or empty list or a position at or past its end, and the
        // presenter's editNumber treats null as allowed.
        if (atHomeFlatDetails == null
                || atHomeFlatDetails.size() <= 0
                || atHomeFlatDetails.size() <= spSwitchFlat.getSelectedItemPosition()) {
            return null;
        }
        return atHomeFlatDetails.get(spSwitchFlat.getSelectedItemPosition());
    }
}
