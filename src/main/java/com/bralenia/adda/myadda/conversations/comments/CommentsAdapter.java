/*
 * Displays a conversation thread in a RecyclerView: TopicPost entries use the topic post layout
 * and every other entry uses the comment layout as a ForumDiscussion. While the list is collapsed
 * and holds more than three entries, only three rows appear: the first entry followed by the last
 * two, and a load-more view inside the topic row expands it. Each holder sets its click listeners
 * once in its constructor and looks up the current item through getAdapterPosition and getItem at
 * click time, passing actions to the ItemListener. Both holders build attachment rows through
 * getDocItemView and read the adapter's shared isListExpanded flag through getItem.
 */
package com.bralenia.adda.myadda.conversations.comments;

import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.binaryfork.spanny.Spanny;
import com.bralenia.adda.CustomWidgets.ImagesCollageLayout;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.ResourceUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.myadda.pojos.ForumFile;
import com.bralenia.adda.myadda.pojos.GroupTopicPost;
import com.bralenia.adda.myadda.pojos.TopicPost;
import com.bralenia.adda.utils.NoUnderlineClickableSpan;

import java.util.ArrayList;
import java.util.List;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value makes onCreateViewHolder throw.
     */
    private final int TOPIC_POST = 0;
    private final int DISCUSSION = 1;
    private final FragmentActivity context;
    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied, so changes made by the caller to this list show here after a
     * notify call.
     */
    private final ArrayList<Object> forumDiscussions;
    private final ItemListener mListener;
    private final String ownerId;
    private final boolean isModerator;
    private final boolean mShowConversationGroup;
    /**
     * Starts false, so the list begins collapsed; only the load-more click sets it, and nothing
     * here sets it back to false.
     */
    private boolean isListExpanded;

    CommentsAdapter(FragmentActivity context, LayoutInflater inflater,
                    ArrayList<Object> forumDiscussions,
                    boolean isModerator,
                    ItemListener listener,
                    boolean showConversationGroup) {
        this.context = context;
        this.inflater = inflater;
        this.forumDiscussions = forumDiscussions;
        mShowConversationGroup = showConversationGroup;
        // Read once at construction; DiscussionCommentsVH.bind compares comment owners against
        // this stored value.
        ownerId = UserDataHelper.getOwnerId();
        mListener = listener;
        this.isModerator = isModerator;
    }

    @Override
    public int getItemViewType(int position) {
        // Chooses the layout from the entry's class alone: a TopicPost, including a GroupTopicPost
        // subclass, gets TOPIC_POST and anything else gets DISCUSSION.
        if (forumDiscussions.get(position) instanceof TopicPost) {
            return TOPIC_POST;
        } else return DISCUSSION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case TOPIC_POST:
                View topicPostView = inflater.inflate(R.layout.item_post_topic, parent, false);
                viewHolder = new TopicPostVH(topicPostView);
                break;

            case DISCUSSION:
                View discussionView = inflater.inflate(R.layout.item_post_comment, parent, false);
                viewHolder = new DiscussionCommentsVH(discussionView);
                break;

            default:
                throw new RuntimeException("Invalid type");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Goes through getItem rather than the list directly, so in the collapsed state position 1
        // and 2 resolve to the tail of the list.
        Object object = getItem(position);

        // Binds only when both the holder type and the item type match; when they don't, the
        // holder is left with whatever it last showed.
        if (holder instanceof TopicPostVH) {
            if (object instanceof TopicPost) {
                TopicPostVH viewHolder = (TopicPostVH) holder;
                viewHolder.bind((TopicPost) object);
            }
        } else if (holder instanceof DiscussionCommentsVH) {
            if (object instanceof ForumDiscussion) {
                DiscussionCommentsVH viewHolder = (DiscussionCommentsVH) holder;
                viewHolder.bind((ForumDiscussion) object);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Caps the row count at three while collapsed, e.g. a 10-entry list reports 3 rows, a
        // 2-entry list reports 2 and an empty list reports 0.
        if (!isListExpanded) {
            return Math.min(forumDiscussions.size(), 3);
        }
        return forumDiscussions.size();
    }

    /**
     * Maps an adapter position to a list entry, honouring the collapsed view; getCurrentItem in
     * both holders relies on this mapping for clicks.
     */
    public Object getItem(int position) {
        // Position 0 always returns the first entry, collapsed or not; on an empty list this get
        // would throw, but getItemCount reports 0 then so it is not asked.
        if (position == 0) {
            return forumDiscussions.get(0);
        }
        // While collapsed, the first item is followed by the last entries of the list
        if (!isListExpanded && forumDiscussions.size() > 3) {
            // Shifts positions 1 and 2 to the end of the list: with 10 entries, position 1 gives 1
            // + 10 - 3 = 8 and position 2 gives 9, so rows show entries 0, 8 and 9.
            int pos = position + forumDiscussions.size() - 3;
            return forumDiscussions.get(pos);
        }
        // Expanded, or with three entries or fewer, positions map one to one onto the list.
        return forumDiscussions.get(position);
    }

    /**
     * Inflates one attachment row into the given LinearLayout without attaching it; the caller
     * adds it. Both holders use this for non-image files.
     */
    private View getDocItemView(final ForumFile discussionFile, LinearLayout attachmentsLL) {
        LayoutInflater inflater = LayoutInflater.from(attachmentsLL.getContext());
        View view = inflater.inflate(R.layout.item_post_attachment, attachmentsLL, false);

        String fileName = discussionFile.getFileName();
        // Picks the icon from the file name through ResourceUtils, so the name's extension decides
        // the picture.
        int imageResourceId = ResourceUtils.getIconDrawableForExt(fileName);

        ((TextView) view.findViewById(R.id.attachment_name_tv)).setText(fileName);
        ((ImageView) view.findViewById(R.id.icon_iv)).setImageResource(imageResourceId);
        // The lambda captures this ForumFile, so the row reports its own file even after the
        // holder is rebound to another post.
        view.setOnClickListener(view1 -> mListener.onAttachmentClick(discussionFile));

        return view;
    }

    /**
     * Callbacks for every user action in the thread; the overloaded pairs tell topic posts apart
     * from comments by argument type.
     */
    public interface ItemListener {
        void onPostOwnerClick(String ownerId);

        void omImageClick(List<ForumFile> images, int startingPos, ImageView imageView);

        void onPostOwnerPicClick(ImageView view, String imageUrl);

        void onLikeClick(TopicPost topicPost);

        void onLikeClick(ForumDiscussion discussion);

        void onLikesCountClick(ForumDiscussion discussion);

        void onLikesCountClick(TopicPost topicPost);

        void onWatchClick(TopicPost topicPost);

        void onGroupNameClick(long groupId, String groupName, boolean isMember);

        void onAttachmentClick(ForumFile discussionFile);

        void showPopupMenu(TopicPost forumDiscussion, View view);

        void showPopupMenu(ForumDiscussion forumDiscussion, View view);
    }

    /**
     * Holder for the topic post row at the top of the thread; it also owns the load-more view that
     * expands the adapter.
     */
    class TopicPostVH extends RecyclerView.ViewHolder {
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
        @BindView(R.id.like_tv)
        TextView likeTv;
        @BindView(R.id.likes_count_tv)
        TextView likesCountTv;
        @BindView(R.id.comments_count_tv)
        TextView commentsCountTv;
        @BindView(R.id.notify_iv)
        ImageView notifyIv;
        @BindView(R.id.option_iv)
        ImageView optionIv;
        @BindView(R.id.footer_group)
        Group footerGroup;
        @BindView(R.id.tv_load_more)
        TextView tvLoadMore;

        /**
         * Built once per holder and reused on each bind; they read the bound item at click time,
         * so they stay correct after the holder is rebound.
         */
        private final ClickableSpan mProfileClickableSpan;
        private final ClickableSpan mGroupClickableSpan;

        TopicPostVH(View itemView) {
            super(itemView);
            // Must come before any field use below, because ButterKnife fills the @BindView fields
            // here.
            ButterKnife.bind(this, itemView);
            mProfileClickableSpan = new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Object currentItem = getCurrentItem();
                    if (currentItem instanceof TopicPost) {
                        // Passes the post's owner id, not the signed-in user's id held in the
                        // adapter's ownerId.
                        mListener.onPostOwnerClick(((TopicPost) currentItem).getOwnerId());
                    }
                }
            };
            mGroupClickableSpan = new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Object currentItem = getCurrentItem();
                    // Only group posts answer the group name click; the group name span is only
                    // appended for GroupTopicPost anyway.
                    if (currentItem instanceof GroupTopicPost) {
                        GroupTopicPost groupTopicPost = (GroupTopicPost) currentItem;
                        // The last argument is true when getOwnerStatus() equals 1 and false for
                        // any other value.
                        mListener.onGroupNameClick(groupTopicPost.getGroupId(),
                                groupTopicPost.getGroupName(),
                                groupTopicPost.getOwnerStatus() == 1);
                    }
                }
            };
            // Removes any line cap the layout may set on the title, so long topics show in full.
            titleTv.setMaxLines(Integer.MAX_VALUE);
            titleTv.setTextIsSelectable(true);
            descriptionTv.setTextIsSelectable(true);
            // A 6dp-tall drawable set as the divider of the attachment list, sized through
            // ViewUtils for the screen density.
            Drawable divider = new DrawableBuilder().height((int) ViewUtils.convertDpToPixel(context, 6.0F)).build();
            attachmentsLL.setDividerDrawable(divider);
            // Without LinkMovementMethod the ClickableSpans on the owner name line would not
            // receive taps.
            ownerNameTv.setMovementMethod(LinkMovementMethod.getInstance());
            ownerPicIv.setOnClickListener(v -> {
                Object currentItem = getCurrentItem();
                if (currentItem instanceof TopicPost) {
                    TopicPost topicPost = (TopicPost) currentItem;
                    mListener.onPostOwnerPicClick(ownerPicIv, topicPost.getOwnerImage());
                }
            });
            likeTv.setOnClickListener(view -> {
                Object currentItem = getCurrentItem();
                if (currentItem instanceof TopicPost) {
                    mListener.onLikeClick((TopicPost) currentItem);
                }
            });
            likesCountTv.setOnClickListener(view -> {
                Object currentItem = getCurrentItem();
                if (currentItem instanceof TopicPost) {
                    mListener.onLikesCountClick((TopicPost) currentItem);
                }
            });

            notifyIv.setOnClickListener(view -> {
                Object currentItem = getCurrentItem();
                if (currentItem instanceof TopicPost) {
                    mListener.onWatchClick((TopicPost) currentItem);
                }
            });


            // The collage reports the tapped index, and the listener receives getFiles() with that
            // index as the starting position.
            imageGL.setClickListener((view, pos) -> {
                Object currentItem = getCurrentItem();
                if (currentItem instanceof TopicPost) {
                    TopicPost topicPost = (TopicPost) currentItem;
                    mListener.omImageClick(topicPost.getFiles(), pos, view);
                }
            });

            optionIv.setOnClickListener(view -> {
                Object object = getCurrentItem();
                if (object instanceof TopicPost) {
                    mListener.showPopupMenu(((TopicPost) object), optionIv);
                }
            });

            // Expands the list for good: the flag changes what getItemCount and getItem return,
            // and notifyDataSetChanged makes the RecyclerView rebind every row with the new
            // mapping.
            tvLoadMore.setOnClickListener(v -> {
                isListExpanded = true;
                tvLoadMore.setVisibility(View.GONE);
                notifyDataSetChanged();
            });
        }

        /**
         * Returns null while the holder has no adapter position, e.g. during a removal animation;
         * every caller's instanceof check then fails and the click does nothing.
         */
        private Object getCurrentItem() {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return null;
            }
            return getItem(position);
        }

        void bind(TopicPost topicPost) {
            String ownerName = topicPost.getOwnerName();
            // A null name becomes empty text so the Spanny can still be built and the group suffix
            // can still follow.
            if (ownerName == null) {
                ownerName = "";
            }
            Spanny spanny = new Spanny(ownerName, new TypefaceSpan("sans-serif-medium"), mProfileClickableSpan);
            if (topicPost instanceof GroupTopicPost) {
                // The "posted in ... group" suffix appears only for group posts and only when the
                // adapter was built with showConversationGroup true.
                if (mShowConversationGroup) {
                    String groupName = ((GroupTopicPost) topicPost).getGroupName();
                    spanny.append(" posted in ")
                            .append(groupName, new TypefaceSpan("sans-serif-medium"), mGroupClickableSpan)
                            .append(" group");
                }
            }
            // Load more shows only when there are hidden entries; e.g. 5 entries collapsed shows
            // it, 3 entries or an expanded list hides it.
            if (forumDiscussions.size() > 3 && !isListExpanded) {
                tvLoadMore.setVisibility(View.VISIBLE);
            } else {
                tvLoadMore.setVisibility(View.GONE);
            }
            ownerNameTv.setText(spanny);
            // Unlike the comment holder, this reads the owner id fresh on each bind instead of
            // using the adapter's stored ownerId.
            boolean isOwner = UserDataHelper.getOwnerId().equals(topicPost.getOwnerId());
            optionIv.setVisibility(shouldShow(topicPost, isModerator, isOwner) ? View.VISIBLE : View.GONE);
            String relativeTime = DateTimeUtil.getRelativeTime(topicPost.getStartedDate(), context);
            // Keeps only the text before the first comma of the relative time; text with no comma
            // passes through whole.
            relativeTime = relativeTime.split(",")[0];
            // Builds the info line as flat, time and an optional edited marker, e.g. an empty flat
            // on an edited post gives "time • Edited" with no leading separator.
            StringBuilder sb = new StringBuilder(topicPost.getFlat());
            if (!topicPost.getFlat().isEmpty()) {
                sb.append(" • ");
            }
            sb.append(relativeTime);
            if (topicPost.isEdited()) {
                sb.append(" • Edited");
            }
            ownerInfoTv.setText(sb.toString());
            Utilities.loadImage(context, topicPost.getOwnerImage(), R.drawable.default_picture_icon, ownerPicIv, true);
            titleTv.setText(topicPost.getTopic());
            descriptionTv.setText(topicPost.getDiscussion());
            // A live post restores all the styling the deleted branch changes, since recycled
            // holders may arrive with the greyed look still applied.
            if (!topicPost.isDeleted() && !topicPost.isRemoved()) {
                descriptionTv.setBackground(null);
                descriptionTv.setPadding(0, 0, 0, 0);
                descriptionTv.setTextColor(ContextCompat.getColor(context, R.color.tundora));
                descriptionTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                notifyIv.setImageResource(topicPost.isWatching ? R.drawable.ic_notifications_active : R.drawable.ic_notifications_off);
                footerGroup.setVisibility(View.VISIBLE);

                List<ForumFile> files = topicPost.getImages();
                if (!files.isEmpty()) {
                    imageGL.setVisibility(View.VISIBLE);
                    imageGL.setImageList(files);
                } else {
                    imageGL.setVisibility(View.GONE);
                }

                List<ForumFile> attachments = topicPost.getAttachments();
                if (!attachments.isEmpty()) {
                    // Clears rows left by an earlier bind before adding, so a reused holder never
                    // shows another post's files.
                    attachmentsLL.removeAllViews();
                    attachmentsLL.setVisibility(View.VISIBLE);
                    for (ForumFile attachment : attachments) {
                        View docItemView = getDocItemView(attachment, attachmentsLL);
                        attachmentsLL.addView(docItemView);
                    }
                } else {
                    attachmentsLL.setVisibility(View.GONE);
                }
                int likeCount = topicPost.getLikeCount();
                // The plurals resource picks the form from the count and also formats the count
                // into the text.
                String likesCount = context.getResources().getQuantityString(R.plurals.like_count, likeCount, likeCount);
                int replyCount = topicPost.getReplyCount();
                String repliesCount = context.getResources().getQuantityString(R.plurals.reply_count, replyCount, replyCount);
                likesCountTv.setText(likesCount);
                // The reply count is prefixed with a separator so it reads as a continuation of
                // the likes count beside it.
                repliesCount = " • " + repliesCount;
                commentsCountTv.setText(repliesCount);
                if (topicPost.isLiked()) {
                    likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_filled, 0, 0, 0);
                } else {
                    likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_stroke, 0, 0, 0);
                }
            } else {
                // Deleted or removed posts keep title and description but hide the media,
                // attachments and the whole footer with its like and watch controls.
                descriptionTv.setTextColor(ContextCompat.getColor(context, R.color.dusty_gray));
                descriptionTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warn_round, 0, 0, 0);
                descriptionTv.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gray_border));
                imageGL.setVisibility(View.GONE);
                attachmentsLL.setVisibility(View.GONE);
                footerGroup.setVisibility(View.GONE);
            }
        }

        /**
         * The options menu shows for a post that is not deleted when the viewer owns it, or is a
         * moderator and the post is not removed; e.g. a moderator on a removed post they don't own
         * gets no menu, while the owner of a removed post still does.
         */
        private boolean shouldShow(TopicPost topicPost, boolean isModerator, boolean isOwner) {
            return !topicPost.isDeleted() &&
                    ((isModerator && !topicPost.isRemoved()) || isOwner);
        }

    }

    /**
     * Holder for each comment row below the topic post.
     */
    class DiscussionCommentsVH extends RecyclerView.ViewHolder {
        @BindView(R.id.owner_pic_iv)
        ImageView ownerPicIv;
        @BindView(R.id.owner_name_tv)
        TextView ownerNameTv;
        @BindView(R.id.owner_info_tv)
        TextView ownerInfoTv;
        @BindView(R.id.like_iv)
        ImageView likeIv;
        @BindView(R.id.comment_tv)
        TextView commentTv;
        @BindView(R.id.gallery_layout)
        ImagesCollageLayout imageGL;
        @BindView(R.id.attachments_ll)
        LinearLayout attachmentsLL;
        @BindView(R.id.option_iv)
        ImageView optionIv;

        /**
         * Attached to the likes count text inside the info line; it resolves the comment at click
         * time like the other listeners.
         */
        private ClickableSpan likesClickableSpan = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                Object currentItem = getCurrentItem();
                if (currentItem instanceof ForumDiscussion) {
                    mListener.onLikesCountClick(((ForumDiscussion) currentItem));
                }
            }
        };

        DiscussionCommentsVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Needed so the likes span inside the info line can be tapped; the owner name here
            // uses a plain view click listener instead.
            ownerInfoTv.setMovementMethod(LinkMovementMethod.getInstance());

            ownerNameTv.setOnClickListener(v -> {
                Object currentItem = getCurrentItem();
                if (currentItem instanceof ForumDiscussion) {
                    mListener.onPostOwnerClick(((ForumDiscussion) currentItem).getOwnerId());
                }
            });

            ownerPicIv.setOnClickListener(v -> {
                Object currentItem = getCurrentItem();
                if (currentItem instanceof ForumDiscussion) {
                    mListener.onPostOwnerPicClick(ownerPicIv, ((ForumDiscussion) currentItem).getOwnerImage());
                }
            });

            optionIv.setOnClickListener(view -> {
                Object currentItem = getCurrentItem();
                if (currentItem instanceof ForumDiscussion) {
                    mListener.showPopupMenu((ForumDiscussion) currentItem, optionIv);
                }
            });

            likeIv.setOnClickListener(view -> {
                Object currentItem = getCurrentItem();
                if (currentItem instanceof ForumDiscussion) {
                    mListener.onLikeClick((ForumDiscussion) currentItem);
                }
            });

            imageGL.setClickListener((view, pos) -> {
                Object currentItem = getCurrentItem();
                if (currentItem instanceof ForumDiscussion) {
                    // Passes getImages(), the same list the collage was given in bind, so the
                    // tapped index lines up.
                    mListener.omImageClick(((ForumDiscussion) currentItem).getImages(), pos, view);
                }
            });

        }

        /**
         * Same lookup as the topic holder: null when there is no adapter position, so clicks are
         * dropped then.
         */
        private Object getCurrentItem() {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return null;
            }
            return getItem(position);
        }

        void bind(ForumDiscussion discussion) {
            Utilities.loadImage(context, discussion.getOwnerImage(), R.drawable.default_picture_icon, ownerPicIv, true);
            // The name gets only a typeface span; taps on it are handled by the view's click
            // listener set in the constructor.
            Spanny spanny = new Spanny(discussion.getOwnerName(), new TypefaceSpan("sans-serif-medium"));
            ownerNameTv.setText(spanny);
            String relativeTime = DateTimeUtil.getRelativeTime(discussion.getStartedDate(), context);
            // Keeps the text before the first comma, matching the topic row's time format.
            relativeTime = relativeTime.split(",")[0];
            int likes_count = discussion.getLikeCount();
            Spanny ownerFlatTime = new Spanny(discussion.getForumOwnerFlat());
            if (!discussion.getForumOwnerFlat().isEmpty()) {
                ownerFlatTime.append(" • ");
            }
            ownerFlatTime.append(relativeTime);
            // The likes count is shown, and tappable, only when at least one like exists; zero
            // likes leaves it out of the info line.
            if (likes_count > 0) {
                String likesCountText = context.getResources().getQuantityString(R.plurals.like_count, likes_count, likes_count);
                ownerFlatTime.append(" • ")
                        .append(likesCountText, new TypefaceSpan("sans-serif-medium"), likesClickableSpan);
            }
            if (discussion.isEdited()) {
                ownerFlatTime.append(" • Edited");
            }
            ownerInfoTv.setText(ownerFlatTime);
            commentTv.setText(discussion.getDiscussionText());

            if (discussion.isLiked()) {
                likeIv.setImageResource(R.drawable.ic_like_filled);
            } else {
                likeIv.setImageResource(R.drawable.ic_like_stroke);
            }

            // The options menu is offered only on the signed-in user's own comments that are not
            // deleted.
            if (ownerId.equals(discussion.getOwnerId()) && !discussion.isDiscussionDeleted()) {
                optionIv.setVisibility(View.VISIBLE);
            } else {
                optionIv.setVisibility(View.GONE);
            }

            if (discussion.isLiked()) {
                likeIv.setImageResource(R.drawable.ic_like_filled);
            } else {
                likeIv.setImageResource(R.drawable.ic_like_stroke);
            }

            if (ownerId.equals(discussion.getOwnerId()) && !discussion.isDiscussionDeleted()) {
                optionIv.setVisibility(View.VISIBLE);
            } else {
                optionIv.setVisibility(View.GONE);
            }

            // A deleted comment keeps its text but takes the warning styling and hides images and
            // attachments; the other branch resets that styling because holders are reused.
            if (discussion.isDiscussionDeleted()) {
                commentTv.setTextColor(ContextCompat.getColor(context, R.color.dusty_gray));
                commentTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warn_round, 0, 0, 0);
                commentTv.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gray_border));

                imageGL.setVisibility(View.GONE);
                attachmentsLL.setVisibility(View.GONE);
            } else {
                commentTv.setTextColor(ContextCompat.getColor(context, R.color.darkGray));
                commentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                commentTv.setBackground(null);

                List<ForumFile> images = discussion.getImages();
                if (images.isEmpty()) {
                    imageGL.setVisibility(View.GONE);
                } else {
                    imageGL.setVisibility(View.VISIBLE);
                    imageGL.setImageList(images);
                }
                List<ForumFile> attachments = discussion.getAttachments();
                if (!attachments.isEmpty()) {
                    // Removes rows from an earlier bind before adding this comment's attachments;
                    // the empty case only hides the layout.
                    attachmentsLL.removeAllViews();
                    attachmentsLL.setVisibility(View.VISIBLE);
                    for (ForumFile attachment : attachments) {
                        View docItemView = getDocItemView(attachment, attachmentsLL);
                        attachmentsLL.addView(docItemView);
                    }
                } else {
                    attachmentsLL.setVisibility(View.GONE);
                }
            }
        }
    }

}
