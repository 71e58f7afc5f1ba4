/*
 * Supplies list rows from a List of FlatDetails, one row per entry showing its flat text. getView
 * inflates a row only when no recycled view is passed, keeps a ViewHolder as the view's tag and
 * reads that tag back on later calls. Item ids come from parsing each entry's flatId.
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

public class FlatListAdapter extends BaseAdapter {

	private int layoutId = 0;
	private List<FlatDetails> flatList;
	private Context context;

	public FlatListAdapter(Context cx, List<FlatDetails> flatList) {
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
		// Long.parseLong throws NumberFormatException unless flatId is a decimal integer; for
		// example "12" gives id 12.
		return Long.parseLong(flatList.get(position).flatId);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		FlatDetails flatDetails = getItem(position);

		if (convertView == null) {
			// The layout is chosen once, on the first inflate, with 0 meaning not yet chosen.
			if (layoutId == 0) {
				layoutId = R.layout.crow_switch_flat_exp_vis_list;
			}
			convertView = LayoutInflater.from(context).inflate(layoutId,
					parent, false);
			vh = new ViewHolder(convertView);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// This runs for new and recycled views alike, so a reused row never keeps an older entry's
		// text.
		vh.tvSwitchFlatName.setText(flatDetails.flat);

		return convertView;
	}

	 class ViewHolder {
		 @BindView(android.R.id.text1)TextView tvSwitchFlatName;

		 ViewHolder(View view) {
			 ButterKnife.bind(this, view);
		 }
	}

}
