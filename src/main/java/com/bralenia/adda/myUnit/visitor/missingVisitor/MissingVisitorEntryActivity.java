/*
 * Screen where a resident records a visitor that was not logged, choosing a date, a purpose and
 * optional details. setUp wires the presenter, sets the date to now and fills the purpose spinner
 * from a JSON list kept in preferences. The menu add action validates the form and asks the
 * presenter to submit. The presenter reads the form back through getMissingVisitorData and reports
 * the outcome through showDialog, which closes the screen on OK. Date changes arrive as EventBus
 * events from the calendar fragment shown inside this activity.
 */
package com.bralenia.adda.myUnit.visitor.missingVisitor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.KeyboardUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddafragments.DateCalendarFragment;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.pojo.DateTime;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MissingVisitorEntryActivity extends BaseActivity implements MissingVisitorEnterView{

    @BindView(R.id.purpose_options)
    Spinner purposeOptionsView;
    @BindView(R.id.date)
    EditText dateView;
    @BindView(R.id.other_details)
    EditText detailsView;

    /**
     * Attached in setUp and detached in onDestroy; the presenter calls back into this activity
     * through the MissingVisitorEnterView methods.
     */
    private MissingVisitorEntryPresenter<MissingVisitorEnterView> visitorEntryPresenter;
    /**
     * Set in setUp before any other use, so showCalendar and getMissingVisitorData can read it
     * without a null check.
     */
    private DateTime selectedDate = null;
    /**
     * Starts empty so the spinner still gets an adapter when no purposes are stored.
     */
    private List<String> visitorEntryPurpose = new ArrayList<>();
    private String currentFlatId;

    @Override
    protected void setUp(Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        visitorEntryPresenter = new MissingVisitorEntryPresenterImpl<>();
        visitorEntryPresenter.onAttach(this);

        // Defaults to the current moment, so the form is valid without the user ever opening the
        // calendar.
        selectedDate = new DateTime(DateTimeUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
        dateView.setText(DateTimeUtil.formatTimeAtLocal(selectedDate.getLocalDate().getTime(), "EEE dd MMM"));

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        currentFlatId = UserDataHelper.getCurrentFlatId();

        // The stored value is a JSON array of strings. A missing preference leaves the list empty,
        // and a null parse result is replaced just below.
        String suggestions = preferenceHelper.getString("com.bralenia.adda.checkin_reasons", "");
        if (!TextUtils.isEmpty(suggestions)) {
            visitorEntryPurpose = (new Gson()).fromJson(suggestions,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());

            if (visitorEntryPurpose == null) {
                visitorEntryPurpose = new ArrayList<>();
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                R.layout.crow_switch_flat_list, android.R.id.text1, visitorEntryPurpose);
        purposeOptionsView.setAdapter(dataAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering only while started means calendar events are delivered while this screen is
        // visible; onStop unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super makes the presenter drop its view; its callbacks check
        // isViewAttached and return once this has run.
        visitorEntryPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuAdd) {
            // Invalid forms stop here; the presenter runs the same check again before sending.
            if (isFormValid()) {
                visitorEntryPresenter.createMissingVisitorEntry();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onDateCalendarEventComplete(DateCalendarFragment.DateCalendarEvent dateCalendarEvent) {
        // An event with no dates leaves the current selection and the shown text unchanged.
        if (dateCalendarEvent.selectedDates == null) return;
        // Only the first date in the event is used.
        selectedDate = new DateTime(dateCalendarEvent.selectedDates.get(0).getTime());
        dateView.setText(DateTimeUtil.formatTimeAtLocal(selectedDate.getLocalDate().getTime(), "EEE dd MMM"));
    }

    @OnClick(R.id.date)
    @Override
    public void showCalendar() {
        KeyboardUtils.hideSoftInput(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The calendar opens on the current selection, formatted as yyyy-MM-dd, and ALLOW_PAST
        // lets earlier days be picked.
        DateCalendarFragment dateRangeFragment = DateCalendarFragment.newInstance(getString(R.string.select_date),
                "", DateTimeUtil.formatTimeAtLocal(selectedDate.getLocalDate().getTime(), "yyyy-MM-dd"),
                1, DateCalendarFragment.DateSelectionType.ALLOW_PAST);

        // Replaces content_view and adds the transaction to the back stack, so Back returns to the
        // form.
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_in_down,
                R.anim.slide_out_down, R.anim.slide_out_up)
                .replace(R.id.content_view, dateRangeFragment, "Calendar").addToBackStack("Calendar").commit();

    }

    @Override
    public boolean isFormValid() {
        // Clears any earlier error so a corrected field does not keep its warning.
        dateView.setError(null);

        if (TextUtils.isEmpty(dateView.getText().toString().trim())) {
            dateView.setError(getString(R.string.required));
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_missing_visitor_entry;
    }

    @Override
    public MissingVisitorEntryData getMissingVisitorData() {
        MissingVisitorEntryData missingVisitorEntryData = new MissingVisitorEntryData();
        // The date is sent as yyyy-MM-dd from the selected date's server form, not from the local
        // form shown in dateView.
        missingVisitorEntryData.visitingDate = DateTimeUtil.formatTimeAtLocal(selectedDate.getServerDate().getTime(), "yyyy-MM-dd");
        // The spinner has no selection when no purposes are stored
        Object selectedPurpose = purposeOptionsView.getSelectedItem();
        missingVisitorEntryData.purpose = selectedPurpose == null ? "" : selectedPurpose.toString().trim();
        missingVisitorEntryData.comments = detailsView.getText().toString().trim();
        // Requires the stored flat id to be a decimal number; otherwise Long.parseLong throws
        // NumberFormatException.
        missingVisitorEntryData.flatId = Long.parseLong(currentFlatId);
        return missingVisitorEntryData;
    }

    @Override
    public void showDialog(long visitorId, String message) {
        // A non-empty message is shown as is. With an empty message the text depends on the id: id
        // 42 gives the success text and id 0 the generic failure text. Pressing OK always finishes
        // the activity.
        String dialogMessage = TextUtils.isEmpty(message) ?
                (visitorId != 0L) ?
                        "Visitor Reported successfully" : getString(R.string.something_went_wrong)
                : message;
        DialogUtils.showOkDialog(this, dialogMessage,
                new ADDADialog.DialogListener() {
                    @Override
                    public void onButtonClicked(ADDADialog dialog, int button) {
                        finish();
                    }
                });
    }
}
