/*
 * Backs a ListView for one support ticket from a list of mixed Objects. Each ComplaintDetails
 * element is drawn as a header row with the ticket's status, rating, images and reply count, and
 * every other element is cast to ComplainNotes and drawn as a comment row. getItemViewType picks
 * one of the two layouts, and getView inflates it only when no recycled view is passed in, keeping
 * the looked-up child views in a holder stored as the view's tag. Because rows are reused, most
 * visibilities and listeners are set both ways on every bind. Rating taps go to the
 * InteractionListener, while attachment taps start a download or image-viewer activity directly.
 */
package com.bralenia.adda.listadapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.binaryfork.spanny.Spanny;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddaactivity.DownloadFileActivity;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.apartmentaddafragments.TicketDescriptionFragment;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.Utils;
import com.bralenia.adda.pojo.ComplainNotes;
import com.bralenia.adda.pojo.ComplaintDetails;
import com.bralenia.adda.pojo.ComplaintFile;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class TicketCommentsAdapter extends BaseAdapter {
    /**
     * View type codes handed to ListView; they must stay in the range 0 to getViewTypeCount() - 1,
     * because ListView keeps a separate pool of recycled views for each code.
     */
    private final int ticketDescription = 0;
    private final int ticketComments = 1;
    /**
     * Held by reference, not copied, so items the caller adds or removes appear on the next bind.
     * The header's reply count assumes this list holds exactly one header.
     */
    private ArrayList<Object> ticketNotes;
    private InteractionListener mListener;
    /**
     * Set by casting the fragment passed to the constructor, so any other Fragment type makes the
     * constructor throw ClassCastException.
     */
    private TicketDescriptionFragment ticketDescriptionFragment;
    /**
     * Replaced by a new image adapter on every getView call, whichever row type is being bound.
     */
    private HelpdeskImageAdapter helpDeskImageAdapter;
    public TicketCommentsAdapter(ArrayList<Object> ticketNotes, InteractionListener mListener, Fragment mainfragment) {
        this.ticketNotes = ticketNotes;
        this.mListener = mListener;
        ticketDescriptionFragment = (TicketDescriptionFragment) mainfragment;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the item's class, not its position, so a ComplaintDetails is
        // treated as a header wherever it sits in the list.
        if (getItem(position) instanceof ComplaintDetails) {
            return ticketDescription;

        } else return ticketComments;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct codes getItemViewType can return. ListView then only
        // passes a convertView inflated for the same type, which makes the holder casts in getView
        // valid.
        return 2;
    }

    @Override
    public int getCount() {
        return ticketNotes.size();
    }

    @Override
    public Object getItem(int position) {
        return ticketNotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        Context context = parent.getContext();
        int itemType = getItemViewType(position);
        // complaintImages collects the header's gallery items. It stays empty for comment rows.
        helpDeskImageAdapter = new HelpdeskImageAdapter(ticketDescriptionFragment);
        ArrayList<GalleryImage> complaintImages = new ArrayList<>();
        switch (itemType) {
            case ticketDescription:
                ComplaintDetails item = (ComplaintDetails) getItem(position);
                ViewHolder.TicketDescription ticketDescriptionHolder;
                // A null convertView means ListView has no recycled row of this type. In that case
                // the header layout is inflated and its holder attached as the tag. Otherwise the
                // holder made when that view was first inflated is reused, so findViewById runs
                // only once per view.
                if (convertView == null) {

                    view = LayoutInflater.from(context).inflate(R.layout.fragment_ticket_description_header, parent, false);
                    // TicketDescription is an inner class of the inner class ViewHolder, so it
                    // needs a ViewHolder instance, which in turn is bound to this adapter.
                    ticketDescriptionHolder = new ViewHolder().new TicketDescription(view);
                    view.setTag(ticketDescriptionHolder);
                } else {
                    ticketDescriptionHolder = (ViewHolder.TicketDescription) view.getTag();
                }
                ticketDescriptionHolder.tvTicketDescription.setText(item.getIssue());
                ticketDescriptionHolder.tvTicketOwnerName.setText(String.format("By %s", item.getBy()));
                // Everything except the header counts as a reply. For example, a list with the
                // header and three notes gives 3. getQuantityString uses that count both to choose
                // the plural form and as the format argument.
                int replyCount = ticketNotes.size() - 1;
                ticketDescriptionHolder.reply.setText(context.getResources().getQuantityString(R.plurals.Reply, replyCount, replyCount));
                // Each known status sets its own badge background, text colour and reply
                // underline. An unmatched status falls to default and changes none of them, so the
                // view keeps whatever styling it last had.
                switch (item.getComplaintStatus()) {
                    case "New":
                        int inProgressColor = context.getResources().getColor(R.color.green_tint);
                        Drawable backgroundOpenColor = new DrawableBuilder().rounded().solidColor(inProgressColor).build();
                        ticketDescriptionHolder.TicketStatus.setBackground(backgroundOpenColor);
                        ticketDescriptionHolder.TicketStatus.setTextColor(context.getResources().getColor(R.color.greenTeal));
                        // The green underline under the reply count is shown only for "New"
                        // tickets. Every other matched status hides it.
                        ticketDescriptionHolder.replygreenunderline.setVisibility(View.VISIBLE);
                        break;
                    case "In Progress":
                        Drawable backgroundInProgressColor = new DrawableBuilder().rounded().solidColor(Color.parseColor("#33ffd800")).build();
                        ticketDescriptionHolder.TicketStatus.setBackground(backgroundInProgressColor);
                        ticketDescriptionHolder.TicketStatus.setTextColor(Color.parseColor("#ffb104"));
                        ticketDescriptionHolder.replygreenunderline.setVisibility(View.GONE);
                        break;
                    case "Awaiting Resident Response":
                        Drawable backgroundOnHoldColor = new DrawableBuilder().rounded().solidColor(Color.parseColor("#f4ede8")).build();
                        ticketDescriptionHolder.TicketStatus.setBackground(backgroundOnHoldColor);
                        ticketDescriptionHolder.TicketStatus.setTextColor(Color.parseColor("#985222"));
                        ticketDescriptionHolder.replygreenunderline.setVisibility(View.GONE);
                        break;
                    case "Closed":
                        Drawable backgroundColor = new DrawableBuilder().rounded().solidColor(Color.parseColor("#d8e6ff")).build();
                        ticketDescriptionHolder.TicketStatus.setBackground(backgroundColor);
                        ticketDescriptionHolder.TicketStatus.setTextColor(Color.parseColor("#4a90e2"));
                        ticketDescriptionHolder.replygreenunderline.setVisibility(View.GONE);
                        break;
                    case "On Hold":
                        Drawable backgroundColor1 = new DrawableBuilder().rounded().solidColor(Color.parseColor("#fbdaca")).build();
                        ticketDescriptionHolder.TicketStatus.setBackground(backgroundColor1);
                        ticketDescriptionHolder.TicketStatus.setTextColor(context.getResources().getColor(R.color.deep_orange));
                        ticketDescriptionHolder.replygreenunderline.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // This one long status is written on two lines with leading spaces so it fits the
                // badge. Every other status is shown as received.
                if (item.getComplaintStatus().equals("Awaiting Resident Response")) {
                    ticketDescriptionHolder.TicketStatus.setText(" Awaiting Resident\n Response");

                } else ticketDescriptionHolder.TicketStatus.setText(item.getComplaintStatus());
                // Spanny joins two spans so the "Ticket No.: " label and the number itself get
                // different grey shades in one TextView.
                Spanny spanny = new Spanny().append("Ticket No.: ", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_text))).append(item.getComplaintNumber(), new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_dark_text)));
                ticketDescriptionHolder.ComplatintNumber.setText(spanny);
                // Only closed tickets show rating UI. A stored rating of 0 means the ticket has
                // not been rated yet, so the new-rating card is offered. Any other value fills the
                // existing star bar, for example "4" shows four stars. Open tickets hide both.
                if (item.getComplaintStatus().equalsIgnoreCase("closed")) {
                    if (0 == Float.parseFloat(item.getComplaintRating())) {
                        ticketDescriptionHolder.OldRatingbar.setVisibility(View.GONE);
                        ticketDescriptionHolder.newRating.setVisibility(View.VISIBLE);
                    } else {

                        ticketDescriptionHolder.OldRatingbar.setVisibility(View.VISIBLE);
                        ticketDescriptionHolder.OldRatingbar.setRating(Float.parseFloat(item.getComplaintRating()));
                        ticketDescriptionHolder.newRating.setVisibility(View.GONE);
                    }
                } else {
                    ticketDescriptionHolder.OldRatingbar.setVisibility(View.GONE);
                    ticketDescriptionHolder.newRating.setVisibility(View.GONE);
                }
                // Narrows the rule above: the new-rating card stays only when the ticket is closed
                // and its owner id matches the signed-in owner id, ignoring case. A closed,
                // unrated ticket seen by anyone else therefore shows neither rating view.
                if (!item.getComplaintStatus().equalsIgnoreCase("closed") || !item.getComplaintOwnerId().equalsIgnoreCase(UserDataHelper.getOwnerId())) {
                    ticketDescriptionHolder.newRating.setVisibility(View.GONE);
                }
                // Both rating views report through the same onRatingClicked callback. The null
                // check lets the adapter work without a listener.
                View.OnClickListener Listener = v -> {
                    if (mListener != null) {
                        mListener.onRatingClicked();
                    }
                };
                ticketDescriptionHolder.newRating.setOnClickListener(Listener);
                // The touch listener is set only for the owner and is cleared for anyone else, so
                // a recycled header does not keep an earlier owner's listener.
                if (item.getComplaintOwnerId().equalsIgnoreCase(UserDataHelper.getOwnerId())) {
                    // Returning true for every event consumes all touches, so the RatingBar never
                    // changes its own stars. Only ACTION_DOWN calls the listener, so one press and
                    // drag fires the callback once.
                    ticketDescriptionHolder.OldRatingbar.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (mListener != null) {
                                mListener.onRatingClicked();
                            }
                            return true;
                        }
                        return true;
                    });
                } else {
                    ticketDescriptionHolder.OldRatingbar.setOnTouchListener(null);
                }
                // complaintImageURL is only counted to decide visibility, while complaintImages is
                // what the image adapter receives. Files without a URL are skipped in both lists.
                ArrayList<String> complaintImageURL = new ArrayList<>();
                ArrayList<ComplaintFile> complaintFiles = item.getComplaintFiles();
                if (complaintFiles != null) {
                    for (ComplaintFile complaintFile : complaintFiles) {
                        if (complaintFile.getUrl() == null) continue;
                        complaintImageURL.add(complaintFile.getUrl());
                        complaintImages.add(new GalleryImage(complaintFile.getUrl()));
                    }
                }
                // The image strip is hidden when there are no images and shown again when the
                // ticket has images, so a recycled header reflects the current ticket.
                if (complaintImageURL.size() == 0) {
                    ticketDescriptionHolder.rvImage.setVisibility(View.GONE);
                } else {
                    ticketDescriptionHolder.rvImage.setVisibility(View.VISIBLE);
                    // The fresh adapter is attached before it gets the images, so the strip shows
                    // this ticket's files rather than a previous row's.
                    ticketDescriptionHolder.rvImage.setAdapter(helpDeskImageAdapter);
                    helpDeskImageAdapter.updateImages(complaintImages);
                }
                ticketDescriptionHolder.tvTicketType.setText(item.getComplaintCategory());
                // The ticket's localised open date is turned into text relative to now, such as a
                // time ago, by DateTimeUtil.
                ticketDescriptionHolder.tvTime.setText(DateTimeUtil.getRelativeTime(item.getLocalisedOpenDate().getFormattedLocalDate(), context));
                break;

            case ticketComments:
                // Every non-header item is cast to ComplainNotes, so any other type in the list
                // would throw ClassCastException here.
                ComplainNotes notes = (ComplainNotes) getItem(position);
                ViewHolder.TicketNotes ticketNotesHolder;
                // Same inflate-or-reuse pattern as the header, using the comment layout and its
                // own holder type.
                if (convertView == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.crow_ticket_comments, parent, false);

                    ticketNotesHolder = new ViewHolder().new TicketNotes(view);
                    view.setTag(ticketNotesHolder);
                } else {
                    ticketNotesHolder = (ViewHolder.TicketNotes) view.getTag();
                }
                ComplaintFile complaintFile = notes.getComplaintFile();
                // The attachment card is hidden first and shown again only for a non-empty URL, so
                // a recycled row never keeps an earlier note's attachment.
                ticketNotesHolder.rlImage.setVisibility(View.GONE);
                if (complaintFile != null) {
                    if (complaintFile.getUrl() != null && !complaintFile.getUrl().equals("")) {
                        ticketNotesHolder.rlImage.setVisibility(View.VISIBLE);
                        // Attachments typed "document" show a generic file icon and open the
                        // download screen with the file's name and URL. Any other type is loaded
                        // as a picture and opens the image viewer.
                        if (complaintFile.getType().equals("document")) {
                            ticketNotesHolder.ivAttachment.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            ticketNotesHolder.ivAttachment.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_insert_drive_file));
                            // complaintFile is a local that is never reassigned, which lets this
                            // anonymous listener capture it. A new listener replaces the old one
                            // on each bind.
                            ticketNotesHolder.ivAttachment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(v.getContext(), DownloadFileActivity.class);
                                    intent.putExtra("filename", complaintFile.getName());
                                    intent.putExtra("fileurl", complaintFile.getUrl());
                                    v.getContext().startActivity(intent);
                                }
                            });
                        } else {
                            // The empty_photo drawable is passed in for the image load. The last
                            // argument is false here and true for the avatar below.
                            Utilities.loadImage(context, complaintFile.getUrl(), R.drawable.empty_photo, ticketNotesHolder.ivAttachment, false);
                            ticketNotesHolder.ivAttachment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Builds a one-image list whose album name is the note text
                                    // and opens the viewer at index 0.
                                    Intent ivIntent = new Intent(context, ImageViewActivityShow.class);
                                    ArrayList<ImageInformation> images = new ArrayList<ImageInformation>();
                                    ImageInformation image = new ImageInformation();
                                    image.setImageUrl(complaintFile.getUrl());
                                    image.setAlbumName(notes.getConotesNote());
                                    images.add(image);
                                    ivIntent.putExtra("image_list", images);
                                    ivIntent.putExtra("position", 0);
                                    // Where Utils.hasJellyBean() holds, the viewer opens with a
                                    // scale-up animation starting from the tapped thumbnail's
                                    // bounds, 0,0 to its width and height. Otherwise it starts
                                    // with no options.
                                    if (Utils.hasJellyBean()) {
                                        ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
                                        context.startActivity(ivIntent, opts.toBundle());
                                    } else {
                                        context.startActivity(ivIntent);
                                    }
                                }
                            });
                        }
                    }

                }
                // The name and flat are trimmed, and the flat is wrapped in spaced parentheses.
                // For example, " Owner " and "B 2" become "Owner ( B 2 )". A missing flat adds
                // nothing, and a null name prints as "null" through String.format.
                String tvCommentedName = notes.getName();
                if (tvCommentedName != null) tvCommentedName = tvCommentedName.trim();
                String flatName = notes.getFlatname();
                if (flatName != null) flatName = " ( " + flatName.trim() + " )";
                else flatName = "";
                ticketNotesHolder.tvCommentedName.setText(String.format("%s%s", tvCommentedName, flatName));
                ticketNotesHolder.tvCommentTime.setText(DateTimeUtil.getRelativeTime(notes.getLocalisedConotesDate().getFormattedLocalDate(), context));

                ticketNotesHolder.tvComment.setText(notes.getConotesNote());
                // Any value that contains "s3" anywhere is used unchanged as the avatar URL. Any
                // other value is prefixed.
                String ownerImageUrl = notes.getOwnerImageName();
                // Bare image names are resolved against the documents bucket
                if (!ownerImageUrl.contains("s3")) {
                    ownerImageUrl = "https://s3-ap-southeast-1.amazonaws.com/addadocuments/" + ownerImageUrl;

                }
                // Shows a spinner while the note is still being uploaded and hides it otherwise,
                // both ways for recycled rows.
                if(notes.isUploading()) ticketNotesHolder.pbUplaod.setVisibility(View.VISIBLE);
                else ticketNotesHolder.pbUplaod.setVisibility(View.GONE);
                // Only the last row hides its divider; every other row shows it, so a recycled
                // row that was once last gets its line back.
                if(position==getCount()-1) view.findViewById(R.id.horizontalviewline).setVisibility(View.GONE);
                else view.findViewById(R.id.horizontalviewline).setVisibility(View.VISIBLE);
                // The avatar falls back to default_picture_icon. It is loaded with the resolved
                // URL, not the raw name from the note.
                Utilities.loadImage(context, ownerImageUrl, R.drawable.default_picture_icon, ticketNotesHolder.ivImage, true);
                break;
        }

        return view;
    }

    /**
     * Single callback shared by the new-rating card click and a press on the existing rating bar.
     */
    public interface InteractionListener {
        void onRatingClicked();
    }

    /**
     * Holds no state of its own. It only groups the two row holders so each layout's views are
     * looked up once per inflated view.
     */
    private class ViewHolder {

        /**
         * Header child views, looked up when the header layout is inflated and reused on every
         * later bind of that view.
         */
        class TicketDescription {
            RecyclerView rvImage;
            TextView tvTicketDescription;
            TextView tvTicketOwnerName;
            TextView tvTime;
            TextView tvTicketType;
            TextView tvTicketFileName;
            TextView TicketStatus;
            TextView ComplatintNumber;
            CardView newRating;
            RatingBar OldRatingbar;
            View replygreenunderline;
            TextView reply;


            private TicketDescription(View view) {
                rvImage = (RecyclerView) view.findViewById(R.id.rvTicketImage);
                tvTicketDescription = (TextView) view.findViewById(R.id.tvTicketDescription);
                tvTicketOwnerName = (TextView) view.findViewById(R.id.tvTicketOwnerName);
                tvTime = (TextView) view.findViewById(R.id.tvTicketTime);
                tvTicketType = (TextView) view.findViewById(R.id.tvTicketType);
                tvTicketFileName = (TextView) view.findViewById(R.id.tvTicketFileName);
                TicketStatus = (TextView) view.findViewById(R.id.tvticketStatus);
                ComplatintNumber = (TextView) view.findViewById(R.id.tvTicketNumber);
                newRating = view.findViewById(R.id.CardRating);
                OldRatingbar = view.findViewById(R.id.oldratingBar);
                reply = view.findViewById(R.id.tvreplycount);
                replygreenunderline = view.findViewById(R.id.greenreplyunderline);

            }
        }

        /**
         * Comment-row child views, looked up when the comment layout is inflated and reused on
         * every later bind of that view.
         */
        class TicketNotes {
            ImageView ivImage;
            TextView tvCommentedName;
            TextView tvCommentTime;
            TextView tvComment;
            ProgressBar pbUplaod;
            ImageView ivAttachment;
            ProgressBar pbAttachment;
            CardView rlImage;


            private TicketNotes(View view) {
                ivImage = (ImageView) view.findViewById(R.id.ivImage);
                tvCommentedName = (TextView) view.findViewById(R.id.tvCommentedName);
                tvCommentTime = (TextView) view.findViewById(R.id.tvCommentTime);
                tvComment = (TextView) view.findViewById(R.id.tvComment);
                pbUplaod = (ProgressBar) view.findViewById(R.id.pbUpladNotes);
                ivAttachment = (ImageView) view.findViewById(R.id.ivTicketNoteAttachment);
                pbAttachment = (ProgressBar) view.findViewById(R.id.pbNoteAttachment);
                rlImage = (CardView) view.findViewById(R.id.rlImage);
            }
        }

    }


}
