/*
 * Offers three ways to add expected guest visitors: enter them by hand, pick from phone contacts,
 * or choose from previous visitors. Each choice starts another activity with a slide-from-right
 * transition, and back navigation plays the reverse slide. The contacts path checks READ_CONTACTS
 * first, asks for it when it is missing, and carries on in onRequestPermissionsResult once it is
 * granted. This screen finishes after it opens the contacts list.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddaactivity.Previous_Visitor_Activity;
import com.bralenia.adda.contacts.ContactsListActivity;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.myUnit.visitor.create.multiple.ExpectedVisitorsAddManuallyActivity;

public class CreateCategoryExpectedVisitorsGuestActivity extends BaseActivity{

    /**
     * Request code sent with the READ_CONTACTS permission request.
     */
    private static final int PERMISSION_REQUEST_FOR_READ_CONTACT = 1;

    @BindView(R.id.guest_toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_contacts)
    TextView toolTvContacts;
    @BindView(R.id.tv_add_manually)
    TextView tvAddManually;
    @BindView(R.id.tv_prev_visit)
    TextView tvPrevVisitorsList;

    /**
     * Builds the intent that opens this screen. It carries no extras.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, CreateCategoryExpectedVisitorsGuestActivity.class);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_create_category_expected_visitors_guest;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        // The toolbar has to be set as the action bar before getSupportActionBar can return it.
        // The null check guards the case where no action bar is set.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @OnClick(R.id.tv_add_manually)
    void addVisitorsManually() {
        Intent addManually = new Intent(CreateCategoryExpectedVisitorsGuestActivity.this, ExpectedVisitorsAddManuallyActivity.class);
        startActivity(addManually);
        // The new screen enters from the right while this one leaves to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @OnClick(R.id.tv_contacts)
    void askAndFetchContacts() {
        // If permission is already granted, the contacts list opens at once. Otherwise the
        // rationale text is shown and the flow continues in onRequestPermissionsResult.
        if (ADDAPermissionHelper.isPermitted(Manifest.permission.READ_CONTACTS, getApplicationContext())) {
            showContacts();
        } else {
            ADDAPermissionHelper.requestPermission(this, Manifest.permission.READ_CONTACTS,
                    "Provide permission to access your Contacts. So you can add your contact as a Visitor",
                    PERMISSION_REQUEST_FOR_READ_CONTACT);
        }
    }

    @OnClick(R.id.tv_prev_visit)
    void previousVisitors() {
        Intent previousVisit = new Intent(this, Previous_Visitor_Activity.class);
        startActivity(previousVisit);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which Android delivers when the request is interrupted,
        // falls through to the denial dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first permission in the result is checked, which matches the single
            // permission this screen requests.
            if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(permissions[0])) {
                showContacts();
            }
        } else {
            DialogUtils.showOkDialog(this,  getString(R.string.permission_contacts_request));
        }
    }

    private void showContacts() {
        Intent goToContacts = ContactsListActivity.starterIntent(CreateCategoryExpectedVisitorsGuestActivity.this, -1, true);
        startActivity(goToContacts);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // finish removes this screen from the back stack, so going back from the contacts list
        // skips it.
        finish();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Called after super so that the reverse slide applies to this screen's closing
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
