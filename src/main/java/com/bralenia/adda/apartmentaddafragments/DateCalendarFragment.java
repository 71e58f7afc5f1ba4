/*
 * Shows a date picker that lets the user mark up to a set number of dates inside a window chosen
 * by a selection type, then reports the result through EventBus. Arguments from newInstance carry
 * a header, a description, comma-separated yyyy-MM-dd preselected dates, the maximum count and the
 * type; onCreate parses them. onCreateView builds the calendar range, the selectable filter and
 * the click limit. selectedDates is kept in step by onDateSelected and onDateUnselected and drives
 * the title and the Done button. Cancel posts an event with null dates and Done posts the list;
 * both then pop the back stack.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DayViewAdapter;
import com.bralenia.adda.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class DateCalendarFragment extends Fragment implements View.OnClickListener, CalendarPickerView.OnDateSelectedListener {
	private static final String BUNDLE_CALENDER_HEADER = "calender_header";
	private static final String BUNDLE_CALENDER_DESCRIPTION = "calender_desc";
	private static final String BUNDLE_CALENDER_SELECTED_DATES = "calender_selected_date";
	private static final String BUNDLE_CALENDER_MAX_SELECTION = "calender_max_selection";
	private static final String BUNDLE_CALENDER_SELECTION_TYPE = "calender_selection_type";
	/**
	 * Current selection, seeded from the arguments; the same list object is sent in the Done
	 * event.
	 */
	private ArrayList<Date> selectedDates = new ArrayList<>();
	@BindView(R.id.calendar_view)
	CalendarPickerView calendar;
	@BindView(R.id.cancel)
	Button cancelButton;
	@BindView(R.id.done)
	Button doneButton;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.sub_header)
	TextView subHeader;
	private String mHeaderText;
	private String mDescText;
	private int maxSelection;
	private DateSelectionType selectionType;


	/**
	 * selectionType must not be null, because its name() is stored as the argument the onCreate
	 * lookup reads.
	 */
	public static DateCalendarFragment newInstance(String headerText, String descText, String selectedDates, int maxSelection, DateSelectionType selectionType) {
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_CALENDER_HEADER, headerText);
		bundle.putString(BUNDLE_CALENDER_DESCRIPTION, descText);
		bundle.putString(BUNDLE_CALENDER_SELECTED_DATES, selectedDates);
		bundle.putInt(BUNDLE_CALENDER_MAX_SELECTION, maxSelection);
		bundle.putString(BUNDLE_CALENDER_SELECTION_TYPE, selectionType.name());
		DateCalendarFragment fragment = new DateCalendarFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			if (getArguments().containsKey(BUNDLE_CALENDER_SELECTED_DATES)) {
				String currentDate = getArguments().getString(BUNDLE_CALENDER_SELECTED_DATES, "");
				// An empty or malformed entry throws ParseException, which ends the loop. Dates
				// parsed before it are kept, so an empty string leaves the selection empty.
				String[] datesArr = currentDate.split(",");
				try {
					for (String date : datesArr) {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
						Date currentActiveDate = simpleDateFormat.parse(date);
						selectedDates.add(currentActiveDate);
					}

				} catch (ParseException e) {
					Timber.e(e);
				}
			}
			if (getArguments().containsKey(BUNDLE_CALENDER_HEADER)) {
				mHeaderText = getArguments().getString(BUNDLE_CALENDER_HEADER, "");
			}
			if (getArguments().containsKey(BUNDLE_CALENDER_DESCRIPTION)) {
				mDescText = getArguments().getString(BUNDLE_CALENDER_DESCRIPTION, "");
			}
			if (getArguments().containsKey(BUNDLE_CALENDER_MAX_SELECTION)) {
				// With no max key, maxSelection stays 0 and the check below raises it to 1; any
				// value of zero or less also becomes 1.
				maxSelection = getArguments().getInt(BUNDLE_CALENDER_MAX_SELECTION, 1);
			}
			if (maxSelection <= 0) {
				maxSelection = 1;
			}
			if (getArguments().containsKey(BUNDLE_CALENDER_SELECTION_TYPE)) {
				selectionType = DateSelectionType.valueOf(getArguments().getString(BUNDLE_CALENDER_SELECTION_TYPE));
			} else {
				selectionType = DateSelectionType.ALLOW_FUTURE;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_date_calendar_dialog, container, false);
		ButterKnife.bind(this, view);
		// Done starts disabled and dimmed when nothing is preselected, and the date callbacks
		// re-enable it on the first pick.
		if (selectedDates.isEmpty()) {
			doneButton.setAlpha(0.4f);
			doneButton.setEnabled(false);
		} else {
			doneButton.setAlpha(1f);
			doneButton.setEnabled(true);
		}
		title.setText(mHeaderText);
		subHeader.setText(mDescText);

		// todayCal becomes today at midnight, and currentCal stays the current moment moved one
		// year ahead. ALLOW_FUTURE keeps the window from today's midnight to that point.
		final Calendar todayCal = Calendar.getInstance();
		final Calendar currentCal = Calendar.getInstance();

		currentCal.add(Calendar.YEAR, 1);
		// today at midnight
		todayCal.set(Calendar.HOUR_OF_DAY, 0);
		todayCal.set(Calendar.MINUTE, 0);
		todayCal.set(Calendar.SECOND, 0);
		todayCal.set(Calendar.MILLISECOND, 0);
		Date startDate, endDate;
		startDate = todayCal.getTime();
		endDate = currentCal.getTime();
		if (selectionType == DateSelectionType.ALLOW_PAST) {
			// ALLOW_PAST: the start becomes one year before now (plus one year, minus two). The
			// end is tomorrow's midnight so today stays inside the range, and todayCal is then
			// moved back because the filter below compares against it.
			currentCal.add(Calendar.YEAR, -2);
			startDate = currentCal.getTime();
			todayCal.add(Calendar.DAY_OF_YEAR, 1);
			endDate = todayCal.getTime();
			todayCal.add(Calendar.DAY_OF_YEAR, -1);
		} else if (selectionType == DateSelectionType.ALLOW_BOTH) {
			// ALLOW_BOTH keeps the end a year ahead and moves the start to a year back, both
			// measured from the current moment rather than midnight.
			endDate = currentCal.getTime();
			currentCal.add(Calendar.YEAR, -2);
			startDate = currentCal.getTime();
		}

		calendar.setCustomDayView(new CalendarDateViewAdapter());
		calendar.setDecorators(Collections.emptyList());
		calendar.init(startDate, endDate)
				.inMode(CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDates(selectedDates);
		calendar.setDateSelectableFilter(new CalendarPickerView.DateSelectableFilter() {
			@Override
			public boolean isDateSelectable(Date date) {
				// Future mode allows today onward and past mode allows up to today's midnight;
				// both mode allows every date in the range.
				if (selectionType == DateSelectionType.ALLOW_FUTURE)
					return !date.before(todayCal.getTime());
				else if (selectionType == DateSelectionType.ALLOW_PAST) {
					return !date.after(todayCal.getTime());
				}
				return true;
			}
		});
		calendar.setOnDateSelectedListener(this);
		calendar.setCellClickInterceptor(new CalendarPickerView.CellClickInterceptor() {
			@Override
			public boolean onCellClicked(Date date) {
				boolean isMaxAllowedReached = false;
				// Returning false lets the click through, so an already selected date can always
				// be deselected, even at the limit.
				if (selectedDates.contains(date))
					return false;
				// The limit is hit when the count already equals maxSelection; for example, with
				// maxSelection 3 and three dates chosen, a fourth click shows the toast and is
				// consumed.
				if (selectedDates.size() > (maxSelection - 1)) {
					isMaxAllowedReached = true;
				}
				if (isMaxAllowedReached)
					Toast.makeText(getActivity(), getString(R.string.calender_max_selection_msg, maxSelection), Toast.LENGTH_SHORT).show();
				return isMaxAllowedReached;
			}
		});

		cancelButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.cancel:
				EventBus.getDefault().post(new DateCalendarEvent(null));
				getActivity().getSupportFragmentManager().popBackStackImmediate();
				break;
			case R.id.done:
				// Receivers can tell the two outcomes apart because cancel sends null and done
				// sends a non-empty list.
				EventBus.getDefault().post(new DateCalendarEvent(selectedDates));
				getActivity().getSupportFragmentManager().popBackStackImmediate();
				break;
		}
	}

	@Override
	public void onDateSelected(Date date) {
		// Done is re-enabled on the first pick; after the add the count is at least 1, so the
		// title shows the plural count.
		if (selectedDates.isEmpty()) {
			doneButton.setAlpha(1f);
			doneButton.setEnabled(true);
		}
		selectedDates.add(date);
		if (selectedDates.size() > 0) {
			title.setText(getResources().getQuantityString(R.plurals.calender_selected_dates, selectedDates.size(), selectedDates.size()));
		} else {
			title.setText(mHeaderText);
		}
	}

	@Override
	public void onDateUnselected(Date date) {
		selectedDates.remove(date);
		if (selectedDates.size() > 0) {
			title.setText(getResources().getQuantityString(R.plurals.calender_selected_dates, selectedDates.size(), selectedDates.size()));
		} else {
			title.setText(mHeaderText);
		}
		// When the last date is removed, the title goes back to the header and Done is dimmed and
		// disabled again.
		if (selectedDates.isEmpty()) {
			doneButton.setAlpha(0.4f);
			doneButton.setEnabled(false);
		}
	}

	/**
	 * Inflates each day cell's text view and gives selectable days a medium-weight face and the
	 * others a regular one.
	 */
	private class CalendarDateViewAdapter implements DayViewAdapter {
		private final Typeface bold = Typeface.create("sans-serif-medium", Typeface.NORMAL);
		private final Typeface normal = Typeface.create("sans-serif", Typeface.NORMAL);

		@Override
		public void makeCellView(CalendarCellView parent) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_view_calendar,
					parent, false);
			parent.addView(view);
			final TextView dayOfMonthTextView = (TextView) view;
			parent.setDayOfMonthTextView(dayOfMonthTextView);
			if (parent.isSelectable()) {
				dayOfMonthTextView.setTypeface(bold);
			} else {
				dayOfMonthTextView.setTypeface(normal);
			}
		}
	}

	/**
	 * The three windows used by onCreateView and the selectable filter: past up to today, today
	 * onward, or both.
	 */
	public enum DateSelectionType {
		ALLOW_PAST(-1),
		ALLOW_FUTURE(1),
		ALLOW_BOTH(0);
		int selectionType;

		DateSelectionType(int selectionType) {
			this.selectionType = selectionType;
		}
	}

	/**
	 * Posted on EventBus by onClick; selectedDates is null for cancel.
	 */
	public static class DateCalendarEvent {
		public ArrayList<Date> selectedDates;

		DateCalendarEvent(ArrayList<Date> selectedDates) {
			this.selectedDates = selectedDates;
		}
	}
}
