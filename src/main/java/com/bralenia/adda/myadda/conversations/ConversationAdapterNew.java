/*
 * Feeds a RecyclerView of feed items, choosing a row layout from each item's feed-type number and
 * binding the matching holder. onCreateViewHolder maps the type code to a holder. For
 * conversation, poll and album rows it also installs a listener that forwards clicks to the single
 * InteractionListener given through setListener, and does nothing while none is set.
 * onBindViewHolder fetches the item through getItem and binds it only when both the holder and the
 * item are of matching classes. The item list is kept by reference. The moderator flag and the
 * owner id read at construction are handed to the holders' bind calls.
 */
package com.bralenia.adda.myadda.conversations;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.bralenia.adda.views.recyclerItemDecorations.EndOffsetItemDecoration;
import com.bralenia.adda.views.recyclerItemDecorations.StartOffsetItemDecoration;
import com.bralenia.adda.Interfaces.FeedListInterface;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.BuzzarActivity;
import com.bralenia.adda.views.recyclerItemDecorations.DividerItemDecorator;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.myadda.pojos.AdsFeed;
import com.bralenia.adda.myadda.pojos.ClassifiedTrainFeed;
import com.bralenia.adda.myadda.pojos.FeedFooter;
import com.bralenia.adda.myadda.pojos.FeedItem;
import com.bralenia.adda.myadda.pojos.ForumFile;
import com.bralenia.adda.myadda.pojos.GalleryPost;
import com.bralenia.adda.myadda.pojos.NoticesFeed;
import com.bralenia.adda.myadda.pojos.OfflinePost;
import com.bralenia.adda.myadda.pojos.PollPost;
import com.bralenia.adda.myadda.pojos.TopicPost;
import com.bralenia.adda.myadda.viewholders.ConversationVH;
import com.bralenia.adda.myadda.viewholders.PhotoAlbumsVH;
import com.bralenia.adda.myadda.viewholders.PollVH;

import java.util.List;

public class ConversationAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FeedListInterface {
    /**
     * The caller's own list, not a copy. getItemCount, getItemViewType and getItem read it
     * directly, so any change to it needs a matching notify call.
     */
    private List<FeedItem> mFeedItemList;
    /**
     * May be null; every forwarding callback in this class checks it before use.
     */
    private InteractionListener listener;
    /**
     * Passed to the conversation, poll and album holders on each bind.
     */
    private boolean isModerator;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor and handed to each conversation row's bind.
     */
    private String ownerId;
    private Activity activity;

    /**
     * Callbacks the hosting screen implements; the holder-specific listeners built in
     * onCreateViewHolder forward to these one to one. pollVote has a single-choice form with one
     * selected id and a multi-choice form with a list of ids.
     */
    public interface InteractionListener {
        void onPostClick(TopicPost post);
        void onDropDownClick(FeedItem topicPost, ImageView view);
        void onImageClick(List<ForumFile> files, int imagePosition, ImageView imageView);
        void onAttachmentClick(ForumFile file);
        void onLikeClick(TopicPost topicPost);
        void onWatchClick(TopicPost topicPost);
        void pollVote(PollPost item, int selectedId);
        void pollVote(PollPost item, List<Integer> list);
        void omImageClick(GalleryPost item, int currentItem, ImageView holder);

    }

    /**
     * The inflater is built once from the activity and shared by every holder this adapter
     * creates.
     */
    ConversationAdapterNew(Activity activity, List<FeedItem> mFeedItemList) {
        this.mFeedItemList = mFeedItemList;
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        ownerId = UserDataHelper.getOwnerId();
    }

    public void setListener(InteractionListener listener) {
        this.listener = listener;
    }

    boolean isModerator() {
        return isModerator;
    }

    /**
     * Does not notify the adapter, so rows already bound keep the old flag until they are bound
     * again.
     */
    void setModerator(boolean isModerator) {
        this.isModerator = isModerator;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 1:
                viewHolder = new NoticesVH(parent);
                break;
            case 3:
                viewHolder = new AdsVH(parent);
                break;
            case 4:
                viewHolder = new ClassifiedTrainVH(parent);
                break;
            case 11:
            // Two type codes share the conversation holder and its listener.
            case 13: {
                viewHolder = new ConversationVH(activity, inflater, parent, this);
                // A local alias, so the listener below can ask this holder for its current
                // position when a like is clicked.
                RecyclerView.ViewHolder conversationHolder = viewHolder;
                ((ConversationVH)viewHolder).setListener(new ConversationVH.ConversationListener() {
                    @Override
                    public void onPostClick(TopicPost topicPost) {
                        if (listener != null)
                            listener.onPostClick(topicPost);
                    }

                    @Override
                    public void onDropDownClick(FeedItem topicPost, ImageView view) {
                        if (listener != null)
                            listener.onDropDownClick(topicPost, view);
                    }

                    @Override
                    public void onImageClick(List<ForumFile> files, int imagePosition, ImageView imageView) {
                        if (listener != null)
                            listener.onImageClick(files, imagePosition, imageView);
                    }

                    @Override
                    public void onAttachmentClick(ForumFile file) {
                        if (listener != null)
                            listener.onAttachmentClick(file);
                    }

                    @Override
                    public void onLikeClick(TopicPost topicPost) {
                        if (listener != null) {
                            listener.onLikeClick(topicPost);
                        }
                        // Runs whether or not a listener is set, so the like state flips even when
                        // no one is listening.
                        topicPost.toggleLike();
                        // getAdapterPosition() can be NO_POSITION (-1) while the holder is
                        // detached or the list is changing; the row is then not redrawn here.
                        int position = conversationHolder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Triggers a fresh onBindViewHolder for this row, so the toggled like
                            // state is drawn.
                            notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onWatchClick(TopicPost topicPost) {
                        if (listener != null) {
                            listener.onWatchClick(topicPost);
                        }
                    }
                });
                break;
            }
            case 12:
                // Poll votes come as either one selected id or a list of ids, and each form goes
                // to the matching pollVote overload.
                viewHolder = new PollVH(activity, inflater, parent, this);
                ((PollVH)viewHolder).setListener(new PollVH.PollListener() {
                    @Override
                    public void onDropDownClick(FeedItem topicPost, ImageView view) {
                        if (listener != null)
                            listener.onDropDownClick(topicPost, view);
                    }

                    @Override
                    public void onVoteButtonClick(PollPost item, int selectedId) {
                        if (listener != null) {
                            listener.pollVote(item, selectedId);
                        }
                    }

                    @Override
                    public void onVoteButtonClick(PollPost item, List<Integer> list) {
                        if (listener != null) {
                            listener.pollVote(item, list);
                        }
                    }
                });
                break;
            case 14:
                // Album image taps pass the post, the tapped index and the image view on to
                // omImageClick.
                viewHolder = new PhotoAlbumsVH(activity, inflater, parent, this);
                ((PhotoAlbumsVH)viewHolder).setListener(new PhotoAlbumsVH.AlbumListener() {
                    @Override
                    public void onDropDownClick(FeedItem topicPost, ImageView view) {
                        if (listener != null)
                            listener.onDropDownClick(topicPost, view);
                    }

                    @Override
                    public void omImageClick(GalleryPost item, int currentItem, ImageView holder) {
                        if (listener != null) {
                            listener.omImageClick(item, currentItem, holder);
                        }
                    }
                });
                break;
            case 99:
                viewHolder = new OfflinePostVH(parent);
                break;
            case 100:
                viewHolder = new FooterVH(parent);
                break;
            default:
                // Reached for any type code not listed above; the list then fails at creation time
                // instead of showing an empty row.
                throw new RuntimeException("Invalid type");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem gives null for NO_POSITION or an index past the end; every instanceof check
        // below then fails and nothing is bound.
        FeedItem item = getItem(position);
        // Each branch needs both the holder class and the item class to match. If a feed type code
        // leads to a holder that does not fit the item's class, no branch runs and the row keeps
        // whatever it showed before.
        if (holder instanceof ConversationVH && item instanceof TopicPost) {
            ConversationVH viewHolder = (ConversationVH) holder;
            TopicPost topic = (TopicPost) item;
            viewHolder.bind(topic, isModerator, ownerId);
        } else if (holder instanceof PhotoAlbumsVH && item instanceof GalleryPost) {
            PhotoAlbumsVH viewHolder = (PhotoAlbumsVH) holder;
            GalleryPost post = (GalleryPost) item;
            viewHolder.bind(post, isModerator);
        } else if (holder instanceof PollVH && item instanceof PollPost) {
            PollVH viewHolder = (PollVH) holder;
            PollPost post = (PollPost) item;
            viewHolder.bind(post, isModerator);
        } else if (holder instanceof OfflinePostVH && item instanceof OfflinePost) {
            OfflinePostVH viewHolder = (OfflinePostVH) holder;
            OfflinePost post = (OfflinePost) item;
            viewHolder.bind(post);
        } else if (holder instanceof NoticesVH && item instanceof NoticesFeed) {
            NoticesVH viewHolder = (NoticesVH) holder;
            NoticesFeed noticesFeed = (NoticesFeed) item;
            viewHolder.bind(noticesFeed);
        } else if (holder instanceof ClassifiedTrainVH && item instanceof ClassifiedTrainFeed) {
            ClassifiedTrainVH viewHolder = (ClassifiedTrainVH) holder;
            ClassifiedTrainFeed classifiedTrainFeed = (ClassifiedTrainFeed) item;
            viewHolder.bind(classifiedTrainFeed);
        } else if (holder instanceof FooterVH && item instanceof FeedFooter) {
            FooterVH viewHolder = (FooterVH)holder;
            FeedFooter feedFooter = (FeedFooter) item;
            viewHolder.bind(feedFooter);
        } else if (holder instanceof AdsVH && item instanceof AdsFeed) {
            AdsVH viewHolder = (AdsVH)holder;
            AdsFeed feedFooter = (AdsFeed) item;
            viewHolder.bind(feedFooter);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size gets the footer type 100 without reading the list.
        if (position == mFeedItemList.size()) {
            //Footer
            return 100;
        } else {
            // Otherwise the item's own feed type picks the layout, as mapped in
            // onCreateViewHolder.
            return mFeedItemList.get(position).getFeedType();
        }
    }

    @Override
    public int getItemCount() {
        // No extra row is added for the footer. A FeedFooter shows only when it is itself an item
        // of the list, because FooterVH binds only FeedFooter items.
        return mFeedItemList.size();
    }

    /**
     * Returns null instead of throwing for NO_POSITION or an index at or past the end, so click
     * handlers can pass a stale position. For example, with three items, getItem(3) and
     * getItem(-1) both give null.
     */
    @Override
    public FeedItem getItem(int position) {
        if (position != RecyclerView.NO_POSITION && position < mFeedItemList.size()) {
            return mFeedItemList.get(position);
        } else {
            return null;
        }
    }

    void refreshFooter() {
        // Redraws the last item of the list, so that a FeedFooter kept at the end shows its
        // current text and progress state.
        notifyItemChanged(mFeedItemList.size() - 1);
    }

    /**
     * Row holding a horizontal strip of notices. The inner adapter is created once per holder, and
     * each bind only gives it new items.
     */
    class NoticesVH extends RecyclerView.ViewHolder  {
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;
        private final AddaNoticeAdapter addaNoticeAdapter;

        NoticesVH(ViewGroup container) {
            super(ViewUtils.getView(inflater, R.layout.item_feed_notices, container));
            ButterKnife.bind(this, itemView);
            // GravitySnapHelper with START lines the first visible card up with the start edge
            // when scrolling stops.
            SnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(mRecyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // The same 16 dp space is added before the first card and after the last one,
            // converted to pixels for the screen's density.
            mRecyclerView.addItemDecoration(new StartOffsetItemDecoration((int) ViewUtils.convertDpToPixel(activity, 16)));
            mRecyclerView.addItemDecoration(new EndOffsetItemDecoration((int) ViewUtils.convertDpToPixel(activity, 16)));
            // A vertical divider is drawn between neighbouring cards.
            mRecyclerView.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(activity, R.drawable.divider_vertical), 0));
            addaNoticeAdapter = new AddaNoticeAdapter(activity, inflater);
            mRecyclerView.setAdapter(addaNoticeAdapter);
        }

        void bind(NoticesFeed item) {
            // A recycled holder keeps its inner adapter and layout setup, so binding only swaps
            // the feed.
            addaNoticeAdapter.setItems(item);
        }

    }

    /**
     * Built like NoticesVH, but LinearSnapHelper snaps the card nearest the centre, and the edge
     * offsets are 8 dp with no divider.
     */
    class AdsVH extends RecyclerView.ViewHolder  {
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;
        private final ConvoAdsAdapter convoAdsAdapter;

        AdsVH(ViewGroup container) {
            super(ViewUtils.getView(inflater, R.layout.item_feed_ads, container));
            ButterKnife.bind(this, itemView);
            SnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(mRecyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.addItemDecoration(new StartOffsetItemDecoration((int) ViewUtils.convertDpToPixel(activity, 8)));
            mRecyclerView.addItemDecoration(new EndOffsetItemDecoration((int) ViewUtils.convertDpToPixel(activity, 8)));
            convoAdsAdapter = new ConvoAdsAdapter(activity, inflater);
            mRecyclerView.setAdapter(convoAdsAdapter);
        }

        void bind(AdsFeed item) {
            convoAdsAdapter.setItems(item);
            // The event is sent every time this row is bound, including rebinds after scrolling
            // back or after a notifyItemChanged.
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_conversation_card_shown_to_user");
        }

    }

    /**
     * Horizontal strip of classified listings with a header and a see-all link; its setup matches
     * NoticesVH.
     */
    class ClassifiedTrainVH extends RecyclerView.ViewHolder  {
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;
        @BindView(R.id.tv_all_classified)
        TextView tvAllClassified;
        @BindView(R.id.tv_header)
        TextView tvHeader;
        private final AddaClassifiedTrainAdapter addaClassifiedTrainAdapter;

        /**
         * ButterKnife attaches this to taps on the see-all text. It opens BuzzarActivity with an
         * arg_redirect extra set to classifieds.
         */
        @OnClick(R.id.tv_all_classified)
        void allClassified() {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("classifieds_train_see_all_classifieds_clicked");
            Intent intent = new Intent(activity, BuzzarActivity.class);
            intent.putExtra("arg_redirect", "classifieds");
            activity.startActivity(intent);
        }

        ClassifiedTrainVH(ViewGroup container) {
            super(ViewUtils.getView(inflater, R.layout.item_feed_classified, container));
            ButterKnife.bind(this, itemView);
            SnapHelper snapHelper = new GravitySnapHelper(Gravity.START);

            snapHelper.attachToRecyclerView(mRecyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.addItemDecoration(new StartOffsetItemDecoration((int) ViewUtils.convertDpToPixel(activity, 16)));
            mRecyclerView.addItemDecoration(new EndOffsetItemDecoration((int) ViewUtils.convertDpToPixel(activity, 16)));
            mRecyclerView.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(activity, R.drawable.divider_vertical), 0));
            addaClassifiedTrainAdapter = new AddaClassifiedTrainAdapter(activity, inflater);
            mRecyclerView.setAdapter(addaClassifiedTrainAdapter);
        }

        void bind(ClassifiedTrainFeed item) {
            // An empty feed hides the header and the see-all link and logs a different event from
            // a non-empty one.
            if (item.isEmpty()) {
                tvAllClassified.setVisibility(View.GONE);
                tvHeader.setVisibility(View.GONE);
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("clasifieds_train_banner_load");
            } else {
                tvAllClassified.setVisibility(View.VISIBLE);
                tvHeader.setVisibility(View.VISIBLE);
                // The header text is rebuilt on each bind from the current adda name.
                tvHeader.setText("Listings from " + UserDataHelper.getAddaName());
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("classifieds_train_load");
            }

            // Runs in both branches, so the inner adapter receives the feed whether or not it is
            // empty.
            addaClassifiedTrainAdapter.setItems(item);
        }

    }

    /**
     * Row for an OfflinePost. Only the title, description, owner name and owner image are filled
     * in, and the moderation icon is the only clickable view.
     */
    class OfflinePostVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tvConversationTitle)
        TextView topic;
        @BindView(R.id.tvConversationDescription)
        TextView description;
        @BindView(R.id.tvForumOwnerName)
        TextView tvForumOwnerName;
        @BindView(R.id.ivForumOwnerImage)
        ImageView ivForumImage;
        @BindView(R.id.tvConversationGroupName)
        TextView tvGroupName;
        @BindView(R.id.tvForumTime)
        TextView tvForumTime;
        @BindView(R.id.ivModeration)
        ImageView ivModeration;

        OfflinePostVH(ViewGroup container) {
            super(ViewUtils.getView(inflater, R.layout.crow_offline_post, container));
            ButterKnife.bind(this, itemView);
            // The position is read at click time rather than stored at bind, so it follows moves
            // in the list. A null from getItem, for example at NO_POSITION, ends the click
            // quietly.
            ivModeration.setOnClickListener(view -> {
                FeedItem post1 = getItem(getAdapterPosition());
                if (post1 == null) {
                    return;
                }
                if (listener != null) {
                    listener.onDropDownClick(post1, ivModeration);
                }
            });
        }

        void bind(OfflinePost item) {
            topic.setText(item.postTopic);
            description.setText(item.postDescription);
            tvForumOwnerName.setText(item.ownerName);
            Utilities.loadImage(activity, item.ownerImage,
                    R.drawable.default_picture_icon, ivForumImage, true);
            // Time and group name are hidden on every bind, and nothing in this holder shows them
            // again.
            tvForumTime.setVisibility(View.GONE);
            tvGroupName.setVisibility(View.GONE);
        }
    }

    /**
     * Bottom row showing a status text and an optional progress bar, both taken from a FeedFooter
     * item.
     */
    class FooterVH extends RecyclerView.ViewHolder {
        @BindView(R.id.pbFooterProgress)
        ProgressBar pbFooterProgress;
        @BindView(R.id.tvFooterTextView)
        TextView tvFooterText;

        FooterVH(ViewGroup container) {
            super(ViewUtils.getView(inflater, R.layout.lv_footer_buzzar_list, container));
            ButterKnife.bind(this, itemView);
        }

        void bind(FeedFooter item) {
            tvFooterText.setText(item.getText());
            // GONE removes the bar from the layout rather than leaving a blank gap. For example,
            // isProgressVisible() returning false gives GONE and true gives VISIBLE.
            pbFooterProgress.setVisibility(item.isProgressVisible() ? View.VISIBLE : View.GONE);
        }
    }
}
