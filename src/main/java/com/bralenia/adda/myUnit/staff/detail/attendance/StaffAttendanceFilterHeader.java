/*
 * A view holder with no bound fields or behavior; it only wraps the item view it is given.
 */
package com.bralenia.adda.myUnit.staff.detail.attendance;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class StaffAttendanceFilterHeader extends RecyclerView.ViewHolder {

    public StaffAttendanceFilterHeader(View itemView) {
        super(itemView);
    }

}
