// Stand-in for the material-calendarview library (not served by any registry), written from this app's calls.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.WeekFields;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar: a title with arrows to page between months, the week day names, and a grid of
 * the month's days. Tapping a day selects it (one day, or several in multiple selection mode) and
 * tells the date listener; paging tells the month listener. Decorators restyle the days they
 * choose. Each shown day is one CalendarDay object, given both to the decorators and to the date
 * listener. A selected day carries the checked state; with no decorator background it gets a
 * filled circle in the theme's accent colour.
 */
public class MaterialCalendarView extends LinearLayout {

    public static final int SELECTION_MODE_MULTIPLE = 2;
    private static final int SELECTION_MODE_SINGLE = 1;

    /** Title animation orientation: the new month's title slides in vertically. */
    public static final int VERTICAL = 1;
    private static final int TITLE_HORIZONTAL = 0;

    private static final int DAYS_IN_WEEK = 7;
    private static final int MAX_WEEKS = 6;

    private final TextView titleView;
    private final CheckedTextView[] dayViews = new CheckedTextView[DAYS_IN_WEEK * MAX_WEEKS];
    private final CalendarDay[] days = new CalendarDay[DAYS_IN_WEEK * MAX_WEEKS];
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final List<CalendarDay> selectedDates = new ArrayList<>();
    private final DayViewFacade facade = new DayViewFacade();
    private final DayOfWeek firstDayOfWeek;
    private final DateTimeFormatter titleFormatter;
    private final int selectionColor;
    private final ColorStateList dayTextColors;
    private CalendarDay currentMonth;
    private int selectionMode = SELECTION_MODE_SINGLE;
    private int titleAnimationOrientation = TITLE_HORIZONTAL;
    private OnDateSelectedListener dateSelectedListener;
    private OnMonthChangedListener monthChangedListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    /**
     * Only the LinearLayout attributes in attrs take effect here. The calendar's own XML
     * attributes, such as the selection colour or selection mode, are not read, unlike the
     * library, which applies them.
     */
    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        Locale locale = Locale.getDefault();
        firstDayOfWeek = WeekFields.of(locale).getFirstDayOfWeek();
        titleFormatter = DateTimeFormatter.ofPattern("MMMM yyyy", locale);
        selectionColor = resolveAccentColor(context);
        int buttonSize = dp(48);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previousButton = newArrow(context, "\u2039");
        previousButton.setOnClickListener(v -> changeMonth(-1));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        TextView nextButton = newArrow(context, "\u203a");
        nextButton.setOnClickListener(v -> changeMonth(1));
        header.addView(previousButton, new LayoutParams(buttonSize, buttonSize));
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(nextButton, new LayoutParams(buttonSize, buttonSize));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekDayNames = new LinearLayout(context);
        weekDayNames.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setText(firstDayOfWeek.plus(i).getDisplayName(TextStyle.SHORT, locale));
            weekDayNames.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekDayNames, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        DayGrid dayGrid = new DayGrid(context, buttonSize);
        for (int i = 0; i < dayViews.length; i++) {
            CheckedTextView dayView = new CheckedTextView(context);
            dayView.setGravity(Gravity.CENTER);
            dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            final int index = i;
            dayView.setOnClickListener(v -> onDayClicked(days[index]));
            dayViews[i] = dayView;
            dayGrid.addView(dayView);
        }
        dayTextColors = dayViews[0].getTextColors();
        addView(dayGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        showMonth(CalendarDay.from(LocalDate.now().withDayOfMonth(1)));
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setTitleAnimationOrientation(int orientation) {
        titleAnimationOrientation = orientation;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthChangedListener = listener;
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        invalidateDecorators();
    }

    /** Applies the decorators again to every shown day, e.g. after the data they read changed. */
    public void invalidateDecorators() {
        for (int i = 0; i < days.length; i++) {
            CalendarDay day = days[i];
            if (day == null) {
                continue;
            }
            facade.reset();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            bindDay(dayViews[i], day);
        }
    }

    /** The first day of the month shown. */
    public CalendarDay getCurrentDate() {
        return currentMonth;
    }

    public List<CalendarDay> getSelectedDates() {
        return new ArrayList<>(selectedDates);
    }

    /** Makes the date the only selected one, without telling the date listener. */
    public void setSelectedDate(CalendarDay date) {
        selectedDates.clear();
        if (date != null) {
            selectedDates.add(date);
        }
        invalidateDecorators();
    }

    /** Selects or unselects the date, without telling the date listener. */
    public void setDateSelected(CalendarDay date, boolean selected) {
        if (selected) {
            if (selectionMode != SELECTION_MODE_MULTIPLE) {
                selectedDates.clear();
            }
            if (!selectedDates.contains(date)) {
                selectedDates.add(date);
            }
        } else {
            selectedDates.remove(date);
        }
        invalidateDecorators();
    }

    private void onDayClicked(CalendarDay day) {
        if (day == null) {
            return;
        }
        boolean selected;
        // Every mode other than multiple acts as single here. In the library, SELECTION_MODE_NONE
        // ignores taps and the range mode selects the days between two taps.
        if (selectionMode == SELECTION_MODE_MULTIPLE) {
            // A tap toggles the day in multiple mode.
            selected = !selectedDates.contains(day);
            if (selected) {
                selectedDates.add(day);
            } else {
                selectedDates.remove(day);
            }
        } else {
            selectedDates.clear();
            selectedDates.add(day);
            selected = true;
        }
        invalidateDecorators();
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(this, day, selected);
        }
    }

    /**
     * The month changes only through the arrow buttons here, while the library also pages between
     * months when the grid is swiped.
     */
    private void changeMonth(int direction) {
        CalendarDay month = CalendarDay.from(currentMonth.getDate().plusMonths(direction));
        showMonth(month);
        animateTitle(direction);
        if (monthChangedListener != null) {
            monthChangedListener.onMonthChanged(this, month);
        }
    }

    private void showMonth(CalendarDay month) {
        currentMonth = month;
        titleView.setText(month.getDate().format(titleFormatter));
        LocalDate first = month.getDate();
        int offset = (first.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + DAYS_IN_WEEK) % DAYS_IN_WEEK;
        int length = first.lengthOfMonth();
        for (int i = 0; i < days.length; i++) {
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth >= 1 && dayOfMonth <= length) {
                days[i] = CalendarDay.from(first.withDayOfMonth(dayOfMonth));
                dayViews[i].setVisibility(View.VISIBLE);
            } else {
                days[i] = null;
                dayViews[i].setVisibility(View.INVISIBLE);
            }
        }
        invalidateDecorators();
    }

    private void bindDay(CheckedTextView dayView, CalendarDay day) {
        boolean selected = selectedDates.contains(day);
        SpannableString label = new SpannableString(String.valueOf(day.getDay()));
        for (Object span : facade.getSpans()) {
            label.setSpan(span, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        dayView.setText(label);
        dayView.setChecked(selected);
        Drawable background = facade.getBackgroundDrawable();
        if (background != null) {
            // One drawable may be given for many days; each day view needs its own copy.
            Drawable.ConstantState state = background.getConstantState();
            dayView.setBackground(state != null ? state.newDrawable().mutate() : background);
            dayView.setTextColor(dayTextColors);
        } else if (selected) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(selectionColor);
            dayView.setBackground(circle);
            dayView.setTextColor(Color.WHITE);
        } else {
            dayView.setBackground(null);
            dayView.setTextColor(dayTextColors);
        }
        boolean disabled = facade.isDaysDisabled();
        dayView.setEnabled(!disabled);
        dayView.setAlpha(disabled ? 0.38f : 1f);
    }

    private void animateTitle(int direction) {
        titleView.animate().cancel();
        if (titleAnimationOrientation == VERTICAL) {
            titleView.setTranslationY(direction * titleView.getHeight());
        } else {
            titleView.setTranslationX(direction * titleView.getWidth() / 2f);
        }
        titleView.setAlpha(0f);
        titleView.animate().translationX(0f).translationY(0f).alpha(1f).setDuration(200).start();
    }

    private TextView newArrow(Context context, String arrow) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        view.setText(arrow);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static int resolveAccentColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.DKGRAY;
    }

    /** Lays out the day views as a grid of seven columns and six rows of square cells. */
    private static class DayGrid extends ViewGroup {

        private final int defaultCellSize;

        DayGrid(Context context, int defaultCellSize) {
            super(context);
            this.defaultCellSize = defaultCellSize;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? defaultCellSize * DAYS_IN_WEEK : MeasureSpec.getSize(widthMeasureSpec);
            int cellWidth = width / DAYS_IN_WEEK;
            int cellHeight = cellWidth;
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                cellHeight = Math.min(cellHeight, MeasureSpec.getSize(heightMeasureSpec) / MAX_WEEKS);
            }
            int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childWidthSpec, childHeightSpec);
            }
            setMeasuredDimension(width, cellHeight * MAX_WEEKS);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int cellWidth = (r - l) / DAYS_IN_WEEK;
            int cellHeight = (b - t) / MAX_WEEKS;
            for (int i = 0; i < getChildCount(); i++) {
                int left = (i % DAYS_IN_WEEK) * cellWidth;
                int top = (i / DAYS_IN_WEEK) * cellHeight;
                getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
            }
        }
    }
}
