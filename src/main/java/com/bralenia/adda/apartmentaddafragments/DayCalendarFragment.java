/*
 * Shows a dialog that lists seven weekdays and lets the user toggle any number of them, then posts
 * the chosen indexes on EventBus when Done is pressed. Selections are stored as index strings in
 * selectedDayPosition, which the arguments fill first and each row's click handler updates. The
 * adapter reads that same list to draw each row. onCreateView must store parentView before
 * onViewReady binds views against it.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DayCalendarFragment extends BaseDialogFragment {

    @BindView(R.id.calendar)
    ListView calendar;
    @BindView(R.id.cancel)
    TextView cancelButton;
    @BindView(R.id.done)
    TextView doneButton;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub_header)
    TextView subHeader;

    private DayCalendarListAdapter calendarListAdapter;
    /**
     * Argument key for a comma-separated string of weekday indexes, for example "0,3".
     */
    public static final String selectedCalendarDay = "calendarDay";
    private View parentView;
    /**
     * Index strings from "0" to "6" in the order they were chosen. This list is also the one sent
     * in DayCalendarEvent.
     */
    private ArrayList<String> selectedDayPosition = new ArrayList<>();
    public DayCalendarFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getString can still return null for a key that is present, so both containsKey and a
        // null result are checked.
        if(getArguments()!=null && getArguments().containsKey(selectedCalendarDay) && getArguments().getString(selectedCalendarDay) != null) {
            String daysPOs = getArguments().getString(selectedCalendarDay, "");
            // Empty pieces from doubled or trailing commas are skipped, so "1,,4," gives ["1",
            // "4"].
            String[] dayArray = daysPOs.split(",");
            for(String dayPos : dayArray) {
                if(!TextUtils.isEmpty(dayPos))
                    selectedDayPosition.add(dayPos);
            }
        }
    }

    @Override
    protected void onViewReady(View view) {
        // Binds against the view stored in onCreateView.
        ButterKnife.bind(this, parentView);
        calendarListAdapter = new DayCalendarListAdapter();
        calendar.setAdapter(calendarListAdapter);
        // Row selection is tracked by each row's own selected flag and by selectedDayPosition.
        calendar.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_day_calendar_dialog, container, false);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return parentView;
    }

    @OnClick({R.id.cancel, R.id.done})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.done:
                // Done needs at least one day. Otherwise a toast is shown and the dialog stays
                // open.
                if(selectedDayPosition.size()!=0) {
                    EventBus.getDefault().post(new DayCalendarFragment.DayCalendarEvent(selectedDayPosition));
                    dismiss();
                }else{
                    Toast.makeText(getContext(), "Please Select a Day", Toast.LENGTH_SHORT).show();
                }
        }
    }

    public static class DayCalendarEvent {
        public ArrayList<String> selectedDayPosition;
        public DayCalendarEvent(ArrayList<String> selectedDayPosition) {
            this.selectedDayPosition = selectedDayPosition;
        }

    }

    /**
     * An inner class, so it reads and changes the fragment's selectedDayPosition directly.
     */
    class DayCalendarListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Fixed at seven rows, so getItem reads DateTimeUtil.weeks at indexes 0 to 6 only.
            return 7;
        }

        @Override
        public String getItem(int i) {
            return DateTimeUtil.weeks[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, final ViewGroup viewGroup) {
            // Reuses recycled rows when possible, so the selected state and click listener are set
            // again below for every position.
            if(view == null)
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_weekly_calendar, viewGroup, false);
            final TextView day = view.findViewById(R.id.tvDays);
            day.setText(getItem(i));

            // The selected look is applied 100 ms later on a Handler of the current thread, not
            // right away. A row that is recycled within that gap can get the state of the position
            // it showed before.
            if(selectedDayPosition.contains(String.valueOf(i))) {
                final View finalView = view;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalView.setSelected(true);
                        day.setTextColor(day.getContext().getResources().getColor(R.color.black));
                    }
                }, 100);
            }
            else{
                final View finalView = view;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalView.setSelected(false);
                        day.setTextColor(day.getContext().getResources().getColor(R.color.text_deactivate));
                    }
                }, 100);
            }

            // The listener captures i, so each toggle records the index this row was last bound
            // to.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's selected flag is the toggle state, and the list is changed to
                    // match it.
                    view.setSelected(!view.isSelected());
                    if(view.isSelected()){
                        selectedDayPosition.add(String.valueOf(i));
                        day.setTextColor(getActivity().getResources().getColor(R.color.black));
                    } else {
                        // remove(Object) drops only the first equal string, so an index that
                        // appears twice in the arguments needs two clicks to clear.
                        selectedDayPosition.remove(String.valueOf(i));
                        day.setTextColor(getActivity().getResources().getColor(R.color.text_deactivate));
                    }
                }
            });
            return view;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismiss();
    }
}
