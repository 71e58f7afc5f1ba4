/*
 * Feeds a list view with one support ticket's thread, where each item is either a
 * SoftwareHelpSingleTicket, drawn with a description header layout, or a HelpNotes entry, drawn as
 * a comment row. getItemViewType picks the layout from each item's runtime class, and getView
 * inflates a row once, caches its child views in a holder set as the row's tag, and rebinds that
 * holder whenever the row is recycled. Image attachments load through Glide tied to the fragment,
 * and tapping one opens a viewer activity with a one-item image list, while document attachments
 * open a download activity instead. The caller's list is stored by reference, so edits to it show
 * once the list view is told to redraw.
 */
package com.bralenia.adda.listadapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.apartmentaddaactivity.DownloadFileActivity;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.helpers.Utils;
import com.bralenia.adda.pojo.ComplaintFile;
import com.bralenia.adda.pojo.HelpNotes;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.pojo.SoftwareHelpSingleTicket;

import java.util.ArrayList;

import timber.log.Timber;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

public class SoftwareHelpTicketCommentsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Mixed item list: anything that is not a SoftwareHelpSingleTicket is treated as a note and
     * cast to HelpNotes in getView, so any other type placed here throws ClassCastException when
     * its row is drawn.
     */
    private ArrayList<Object> helpNotes;
    /**
     * Serves as the lifecycle owner for Glide loads and as the starter of every activity this
     * adapter launches.
     */
    private Fragment mFragment;
    /**
     * View type ids must stay within 0 to getViewTypeCount() minus one, because the list view uses
     * them as indexes into its pools of recycled rows.
     */
    private int TICKET_DESCRIPTION = 0;
    private int TICKET_NOTE = 1;

    public SoftwareHelpTicketCommentsAdapter(Fragment fragment , ArrayList<Object> helpNotes) {
        this.mFragment = fragment;
        // Read once at construction, so the fragment must already be attached; getContext returns
        // null otherwise and the inflater lookup on the next line fails.
        this.context = fragment.getContext();
        this.helpNotes = helpNotes;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two ids above; adding a row kind means raising this count as well.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For a list of [ticket, note, note] this yields 0, 1, 1, so only the first row uses the
        // header layout.
        int viewType = 0;
        if (getItem(position) instanceof SoftwareHelpSingleTicket) {
            viewType = TICKET_DESCRIPTION;
        } else {
            viewType = TICKET_NOTE;
        }
        return viewType;
    }

    @Override
    public int getCount() {
        return helpNotes.size();
    }

    @Override
    public Object getItem(int i) {
        return helpNotes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * The nested holders are non-static inner classes, which is why getView creates them with new
     * ViewHolder().new TicketNote().
     */
    private class ViewHolder {
        class TicketNote {
            ImageView ivImage;
            TextView tvCommentedName;
            TextView tvCommentTime;
            TextView tvComment;
            ProgressBar pbUplaod;
            ImageView ivAttachment;
            ProgressBar pbAttachment;
            CardView rlImage;
        }

        class TicketDescription {
            TextView tvCategory;
            TextView tvOpenedDate;
            TextView tvFlatNo;
            TextView tvName;
            TextView tvDesc;
            TextView tvSub;
            TextView tvTicketStatus;
            ImageView ivTicketAttachmentImage;
            TextView tvTicketAttachmentName;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View rowView = convertView;
        // The list view only passes back a convertView created for the same view type, so the tag
        // casts in each branch match the holder class stored there.
        if (getItemViewType(position) == TICKET_NOTE) {
            final HelpNotes helpNote = (HelpNotes) getItem(position);
            final ViewHolder.TicketNote holder;
            if (convertView == null) {
                holder = new ViewHolder().new TicketNote();
                rowView = inflater.inflate(R.layout.crow_ticket_comments , viewGroup, false);
                holder.ivImage = (ImageView) rowView.findViewById(R.id.ivImage);
                holder.tvCommentedName = (TextView) rowView.findViewById(R.id.tvCommentedName);
                holder.tvCommentTime = (TextView) rowView.findViewById(R.id.tvCommentTime);
                holder.tvComment = (TextView) rowView.findViewById(R.id.tvComment);
                holder.pbUplaod = (ProgressBar) rowView.findViewById(R.id.pbUpladNotes);
                holder.ivAttachment = (ImageView) rowView.findViewById(R.id.ivTicketNoteAttachment);
                holder.pbAttachment = (ProgressBar) rowView.findViewById(R.id.pbNoteAttachment);
                holder.rlImage = (CardView) rowView.findViewById(R.id.rlImage);

                rowView.setTag(holder);
            } else {
                holder = (ViewHolder.TicketNote) convertView.getTag();
            }
            final ComplaintFile file = helpNote.getComplaintFile();
            // Hidden first so that a recycled row which showed another note's attachment does not
            // keep that image when this note has none.
            holder.rlImage.setVisibility(View.GONE);
            if (file != null) {
                // A null or empty URL counts as no attachment and leaves the card hidden.
                if (file.getUrl() != null && !file.getUrl().equals("")) {
                    Timber.d(" file : %s", file.getUrl());
                    holder.rlImage.setVisibility(View.VISIBLE);
                    // The spinner stays up until Glide reports success or failure; both callbacks
                    // return false so Glide still sets the image or its error state itself.
                    holder.pbAttachment.setVisibility(View.VISIBLE);
                    Glide.with(mFragment)
                            .load(file.getUrl())
                            .centerCrop()
                            .transition(withCrossFade())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    holder.pbAttachment.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    holder.pbAttachment.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(holder.ivAttachment);

                }
            }
            // Set again on every bind so a recycled row opens the image of the note it currently
            // shows, captured through the final file and helpNote locals.
            holder.ivAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ImageViewActivityShow.class);
                    ArrayList<ImageInformation> imageInformations = new ArrayList<>();
                    ImageInformation imageInformation = new ImageInformation();
                    imageInformation.setImageUrl(file.getUrl());
                    // The note's comment text becomes the viewer's title for this image.
                    imageInformation.setAlbumName(helpNote.getHcComment());
                    imageInformations.add(imageInformation);
                    // The viewer reads the image list under "image_list" and the index to open
                    // first under "position", which is 0 for this single image.
                    intent.putExtra("image_list" , imageInformations);
                    intent.putExtra("position" , 0);
                    // When Utils.hasJellyBean reports true, the viewer scales up from the tapped
                    // view's bounds, from its top-left corner to its full width and height;
                    // otherwise it starts with no custom animation.
                    if (Utils.hasJellyBean()) {
                        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view , 0 , 0 ,
                                view.getWidth() , view.getHeight());
                        mFragment.startActivity(intent , options.toBundle());
                    } else {
                        mFragment.startActivity(intent);
                    }
                }
            });
            holder.tvCommentedName.setText(helpNote.getHcBy());
            // Shows a time relative to now, built from the note's localised date through
            // DateTimeUtil.
            holder.tvCommentTime.setText(DateTimeUtil.getRelativeTime(helpNote.getLocalisedDate().getFormattedLocalDate(),
                    context));
            // The comment is parsed as HTML so any markup in it renders styled rather than as raw
            // tags.
            holder.tvComment.setText(Html.fromHtml(helpNote.getHcComment()));
            // Both branches set visibility so a recycled row never keeps the previous note's
            // upload spinner.
            if (helpNote.isUploading()) {
                holder.pbUplaod.setVisibility(View.VISIBLE);
            } else {
                holder.pbUplaod.setVisibility(View.GONE);
            }
        } else {
            final SoftwareHelpSingleTicket ticket = (SoftwareHelpSingleTicket) getItem(position);

            final ViewHolder.TicketDescription holder;
            if (convertView == null) {
                holder = new ViewHolder().new TicketDescription();
                rowView = inflater.inflate(R.layout.fragment_softwarehelp_ticket_description_header, viewGroup, false);
                // Setting the tag before the fields are filled works because the tag holds the
                // same holder object that the lines below fill in.
                rowView.setTag(holder);
                holder.tvCategory = (TextView)rowView.findViewById(R.id.tvCategory);
                holder.tvOpenedDate = (TextView)rowView.findViewById(R.id.tvOpenedDate);
                holder.tvFlatNo = (TextView)rowView.findViewById(R.id.tvFlatNo);
                holder.tvName = (TextView)rowView.findViewById(R.id.tvimageName);
                holder.tvDesc = (TextView)rowView.findViewById(R.id.tvDesc);
                holder.tvSub = (TextView)rowView.findViewById(R.id.tvSub);
                holder.tvTicketStatus = (TextView)rowView.findViewById(R.id.tvTicketStatus);
                holder.tvOpenedDate = (TextView)rowView.findViewById(R.id.tvOpenedDate);
                holder.ivTicketAttachmentImage = (ImageView)rowView.findViewById(R.id.ivTicketAttachmentImage);
                holder.tvTicketAttachmentName = (TextView)rowView.findViewById(R.id.tvTicketAttachmentName);

            } else {
                holder = (ViewHolder.TicketDescription)convertView.getTag();
            }

            // Category and status are shown with fixed English label prefixes, while the other
            // fields are shown as they are.
            holder.tvCategory.setText("Category : "+ticket.getHelpCategory());
            holder.tvDesc.setText(ticket.getHelpIssue());
            holder.tvFlatNo.setText(ticket.getHelpNumber());
            holder.tvName.setText(ticket.getHelpOwnerName());
            holder.tvSub.setText(ticket.getHelpSubject());
            holder.tvTicketStatus.setText("Status : "+ticket.getHelpStatus());
            holder.tvOpenedDate.setText(ticket.getOpenDate());

            // Only the first support attachment is shown; any further attachments are not
            // displayed.
            if (ticket.getSupportAttachments().size() > 0) {

                final String url = ticket.getSupportAttachments().get(0).getUrl();
                String type = ticket.getSupportAttachments().get(0).getType();
                if (url != null) {
                    holder.ivTicketAttachmentImage.setVisibility(View.VISIBLE);
                    // A type of exactly "document" gets a generic file icon and opens the download
                    // screen; every other type is treated as an image and loaded from its URL.
                    if (type.equals("document")) {
                        final String fileName = ticket.getSupportAttachments().get(0).getName();
                        holder.tvTicketAttachmentName.setVisibility(View.VISIBLE);
                        holder.tvTicketAttachmentName.setText(fileName);
                        holder.ivTicketAttachmentImage.setImageDrawable(ContextCompat.getDrawable(context,
                                R.drawable.ic_insert_drive_file));
                        holder.ivTicketAttachmentImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The download activity receives the display name under "filename"
                                // and the source URL under "fileurl".
                                Intent intent = new Intent(context, DownloadFileActivity.class);
                                intent.putExtra("filename", fileName);
                                intent.putExtra("fileurl", url);
                                mFragment.startActivity(intent);
                            }
                        });
                    } else {
                        // The empty_photo placeholder shows while the image loads, and both
                        // callbacks keep the view visible whether the load succeeds or fails.
                        Glide.with(mFragment)
                                .load(url)
                                .centerCrop()
                                .transition(withCrossFade())
                                .placeholder(R.drawable.empty_photo)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        holder.ivTicketAttachmentImage.setVisibility(View.VISIBLE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        holder.ivTicketAttachmentImage.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .into(holder.ivTicketAttachmentImage);

                        holder.ivTicketAttachmentImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ImageViewActivityShow.class);
                                ArrayList<ImageInformation> imageInformations = new ArrayList<>();
                                ImageInformation imageInformation = new ImageInformation();
                                // The URL is read again from the ticket when the user taps, not
                                // taken from the url captured during binding, and the viewer title
                                // uses the ticket number.
                                imageInformation.setImageUrl(ticket.getSupportAttachments().get(0).getUrl());
                                imageInformation.setAlbumName("Ticket No : " + ticket.getHelpNumber());
                                imageInformations.add(imageInformation);
                                intent.putExtra("image_list", imageInformations);
                                intent.putExtra("position", 0);

                                // Same scale-up launch as the note attachment: animated from the
                                // tapped view when Utils.hasJellyBean reports true, plain
                                // otherwise.
                                if (Utils.hasJellyBean()) {
                                    ActivityOptions options = ActivityOptions.makeScaleUpAnimation(v, 0, 0
                                            , v.getWidth(), v.getHeight());
                                    mFragment.startActivity(intent, options.toBundle());
                                } else {
                                    mFragment.startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }

        }

        // Returns either the recycled row, now rebound to this position's item, or the newly
        // inflated one.
        return rowView;
    }
}
