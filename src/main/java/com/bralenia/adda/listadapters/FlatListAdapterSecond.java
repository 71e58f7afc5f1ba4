/*
 * Supplies list rows from a List of FlatDetails, one row per entry showing its flat text in the
 * second row layout. getView inflates only when no recycled view is given, stores a ViewHolder in
 * the view's tag and reuses it. Ids are each entry's flatId parsed as a long.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.pojo.FlatDetails;

import java.util.List;

public class FlatListAdapterSecond extends BaseAdapter {

	private int layoutId = 0;
	private final List<FlatDetails> flatList;
	private final Context context;

	public FlatListAdapterSecond(Context cx, List<FlatDetails> flatList) {
		this.context = cx;
		this.flatList = flatList;
	}

	@Override
	public int getCount() {
		return flatList.size();
	}

	@Override
	public FlatDetails getItem(int position) {
		return flatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// flatId must be a decimal integer string, for example "7" gives 7, or parseLong throws
		// NumberFormatException.
		return Long.parseLong(flatList.get(position).flatId);
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		FlatDetails flatDetails = getItem(position);

		if (convertView == null) {
			// The layout id is filled in lazily on the first inflate and then reused for every
			// later row.
			if (layoutId == 0) {
				layoutId = R.layout.crow_switch_flat_exp_vis_list_second;
			}
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			vh = new ViewHolder(convertView);

			convertView.setTag(vh);
		}
		else {
			vh = (ViewHolder) convertView.getTag();
		}

		// A null entry skips setText, so the row keeps whatever text its view already holds.
		if(flatDetails != null) {
			vh.tvSwitchFlatName.setText(flatDetails.flat);
		}

		return convertView;
	}

	 class ViewHolder {
		 @BindView(android.R.id.text1)TextView tvSwitchFlatName;

		 ViewHolder(View view) {
			 ButterKnife.bind(this, view);
		 }
	}

}
