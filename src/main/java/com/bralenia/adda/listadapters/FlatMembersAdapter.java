/*
 * Shows flat members in a RecyclerView. Entries flagged as help-desk banners get a banner row, and
 * all other entries get a member row. getItemViewType picks the type per entry, onCreateViewHolder
 * inflates the matching layout and onBindViewHolder fills it by holder class. Whether agreement
 * buttons may appear is read from preferences once, in the constructor. Taps go to the listener
 * given to setListener.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.binaryfork.spanny.Spanny;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.pojo.MyFlatMembers;

import java.util.ArrayList;

public class FlatMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * These are the view-type codes returned by getItemViewType and compared in
	 * onCreateViewHolder.
	 */
	private final int ITEM = 0;
	private final int BANNER = 1;
	private Context context;
	private ArrayList<MyFlatMembers> flatMemberList;
	private boolean editAgreementDate;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(MyFlatMembers member);

		void onAgreementClick(MyFlatMembers member, Context context);

		void onHelpDeskBannerClick(Context context);
	}

	public FlatMembersAdapter(Context context, ArrayList<MyFlatMembers> flatMember) {
		this.context = context;
		this.flatMemberList = flatMember;
		// The preference is read once, defaulting to true, so a later change is only seen by a
		// newly built adapter.
		this.editAgreementDate = PreferenceHelper.getInstance().getBoolean("should_edit_agreement_date", true);
	}

	public void setListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getItemViewType(int position) {
		if (flatMemberList.get(position).isHelpDeskBanner()) {
			return BANNER;
		} else {
			return ITEM;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		RecyclerView.ViewHolder holder;
		if (viewType == BANNER) {
			View view = inflater.inflate(R.layout.item_my_unit_helpdesk_banner, parent, false);
			holder = new BannerVH(view);
		} else {
			View view = inflater.inflate(R.layout.crow_flat_members_staff, parent, false);
			holder = new MemberVH(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Dispatch is by holder class, and any holder that is not a MemberVH is cast to BannerVH.
		// This holds because onCreateViewHolder only ever builds these two.
		if (holder instanceof MemberVH) {
			((MemberVH) holder).bind(flatMemberList.get(position), context, this.editAgreementDate);

		} else {
			((BannerVH) holder).bind();
		}
	}

	@Override
	public int getItemCount() {
		return flatMemberList.size();
	}

	/**
	 * The click handlers use this to fetch the entry at the holder's current position.
	 */
	public MyFlatMembers getItem(int position) {
		return flatMemberList.get(position);
	}

	class MemberVH extends RecyclerView.ViewHolder {

		TextView tvUserName, tvDesignation, editAddAgreement;
		ImageView ivProfilepic;
		CardView agreement;

		public MemberVH(View itemView) {
			super(itemView);
			tvUserName = (TextView) itemView.findViewById(R.id.tvMemberName);
			tvDesignation = (TextView) itemView.findViewById(R.id.tvDesignation);
			ivProfilepic = (ImageView) itemView.findViewById(R.id.ivProfilePic);
			agreement = (CardView) itemView.findViewById(R.id.cvbuttonAgreement);
			editAddAgreement = (TextView) itemView.findViewById(R.id.tveditAgreement);

			// The position is read at click time so that clicks stay right after items move. A
			// listener must be set before the user can tap, or the click throws
			// NullPointerException. A tap with no position (-1) is ignored.
			itemView.setOnClickListener(v -> {
				if (getAdapterPosition() != RecyclerView.NO_POSITION) {
					onItemClickListener.onItemClick(getItem(getAdapterPosition()));
				}
			});
			agreement.setOnClickListener(v -> {
				if (getAdapterPosition() != RecyclerView.NO_POSITION) {
					onItemClickListener.onAgreementClick(getItem(getAdapterPosition()), v.getContext());
				}
			});

		}


		void bind(MyFlatMembers members, Context context, boolean editAgreementDate) {

			tvUserName.setText(members.getName());
			// Owners, and members with a null or empty rent start date, show just their display
			// type. Otherwise both localised dates are read, so a member of type "Tenant" with
			// dates S and E shows "Tenant from S to E". The %1s and similar specs have width 1, so
			// they pad nothing and act like %s.
			if ("Owner".equalsIgnoreCase(members.getDisplayType()))
				tvDesignation.setText(members.getDisplayType());
			else if (members.getRentStartDate() == null || members.getRentStartDate().isEmpty()) {
				tvDesignation.setText(members.getDisplayType());
			} else {
				String startDate = members.getLocalisedStartDate().getLocalDateString();
				String endDate = members.getLocalisedEndDate().getLocalDateString();
				tvDesignation.setText(String.format("%1s from %2s to %3s", members.getDisplayType(), startDate, endDate));
			}
			// Both buttons need editAgreementDate. Edit wins when both options are listed. The
			// else branch hides the card explicitly because recycled holders may still show it
			// from an earlier member.
			if (members.getOptionMenu().contains("edit_agreement_date") && editAgreementDate) {
				agreement.setVisibility(View.VISIBLE);
				editAddAgreement.setText("Edit Agreement Date");
			} else if (members.getOptionMenu().contains("add_agreement_date") && editAgreementDate) {
				agreement.setVisibility(View.VISIBLE);
				editAddAgreement.setText("Add Agreement Date");
			} else
				agreement.setVisibility(View.GONE);

			// The image is loaded on every bind, with the default picture used as the fallback
			// drawable.
			Utilities.loadImage(context, members.getImage(), R.drawable.default_picture_icon, ivProfilepic, true);
		}
	}

	class BannerVH extends RecyclerView.ViewHolder {
		TextView tvHelpDesk;

		public BannerVH(View itemView) {
			super(itemView);
			tvHelpDesk = itemView.findViewById(R.id.tv_helpdesk_banner);
			// Unlike member rows, this tap does not check the position, and it still needs a
			// listener set first.
			itemView.setOnClickListener(v -> onItemClickListener.onHelpDeskBannerClick(v.getContext()));
		}

		/**
		 * Builds the same two-line text each time: a bold first line, then a second line at 13 dp,
		 * since AbsoluteSizeSpan is given true for dip units.
		 */
		void bind() {
			Spanny sp = new Spanny();
			sp.append("Get help from Community Management\n", new StyleSpan(Typeface.BOLD));
			sp.append("For any issue/query related to member data", new AbsoluteSizeSpan(13, true));
			tvHelpDesk.setText(sp);
		}
	}

}
