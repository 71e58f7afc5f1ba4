/*
 * Shows a dialog with a calendar where the user picks a date on or after a minimum date.
 * newInstance puts the title and the minimum date (as an epoch day) into the arguments bundle, and
 * sets the listener directly on the new instance. onCreate reads both values back into fields.
 * onViewReady then sets the title, greys out the earlier days and hooks up the tap handler. A tap
 * on a valid day goes to the listener and closes the dialog.
 */
package com.bralenia.adda.CustomWidgets

import android.graphics.Color
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.bralenia.adda.R
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment
import org.threeten.bp.LocalDate

class DateSelectorCalendarFragment : BaseDialogFragment() {

    private lateinit var minDate: LocalDate

    private var title: String = "Select Date"
    private var dateSelectedListener: DateSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_date_picker, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString(ARG_TITLE, title) ?: title
        // If the arguments bundle exists but has no minimum-date key, getLong returns 0, so the
        // date becomes epoch day 0 rather than today; only a null bundle falls back to
        // LocalDate.now().
        minDate = arguments?.getLong(ARG_MIN_DATE)?.let { LocalDate.ofEpochDay(it) } ?: LocalDate.now()
    }

    override fun onViewReady(view: View) {
        requireView().findViewById<TextView>(R.id.title_tv).text = title
        // Grey out the days before the minimum date
        requireView().findViewById<MaterialCalendarView>(R.id.calendar_view).addDecorator(object : DayViewDecorator {
            override fun decorate(view: DayViewFacade) {
                view.addSpan(ForegroundColorSpan(Color.LTGRAY))
            }

            override fun shouldDecorate(day: CalendarDay): Boolean {
                // Only days strictly before minDate are greyed out, so the minimum date itself
                // looks selectable.
                return day.date.isBefore(minDate)
            }
        })

        requireView().findViewById<MaterialCalendarView>(R.id.calendar_view).setOnDateChangedListener(
                object : OnDateSelectedListener {
                    override fun onDateSelected(view: MaterialCalendarView?, day: CalendarDay, selected: Boolean) {
                        val date = day.date
                        // Greyed days can still be tapped in the calendar, so this check is what
                        // rejects them: an earlier day gives no callback and leaves the dialog
                        // open.
                        if (!date.isBefore(minDate)) {
                            dateSelectedListener?.onDateSet(date)
                            dismiss()
                        }
                    }
                }
        )


    }

    interface DateSelectedListener {
        fun onDateSet(date: LocalDate)
    }

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_MIN_DATE = "arg_min_date"

        @JvmStatic
        fun newInstance(title: String?, minDate: LocalDate, listener: DateSelectedListener?): DateSelectorCalendarFragment {
            val fragment = DateSelectorCalendarFragment()
            val args = Bundle()
            // The listener lives only in this field, not in the arguments bundle, so only this
            // instance holds it.
            if (listener != null) fragment.dateSelectedListener = listener
            args.putString(ARG_TITLE, title)
            // Stored as a day count and restored with LocalDate.ofEpochDay, so epoch day 19000
            // comes back as the same date with no time-zone shift.
            args.putLong(ARG_MIN_DATE, minDate.toEpochDay())
            fragment.arguments = args
            return fragment
        }
    }
}
