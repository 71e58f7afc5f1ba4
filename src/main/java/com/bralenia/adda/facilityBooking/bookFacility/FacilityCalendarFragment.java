/*
 * Runs a dialog where the user picks a date for a facility booking and sees what is already
 * booked. Days before today or before the given minimum date are greyed out. For facility type 3,
 * booked dates are fetched one month at a time and greyed as well, and picking a day shows whether
 * it is available. For every other type, picking a day fetches that day's booked timings, which
 * are listed in the recycler view with a summary line. The done button passes a date that is not
 * in the past to the listener and then dismisses the dialog. Network results are handled on the
 * main thread, the pending requests are dropped in onDestroyView, and the parse methods return
 * early once the fragment is no longer added.
 */
package com.bralenia.adda.facilityBooking.bookFacility;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.facilityBooking.pojo.FacilityDetail;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import retrofit2.HttpException;

public class FacilityCalendarFragment extends BaseDialogFragment {

    /**
     * Keys shared by newInstance and onCreate.
     */
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_FACILITY = "arg_facility";
    private static final String ARG_MIN_DATE = "arg_min_date";

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.calendarView)
    MaterialCalendarView mCalendarView;
    @BindView(R.id.sub_title_tv)
    TextView subTitleTv;
    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.times_rv)
    RecyclerView timesRV;

    /**
     * Used when no arguments are set; otherwise replaced by the argument, which may itself be
     * null.
     */
    private String title = "Select Date";
    private FacilityDetail mFacility;
    private LocalDate mSelectedDate;
    private LocalDate minDate;
    /**
     * Captured once in onCreate, and every comparison with "today" in this dialog uses that value.
     */
    private LocalDate today;
    private int mGreenColor;
    private int mRedColor;
    private BookingTimesAdapter mTimesAdapter;
    /**
     * Only grows: each month's booked dates are added and none are ever removed.
     */
    private Set<CalendarDay> mBookedDays = new HashSet<>();
    /**
     * The adapter holds this same list object, so it must be changed in place with clear and add
     * and followed by notifyDataSetChanged; assigning a new list would leave the adapter showing
     * the old one.
     */
    private List<String> mBookedTimings = new ArrayList<>();
    /**
     * At most one per-day request is in flight; it is disposed before a new one starts, so a late
     * reply for an earlier day cannot overwrite the current one.
     */
    private Disposable mBookedTimingsDisposable;
    /**
     * Month requests build up here because the user can page through several months; all of them
     * are cleared together.
     */
    private final CompositeDisposable mMonthDisposables = new CompositeDisposable();

    /**
     * Set only through newInstance; onOkayClick skips the callback when it is null.
     */
    private DateSelectedListener mDateSelectedListener;

    public static FacilityCalendarFragment newInstance(String title, FacilityDetail facility, LocalDate minDate, DateSelectedListener listener) {
        FacilityCalendarFragment facilityCalendarFragment = new FacilityCalendarFragment();
        facilityCalendarFragment.setDateSelectedListener(listener);
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putParcelable(ARG_FACILITY, facility);
        // Stored as an epoch-day count and rebuilt with LocalDate.ofEpochDay in onCreate.
        args.putLong(ARG_MIN_DATE, minDate.toEpochDay());
        facilityCalendarFragment.setArguments(args);
        return facilityCalendarFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both start as the current date, and minDate is replaced only when arguments exist.
        minDate = today = LocalDate.now();
        mGreenColor = ContextCompat.getColor(getBaseActivity(), R.color.greenTeal);
        mRedColor = ContextCompat.getColor(getBaseActivity(), R.color.rgb_red);
        if(getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            mFacility = getArguments().getParcelable(ARG_FACILITY);
            minDate = LocalDate.ofEpochDay(getArguments().getLong(ARG_MIN_DATE));
        }
        // Built here, before any view exists, around the shared timings list.
        mTimesAdapter = new BookingTimesAdapter(getBaseActivity(), mBookedTimings);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_facility_calendar, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        titleTv.setText(title);
        mCalendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // A day is greyed when it falls before either bound, so in practice the later of
                // minDate and today is the cutoff; if minDate is the 10th and today is the 5th,
                // days up to the 9th are grey. Greying only colours the text and does not block
                // selection.
                if(day.getDate().isBefore(minDate) || day.getDate().isBefore(today)) {
                    return true;
                }
                return false;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(Color.LTGRAY));
            }
        });
        mCalendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // Booked days are greyed only from today onward, so past booked days keep the look
                // of the first decorator.
                if(!day.getDate().isBefore(today) && mBookedDays.contains(day)) {
                    return true;
                }
                return false;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new ForegroundColorSpan(Color.LTGRAY));
            }
        });

        mCalendarView.setOnDateChangedListener((widget, date, selected) -> {
            mSelectedDate = date.getDate();
            // A past day clears the subtitle, the info line and the timings list, and no request
            // is made.
            if(mSelectedDate.isBefore(today)) {
                setSubtitle("");
                setInfo("", 0);
                mBookedTimings.clear();
                mTimesAdapter.notifyDataSetChanged();
            } else if (mFacility.getFacilityType() == 3) {
                // booked per whole day
                setSubtitle("");
                // Uses the booked-day set loaded month by month, so a month whose request has not
                // yet returned shows as available.
                if(mBookedDays.contains(date)) {
                    setInfo(getString(R.string.not_available_for_booking), mRedColor);
                } else {
                    setInfo(getString(R.string.available_for_booking), mGreenColor);
                }
            } else {
                // Every type other than 3 asks the server for that day's timings.
                getBookingTimesForDay(mSelectedDate);
            }
        });
        timesRV.setAdapter(mTimesAdapter);
        timesRV.addItemDecoration(new SpaceDecoration(getBaseActivity(), 0, 4));
        // Only whole-day facilities load booked dates: first for the current month, and then for
        // each month the user pages to.
        if(mFacility.getFacilityType() == 3) {
            getBookingsForMonth(today.withDayOfMonth(1));
            mCalendarView.setOnMonthChangedListener((widget, date) -> {
                getBookingsForMonth(date.getDate());
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops replies from reaching views that are about to be unbound.
        dispose(mBookedTimingsDisposable);
        mMonthDisposables.clear();
        super.onDestroyView();
    }

    @OnClick(R.id.done_btn)
    void onOkayClick() {
        // With no selection or no listener the dialog just closes; a past date shows a message and
        // the dialog still closes without calling the listener.
        if(mSelectedDate != null && mDateSelectedListener != null) {
            if(!mSelectedDate.isBefore(today)) {
                mDateSelectedListener.onDateSet(mSelectedDate);
            } else {
                showMessage("Select a future data");
            }
        }
        dismiss();
    }

    private void setDateSelectedListener(DateSelectedListener listener) {
        mDateSelectedListener = listener;
    }

    /**
     * This request is kept in mMonthDisposables, which is cleared in onDestroyView;
     * parseBookedDates guards against a detached fragment.
     */
    private void getBookingsForMonth(LocalDate date) {
        JsonObject body = new JsonObject();
        // The request body carries the facility id and a "from" date in LocalDate's ISO form,
        // yyyy-MM-dd.
        body.addProperty("facility_id", mFacility.getFacilityId());
        body.addProperty("from", date.toString());
        mMonthDisposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getFacilitiesService().getFacilityBookedDatesForMonth(body.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonResponse -> {
                    // Expects the reply to be an object with a "booked_dates" array of strings.
                    JsonArray bookedDates = jsonResponse.getAsJsonObject().getAsJsonArray("booked_dates");
                    parseBookedDates(bookedDates);
                }, this::showErrorMessage));
    }

    private void parseBookedDates(JsonArray bookedDatesArray) {
        // Results that arrive after the fragment is detached or being removed are ignored.
        if(!isAdded()|| isRemoving()) return;
        // The server's dates use day-month-year order, unlike the ISO form sent in the request.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        for (JsonElement bookedDateElement : bookedDatesArray) {
            LocalDate bookedDate = LocalDate.parse(bookedDateElement.getAsString(), formatter);
            mBookedDays.add(CalendarDay.from(bookedDate));
        }
        // The decorators read mBookedDays only when they are redrawn, so the newly added days
        // appear only after this call.
        mCalendarView.invalidateDecorators();
    }

    private void getBookingTimesForDay(LocalDate date) {
        JsonObject body = new JsonObject();
        body.addProperty("facility_id", mFacility.getFacilityId());
        body.addProperty("date", date.toString());
        // The earlier day's request is cancelled before this one replaces it.
        dispose(mBookedTimingsDisposable);
        mBookedTimingsDisposable = ApartmentAddaApp.getInstance().getNetworkComponent().getFacilitiesService().getFacilityBookedTimingsForDay(body.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonResponse -> {
                    JsonArray bookedTimesArray = jsonResponse.getAsJsonObject().getAsJsonArray("booked_timings");
                    parseBookedTimings(bookedTimesArray);
                }, throwable -> {
                    // An HTTP error shows the response's status message, a failed host lookup
                    // shows the no-internet text, and any other error shows the generic text.
                    String errorMessage = getString(R.string.something_went_wrong);
                    if (throwable instanceof HttpException) {
                        errorMessage = ((HttpException) throwable).message();
                    } else if (throwable instanceof UnknownHostException) {
                        errorMessage = getString(R.string.no_internet_connection);
                    }
                    showErrorMessage(errorMessage);
                });
    }

    private void parseBookedTimings(JsonArray bookedTimingsArray) {
        if (!isAdded() || isRemoving()) return;
        // The shared list is refilled in place so the adapter, which holds the same list, sees the
        // new entries.
        mBookedTimings.clear();
        for (JsonElement bookedDateElement : bookedTimingsArray) {
            mBookedTimings.add(bookedDateElement.getAsString());
        }
        // Type 1: any booked timing switches to a "Booked for" header over the list; none shows
        // the available text.
        if(mFacility.getFacilityType() == 1) {
            if(mBookedTimings.isEmpty()) {
                setSubtitle("");
                setInfo(getString(R.string.available_for_booking), mGreenColor);
            } else {
                setSubtitle("Booked for");
                setInfo("", 0);
            }
        } else if (mFacility.getFacilityType() == 2) {
            // booked by slots
            int remainingSlotsCount = mFacility.getFacilitySlots().size() - mBookedTimings.size();
            if(mBookedTimings.isEmpty() && remainingSlotsCount > 0) {
                setSubtitle("");
                setInfo(remainingSlotsCount + " slots available for booking", mGreenColor);
            } else if(remainingSlotsCount <= 0) {
                setSubtitle("Booked slots");
                setInfo("No more slots available", mRedColor);
            } else {
                setSubtitle("Booked slots");
                setInfo(remainingSlotsCount + " more slots available for booking", mGreenColor);
            }
        }
        // The list is refreshed for every type, including types whose summary text is left
        // unchanged.
        mTimesAdapter.notifyDataSetChanged();
    }

    private void setSubtitle(String subtitle) {
        // An empty subtitle hides the row instead of showing blank text.
        if(subtitle.isEmpty()) {
            subTitleTv.setVisibility(View.GONE);
        } else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subtitle);
        }
    }

    /**
     * Callers pass color 0 only together with empty text.
     */
    private void setInfo(String info, int color) {
        infoTv.setText(info);
        infoTv.setTextColor(color);
    }

    /**
     * Accepts null and already-disposed handles, so callers need no checks of their own.
     */
    private void dispose(Disposable disposable) {
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Shows each booked timing string from the list it was given, which the fragment changes in
     * place.
     */
    public static class BookingTimesAdapter extends RecyclerView.Adapter<BookingTimesAdapter.TimeVH> {

        private final LayoutInflater mInflater;
        private List<String> mBookedTimings;

        BookingTimesAdapter(Context context, List<String> timings) {
            mBookedTimings = timings;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public TimeVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_facility_timing, parent, false);
            return new TimeVH(view);
        }

        @Override
        public void onBindViewHolder(TimeVH holder, int position) {
            holder.timingTv.setText(mBookedTimings.get(position));
        }

        @Override
        public int getItemCount() {
            return mBookedTimings.size();
        }

        class TimeVH extends RecyclerView.ViewHolder {

            /**
             * Looked up once per holder so binding only sets the text.
             */
            TextView timingTv;

            TimeVH(View itemView) {
                super(itemView);
                timingTv = itemView.findViewById(R.id.timing_tv);
            }
        }
    }

    /**
     * Receives the chosen date; it is called only for a date that is not before today.
     */
    public interface DateSelectedListener {
        void onDateSet(LocalDate date);
    }

}
