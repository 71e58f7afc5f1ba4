/*
 * Shows one photo-album feed post in a RecyclerView row. The constructor inflates the row, binds
 * its views and attaches the click handlers once, and bind() fills them for whichever GalleryPost
 * the row shows now. Each handler looks up the current item through FeedListInterface by adapter
 * position instead of keeping the bound item, and ignores anything that is not a GalleryPost.
 * Dropdown and image clicks go to an AlbumListener set with setListener, while name and picture
 * clicks open a profile popup directly.
 */
package com.bralenia.adda.myadda.viewholders;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.CustomWidgets.ImagesCollageLayout;
import com.bralenia.adda.Interfaces.FeedListInterface;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.myadda.pojos.FeedItem;
import com.bralenia.adda.myadda.pojos.ForumFile;
import com.bralenia.adda.myadda.pojos.GalleryPost;

import java.util.List;

public class PhotoAlbumsVH extends RecyclerView.ViewHolder {
	@BindView(R.id.option_iv)
	ImageView optionIv;
	@BindView(R.id.owner_pic_iv)
	ImageView ownerPicIv;
	@BindView(R.id.owner_name_tv)
	TextView ownerNameTv;
	@BindView(R.id.owner_info_tv)
	TextView ownerInfoTv;
	@BindView(R.id.gallery_layout)
	ImagesCollageLayout imagesCL;

	/**
	 * Null until setListener is called. While it is null, dropdown and image clicks are dropped,
	 * but profile clicks still work.
	 */
	private AlbumListener listener;
	private final Context mContext;

	public PhotoAlbumsVH(Context context, LayoutInflater inflater, ViewGroup parent,
						 FeedListInterface listInterface) {

		super(ViewUtils.getView(inflater, R.layout.item_post_gallery, parent));
		mContext = context;
		// Fills the @BindView fields. It must run before the click listeners below are attached,
		// because those fields are null until then.
		ButterKnife.bind(this, itemView);
		optionIv.setOnClickListener(v -> {
			// The item is fetched at click time by adapter position, so a recycled row acts on the
			// post it shows now. A null item or one of another type makes instanceof false, and
			// the click is ignored.
			FeedItem feedItem = listInterface.getItem(getAdapterPosition());
			if (!(feedItem instanceof GalleryPost)) {      //  double check
				return;
			}
			if (listener != null) {
				listener.onDropDownClick(feedItem, optionIv);
			}
		});
		ownerNameTv.setOnClickListener(v -> {
			FeedItem feedItem = listInterface.getItem(getAdapterPosition());
			if (!(feedItem instanceof GalleryPost)) {      //  double check
				return;
			}
			Utilities.displayProfilePopup(((GalleryPost)feedItem).getOwnerId(), mContext);
		});
		ownerPicIv.setOnClickListener(v -> {
			FeedItem feedItem = listInterface.getItem(getAdapterPosition());
			if (!(feedItem instanceof GalleryPost)) {      //  double check
				return;
			}
			Utilities.displayProfilePopup(((GalleryPost)feedItem).getOwnerId(), mContext);
		});
		imagesCL.setClickListener((view, position) -> {
			FeedItem feedItem = listInterface.getItem(getAdapterPosition());
			if (!(feedItem instanceof GalleryPost)) {      //  double check
				return;
			}
			if (listener != null) {
				// position is the index of the tapped image inside the collage, and it is passed
				// on with the tapped view.
				listener.omImageClick(((GalleryPost)feedItem), position, view);
			}
		});
	}

	public void bind(GalleryPost item, boolean canManageFeed) {

		optionIv.setVisibility(canManageFeed ? View.VISIBLE : View.GONE);

		String ownerName = item.getOwnerName();
		String albumName = item.getName();
		String text = ownerName + " added photos in " + albumName + " album";
		SpannableString nameSpan = new SpannableString(text);
		nameSpan.setSpan(new TypefaceSpan("sans-serif-medium"), 0, ownerName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Example: owner "Admin" and album "Trip" give "Admin added photos in Trip album". The
		// first span covers 0..5, and indexOf finds "Trip" at 22, so the second span covers
		// 22..26.
		int start = text.indexOf(albumName);
		nameSpan.setSpan(new TypefaceSpan("sans-serif-medium"), start, start + albumName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ownerNameTv.setText(nameSpan);

		String date = DateTimeUtil.getRelativeTime(item.getStartedDate(), mContext);
		// Only the text before the first comma is kept. A string with no comma is kept whole.
		date = date.split(",")[0];
		String infoText = mContext.getString(R.string.unit_with_date_text, item.getFlat(), date);
		ownerInfoTv.setText(infoText);
		Utilities.loadImage(mContext, item.getOwnerImage(), R.drawable.default_picture_icon, ownerPicIv, true);
		List<ForumFile> files = item.getGalleryFiles();
		// An album with no files hides the collage instead of laying out an empty one. Otherwise
		// the count passed comes from getGalleryImageCount, not from the list size.
		if (files.isEmpty()) {
			imagesCL.setVisibility(View.GONE);
		} else {
			imagesCL.setVisibility(View.VISIBLE);
			imagesCL.setImageList(files, item.getGalleryImageCount());
		}
	}

	public void setListener(AlbumListener listener) {
		this.listener = listener;
	}

	public interface AlbumListener {
		void onDropDownClick(FeedItem item, ImageView anchorView);
		void omImageClick(GalleryPost album, int position, ImageView view);
	}

}
