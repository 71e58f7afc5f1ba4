/*
 * Finds the twelve views of a VisitorListAdapter.MyViewHolder by id in the item layout and stores
 * each in the holder's field, then nulls all of them on unbind.
 */
package com.bralenia.adda.myUnit.visitor.landing.myVisitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class VisitorListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private VisitorListAdapter.MyViewHolder target;

    /**
     * ButterKnife.bind in the MyViewHolder constructor runs this before that constructor attaches
     * click listeners, so ivCall, ivCallCab and tvReport are already set when the listeners are
     * added. A missing id or a mismatched view class throws, naming the field.
     */
    public VisitorListAdapter$MyViewHolder_ViewBinding(VisitorListAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
        target.ivProfileImage = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'ivProfileImage'", ImageView.class);
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.ivCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
        target.ivCallCab = Utils.findRequiredViewAsType(source, R.id.iv_call_cab, "field 'ivCallCab'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // The layout's R.id.tv_time view goes into the field tv_checkin_time, which the adapter
        // fills with the formatted check-in clock time.
        target.tv_checkin_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_checkin_time'", TextView.class);
        target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
        target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
        target.tvMarkedWrong = Utils.findRequiredViewAsType(source, R.id.tv_marked_wrong, "field 'tvMarkedWrong'", TextView.class);
        // verLine is fetched untyped because the field is a plain View used only for its
        // visibility.
        target.verLine = Utils.findRequiredView(source, R.id.ver_line, "field 'verLine'");
    }

    @Override
    public void unbind() {
        VisitorListAdapter.MyViewHolder target = this.target;
        // After the first call target is null, so a repeated unbind throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardView = null;
        target.ivProfileImage = null;
        target.tvHeader = null;
        target.tvDate = null;
        target.ivCall = null;
        target.ivCallCab = null;
        target.tvName = null;
        target.tv_checkin_time = null;
        target.tvNotes = null;
        target.tvReport = null;
        target.tvMarkedWrong = null;
        target.verLine = null;
    }
}
