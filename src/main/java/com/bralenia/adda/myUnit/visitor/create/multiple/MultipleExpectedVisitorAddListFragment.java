/*
 * Shows an editable list of expected visitors for one flat and moves on to a submit screen when
 * Next is chosen. The visitor list arrives as a JSON fragment argument, together with the flat id.
 * Contacts picked after READ_CONTACTS is granted first fill a null or blank entry; otherwise they
 * are appended unless their number is already listed. On Next, rows still in edit form must match
 * their stored visitor before the list is passed on.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.contacts.ContactsListActivity;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.myUnit.visitor.create.AddExpectedVisitorAdapter;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;
import com.bralenia.adda.pojo.PhoneContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultipleExpectedVisitorAddListFragment extends ApartmentAddaFragment {

    private static final String EXTRA_EXPECTED_VISITORS = "expected_visitors";
    private static final String EXTRA_FLAT_ID = "flat_id";
    /**
     * Request code that lets onActivityResult pick out the contacts picker's result.
     */
    private static final int PICK_CONTACT = 1002;

    private RecyclerView expectedVisitorListView;

    View parentView;

    /**
     * Shared with the adapter: changes here reach the RecyclerView after the matching notify call.
     * A null entry is a row with no visitor yet.
     */
    List<ExpectedVisitor> expectedVisitors = new ArrayList<>();

    private AddExpectedVisitorAdapter expectedVisitorAdapter;

    private long flatId;

    Gson gson;

    /**
     * Gson turns the visitors into one JSON string so they fit in the Bundle. onCreate reads them
     * back under the same key.
     */
    public static MultipleExpectedVisitorAddListFragment newInstance(List<ExpectedVisitor> expectedVisitors, long flatId) {
        Bundle arguments = new Bundle();

        Gson gson = new Gson();

        String expectedVisitorsJson = gson.toJson(expectedVisitors);
        arguments.putString(EXTRA_EXPECTED_VISITORS, expectedVisitorsJson);
        arguments.putLong(EXTRA_FLAT_ID, flatId);

        MultipleExpectedVisitorAddListFragment fragment = new MultipleExpectedVisitorAddListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();

        // With arguments, the list is replaced by the deserialized one. Without them, the list
        // starts as a single null entry (one blank row) and flatId stays 0.
        if (getArguments() != null) {
            if (getArguments().containsKey(EXTRA_EXPECTED_VISITORS)) {
                String expectedVisitorsJson = getArguments().getString(EXTRA_EXPECTED_VISITORS, "");
                // The TypeToken keeps the List<ExpectedVisitor> element type, which erasure would
                // otherwise lose, so Gson builds ExpectedVisitor objects.
                expectedVisitors = gson.fromJson(expectedVisitorsJson,
                        new TypeToken<List<ExpectedVisitor>>(){}.getType());
            }

            flatId = getArguments().getLong(EXTRA_FLAT_ID, 0);

            // A flat id of 0 means none was passed, and the current user's flat id, parsed as a
            // long, is used instead.
            if (flatId == 0L) {
                flatId = Long.parseLong(UserDataHelper.getCurrentFlatId());
            }
        } else {
            expectedVisitors.add(null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_expected_visitor_bulk_edit, container, false);
        // Binding against parentView is what attaches the pick_contact click handler.
        ButterKnife.bind(this, parentView);
        setHasOptionsMenu(true);
        setADDAActionbar("Expected Visitor");

        Context context = inflater.getContext();

        expectedVisitorListView = parentView.findViewById(R.id.expected_visitor_list);
        TextView emptyView = parentView.findViewById(R.id.text_empty);
        ProgressBar progressBar = parentView.findViewById(R.id.progress_empty);

        expectedVisitorAdapter = new AddExpectedVisitorAdapter(expectedVisitors);

        expectedVisitorListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        expectedVisitorListView.setAdapter(expectedVisitorAdapter);

        // The list is local and never loads, so the empty text and progress bar stay hidden.
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        return parentView;
    }

    @Override
    public void activityPerformedAction(Message message) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reuses the shared save menu but relabels its item as Next, since this screen only forwards
     * to the submit step.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menuSave);
        menuItem.setTitle(R.string.next);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menuSave) {
            boolean isInvalidInput = false;

            // An empty list does not move on to the submit step.
            if(!(expectedVisitors.size() > 0)) {
                return super.onOptionsItemSelected(item);
            }

            // A single null entry means only row 0, an expanded holder, has been typed into. Its
            // inputs are read directly, and a filled name and number replace the null in the list.
            if (expectedVisitors.size() == 1 && expectedVisitors.get(0) == null) {
                AddExpectedVisitorExpandedHolder expandedHolder =
                        (AddExpectedVisitorExpandedHolder) expectedVisitorListView.findViewHolderForAdapterPosition(0);
                ExpectedVisitor expectedVisitor = expandedHolder.getHolderData();
                if (TextUtils.isEmpty(expectedVisitor.getName()) || TextUtils.isEmpty(expectedVisitor.getMobile())) {
                    ViewUtils.showSnackBar(expectedVisitorListView,
                            R.color.adda_error_color,
                            "Please provide visitor information",
                            getActivity());
                    isInvalidInput = true;
                } else {
                    expectedVisitors.remove(0);
                    expectedVisitors.add(expectedVisitor);
                    // Row 0 is refreshed so the adapter redraws it from the new visitor.
                    expectedVisitorAdapter.notifyItemChanged(0);
                    isInvalidInput = false;
                }
            } else {
                // Otherwise each row that is bound and in edit form must match its stored visitor.
                // The first mismatch shows a message and stops the loop. Rows not laid out give a
                // null holder, fail the instanceof check and are skipped.
                for (int i = 0; i < expectedVisitors.size(); i++) {
                    RecyclerView.ViewHolder viewHolder = expectedVisitorListView.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof AddExpectedVisitorExpandedHolder) {
                        ExpectedVisitor expectedVisitor = expectedVisitors.get(i);
                        isInvalidInput = !((AddExpectedVisitorExpandedHolder) viewHolder).isDataSaved(expectedVisitor);
                        if (isInvalidInput) {
                            ViewUtils.showSnackBar(expectedVisitorListView,
                                    R.color.adda_error_color,
                                    "Please save your data first",
                                    getActivity());
                            break;
                        }
                    }
                }
            }

            // The list, including any replaced first entry, is handed to the submit fragment only
            // when no check failed. That fragment's own arguments are passed along with it.
            if (!isInvalidInput) {
                ApartmentAddaFragment fragment = MultipleExpectedVisitorSubmitFragment.newInstance(expectedVisitors, flatId);
                fragmentActionListner.fragmentPerformedAction(
                        0,
                        fragment.getArguments(),
                        getActivity(),
                        fragment
                );
            }
        }
        // The superclass call runs whether or not the submit step was started.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the contacts picker at once when permission is already held. Otherwise it asks for
     * READ_CONTACTS with an explanation, using request code 1.
     */
    @OnClick(R.id.pick_contact)
    void askAndFetchContacts() {
        if (ADDAPermissionHelper.isPermitted(Manifest.permission.READ_CONTACTS, getADDActivity())) {
            showContacts();
        } else {
            ADDAPermissionHelper.requestPermission(this,
                    Manifest.permission.READ_CONTACTS,
                    "Provide permission to access your Contacts. So you can add your contact as a Visitor",
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is read. A grant for READ_CONTACTS opens the picker; a denial, or
        // an empty result from a cancelled request, shows a dialog.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(permissions[0])) {
                showContacts();
            }
        } else {
            DialogUtils.showOkDialog(getActivity(), getString(R.string.permission_contacts_request));
        }
    }

    void showContacts() {
        Intent intent = new Intent(getActivity(), ContactsListActivity.class);
        startActivityForResult(intent, PICK_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is expected to return the chosen contacts as a JSON list under the "data"
        // extra.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_CONTACT && data.hasExtra("data")) {
            String contactSubSet = data.getStringExtra("data");

            ArrayList<PhoneContact> selectedContacts = gson.fromJson(contactSubSet,
                    new TypeToken<List<PhoneContact>>() {}.getType());

            for (PhoneContact contact : selectedContacts) {
                // Contacts missing either a number or a display name are skipped.
                if(!TextUtils.isEmpty(contact.number) && !TextUtils.isEmpty(contact.displayName)) {
                    boolean isPresent = false;
                    // set when an empty entry was filled with this contact
                    boolean isFilled = false;

                    ExpectedVisitor newExpected = new ExpectedVisitor(contact.displayName, contact.number);

                    // A null entry is filled first. replaceAll puts the contact in place of each
                    // null, and the row at the first null's index is refreshed; [null] becomes
                    // [Ann] and row 0 redraws.
                    if (expectedVisitors.contains(null)) {
                        int pos = expectedVisitors.indexOf(null);
                        Collections.replaceAll(expectedVisitors, null, newExpected);
                        expectedVisitorAdapter.notifyItemChanged(pos);
                    } else {
                        // The loop stops at the first entry that either has both name and mobile
                        // blank, which takes the contact's details, or has the same number
                        // ignoring case, which marks a duplicate. Whichever comes first decides
                        // the outcome: with [blank, Ann 555], a new contact with 555 fills the
                        // blank row.
                        for (ExpectedVisitor expectedVisitor : expectedVisitors) {
                            if (TextUtils.isEmpty(expectedVisitor.getName())
                                    && TextUtils.isEmpty(expectedVisitor.getMobile())){
                                isFilled = true;
                                expectedVisitor.setName(newExpected.getName());
                                expectedVisitor.setMobile(newExpected.getMobile());
                                expectedVisitorAdapter.notifyItemChanged(expectedVisitors.indexOf(expectedVisitor));
                                break;
                            } else if(newExpected.getMobile().equalsIgnoreCase(expectedVisitor.getMobile())){
                                isPresent = true;
                                break;
                            }
                        }

                        // A duplicate shows a message. A contact that neither matched an entry nor
                        // filled a blank one is appended, and the new last row is reported as
                        // inserted.
                        if (isPresent) {
                            ViewUtils.showSnackBar(parentView, R.color.adda_error_color, getString(R.string.visitor_already_present), getActivity());
                        } else if (!isFilled) {
                            expectedVisitors.add(newExpected);
                            expectedVisitorAdapter.notifyItemInserted(expectedVisitors.size() - 1);
                        }
                    }
                }
            }
        }
    }
}
