/*
 * Lets a resident book one facility. It reads the facility detail from an activity-scoped view
 * model and shapes the form for hourly, slot or multi-day booking. It then asks the server for
 * availability and cost whenever a date, time or slot changes. A reply that is still current
 * enables the Book menu item, shows the cost and keeps the request JSON. Confirming the booking
 * resends that same JSON with its case switched to bookFacility, and a counter tags every check so
 * only the newest reply may touch the screen.
 */
package com.bralenia.adda.facilityBooking.bookFacility;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.PickerTextView;
import com.bralenia.adda.CustomWidgets.TimePickerTextView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.KeyboardUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.facilityBooking.pojo.BookingCost;
import com.bralenia.adda.facilityBooking.pojo.FacilityDetail;
import com.bralenia.adda.facilityBooking.pojo.FacilitySlots;
import com.bralenia.adda.listadapters.FlatsAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat;
import com.bralenia.adda.utils.NumberUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

import retrofit2.HttpException;

import timber.log.Timber;

public class BookFacilityFragmentNew extends BaseFragment {

    @BindView(R.id.flat_spinner_layout)
    ViewGroup flatLayout;

    @BindView(R.id.flat_spinner)
    Spinner flatSpinner;

    @BindView(R.id.info_msg_tv)
    TextView infoTv;

    @BindView(R.id.timing_group)
    Group timingGroup;

    @BindView(R.id.pick_date_tv1)
    PickerTextView pickDateTv1;

    @BindView(R.id.pick_date_tv2)
    PickerTextView pickDateTv2;

    @BindView(R.id.from_time_tv)
    TimePickerTextView fromTimeTv;

    @BindView(R.id.to_time_tv)
    TimePickerTextView toTimeTv;

    @BindView(R.id.slots_spinner)
    Spinner slotsSpinner;

    @BindView(R.id.tatkal_text_tv)
    TextView tatkalTv;

    @BindView(R.id.et_notes)
    EditText notesEt;

    @BindView(R.id.rate_tv)
    TextView rateTv;

    @BindView(R.id.instructions_ll)
    LinearLayout instructionsLayout;

    @BindView(R.id.tv_instructions)
    TextView instructionsTv;


    /**
     * Host activity, cast in onAttach and cleared in onDetach; it receives the screen title and
     * the booking result.
     */
    private BookFacilityInterface mFacilityInterface;

    /**
     * Set by the view model observer; every init, check and rate method reads it, so they work
     * only after a non-null detail has arrived.
     */
    private FacilityDetail mFacility;

    /**
     * Stays null when the user has no flats, and the request then carries a JSON null flatId.
     */
    private String selectedFlatId = null;

    /**
     * Request body from the latest check that succeeded while still current; bookFacility changes
     * and resends this same object.
     */
    private JsonObject mBookingJson;

    /**
     * Cost from that same accepted reply, handed to the host when booking succeeds.
     */
    private BookingCost mBookingCost;

    private ArrayList<UserFlat> allFlats;

    private MenuItem bookMenuItem;

    /**
     * Slot fields joined by commas as begin,end,cost,id, for example "09:00,10:00,500,7". It is
     * sent with every check, and hourly and multi-day checks send it while empty.
     */
    private String slotToBeSent = "";

    /**
     * Bumped at the start of every check, even one that stops early on missing or invalid input,
     * so any reply tagged with an older value is dropped. Example: check 3 is in flight and the
     * user then sets an end time before the start time. The count becomes 4 and the check stops;
     * when reply 3 arrives, 3 != 4, so the button stays disabled and the error stays shown.
     */
    private int availabilityCheckCount = 0;

    private ProgressDialog bookingDialog;

    /**
     * date1 is the only date for hourly and slot booking and the start date for multi-day; date2
     * is used only as the multi-day end date.
     */
    private LocalDate date1, date2;

    /**
     * Display only; requests carry ISO dates from LocalDate.toString.
     */
    private final DateTimeFormatter longDateFormatter = DateTimeFormatter.ofPattern("EEE, MMMM dd yyyy");
    /**
     * 12-hour format for the time pickers; requests use a separate 24-hour pattern.
     */
    private final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("hh:mm a");

    private FacilitySlots selectedSlot;

    /**
     * Taken once when the fragment object is created, so the future-time checks compare against
     * that moment, not the moment of the check.
     */
    private LocalDateTime now = LocalDateTime.now();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement BookFacilityInterface.
        mFacilityInterface = (BookFacilityInterface) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Flats are loaded once here; onViewReady decides from them whether a flat choice is
        // shown.
        allFlats = Utilities.fetchUserFlats();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_facility_new, container, false);
    }

    @Override
    protected void onViewReady(View view) {

        notesEt.requestFocus();

        // No flats: the chooser is hidden and selectedFlatId stays null. One flat: it is picked
        // without asking. Several: each spinner selection sets the id, and the positions match
        // allFlats because the adapter is built from that list.
        if (allFlats == null || allFlats.isEmpty()) {
            flatLayout.setVisibility(View.GONE);
        } else {
            if (allFlats.size() == 1) {
                selectedFlatId = allFlats.get(0).getId();
                flatLayout.setVisibility(View.GONE);
            } else {
                allFlats.size();
                FlatsAdapter adapter = new FlatsAdapter(getActivity(), allFlats);
                flatSpinner.setAdapter(adapter);
                flatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        selectedFlatId = allFlats.get(position).getId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }
        }


        // The only or start date always opens on today. A picked date is shown and then checked by
        // the flow for the current facility type; type 3 only retitles the picker.
        pickDateTv1.setListener(() -> {

            String pickerTitle = "Select Date";
            LocalDate initialDate = now.toLocalDate();

            if (mFacility.getFacilityType() == 3) {
                pickerTitle = "Select Start Date";
                initialDate = now.toLocalDate();
            }

            FacilityCalendarFragment.newInstance(pickerTitle, mFacility, initialDate,
                    localDate -> {
                        date1 = localDate;
                        pickDateTv1.setText(longDateFormatter.format(localDate));
                        checkBookingAvailability();
                    }).show(getChildFragmentManager(), "FacilityCal");

        });


        pickDateTv2.setListener(() -> {

            String pickerTitle = "Select Date";
            // The end picker opens on the chosen start date when there is one, otherwise on today.
            LocalDate initialDate = date1 == null ? now.toLocalDate() : date1;

            if (mFacility.getFacilityType() == 3) {
                pickerTitle = "Select End Date";
            }

            FacilityCalendarFragment.newInstance(pickerTitle, mFacility, initialDate,
                    localDate -> {
                        date2 = localDate;
                        pickDateTv2.setText(longDateFormatter.format(localDate));
                        checkBookingAvailability();
                    }).show(getChildFragmentManager(), "FacilityCal");

        });

        fromTimeTv.setTimeFormatter(timeFormatter);
        toTimeTv.setTimeFormatter(timeFormatter);

        // Scoped to the activity, so the detail comes from whatever fills that shared view model.
        // Each non-null detail posted reruns the whole setup below.
        ViewModelProvider provider = new ViewModelProvider(getBaseActivity());
        FacilityViewModel viewModel = provider.get(FacilityViewModel.class);

        viewModel.getFacilityDetail().observe(this, facility -> {
            if (facility == null) return;
            mFacility = facility;
            mFacilityInterface.setTitle(mFacility.getFacilityName());

            // The tatkal period fills the placeholder of the string resource.
            String tatkalString = getString(R.string.tatkal_facility_booking_placeholder,
                    mFacility.getFacilityTatkalPeriod());
            tatkalTv.setText(tatkalString);

            String instructions = mFacility.getFacilityNotes();

            // Facility notes are rendered as HTML, and the section is hidden when the notes are
            // empty.
            if (instructions.isEmpty()) {
                instructionsLayout.setVisibility(View.GONE);
            } else {
                Spanned spannedText = Html.fromHtml(instructions);
                instructionsLayout.setVisibility(View.VISIBLE);
                instructionsTv.setText(spannedText);
            }

            initBooking(facility);
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_book, menu);
        // Kept so the check and book methods can toggle it; it starts disabled and only a current
        // successful check enables it.
        bookMenuItem = menu.findItem(R.id.book);
        disableBookButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.book) {

            KeyboardUtils.hideSoftInput(getBaseActivity());

            // Booking runs only after the user confirms; Cancel does nothing.
            new AlertDialog.Builder(getBaseActivity())
                    .setTitle("Confirm")
                    .setMessage("Do you want to book this facility?")
                    .setNegativeButton("Cancel", (dialog, which) -> {
                    })
                    .setPositiveButton("OK", (dialog, which) -> {
                        bookFacility();
                    })
                    .show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void initBooking(FacilityDetail facility) {
        // Type 1 sets up hourly booking, 2 fixed slots and 3 a date range; any other value leaves
        // the layout as inflated.
        switch (facility.getFacilityType()) {
            case 1: {
                initHourBooking();
                break;
            }
            case 2: {
                initSlotBooking();
                break;
            }
            case 3: {
                initMultiDayBooking();
                break;
            }
        }
    }


    /**
     * Hourly: one date plus from and to times. A change to either time reruns the check, and
     * picking the date reruns it through the date picker.
     */
    private void initHourBooking() {
        pickDateTv2.setVisibility(View.GONE);
        slotsSpinner.setVisibility(View.GONE);

        pickDateTv1.setText("Select Date");
        fromTimeTv.setText("Select");
        toTimeTv.setText("Select");

        setRateText(mFacility.getFacilityCost());

        fromTimeTv.setListener(time -> checkHourBookingAvailability());
        toTimeTv.setListener(time -> checkHourBookingAvailability());
    }


    /**
     * Slot: one date plus a spinner built in the same order as getFacilitySlots, so a spinner
     * position indexes that list directly.
     */
    private void initSlotBooking() {
        pickDateTv2.setVisibility(View.GONE);
        timingGroup.setVisibility(View.GONE);

        pickDateTv1.setText("Select Date");

        List<String> slotString = new ArrayList<>();

        for (FacilitySlots slot : mFacility.getFacilitySlots()) {
            // Label in the form "name    begin - end".
            String s = slot.getFacilitySlotName() + "    " + slot.getFacilitySlotBeginTime()
                    + " - " + slot.getFacilitySlotEndTime();
            slotString.add(s);
        }

        ArrayAdapter<String> slotsAdapter = new ArrayAdapter<>(getBaseActivity(),
                android.R.layout.simple_spinner_item, slotString);
        slotsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        slotsSpinner.setAdapter(slotsAdapter);

        slotsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSlot = mFacility.getFacilitySlots().get(position);
                // Selecting a slot sets its rate, and it rechecks only once a date exists. A date
                // picked afterwards triggers the check from the date picker instead.
                slotToBeSent = selectedSlot.getFacilitySlotBeginTime() + ","
                        + selectedSlot.getFacilitySlotEndTime() + ","
                        + selectedSlot.getFacilitySlotCost() + ","
                        + selectedSlot.getFacilitySlotId();

                setRateText(selectedSlot.getFacilitySlotCost());

                if (date1 != null) {
                    checkSlotBookingAvailability();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedSlot = mFacility.getFacilitySlots().get(0);
            }
        });
    }

    /**
     * Multi-day: two dates and a per-day rate; the check runs only once both dates are set.
     */
    private void initMultiDayBooking() {
        pickDateTv1.setText("Select Start Date");
        pickDateTv2.setText("Select End Date");

        slotsSpinner.setVisibility(View.GONE);
        timingGroup.setVisibility(View.GONE);

        setRateText(mFacility.getFacilityCost());
    }


    /**
     * Called from both date pickers, and it routes by facility type as initBooking does.
     */
    private void checkBookingAvailability() {
        switch (mFacility.getFacilityType()) {
            case 1:
                checkHourBookingAvailability();
                break;
            case 2:
                checkSlotBookingAvailability();
                break;
            case 3:
                checkMultiDayBookingAvailability();
                break;
        }
    }

    /**
     * The button is disabled first, and the method returns quietly until the date and both times
     * are set. After an error the button stays disabled.
     */
    private void checkHourBookingAvailability() {
        disableBookButton();
        availabilityCheckCount++;
        LocalDate date = date1;
        LocalTime fromTime = fromTimeTv.getTime();
        LocalTime toTime = toTimeTv.getTime();

        if (date == null || fromTime == null || toTime == null) return;

        // Only a booking for today is compared with the clock; any time on a later date passes.
        if (date.equals(now.toLocalDate()) && fromTime.isBefore(now.toLocalTime())) {
            showError("Please select a future time");
            return;
        }

        // Equal times are rejected too, for example 10:00 to 10:00.
        if (!fromTime.isBefore(toTime)) {
            showError("Start time should be less than end time");
            return;
        }
        // The server gets 24-hour times: 02:30 PM shown in the picker is sent as "14:30".
        final DateTimeFormatter fmt = DateTimeFormatter.ofPattern("HH:mm");
        String fromTimeString = fmt.format(fromTime);
        String toTimeString = fmt.format(toTime);
        checkAvailability(mFacility, date, null, fromTimeString, toTimeString);
    }


    private void checkSlotBookingAvailability() {
        disableBookButton();
        availabilityCheckCount++;
        LocalDate date = date1;
        if (date == null || selectedSlot == null) return;

        String startTime = selectedSlot.getFacilitySlotBeginTime();
        // Begin times must be in a form LocalTime.parse accepts, such as "09:00". They are parsed
        // for the comparison with now and also sent unchanged.
        LocalTime slot = LocalTime.parse(startTime);

        if (date.equals(now.toLocalDate()) && slot.isBefore(now.toLocalTime())) {
            showError("Select a future time slot");
            return;
        }

        String endTime = selectedSlot.getFacilitySlotEndTime();
        checkAvailability(mFacility, date, null, startTime, endTime);
    }

    private void checkMultiDayBookingAvailability() {
        disableBookButton();
        availabilityCheckCount++;
        LocalDate date1 = this.date1;
        LocalDate date2 = this.date2;
        if (date1 == null || date2 == null) return;

        // The same start and end date is allowed; only a start after the end is rejected.
        if (date1.isAfter(date2)) {
            showError("Start date should be lesser than end date");
            return;
        }

        checkAvailability(mFacility, this.date1, this.date2, "", "");
    }


    /**
     * The parameters shadow the fields of the same names. date1 must be non-null, and a null date2
     * becomes an empty bookDate2. A null selectedFlatId is stored by Gson as JSON null, which
     * bookFacility checks for.
     */
    private void checkAvailability(FacilityDetail mFacility, LocalDate date1, LocalDate date2, String fromTime, String toTime) {
        Timber.d("Checking availability");
        JsonObject data = new JsonObject();
        data.addProperty("case", "checkAvailability");
        data.addProperty("bookDate", date1.toString());
        data.addProperty("bookDate2", date2 != null ? date2.toString() : "");
        data.addProperty("bookTimeFrom", fromTime);
        data.addProperty("bookTimeTo", toTime);
        data.addProperty("facilityAvailable", false);
        data.addProperty("facilityId", mFacility.getFacilityId());
        data.addProperty("flatId", selectedFlatId);
        data.addProperty("isCommunity", false);
        data.addProperty("slot", slotToBeSent);
        data.addProperty("fac_book_type", mFacility.getFacilityType());
        // The counter is captured now and compared with the live field when the reply arrives.
        final int checkCount = availabilityCheckCount;

        ApartmentAddaApp.getInstance().getNetworkComponent().getFacilitiesService()
                .facilityFunctions(data.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Results can arrive after the user has left the screen or changed the form;
                    // the views are touched only while the fragment is still added and the reply
                    // belongs to the latest check.
                    if (isAdded() && !isRemoving() && checkCount == availabilityCheckCount) {
                        infoTv.setVisibility(View.GONE);
                        enableBookButton();
                        BookingCost bookingCost = (new Gson()).fromJson(response, BookingCost.class);
                        processCost(bookingCost);
                        // Only a current, successful reply keeps its JSON, so the request that
                        // gets booked matches the cost on screen.
                        saveRequestJson(data);
                    }
                }, e -> {
                    if (isAdded() && !isRemoving() && checkCount == availabilityCheckCount) {
                        String errormessage = getErrorMessage(e);
                        showError(errormessage);
                    }
                });
    }

    private void saveRequestJson(JsonObject data) {
        mBookingJson = data;
    }

    private void processCost(BookingCost bookingCost) {
        this.mBookingCost = bookingCost;
        StringBuilder rateText = new StringBuilder();

        // A zero cost shows "Free" plus a deposit line when there is one. Otherwise it shows Cost,
        // then GST and deposit lines only when non-zero; for example cost 1000, GST 180 and
        // deposit 0 give two lines, Cost and GST.
        if (bookingCost.getCost() == 0f) {
            rateText.append("Free");
            if (bookingCost.getRefundableDeposit() != 0f) {
                rateText.append("\nRefundable Deposit : ");
                rateText.append(NumberUtils.INSTANCE.getCurrencyValue(bookingCost.getRefundableDeposit(), null));
            }
        } else {
            rateText.append("Cost : ");
            rateText.append(NumberUtils.INSTANCE.getCurrencyValue(bookingCost.getCost(), null));
            if (bookingCost.getGst() != 0f) {
                rateText.append("\nGST : ");
                rateText.append(NumberUtils.INSTANCE.getCurrencyValue(bookingCost.getGst(), null));
            }

            if (bookingCost.getRefundableDeposit() != 0f) {
                rateText.append("\nRefundable Deposit : ");
                rateText.append(NumberUtils.INSTANCE.getCurrencyValue(bookingCost.getRefundableDeposit(), null));
            }
        }

        rateTv.setText(rateText.toString());
    }


    private void enableBookButton() {
        bookMenuItem.setEnabled(true);
    }

    private void disableBookButton() {
        bookMenuItem.setEnabled(false);
    }

    /**
     * This is the rate shown before any availability reply: type 1 adds " per hour", type 3 adds "
     * per day", and slots show the plain amount.
     */
    private void setRateText(String cost) {
        String rate = NumberUtils.INSTANCE.getCurrencyValue(cost, "Free");
        if (mFacility.getFacilityType() == 1) {
            rate += " per hour";
        } else if (mFacility.getFacilityType() == 3) {
            rate += " per day";
        }

        rateTv.setText(rate);
    }


    /**
     * The message stays visible until a later successful reply hides it.
     */
    private void showError(String errormessage) {
        infoTv.setVisibility(View.VISIBLE);
        infoTv.setText(errormessage);
    }


    private void bookFacility() {
        Timber.d("Booking facility");

        // The stored check request is changed in place. A later check replaces it, but a second
        // booking without a new check resends it with the case already switched.
        mBookingJson.addProperty("case", "bookFacility");
        mBookingJson.addProperty("comment", notesEt.getText().toString());

        // Not cancelable; it is kept in a field so onDetach can dismiss it.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Booking facility...");
        dialog.setCancelable(false);
        bookingDialog = dialog;


        ApartmentAddaApp.getInstance().getNetworkComponent().getFacilitiesService()
                .facilityFunctions(mBookingJson.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    disableBookButton();
                    dialog.show();
                })
                .doAfterTerminate(() -> {
                    if (isAdded() && !isRemoving() && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                })
                .subscribe(response -> {
                    if (isAdded() && !isRemoving()) {
                        infoTv.setVisibility(View.GONE);
                        // Success re-enables the button and passes the host the cost, the booked
                        // date, the flat id (null when none) and the raw reply.
                        enableBookButton();

                        mFacilityInterface.onBookingSuccess(mBookingCost,
                                mBookingJson.get("bookDate").getAsString(),
                                mBookingJson.get("flatId").isJsonNull() ? null : mBookingJson.get("flatId").getAsString(),
                                response.getAsJsonObject());

                    }
                }, e -> {
                    if (isAdded() && !isRemoving()) {
                        String errormessage = getErrorMessage(e);
                        showError(errormessage);
                    }
                });
    }


    /**
     * An HTTP error shows its status message, an unknown host shows the no-internet string, and
     * anything else shows the generic message.
     */
    private String getErrorMessage(Throwable e) {
        String errormessage = getString(R.string.something_went_wrong);
        if (e instanceof HttpException) {
            errormessage = ((HttpException) e).message();
        } else if (e instanceof UnknownHostException) {
            errormessage = getString(R.string.no_internet_connection);
        }
        return errormessage;
    }

    @Override
    public void onDetach() {
        // A booking still in flight loses its dialog here, since the terminate handler skips
        // dismissal once the fragment is no longer added.
        if (bookingDialog != null && bookingDialog.isShowing()) {
            bookingDialog.dismiss();
        }
        mFacility = null;
        mFacilityInterface = null;
        super.onDetach();
    }
}
