/*
 * Renders one discussion post (TopicPost) as a feed row and turns taps into ConversationListener
 * calls. The constructor binds the views through ButterKnife and wires each click handler once.
 * Each handler looks up the row's current item through
 * FeedListInterface.getItem(getAdapterPosition()) at click time, so a recycled holder acts on what
 * it shows now, and it stops if that item is not a TopicPost. Profile taps open a popup directly,
 * while the other handlers also need a listener to be set. bind fills the header, body, media and
 * footer, and resets the styling that a deleted or removed post changes, so each reuse must go
 * through it.
 */
package com.bralenia.adda.myadda.viewholders;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.CustomWidgets.ImagesCollageLayout;
import com.bralenia.adda.Interfaces.FeedListInterface;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.ResourceUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.myadda.pojos.FeedItem;
import com.bralenia.adda.myadda.pojos.ForumFile;
import com.bralenia.adda.myadda.pojos.GroupTopicPost;
import com.bralenia.adda.myadda.pojos.TopicPost;

import java.util.List;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class ConversationVH extends RecyclerView.ViewHolder {

    /**
     * Kept so getDocItemView can inflate attachment rows.
     */
    private LayoutInflater mInflater;
    private Context mContext;

    @BindView(R.id.owner_pic_iv)
    ImageView ownerPicIv;
    @BindView(R.id.owner_name_tv)
    TextView ownerNameTv;
    @BindView(R.id.owner_info_tv)
    TextView ownerInfoTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.description_tv)
    TextView descriptionTv;
    @BindView(R.id.gallery_layout)
    ImagesCollageLayout imageGL;
    @BindView(R.id.attachments_ll)
    LinearLayout attachmentsLL;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.likes_tv)
    TextView likesTv;
    @BindView(R.id.comments_tv)
    TextView commentsTv;
    @BindView(R.id.notify_iv)
    ImageView notifyIv;
    @BindView(R.id.option_iv)
    ImageView optionIv;
    @BindView(R.id.footer_group)
    Group footerGroup;

    /**
     * Read when a click happens, so it may be set after construction; while it is null, only
     * profile taps do anything.
     */
    private ConversationListener listener;

    public void setListener(ConversationListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the post resolved at click time or, for images and attachments, files
     * taken from that post.
     */
    public interface ConversationListener {
        void onPostClick(TopicPost post);

        void onImageClick(List<ForumFile> images, int position, ImageView startView);

        void onLikeClick(TopicPost post);

        void onWatchClick(TopicPost post);

        void onAttachmentClick(ForumFile attachment);

        void onDropDownClick(FeedItem post, ImageView optionIv);
    }

    public ConversationVH(Context context, LayoutInflater inflater, ViewGroup viewGroup, FeedListInterface feedListInterface) {
        // The layout is inflated first because ButterKnife.bind needs itemView to find the fields.
        super(ViewUtils.getView(inflater, R.layout.item_post_topic, viewGroup));
        mInflater = inflater;
        ButterKnife.bind(this, itemView);
        mContext = context;
        // Attachment rows are separated by a divider 6 dp tall, converted to pixels for this
        // screen.
        attachmentsLL.setDividerDrawable(new DrawableBuilder()
                .height((int) ViewUtils.convertDpToPixel(context, 6))
                .build());

        // Shared by title, description, comments and status, so a tap on any of them opens the
        // post.
        View.OnClickListener openPostListener = view -> {
            // The position is read on each click instead of at construction, because the holder is
            // reused for different rows.
            FeedItem item = feedListInterface.getItem(getAdapterPosition());
            // instanceof also rejects null, so a missing item is ignored.
            if (!(item instanceof TopicPost)) {
                return;
            }
            if (listener != null) {
                listener.onPostClick((TopicPost) item);
            }
        };
        titleTv.setOnClickListener(openPostListener);
        descriptionTv.setOnClickListener(openPostListener);
        commentsTv.setOnClickListener(openPostListener);
        statusTv.setOnClickListener(openPostListener);

        View.OnClickListener profileClickListener = view -> {
            FeedItem item = feedListInterface.getItem(getAdapterPosition());
            if (!(item instanceof TopicPost)) {
                return;
            }
            Utilities.displayProfilePopup(((TopicPost) item).getOwnerId(), mContext);
        };
        ownerNameTv.setOnClickListener(profileClickListener);
        ownerPicIv.setOnClickListener(profileClickListener);

        optionIv.setOnClickListener(view -> {
            FeedItem item = feedListInterface.getItem(getAdapterPosition());
            if (!(item instanceof TopicPost)) {
                return;
            }
            if (listener != null) {
                // The item is passed as a FeedItem; the instanceof check above ensures it is a
                // TopicPost.
                listener.onDropDownClick(item, optionIv);
            }
        });

        likesTv.setOnClickListener(view -> {
            FeedItem item = feedListInterface.getItem(getAdapterPosition());
            if (!(item instanceof TopicPost)) {
                return;
            }
            if (listener != null) {
                listener.onLikeClick((TopicPost) item);
            }
        });

        notifyIv.setOnClickListener(view -> {
            FeedItem item = feedListInterface.getItem(getAdapterPosition());
            if (!(item instanceof TopicPost)) {
                return;
            }
            if (listener != null) {
                listener.onWatchClick((TopicPost) item);
            }
        });

        // position is the index of the tapped image in the collage; it is passed on with the
        // post's full image list and the tapped view.
        imageGL.setClickListener((view, position) -> {
            FeedItem item = feedListInterface.getItem(getAdapterPosition());
            if (!(item instanceof TopicPost)) {
                return;
            }
            if (listener != null) {
                listener.onImageClick(((TopicPost) item).getImages(), position, view);
            }
        });
    }

    public void bind(TopicPost topicPost, boolean isModerator, String currentUserId) {
        // currentUserId must be non-null, since equals is called on it.
        boolean isMyPost = currentUserId.equals(topicPost.getOwnerId());
        optionIv.setVisibility(shouldShow(topicPost, isModerator, isMyPost) ? View.VISIBLE : View.GONE);

        SpannableString ownerNameStr;
        String name = topicPost.getOwnerName();
        // A null owner name is treated as empty so the text does not read "null" and the span
        // lengths still work.
        if(name == null) name = "";
        if (topicPost instanceof GroupTopicPost) {
            String groupName = ((GroupTopicPost) topicPost).getGroupName();
            // Example: with a 4-letter name, the name spans 0 to 4, " posted in " adds 11
            // characters, and a 5-letter group name gets the medium face from 15 to 20.
            String text = name + " posted in " + groupName + " group";
            ownerNameStr = new SpannableString(text);
            ownerNameStr.setSpan(new TypefaceSpan("sans-serif-medium"), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The group name starts right after the owner name and " posted in ". A null
            // groupName would throw here.
            int start = name.length() + " posted in ".length();
            ownerNameStr.setSpan(new TypefaceSpan("sans-serif-medium"), start, start + groupName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ownerNameStr = new SpannableString(name);
            ownerNameStr.setSpan(new TypefaceSpan("sans-serif-medium"), 0, ownerNameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ownerNameTv.setText(ownerNameStr);

        // Only the text before the first comma of the relative time is kept; text without a comma
        // is kept whole.
        String date = DateTimeUtil.getRelativeTime(topicPost.getStartedDate(), mContext).split(",")[0];
        // The unit_with_date_text resource places the flat and the date into one line.
        String ownerInfo = mContext.getString(R.string.unit_with_date_text, topicPost.getFlat(), date);
        if (topicPost.isEdited()) {
            ownerInfo += " \u2022 Edited";
        }
        ownerInfoTv.setText(ownerInfo);
        Utilities.loadImage(mContext, topicPost.getOwnerImage(), R.drawable.default_picture_icon, ownerPicIv, true);

        titleTv.setText(topicPost.getTopic());
        descriptionTv.setText(topicPost.formattedText);
        List<ForumFile> images, attachments;

        // Deleted or removed posts show the description as a gray bordered notice with a warning
        // icon and hide images, attachments and the footer.
        if (topicPost.isDeleted() || topicPost.isRemoved()) {
            descriptionTv.setBackgroundResource(R.drawable.bg_gray_border);
            descriptionTv.setTextColor(ContextCompat.getColor(mContext, R.color.dusty_gray));
            descriptionTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warn_round, 0, 0, 0);
            imageGL.setVisibility(View.GONE);
            attachmentsLL.setVisibility(View.GONE);
            footerGroup.setVisibility(View.GONE);
        } else {
            // Every style the deleted branch sets is reset here, because the holder may have shown
            // a deleted post before.
            descriptionTv.setBackgroundResource(R.drawable.rect_transparent);
            descriptionTv.setTextColor(ContextCompat.getColor(mContext, R.color.tundora));
            descriptionTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            notifyIv.setImageResource(topicPost.isWatching ? R.drawable.ic_notifications_active : R.drawable.ic_notifications_off);
            footerGroup.setVisibility(View.VISIBLE);

            images = topicPost.getImages();
            // getImages and getAttachments have to return lists, not null, since isEmpty is called
            // on them.
            if (!images.isEmpty()) {
                imageGL.setVisibility(View.VISIBLE);
                imageGL.setImageList(images);
            } else {
                imageGL.setVisibility(View.GONE);
            }

            attachments = topicPost.getAttachments();
            if (!attachments.isEmpty()) {
                // Old rows are removed first so a reused holder does not append this post's
                // attachments after the previous post's.
                attachmentsLL.removeAllViews();
                attachmentsLL.setVisibility(View.VISIBLE);
                for (ForumFile attachment : attachments) {
                    View attachmentView = getDocItemView(attachment);
                    attachmentsLL.addView(attachmentView);
                }
            } else {
                attachmentsLL.setVisibility(View.GONE);
            }

            int likeCount = topicPost.getLikeCount();
            // getQuantityString picks the plural form that matches the count and formats the count
            // into it, so 1 and 5 can use different wording.
            String likeCountText = mContext.getResources().getQuantityString(R.plurals.like_count, likeCount, likeCount);
            int replyCount = topicPost.getReplyCount();
            String replyCountText = mContext.getResources().getQuantityString(R.plurals.reply_count, replyCount, replyCount);
            String text = likeCountText + " \u2022 " + replyCountText;
            statusTv.setText(text);

            if (topicPost.isLiked()) {
                likesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_filled, 0, 0, 0);
            } else {
                likesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_stroke, 0, 0, 0);
            }
        }
    }

    /**
     * The row is inflated with attachToRoot false so bind adds it to attachmentsLL itself; the
     * icon is chosen from the file name's extension.
     */
    private View getDocItemView(ForumFile image) {
        View view = mInflater.inflate(R.layout.item_post_attachment, attachmentsLL, false);
        String name = image.getFileName();
        int resource = ResourceUtils.getIconDrawableForExt(name);
        TextView textView = view.findViewById(R.id.attachment_name_tv);
        textView.setText(name);
        ImageView imageView = view.findViewById(R.id.icon_iv);
        imageView.setImageResource(resource);
        // The lambda captures this attachment, so each row reports its own file.
        view.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onAttachmentClick(image);
            }
        });
        return view;
    }

    /**
     * Deleted posts never show options; otherwise the owner always sees them, and others only with
     * access and only while the post is not removed. Example: a moderator sees options on someone
     * else's live post but not on a removed one, while the owner of a removed post still sees
     * them.
     */
    private boolean shouldShow(TopicPost post, boolean hasAccess, boolean isMyPost) {
        return !post.isDeleted() && (isMyPost || (hasAccess && !post.isRemoved()));
    }
}
