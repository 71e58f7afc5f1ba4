/*
 * Shows one poll full-screen and handles voting on it, plus extend and close for its owner and
 * removal when isModerator is true. The poll comes in as a parcelable argument in onCreate and is
 * bound into a PollVH wrapped in a ScrollView. After each successful server call the same PollPost
 * is changed in place and bound again. Votes go through pollVoteSingle or pollVoteMultiple into
 * registerVote, which posts the choices, patches local counts in updatePollStatus and broadcasts
 * the updated poll as "poll_vote". The receiver, registered from onStart to onStop, rebinds when
 * such a broadcast carries the same poll id, including broadcasts this fragment sends itself.
 */
package com.bralenia.adda.myadda.poll;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.AlertDialogPopup;
import com.bralenia.adda.CustomWidgets.DatePickerTextView;
import com.bralenia.adda.Interfaces.FeedListInterface;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.myadda.pojos.FeedItem;
import com.bralenia.adda.myadda.pojos.PollChoice;
import com.bralenia.adda.myadda.pojos.PollPost;
import com.bralenia.adda.profile.MyProfileActivity;
import com.bralenia.adda.profile.OthersProfileActivity;
import com.bralenia.adda.ui.ShowFragmentActivity;
import com.bralenia.adda.ui.community.conversations.viewholders.PollVH;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * PollVH reports owner, group, dropdown and vote clicks through ItemListener. FeedListInterface
 * lets it ask for the item, and getItem returns the single poll whatever the position.
 */
public class PollFragment extends ApartmentAddaFragment implements FeedListInterface, PollVH.ItemListener {
    public static final String EXTRA_POLL_DATA = "poll_data";
    /**
     * The same dd-MM-yyyy pattern parses the stored expiry date in showExtendPollAlert and formats
     * the new date sent to the server and stored back. The round trip therefore only works while
     * both sides use this pattern.
     */
    private final DateTimeFormatter localDateFormat = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private Context context;
    private PollPost poll;
    /**
     * Passed to every bind call and checked in showPopupMenu to decide whether the Remove entry is
     * added.
     */
    private boolean isModerator = false;
    private PollVH viewHolder;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Replaces the held poll with the broadcast copy only when the poll ids match, then redraws
     * it. It runs only while registered between onStart and onStop, after onCreateView has created
     * viewHolder.
     */
    private BroadcastReceiver pollVoted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PollPost poll = intent.getParcelableExtra("poll");
            if(poll != null && PollFragment.this.poll.getPollId() == poll.getPollId()) {
                PollFragment.this.poll = poll;
                viewHolder.bind(PollFragment.this.poll, isModerator);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for dialogs, receiver registration, broadcasts and starting
        // activities while the fragment is attached.
        this.context = context;
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Disposes the vote requests that registerVote adds here, so their success callbacks don't
        // touch the view or context after destruction.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, poll stays null and is bound as null in onViewCreated.
        if(getArguments() != null) {
            poll = getArguments().getParcelable(EXTRA_POLL_DATA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewHolder = new PollVH(this, inflater, container, this, this, true);
        // Wrapping the single item view in a ScrollView lets a poll with many choices scroll as a
        // whole screen.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(viewHolder.itemView);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewHolder.bind(poll, isModerator);
    }

    @Override
    public void activityPerformedAction(Message message) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // From Android 13 a receiver registered at runtime must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app, which registerVote sends by
        // setting its own package on the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(pollVoted, new IntentFilter("poll_vote"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(pollVoted, new IntentFilter("poll_vote"));
        }
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onStart, so the receiver is registered once per started
        // period.
        context.unregisterReceiver(pollVoted);
        super.onStop();
    }

    @Override
    public void onPostOwnerClick(String ownerId) {
        // Ids are compared as strings. Another user's id must parse as a long, or Long.parseLong
        // throws NumberFormatException.
        if (UserDataHelper.getOwnerId().equals(ownerId)) {
            MyProfileActivity.start(context);
        } else {
            OthersProfileActivity.start(context, Long.parseLong(ownerId));
        }
    }

    @Override
    public void onPostOwnerPicClick(ImageView ivPicture, String imagePath) {
        Utilities.openScreenshot(context, imagePath, ivPicture);
    }

    @Override
    public void onGroupNameClick(long groupId, String groupName, boolean isGroupAdmin, View sharedView) {
        Bundle extras = new Bundle();
        extras.putString("group_name", groupName);
        extras.putLong("group_id", groupId);
        extras.putBoolean("group_is_admin", isGroupAdmin);
        // The group's name, id and admin flag go as extras to the conversations screen, with the
        // name also passed as the last argument.
        ShowFragmentActivity.start(context, ShowFragmentActivity.FragmentType.CONVERSATIONS, extras, groupName);
    }

    @Override
    public void onDropDownClick(FeedItem feedItem, ImageView ivDropDown) {
        // Only poll items get a menu; other feed items are ignored.
        if(feedItem instanceof PollPost) {
            showPopupMenu((PollPost) feedItem, ivDropDown);
        }
    }

    @Override
    public void onVoteButtonClick(PollPost poll, int choiceId) {
        // A choice id of -1 means nothing was selected, so an error is shown and no request is
        // made.
        if (choiceId == -1) {
            showErrorMessage("Invalid Vote, Please Select your Choice!");
            return;
        }

        List<PollChoice> pollChoices;
        boolean isAlreadyVoted = false;
        pollChoices = poll.getPollChoices();
        // Voting again for a choice already marked "yes" sends nothing, with no message. A
        // different choice goes through, and updatePollStatus moves the vote.
        for (int i = 0; i < pollChoices.size(); i++) {
            if (pollChoices.get(i).getChoiceId() == choiceId && pollChoices.get(i).getIsVoted().equals("yes")) {
                isAlreadyVoted = true;
                break;
            }
        }
        if (!isAlreadyVoted) {
            pollVoteSingle(poll, choiceId);
        }
    }

    @Override
    public void onVoteButtonClick(PollPost poll, List<Integer> votedChoices) {
        // An empty selection is rejected here. Any non-empty list is sent as is, without checking
        // it against the current votes.
        if (votedChoices.size() == 0) {
            showErrorMessage("Invalid Vote, Please Select Atleast One Choice!");
            return;
        }

        pollVoteMultiple(poll, votedChoices);
    }

    private void showPopupMenu(PollPost poll, ImageView ivDropDown) {
        PopupMenu pollPopup = new PopupMenu(context, ivDropDown);
        // Extend and Close appear only for the poll's owner and only while the status is not "-1",
        // which closePoll sets on success. Once closed, the owner no longer sees them.
        if (!"-1".equals(poll.getPollStatus()) && UserDataHelper.getOwnerId().equals(String.valueOf(poll.getOwnerId()))) {
            pollPopup.getMenu().add(0, 114, 0, "Extend");
            pollPopup.getMenu().add(0, 115, 0, "Close");
        }
        if (isModerator) {
            pollPopup.getMenu().add(0, 116, 0, "Remove");
        }

        // The item ids 114, 115 and 116 used when adding the entries must match these cases. Any
        // other id returns false so the click is not consumed.
        pollPopup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 114:
                    showExtendPollAlert(poll);
                    break;
                case 115:
                    showClosePollAlert(poll);
                    break;
                case 116:
                    showRemovePollAlert(poll);
                    break;
                default:
                    return false;
            }
            return true;
        });
        pollPopup.show();
    }

    /**
     * Each selected id becomes its own object. For example, choices 3 and 5 give
     * [{"choice_id":3},{"choice_id":5}], the same shape pollVoteSingle builds for one id.
     */
    private void pollVoteMultiple(PollPost poll, List<Integer> votedChoices) {
        JsonObject body = new JsonObject();
        body.addProperty("case", "pollVote");

        JsonArray choice_id = new JsonArray();
        for (Integer choice : votedChoices) {
            JsonObject choiceObject = new JsonObject();
            choiceObject.addProperty("choice_id", choice);
            choice_id.add(choiceObject);
        }
        registerVote(poll, body, choice_id);
    }

    private void pollVoteSingle(PollPost poll, int choiceId) {
        JsonObject body = new JsonObject();
        body.addProperty("case", "pollVote");

        JsonArray choice_id = new JsonArray();
        JsonObject choiceObject = new JsonObject();
        choiceObject.addProperty("choice_id", choiceId);
        choice_id.add(choiceObject);
        registerVote(poll, body, choice_id);
    }

    /**
     * Sends the poll id, the case body and the choice array as JSON strings. The progress dialog
     * can't be cancelled, appears on subscribe and is dismissed by doFinally on both success and
     * error. The analytics event is logged each time this is called, before the result is known.
     */
    private void registerVote(PollPost poll, JsonObject body, JsonArray choice_id) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Registering your vote ...");
        pd.setCancelable(false);
        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService()
                .pollVoteFunctions(poll.getPollId(), body.toString(), choice_id.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> pd.show())
                .doFinally(pd::dismiss)
                .subscribe(response -> {
                    // The response data must be a JSON object with integer "vote" and "poll_id"
                    // fields and a "choice_id" array. The poll passed in is updated in place, so
                    // the bind and broadcast below carry the new counts.
                    updatePollStatus(poll, response.data.getAsJsonObject());
                    showMessage(response.message);
                    viewHolder.bind(poll, isModerator);
                    Intent intent = new Intent("poll_vote");
                    intent.putExtra("poll", poll);
                    // Setting the package keeps the broadcast inside this app and lets it reach
                    // receivers registered as not exported.
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                }, PollFragment.this::showErrorMessage));

        FirebaseAnalyticsHelper.getInstance().sendAnalytics("vote_in_poll");
    }

    private void updatePollStatus(PollPost poll, JsonObject response) {
        // Any value of the allow-multiple flag other than "0" is treated as a multiple-choice
        // poll.
        boolean isManyVote = !"0".equals(poll.getPollAllowMultiple());
        int vote = response.get("vote").getAsInt();
        int pollId = response.get("poll_id").getAsInt();
        if (!isManyVote) {
            JsonArray choice_id = response.getAsJsonArray("choice_id");
            // A single-choice poll reads only the first entry of the returned choice_id array.
            int choiceId = choice_id.get(0).getAsJsonObject().get("choice_id").getAsInt();
            ArrayList<PollChoice> choiceList = poll.getPollChoices();
            for (int i = 0; i < choiceList.size(); i++) {
                PollChoice pollChoice = choiceList.get(i);
                // Choices with empty text are skipped, so their vote flag and count stay as they
                // were.
                if (!pollChoice.getChoice().isEmpty()) {
                    // Every other non-empty choice is marked "no"; only the one that held this
                    // user's vote before loses one. Example with choices A=3, B=2, C=1 where the
                    // user had voted B and now votes A: A becomes 4, B becomes 1, C stays 1.
                    if (pollChoice.getChoiceId() == choiceId) {
                        pollChoice.setIsVoted("yes");
                        pollChoice.incVotes();
                    } else {
                        if (pollChoice.isVoted()) {
                            pollChoice.decVotes();
                        }
                        pollChoice.setIsVoted("no");
                    }
                }
            }


        } else {
            JsonArray choice_id = response.getAsJsonArray("choice_id");
            ArrayList<PollChoice> choiceList = poll.getPollChoices();
            String decriptiondb;
            for (int i = 0, size = choiceList.size(); i < size; i++) {
                PollChoice pollChoice = choiceList.get(i);
                decriptiondb = pollChoice.getChoice();
                boolean wasVoted = pollChoice.isVoted();
                // The flag is reset before the empty-text check, so empty choices always end as
                // "no" here, unlike in the single-choice branch.
                pollChoice.setIsVoted("no");
                if (!decriptiondb.equals("")) {
                    // A choice gets one incVotes() for each matching entry, so a choice id that
                    // appears twice in the response counts twice. Choices that were voted before
                    // lose one first, so kept choices stay even and dropped choices go down.
                    if (wasVoted) {
                        pollChoice.decVotes();
                    }
                    // Example: choices A=3 and B=2 were both voted and C=1 was not. If the
                    // response returns A and C, then A goes 3-1+1=3, B drops to 1 and C rises to
                    // 2.
                    for (int j = 0; j < choice_id.size(); j++) {
                        int choiceId = choice_id.get(j).getAsJsonObject().get("choice_id").getAsInt();
                        if (pollChoice.getChoiceId() == choiceId) {
                            pollChoice.setIsVoted("yes");
                            pollChoice.incVotes();
                        }
                    }
                }
            }

        }
    }

    private void showExtendPollAlert(PollPost poll) {
        LocalDate date;
        try {
            // Any parse failure, including a missing or differently formatted date, falls back to
            // today so the picker still opens.
            date = LocalDate.parse(poll.getPollExpiryDate(), localDateFormat);
        } catch (Exception e) {
            e.printStackTrace();
            date = LocalDate.now();
        }
        View view = View.inflate(context, R.layout.layout_poll_extend, null);
        DatePickerTextView tvNewExpiryDate = view.findViewById(R.id.tv_date);
        // The picker shows dates as dd-MMM-yyyy, but extendPoll formats the chosen LocalDate with
        // localDateFormat before sending, so the display format never reaches the server.
        tvNewExpiryDate.setDateFormatter(DateTimeFormatter.ofPattern("dd-MMM-yyyy"));
        tvNewExpiryDate.setDate(date);
        // Dates before now can't be picked. If the stored expiry date is already past, the initial
        // date is below this minimum.
        tvNewExpiryDate.setMinDate(System.currentTimeMillis());
        new AlertDialogPopup(context, "Are you sure you want to extend this poll ?", view,
                "Extend", "", "Cancel", (dialog, id, which, data) -> {
            // Only the positive button starts the request; every button closes the dialog.
            if (which == AlertDialog.BUTTON_POSITIVE) {
                LocalDate newExpiryDate = tvNewExpiryDate.getDate();
                extendPoll(poll, newExpiryDate);
            }
            dialog.dismiss();
        }, 112);
    }

    private void extendPoll(PollPost poll, LocalDate newExpiryDate) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Extending Poll ...");
        pd.setCancelable(false);

        JsonObject body = new JsonObject();
        body.addProperty("case", "extendPoll");
        body.addProperty("pollId", poll.getPollId());
        body.addProperty("poll_expiry_date", newExpiryDate.format(localDateFormat));

        ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService()
                .pollFunctions(body.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> pd.show())
                .doFinally(pd::dismiss)
                .subscribe(response -> {
                    // The new date is stored in the same dd-MM-yyyy format, so a later extend can
                    // parse it back.
                    poll.setPollExpiryDate(newExpiryDate.format(localDateFormat));
                    viewHolder.bind(poll, isModerator);
                    showMessage(response.message);
                }, PollFragment.this::showErrorMessage);
    }

    private void showClosePollAlert(PollPost poll) {
        new AlertDialogPopup(context, "Are you sure you want to close this poll ?", null, "Close", "", "Cancel", (dialog, id, which, data) -> {
            if (which == AlertDialog.BUTTON_POSITIVE) {
                closePoll(poll);
            }
            dialog.dismiss();
        }, 113);
    }

    private void closePoll(PollPost poll) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Closing Poll ...");
        pd.setCancelable(false);

        JsonObject body = new JsonObject();
        body.addProperty("case", "closePoll");
        body.addProperty("pollId", poll.getPollId());

        ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService()
                .pollFunctions(body.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> pd.show())
                .doFinally(pd::dismiss)
                .subscribe(response -> {
                    // Setting "-1" here is what hides Extend and Close the next time the menu is
                    // built.
                    poll.setPollStatus("-1");
                    viewHolder.bind(poll, isModerator);
                    showMessage(response.message);
                }, PollFragment.this::showErrorMessage);
    }

    private void showRemovePollAlert(PollPost poll) {
        String postedBy = poll.getOwnerName();
        ZonedDateTime postedOn = poll.getStartedDate();
        View removeMessageLayout = View.inflate(context, R.layout.crow_post_remove_reason, null);
        TextView tvPostedByTV = removeMessageLayout.findViewById(R.id.tvPostedBy);
        TextView tvPostedOnTV = removeMessageLayout.findViewById(R.id.tvPostedOn);
        EditText etReason = removeMessageLayout.findViewById(R.id.etReason);

        tvPostedByTV.setText(postedBy);
        tvPostedOnTV.setText(DateTimeUtil.getRelativeTime(postedOn, context));
        removeMessageLayout.findViewById(R.id.tvDiscussion).setVisibility(View.GONE);
        removeMessageLayout.findViewById(R.id.tvRemoveMessage).setVisibility(View.GONE);
        // On Delete with an empty reason, the dialog stays open with an error on the field. A
        // reason made only of spaces passes, because isEmpty checks length only.
        new AlertDialogPopup(context, "Are you sure you want to delete this poll ?", removeMessageLayout, "Delete", "", "Cancel", (dialog, id, which, data) -> {
            if (which == AlertDialog.BUTTON_POSITIVE) {
                String reason = etReason.getText().toString();
                if (!reason.isEmpty()) {
                    removePoll(poll, reason);
                    dialog.dismiss();
                } else {
                    etReason.setError("Please Give Reason For Removal");
                    etReason.requestFocus();
                }
            } else {
                dialog.dismiss();
            }
        }, 113);
    }

    private void removePoll(PollPost poll, String reason) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Removing Poll ...");
        pd.setCancelable(false);

        JsonObject body = new JsonObject();
        // This request uses a "type" key and goes through blockConversation, unlike extend and
        // close, which send "case" to pollFunctions.
        body.addProperty("type", "deletePoll");
        body.addProperty("pollId", poll.getPollId());
        body.addProperty("reason", reason);

        ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService()
                .blockConversation(body.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> pd.show())
                .doFinally(pd::dismiss)
                .subscribe(response -> {
                    showMessage(response.message);
                    // After removal, the hosting activity is finished, since the poll it shows is
                    // gone. The null check covers a response that arrives after the fragment has
                    // left its activity.
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                }, PollFragment.this::showErrorMessage);
    }

    @Override
    public FeedItem getItem(int position) {
        return poll;
    }
}
