/*
 * Shows the phone's contacts in a searchable list and returns the picked ones to the caller.
 * onCreate binds the views, reads the selection limit and any preselected contacts from the
 * launching intent, attaches a ContactsAdapter over the contacts list, then checks the
 * READ_CONTACTS permission. Once the permission is granted, either at once or through
 * onRequestPermissionsResult, a background task loads the contacts. Its onPostExecute puts them
 * after the preselected ones, adds ticked preselections to the selection and reapplies any search
 * text. The menu action returns the adapter's selection in the "data" extra with RESULT_OK.
 */
package com.bralenia.adda.contacts;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.ContactsHelper;
import com.bralenia.adda.pojo.PhoneContact;
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ContactsListActivity extends ApartmentAddaActivity {

    /**
     * Intent extra keys; MAX_SELECTION and PHONE_CONTACTS are read back in onCreate.
     */
    private static final String MAX_SELECTION = "max_selection";
    private static final String PHONE_CONTACTS = "phone_contacts";
    private static final String EXTA_START_GUEST = "start_guest";

    @BindView(R.id.contacts_list)
    RecyclerView contactsView;

    @BindView(R.id.loader_text)
    TextView loaderTextView;

    @BindView(R.id.loader)
    ProgressBar loaderProgressView;

    /* Maximum number of contacts that can be selected */
    private int maxSelection = -1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.search_view)
    EditText etSearchView;

    private MenuItem menuItem;

    /**
     * Rows for the list: preselected contacts first, then device contacts not already among them.
     * It is filled in place after loading, and notifyDataSetChanged is called afterwards.
     */
    private ArrayList<PhoneContact> contacts = new ArrayList<>();

    private ArrayList<PhoneContact> preselectedContacts = new ArrayList<>();

    private ContactsAdapter adapter;

    /**
     * Held so onDestroy can cancel the load; once an AsyncTask is cancelled, onPostExecute is not
     * called, so the views are not touched after the activity is gone.
     */
    private AsyncTask<Void, Void, List<PhoneContact>> fetchTask;

    public static Intent starterIntent(Context context, int max_selection) {
        Intent intent = new Intent(context, ContactsListActivity.class);
        intent.putExtra(MAX_SELECTION, max_selection);
        return intent;
    }

    public static Intent starterIntent(Context context, int max_selection, boolean startGuest) {
        Intent intent = starterIntent(context, max_selection);
        intent.putExtra(EXTA_START_GUEST, startGuest);
        return intent;
    }

    /**
     * Carries preselected contacts but no limit extra, so onCreate falls back to a maxSelection of
     * -1.
     */
    public static Intent newIntent(Context context, ArrayList<PhoneContact> preselectedContacts) {
        Intent intent = new Intent(context, ContactsListActivity.class);
        intent.putParcelableArrayListExtra(PHONE_CONTACTS, preselectedContacts);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_contact);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        enableBackpress();

        if (getIntent() != null) {
            maxSelection = getIntent().getIntExtra(MAX_SELECTION, -1);
            if (getIntent().hasExtra(PHONE_CONTACTS)) {
                preselectedContacts = getIntent().getParcelableArrayListExtra(PHONE_CONTACTS);
            }
        }

        contactsView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        contactsView.addItemDecoration(new SpaceDecoration(this,
                ContextCompat.getColor(this, R.color.line),
                Utilities.convertIntToDp(1, this)));

        // The adapter is built after maxSelection is read, so it gets the intent's limit rather
        // than the -1 default.
        adapter = new ContactsAdapter(contacts, maxSelection);
        contactsView.setAdapter(adapter);

        // menuItem is only set in onCreateOptionsMenu, and while it is still null this call
        // changes nothing.
        manageButtonAlpha();
        askAndFetchContacts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        menuItem = menu.findItem(R.id.menuSave);
        menuItem.setTitle(R.string.next);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuSave) {
            // A null or empty selection keeps the screen open and shows an error snackbar instead
            // of returning a result.
            if (adapter.getSelectedArrayList() != null && !adapter.getSelectedArrayList().isEmpty()) {
                Timber.d(adapter.getSelectedArrayList().toString());
                Intent data = new Intent();
                data.putParcelableArrayListExtra("data", adapter.getSelectedArrayList());
                setResult(RESULT_OK, data);
                finish();
            } else {
                ViewUtils.showSnackBar(contactsView, R.color.adda_error_color, "Please select atleast one contact");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void manageButtonAlpha() {
        if (menuItem != null) {
            // Enabled only while at least one contact is selected.
            menuItem.setEnabled(adapter.getSelectedArrayList().size() > 0);
        }
    }

    private void fetchAndShowContacts() {
        fetchTask = new AsyncTask<Void, Void, List<PhoneContact>>() {
            @Override
            protected List<PhoneContact> doInBackground(Void... voids) {
                // Runs off the main thread; the list it returns is handled in onPostExecute on the
                // main thread.
                return ContactsHelper.getAllContacts(ContactsListActivity.this);
            }

            @Override
            protected void onPostExecute(List<PhoneContact> phoneContacts) {
                super.onPostExecute(phoneContacts);
                contacts.addAll(preselectedContacts);
                // Preselected entries flagged as selected show ticked, so they join the selection.
                for (PhoneContact preselected : preselectedContacts) {
                    if (preselected.isSelected) {
                        adapter.getSelectedArrayList().add(preselected);
                    }
                }
                // Device contacts already among the preselected ones are skipped, matched through
                // contains and PhoneContact's equals. Example: preselected [A ticked, B] and
                // device [A, C] give rows [A, B, C], with A in the selection.
                for (PhoneContact phoneContact : phoneContacts) {
                    if (!preselectedContacts.contains(phoneContact)) {
                        contacts.add(phoneContact);
                    }
                }
                adapter.notifyDataSetChanged();
                // The text is set every time but is shown only when the list ended up empty.
                loaderTextView.setText("No Contacts");
                loaderTextView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
                loaderProgressView.setVisibility(View.GONE);

                // Text typed before loading finished filtered an empty list, so the search runs
                // again over the loaded rows.
                String searchTerm = etSearchView.getText().toString();
                if (!TextUtils.isEmpty(searchTerm)) {
                    searchContact(searchTerm);
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        if (fetchTask != null) {
            // cancel(false) lets a running doInBackground finish but keeps onPostExecute from
            // touching the destroyed activity's views.
            fetchTask.cancel(false);
        }
        super.onDestroy();
    }

    private void askAndFetchContacts() {
        // Loads only when nothing is loaded yet; on a fresh activity the list is empty here.
        if (contacts.size() == 0) {
            if (ADDAPermissionHelper.isPermitted(Manifest.permission.READ_CONTACTS, this)) {
                fetchAndShowContacts();
            } else {
                // The answer arrives in onRequestPermissionsResult, with request code 1.
                ADDAPermissionHelper.requestPermission(this, Manifest.permission.READ_CONTACTS,
                        "Provide permission to access your Contacts.So you can select and Invite them", 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; on denial, or on an empty result array, the
        // permission message takes the loader's place.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchAndShowContacts();
        } else {
            showNoPermission();
        }
    }

    private void showNoPermission() {
        loaderTextView.setText("Please Provide Permission to Access Contacts");
        loaderProgressView.setVisibility(View.GONE);
    }

    public void setSelectedCount(int count) {
        // Example: 3 gives the subtitle "3 Selected", while 0 or less clears it.
        setSubTitle(count > 0 ? String.format("%d Selected", count) : "");
    }

    @OnTextChanged(R.id.search_view)
    void searchContact(CharSequence query){
        // Called by the binding's text watcher on each change and after loading; the filtering
        // itself is left to the adapter's update.
        adapter.update(query.toString());
    }
}
