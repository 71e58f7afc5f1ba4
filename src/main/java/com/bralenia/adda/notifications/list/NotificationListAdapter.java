/*
 * Turns a list of push messages into RecyclerView rows of three kinds: a notification, the
 * diagnosis row, and one footer after the last item. The row type comes from the item's diagnosis
 * flag, or from the position being one past the end of the list. Notification rows show a time
 * label that depends on whether the message came before the start of the current day. Tapping a
 * notification opens a resolver for that message's data. Tapping the diagnosis row calls back the
 * listener.
 */
package com.bralenia.adda.notifications.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;
import com.bralenia.adda.notifications.resolver.PushMessageResolverFragment;
import com.bralenia.adda.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZonedDateTime;

class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are view-type ids: getItemViewType returns them and onCreateViewHolder chooses a
     * layout from them.
     */
    private static final int FOOTER = 0;
    private static final int NOTIFICATION = 1;
    private static final int NOTIFICATION_DIAGNOSIS = 2;

    private final List<AddaPushMessage> pushMessages;
    private final FragmentActivity activity;
    /**
     * Midnight of the device's zone, worked out once when the adapter is created; every row is
     * compared against that same moment.
     */
    private final Instant startOfDay;
    private final NotificationDiagnosisListener listener;
    private String mFooterText;
    private boolean isLoading;

    NotificationListAdapter(FragmentActivity activity, NotificationDiagnosisListener listener) {
        this.pushMessages = new ArrayList<>();
        this.activity = activity;
        this.startOfDay = ZonedDateTime.now().with(LocalTime.MIN).toInstant();
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == FOOTER) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_footer, parent, false);
            viewHolder = new FooterVH(footerView);
        } else if (viewType == NOTIFICATION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.crow_notification, parent, false);
            // Each holder gets the adapter's own list, which submitList refills in place, so a
            // click reads the item currently at that position.
            viewHolder = new NotificationVH(activity, view, pushMessages);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_diagnosis, parent, false);
            viewHolder = new NotificationDiagnosisVH(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Diagnosis holders carry no data, so nothing is bound for them.
        if (holder instanceof NotificationVH) {
            ((NotificationVH) holder).bindView(pushMessages.get(position), startOfDay);
        } else if (holder instanceof FooterVH) {
            FooterVH footerVH = (FooterVH) holder;
            footerVH.bindView(mFooterText, isLoading);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so the footer is hidden too; 3 messages give 4 rows, with
        // the footer at position 3.
        if (pushMessages == null || pushMessages.isEmpty()) {
            return 0;
        }
        return pushMessages.size() + 1;//for footer
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first, because position size is out of range for pushMessages.get.
        if (position == pushMessages.size()) {//because footer is added at the end
            return FOOTER;
        } else if (pushMessages.get(position).isShowNotificationDiagnosis()) {
            return NOTIFICATION_DIAGNOSIS;
        } else {
            return NOTIFICATION;
        }

    }

    void setFooterText(String footerText, boolean isLoading) {
        mFooterText = footerText;
        this.isLoading = isLoading;
    }

    /**
     * Clears and refills the same list object instead of swapping it, so the reference held by
     * each notification holder stays valid.
     */
    public void submitList(List<AddaPushMessage> addaPushMessages) {
        this.pushMessages.clear();
        this.pushMessages.addAll(addaPushMessages);
        notifyDataSetChanged();
    }

    public static class FooterVH extends RecyclerView.ViewHolder {

        @BindView(R.id.progress_bar)
        ProgressBar progressBar;
        @BindView(R.id.loading_tv)
        TextView loadingTv;

        FooterVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(String text, boolean isLoading) {
            loadingTv.setText(text);
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    public static class NotificationVH extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_body)
        TextView tvDescription;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_profile_pic)
        ImageView ivProfilePic;

        NotificationVH(FragmentActivity activity, View itemView, List<AddaPushMessage> pushMessages) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> {
                // The position is NO_POSITION while the row is being removed or re-laid out, and
                // get would fail on it.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                PushMessageResolverFragment.newInstance(pushMessages.get(getAdapterPosition()).data)
                        .show(activity.getSupportFragmentManager());
            });
        }

        public void bindView(AddaPushMessage addaPushMessage, Instant startOfDay) {
            Context context = itemView.getContext();
            // The timestamp is read as epoch seconds and then turned into milliseconds for the
            // relative-time helper.
            Instant instant = Instant.ofEpochSecond(addaPushMessage.data.timestamp);
            String[] times = DateTimeUtil.getRelativeTime(instant.toEpochMilli(), context).split(",");
            // Before today, only the part of the text before the first comma is shown. From today,
            // "Today | " plus the second part is shown, and split keeps any space that follows the
            // comma. If the text has no comma, "Now" is shown instead.
            if (instant.isBefore(startOfDay)) {
                tvTime.setText(times[0]);
            } else {
                if (times.length > 1) {
                    tvTime.setText("Today | " + times[1]);
                } else {
                    tvTime.setText("Now");
                }
            }
            tvTitle.setText(addaPushMessage.data.title);
            tvDescription.setText(addaPushMessage.data.body);
            // The same default drawable is used while loading and when the image cannot be loaded.
            ImageUtils.loadImage(context, addaPushMessage.data.imageUrl, ivProfilePic, R.drawable.default_picture_icon, R.drawable.default_picture_icon, true);
        }
    }

    /**
     * It is a non-static inner class so its click handler can reach the adapter's listener.
     */
    private class NotificationDiagnosisVH extends RecyclerView.ViewHolder {
        public NotificationDiagnosisVH(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNotificationDiagnosis();
                }
            });
        }
    }

    public interface NotificationDiagnosisListener {
        void onNotificationDiagnosis();
    }
}
