/*
 * Drives adding guest visitors. With no visitor list it shows a chooser fragment, whose buttons
 * call back here to open either a manual-entry fragment or a contact picker. Picking contacts
 * first checks or requests the contacts permission, then launches a contact list for a result. The
 * returned contacts become ExpectedVisitor entries shown in the guest info fragment. Child
 * fragments reach this activity through CreateExpectedGuestListener, which also lets them set the
 * toolbar text and report a saved visitor so the success screen replaces the container.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.contacts.ContactsListActivity;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.myUnit.visitor.create.multiple.ExpectedVisitorsAddManuallyFragment;
import com.bralenia.adda.myUnit.visitor.create.multiple.GuestVisitorsInfoFragment;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;
import com.bralenia.adda.pojo.PhoneContact;

import java.util.ArrayList;

public class CreateExpectedGuestActivity extends BaseActivity implements CreateExpectedGuestListener {

    /**
     * Request codes for the contact picker result and the permission prompt; each handler passes
     * any other code on to the base class.
     */
    private static final int PICK_CONTACTS = 101;
    private static final String EXTRA_VISITORS = "extra_visitors";
    private static final int READ_CONTACTS_REQUEST_CODE = 1;

    @BindView(R.id.guest_toolbar)
    Toolbar toolbar;

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @BindView(R.id.toolbar_text)
    TextView tvToolbarText;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_create_expected_guest;
    }

    /**
     * Returns an intent with no visitor extra, so setUp opens the chooser fragment.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, CreateExpectedGuestActivity.class);
    }

    /**
     * Passing a list skips the chooser and opens the guest info fragment with those visitors.
     */
    public static void start(Context context, ArrayList<ExpectedVisitor> visitors) {
        Intent intent = new Intent(context, CreateExpectedGuestActivity.class);
        intent.putExtra(EXTRA_VISITORS, visitors);
        context.startActivity(intent);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        if (getIntent().hasExtra(EXTRA_VISITORS)) {
            ArrayList<ExpectedVisitor> visitors = getIntent().getParcelableArrayListExtra(EXTRA_VISITORS);
            addExpectedVisitors(visitors);
        } else {
            loadFragment(CreateExpectedGuestFragment.newInstance());
        }
    }

    @Override
    public void addFromContacts() {
        // With permission already granted the picker opens at once; otherwise the prompt's outcome
        // arrives in onRequestPermissionsResult.
        if (ADDAPermissionHelper.isPermitted(Manifest.permission.READ_CONTACTS, getApplicationContext())) {
            showContacts();
        } else {
            ADDAPermissionHelper.requestPermission(this, Manifest.permission.READ_CONTACTS,
                    "Provide permission to access your Contacts. So you can add your contact as a Visitor",
                    READ_CONTACTS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == READ_CONTACTS_REQUEST_CODE) {
            // An empty result array, which Android delivers when the prompt is interrupted, counts
            // as a denial and shows the explanation dialog.
            if ((grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Only the first entry is checked, matching the single permission requested in
                // addFromContacts.
                if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(permissions[0])) {
                    showContacts();
                }

            } else {
                DialogUtils.showOkDialog(this, getString(R.string.permission_contacts_request));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showContacts() {
        Intent i = ContactsListActivity.starterIntent(this, -1);
        startActivityForResult(i, PICK_CONTACTS);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_CONTACTS) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The picker returns its selection under the "data" key; a null list leaves
                    // the screen unchanged.
                    ArrayList<PhoneContact> phoneContactList = data.getParcelableArrayListExtra("data");
                    ArrayList<ExpectedVisitor> expectedVisitors = new ArrayList<>();
                    if (phoneContactList != null) {
                        for (PhoneContact phoneContact : phoneContactList) {

                            // Contacts missing a number or a name are dropped; if all are dropped,
                            // an empty list is still shown.
                            if (!TextUtils.isEmpty(phoneContact.number) && !TextUtils.isEmpty(phoneContact.displayName)) {
                                ExpectedVisitor visitor = new ExpectedVisitor(phoneContact.displayName,
                                        phoneContact.number);
                                visitor.setPhoneContact(true);
                                expectedVisitors.add(visitor);
                            }
                        }
                        // Posting to the container defers the fragment swap to a later pass of the
                        // main thread instead of running it inside onActivityResult.
                        flContainer.post(() -> addExpectedVisitors(expectedVisitors));
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void addManually() {
        loadFragment(ExpectedVisitorsAddManuallyFragment.newInstance());
    }

    @Override
    public void addExpectedVisitors(ArrayList<ExpectedVisitor> expectedVisitors) {
        loadFragment(GuestVisitorsInfoFragment.newInstance(expectedVisitors));
    }

    @Override
    public void setUpToolbarTitle(String title) {
        tvToolbarText.setText(title);
    }

    @Override
    public void onVisitorAdded(String sms, long flatId, String otp, String expectedDate) {
        loadFragment(AddExpectedVisitorSuccessFragment
                .newInstance(ExpectedVisitorCategory.Guest, flatId, sms, otp, expectedDate),
                R.id.fl_container);
    }

    /**
     * Every fragment on this screen is loaded into the single fl_container.
     */
    private void loadFragment(@NonNull Fragment fragment) {
        loadFragment(fragment, R.id.fl_container);
    }
}
