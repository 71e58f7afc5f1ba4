/*
 * Binds the fields of MultipleExpectedVisitorSubmitFragment to views under a root view that the
 * caller supplies. It forwards clicks on the date field, the visiting-days message and the two
 * repeat options to the fragment's handlers, and unbind clears both the fields and the listeners.
 * Unlike the activity binders there is no one-argument constructor: a fragment has no window to
 * search from, so the caller must pass the fragment's own view.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class MultipleExpectedVisitorSubmitFragment_ViewBinding implements Unbinder {

    private MultipleExpectedVisitorSubmitFragment target;

    /**
     * Only the views with click listeners are held, so unbind can detach them.
     */
    private View dailyVisitorClickView, weeklyVisitorClickView, visitorDateMsgClickView, etDateClickView;

    public MultipleExpectedVisitorSubmitFragment_ViewBinding(MultipleExpectedVisitorSubmitFragment target, View source) {

        // The parameter named target shadows the field. The listeners below capture this
        // parameter, not the field, so they keep calling the fragment until unbind removes them.
        this.target = target;

        target.etNotes = Utils.findRequiredViewAsType(source, R.id.etNotes, "field 'etNotes'", EditText.class);

        // etDate is both a field and a click target: a tap on it is sent to onDateClicked.
        etDateClickView = Utils.findRequiredView(source, R.id.etDate, "field 'etDate' and method 'onDateClicked'");
        target.etDate = Utils.castView(etDateClickView, R.id.etDate, "field 'etDate'", EditText.class);
        etDateClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDateClicked();
            }
        });

        visitorDateMsgClickView = Utils.findRequiredView(source, R.id.visitor_date_msg, "field 'visitorDateMsg' and method 'onVisitorVisitingDaysTextClicked'");
        target.visitorDateMsg = Utils.castView(visitorDateMsgClickView, R.id.visitor_date_msg, "field 'visitorDateMsg'", TextView.class);
        visitorDateMsgClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVisitorVisitingDaysTextClicked();
            }
        });

        target.dateLabel = Utils.findRequiredViewAsType(source, R.id.visiting_dates_label, "field 'dateLabel'", TextView.class);

        target.repeatLabel = Utils.findRequiredViewAsType(source, R.id.visitor_repeat_label, "field 'repeatLabel'", TextView.class);

        target.dateLayout = Utils.findRequiredViewAsType(source, R.id.visitor_date_layout, "field 'dateLayout'", LinearLayout.class);

        // The daily and weekly radio buttons share onVisitorRepeatOptionClicked and pass the
        // tapped view along, so the handler tells them apart from its argument.
        dailyVisitorClickView = Utils.findRequiredView(source, R.id.visitor_repeat_daily, "field 'dailyVisitor' and method 'onVisitorRepeatOptionClicked'");
        target.dailyVisitor = Utils.castView(dailyVisitorClickView, R.id.visitor_repeat_daily, "field 'dailyVisitor'", RadioButton.class);
        dailyVisitorClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVisitorRepeatOptionClicked(v);
            }
        });

        weeklyVisitorClickView = Utils.findRequiredView(source, R.id.visitor_repeat_weekly, "field 'weeklyVisitor' and method 'onVisitorRepeatOptionClicked'");
        target.weeklyVisitor = Utils.castView(weeklyVisitorClickView, R.id.visitor_repeat_weekly, "field 'weeklyVisitor'", RadioButton.class);
        weeklyVisitorClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVisitorRepeatOptionClicked(v);
            }
        });
        // The RadioGroup holding both options is bound separately and gets no listener of its own.
        target.visitorRepeatOption = Utils.findRequiredViewAsType(source, R.id.visitor_repeat_option, "field 'visitorRepeatOption'", RadioGroup.class);

        target.flatOptions = Utils.findRequiredViewAsType(source, R.id.flats_option, "field 'flatOptions'", Spinner.class);

        target.entryPurposeOptions = Utils.findRequiredViewAsType(source, R.id.purpose_options, "field 'entryPurposeOptions'", Spinner.class);
    }

    @Override
    public void unbind() {

        // This local copy shadows the field, so after this.target is cleared the lines below still
        // reach the fragment through it.
        MultipleExpectedVisitorSubmitFragment target = this.target;

        if (target == null) {

            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the field first turns a second call to unbind into the exception above.
        this.target = null;

        target.etNotes = null;

        target.etDate = null;

        target.visitorDateMsg = null;

        target.dateLabel = null;

        target.repeatLabel = null;

        target.dateLayout = null;

        target.dailyVisitor = null;

        target.weeklyVisitor = null;

        target.visitorRepeatOption = null;

        target.flatOptions = null;

        target.entryPurposeOptions = null;

        // All four listeners are detached, so a late tap cannot call a handler on a fragment whose
        // view fields are now null.
        etDateClickView.setOnClickListener(null);

        etDateClickView = null;

        visitorDateMsgClickView.setOnClickListener(null);

        visitorDateMsgClickView = null;

        dailyVisitorClickView.setOnClickListener(null);

        dailyVisitorClickView = null;

        weeklyVisitorClickView.setOnClickListener(null);

        weeklyVisitorClickView = null;
    }
}
