/*
 * Shows a list of MyflatBox items, one inflated layout_unit_box row per item. getView reuses
 * recycled rows through a view holder kept in each row's tag. It fills the title from an
 * HTML-formatted string resource using the box's count and name, and picks the icon by matching
 * the box id.
 */
package com.bralenia.adda.myUnit.landing;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralenia.adda.R;

import java.util.ArrayList;
import java.util.List;

class UnitBoxAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, not copied.
	 */
	private List<MyflatBox> myflatBoxes;
	private LayoutInflater inflater;
	private Context mContext;


	public UnitBoxAdapter(Context context, ArrayList<MyflatBox> items) {
		myflatBoxes = items;
		mContext = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myflatBoxes.size();
	}

	@Override
	public MyflatBox getItem(int position) {
		return myflatBoxes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id string's hash serves as the row id, so two boxes with the same id report the same
		// row id. A null id throws.
		return myflatBoxes.get(position).getId().hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.layout_unit_box, parent, false);
			holder = new MyViewHolder(convertView);

			// Storing the holder in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);

		} else {

			// get holder back from the recycled view
			holder = (MyViewHolder) convertView.getTag();
		}

		final MyflatBox currentListData = getItem(position);

		// UnitBoxString takes the count first and then the name as format arguments. Html.fromHtml
		// turns the markup in the result into styled spans.
		Spanned spanned = Html.fromHtml(mContext.getString(R.string.UnitBoxString, currentListData.getCount(), currentListData.getName()));
		holder.tvTitle.setText(spanned);
		holder.ivIcon.setImageResource(getImageForBox(currentListData));

		return convertView;
	}

	private int getImageForBox(MyflatBox myflatBox) {
		int imageId = 0;
		// Switching on a null id throws NullPointerException, and an id outside these six leaves
		// imageId at 0.
		switch (myflatBox.getId()) {
			case "member":
				imageId = R.drawable.ic_members_new;
				break;
			case "vehicle":
				imageId = R.drawable.ic_vehicles_new;
				break;
			case "visitor":
				imageId = R.drawable.ic_visitors_new;
				break;
			case "document":
				imageId = R.drawable.ic_docs;
				break;
			case "staff":
				imageId = R.drawable.ic_res_new;
				break;
			case "ticket":
				imageId = R.drawable.ic_helpdesk_new;
				break;
		}
		return imageId;
	}


	private class MyViewHolder {
		TextView tvTitle;
		ImageView ivIcon;

		MyViewHolder(View itemView) {

			tvTitle = (TextView) itemView.findViewById(R.id.label_tv);
			ivIcon = (ImageView) itemView.findViewById(R.id.logo_iv);
		}
	}

}
