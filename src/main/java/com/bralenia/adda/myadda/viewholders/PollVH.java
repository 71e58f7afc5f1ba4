/*
 * Shows one poll feed post in a RecyclerView row and collects the user's vote. The constructor
 * binds the views and attaches the click handlers once, and each handler re-reads the current item
 * by adapter position and ignores anything that is not a PollPost. bind() uses the post's string
 * flags to work out whether the poll is closed, allows multiple choices, counts one vote per unit,
 * or already has a vote from the user's unit. From these it sets up the header, the PollLayout
 * choices, the info line and the vote button or status text. Choice changes in PollLayout enable
 * the vote button, which hands the chosen ids to a PollListener.
 */
package com.bralenia.adda.myadda.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.CustomWidgets.PollLayout;
import com.bralenia.adda.Interfaces.FeedListInterface;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.myadda.pojos.FeedItem;
import com.bralenia.adda.myadda.pojos.PollPost;

import java.util.List;

import timber.log.Timber;

public class PollVH extends RecyclerView.ViewHolder {

	@BindView(R.id.option_iv)
	ImageView optionIv;
	@BindView(R.id.owner_pic_iv)
	ImageView ownerPicIv;
	@BindView(R.id.owner_name_tv)
	TextView ownerNameTv;
	@BindView(R.id.owner_info_tv)
	TextView infoTv;
	@BindView(R.id.description_tv)
	TextView descriptionTv;
	@BindView(R.id.vote_btn)
	Button voteBtn;
	@BindView(R.id.poll_choices_layout)
	PollLayout pollLayout;
	@BindView(R.id.poll_info_tv)
	TextView pollInfoTv;
	@BindView(R.id.title_tv)
	TextView titleTv;
	@BindView(R.id.status_tv)
	TextView statusTv;

	/**
	 * Null until setListener is called. Dropdown and vote clicks do nothing while it is null.
	 */
	private PollListener listener;
	private Context mContext;

	public PollVH(Context context, LayoutInflater inflater, ViewGroup parent, FeedListInterface listInterface) {
		super(ViewUtils.getView(inflater, R.layout.item_post_poll, parent));
		mContext = context;
		ButterKnife.bind(this, itemView);
		optionIv.setOnClickListener(v -> {
			FeedItem feedItem = listInterface.getItem(getAdapterPosition());
			if (!(feedItem instanceof PollPost)) {      //  double check
				return;
			}
			if (listener != null) {
				listener.onDropDownClick(feedItem, optionIv);
			}
		});

		ownerNameTv.setOnClickListener(v -> {
			FeedItem feedItem = listInterface.getItem(getAdapterPosition());
			if (!(feedItem instanceof PollPost)) {      //  double check
				return;
			}
			Utilities.displayProfilePopup(String.valueOf(((PollPost)feedItem).getOwnerId()), mContext);
		});
		ownerPicIv.setOnClickListener(v -> {
			FeedItem feedItem = listInterface.getItem(getAdapterPosition());
			if (!(feedItem instanceof PollPost)) {      //  double check
				return;
			}
			Utilities.displayProfilePopup(String.valueOf(((PollPost)feedItem).getOwnerId()), mContext);
		});
		// The owner's info line opens the same profile popup as the name and the picture.
		infoTv.setOnClickListener(v -> {
			FeedItem feedItem = listInterface.getItem(getAdapterPosition());
			if (!(feedItem instanceof PollPost)) {      //  double check
				return;
			}
			Utilities.displayProfilePopup(String.valueOf(((PollPost)feedItem).getOwnerId()), mContext);
		});

		// Called as the checked choices change, and get(0) needs a non-empty list. The callback
		// type needs a return value, so null is returned on every path.
		pollLayout.setListener(checked -> {
			FeedItem feedItem = listInterface.getItem(getAdapterPosition());
			if (!(feedItem instanceof PollPost)) {      //  double check
				return null;
			}
			PollPost post = (PollPost) feedItem;
			// The button stays disabled when the first checked id is -1. It also stays disabled
			// when the checked ids equal, in the same order, the ids already voted, so an
			// unchanged vote can't be sent again.
			if (checked.get(0) == -1 || post.getVotedIds().equals(checked)) {
				voteBtn.setEnabled(false);
			} else {
				voteBtn.setEnabled(true);
			}
			return null;
		});
		voteBtn.setOnClickListener(v -> {
			Timber.d("vote button");
			FeedItem feedItem = listInterface.getItem(getAdapterPosition());
			if (!(feedItem instanceof PollPost)) {      //  double check
				return;
			}
			PollPost post = (PollPost) feedItem;
			if (listener != null) {
				// Multiple-choice polls send the whole checked list. Single-choice polls send only
				// the first checked id, through the int overload.
				if (pollLayout.isMultiple()) {
					List<Integer> votedIds = pollLayout.getCheckedIds();
					listener.onVoteButtonClick(post, votedIds);
				} else {
					int votedId = pollLayout.getCheckedIds().get(0);
					listener.onVoteButtonClick(post, votedId);
				}
			}
		});
	}

	public void bind(PollPost item, boolean canEditFeed) {
		// The poll flags arrive as strings. Status "-1" counts as closed, and "1" in the multiple
		// and rule fields turns those options on. Any other value, including null, counts as open
		// or off, because equals is called on the constant.
		boolean pollClosed = "-1".equals(item.getPollStatus());
		boolean allowMultiple = "1".equals(item.getPollAllowMultiple());
		boolean isPerUnit = "1".equals(item.getPollRule());
		//check whether i can vote
		boolean pollVotedByMyFlat = isPerUnit && "yes".equals(item.getFlatMemberVoted())
				&& !"yes".equals(item.getPollIVoted());

		//  owner info
		final String ownerName = item.getOwnerName();
		String pollGroup = item.getPollGroup();
		SpannableString nameSpan;
		// The header names the group only when the group id is non-zero. The info line below
		// checks instead whether the group name is empty.
		if (item.getPollGroupId() != 0) {		// group poll -> Group's post
			String text = ownerName + " started poll in " + pollGroup + " group";
			nameSpan = new SpannableString(text);
			nameSpan.setSpan(new TypefaceSpan("sans-serif-medium"), 0, ownerName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The group name starts right after the owner name and " started poll in ".
			int start = ownerName.length() + " started poll in ".length();
			// Example: owner "Admin" and group "Garden" give start 5 + 17 = 22, so the span covers
			// 22..28 of "Admin started poll in Garden group".
			nameSpan.setSpan(new TypefaceSpan("sans-serif-medium"), start, start + pollGroup.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			nameSpan = new SpannableString(ownerName + " started poll");
			nameSpan.setSpan(new TypefaceSpan("sans-serif-medium"), 0, ownerName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ownerNameTv.setText(nameSpan);
		String date = DateTimeUtil.getRelativeTime(item.getStartedDate(), mContext);
		// Only the text before the first comma of the relative time is kept. A string with no
		// comma is kept whole.
		date = date.split(",")[0];
		String infoText = mContext.getString(R.string.unit_with_date_text, item.getFlat(), date);
		infoTv.setText(infoText);

		// The menu shows for users who can edit the feed, and for a user whose UserDataHelper id
		// equals the poll owner's id as a string.
		optionIv.setVisibility(canEditFeed
						|| UserDataHelper.getOwnerId().equals(String.valueOf(item.getOwnerId()))
							? View.VISIBLE : View.GONE);

		titleTv.setText(item.getTopic());
		descriptionTv.setText(item.getDescription());

		Utilities.loadImage(mContext, item.getOwnerImage(), R.drawable.default_picture_icon, ownerPicIv, true);

		pollLayout.setPollData(item.getPollChoices(), !pollClosed, allowMultiple, pollVotedByMyFlat);

		// Read after setPollData, so the checked ids come from the choices just set for this post
		// and not from a previous row.
		List<Integer> votedIds = pollLayout.getCheckedIds();
		// Matches the listener rule, including the -1 check.
		if (votedIds.get(0) == -1 || item.getVotedIds().equals(votedIds)) {
			voteBtn.setEnabled(false);
		} else {
			voteBtn.setEnabled(true);
		}

		String status = pollClosed ? "Closed" : "Open";
		String pollInforText = status;
		// Example: a closed poll in group "Garden" that allows multiple votes reads "Closed •
		// Garden • Multiple Votes".
		if (!TextUtils.isEmpty(pollGroup)) {		// group poll -> Group's post
			pollInforText += " \u2022 "+pollGroup;
		}
		if (isPerUnit) {
			pollInforText += " \u2022 " + mContext.getString(R.string.vote_per_unit_text, LabelsHelper.getUnitNoLabel());
		}
		if (allowMultiple) {
			pollInforText += " \u2022 Multiple Votes";
		}

		SpannableString spannableString = new SpannableString(pollInforText);
		int color = pollClosed ? Color.RED
						: ContextCompat.getColor(mContext, R.color.green);
		// Only the status word is coloured: red over 0..6 for "Closed", or green over 0..4 for
		// "Open".
		spannableString.setSpan(new ForegroundColorSpan(color), 0, status.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		pollInfoTv.setText(spannableString);

		// A closed poll hides both the button and the status. If the user's unit has already
		// voted, the status note shows in place of the button. Otherwise the button shows.
		if (pollClosed) {
			voteBtn.setVisibility(View.GONE);
			statusTv.setVisibility(View.GONE);
		} else if (pollVotedByMyFlat) {
			voteBtn.setVisibility(View.GONE);
			statusTv.setVisibility(View.VISIBLE);
			statusTv.setText("One vote has been registered from your " + LabelsHelper.getUnitLabel());
		} else {
			voteBtn.setVisibility(View.VISIBLE);
			statusTv.setVisibility(View.GONE);
		}
	}

	public void setListener(PollListener listener) {
		this.listener = listener;
	}

	public interface PollListener {
		void onDropDownClick(FeedItem item, ImageView anchorView);
		void onVoteButtonClick(PollPost poll, List<Integer> votedChoiceIds);
		void onVoteButtonClick(PollPost poll, int votedChoiceId);
	}
}
