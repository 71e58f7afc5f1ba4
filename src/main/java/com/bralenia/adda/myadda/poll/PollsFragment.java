/*
 * Shows one poll, read from the fragment arguments, in a PollVH and sends the user's vote to the
 * server. Vote clicks from the view holder go to pollVoteSingle or pollVoteMultiple. These check
 * the selection, build a JSON array of choice ids and pass it to registerVote. On success,
 * updatePollStatus rewrites the counts and voted flags of the PollPost in place, the view is
 * rebound, and a "poll_vote" broadcast limited to this package carries the updated poll. The
 * receiver registered between onStart and onStop takes such broadcasts and rebinds when the poll
 * id matches; the context saved in onAttach backs the view holder, the receiver and the request.
 */
package com.bralenia.adda.myadda.poll;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.FeedListInterface;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.myadda.pojos.FeedItem;
import com.bralenia.adda.myadda.pojos.PollChoice;
import com.bralenia.adda.myadda.pojos.PollPost;
import com.bralenia.adda.myadda.viewholders.PollVH;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class PollsFragment extends ApartmentAddaFragment implements FeedListInterface {
    /**
     * Nothing in this class assigns it, so it stays false and every bind call here receives false.
     */
    private boolean isModerator = false;
    private PollVH viewHolder;
    private PollPost poll;
    /**
     * Held from onAttach to onDetach; receiver registration, the progress dialog and the broadcast
     * all depend on it, so they must not run outside that window.
     */
    private Context context;
    /**
     * Holds the vote requests so onDestroy can drop them and a late response does not reach a
     * destroyed view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PollsFragment() {
        setFragmentTag("Polls");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments poll stays null, and onViewCreated then binds null.
        if (getArguments() != null) {
            poll = getArguments().getParcelable("notification_content");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing this fragment as the FeedListInterface lets the holder fetch the poll through
        // getItem.
        viewHolder = new PollVH(context, inflater, container, this);
        viewHolder.setListener(new PollVH.PollListener() {
            @Override
            public void onVoteButtonClick(PollPost pollPost, int choiceId) {
                pollVoteSingle(pollPost, choiceId);
            }

            @Override
            public void onVoteButtonClick(PollPost pollPost, List<Integer> choices) {
                pollVoteMultiple(pollPost, choices);
            }

            @Override
            public void onDropDownClick(FeedItem item, ImageView optionIv) {

            }
        });
        return viewHolder.itemView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewHolder.bind(poll, isModerator);
    }

    @Override
    public void onDestroy() {
        // clear disposes any request still in flight, so its success or error callback no longer
        // runs.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // From Android 13 (TIRAMISU) an export flag is taken; RECEIVER_NOT_EXPORTED keeps other
        // apps from delivering "poll_vote" here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(pollVoted, new IntentFilter("poll_vote"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(pollVoted, new IntentFilter("poll_vote"));
        }
    }

    @Override
    public void onStop() {
        // Must stay paired with onStart, because unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        context.unregisterReceiver(pollVoted);
        super.onStop();
    }

    @Override
    public FeedItem getItem(int adapterPosition) {
        // The position is ignored because the fragment shows a single item.
        return poll;
    }

    @Override
    public void activityPerformedAction(Message action) {

    }

    /**
     * This also receives the fragment's own broadcast from registerVote, so a successful vote
     * binds twice; votes broadcast elsewhere in the app on the same poll replace the local copy.
     */
    private BroadcastReceiver pollVoted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PollPost eventPost = intent.getParcelableExtra("poll");
            // Polls are matched by id, not by object; a broadcast without a poll extra is ignored.
            if (eventPost != null && poll.getPollId() == eventPost.getPollId()) {
                poll = eventPost;
                viewHolder.bind(poll, isModerator);
            }
        }
    };

    @SuppressLint({"DefaultLocale", "StringFormatInvalid", "CheckResult"})
    private void pollVoteMultiple(PollPost pollPost, List<Integer> choices) {
        // An empty selection shows an error and sends nothing.
        if (choices.size() == 0) {
            showErrorMessage("Invalid Vote, Please Select Atleast One Choice!");
        } else {
            // The request carries the "case" object and the array as two separate strings, for
            // example [{"choice_id":3},{"choice_id":7}] for choices 3 and 7.
            JsonObject postData = new JsonObject();
            postData.addProperty("case", "pollVote");
            JsonArray jsonArr = new JsonArray();
            for (Integer choiceId : choices) {
                JsonObject jsonObj = new JsonObject();
                jsonObj.addProperty("choice_id", choiceId);
                jsonArr.add(jsonObj);
            }
            registerVote(pollPost, postData, jsonArr);
        }
    }

    private void pollVoteSingle(PollPost pollPost, int choiceId) {

        // -1 stands for no choice selected.
        if (choiceId == -1) {
            showErrorMessage("Invalid Vote, Please Select your Choice!");
        } else {
            List<PollChoice> choices = pollPost.getPollChoices();

            // Voting again for a choice already marked "yes" sends nothing and shows nothing;
            // picking any other choice is sent, and updatePollStatus then moves the vote to it.
            boolean canVote = true;
            for (int i = 0; i < choices.size(); i++) {
                if (choices.get(i).getChoiceId() == choiceId && choices.get(i).getIsVoted().equals("yes")) {
                    canVote = false;
                }
            }
            if (canVote) {

                JsonObject postData = new JsonObject();
                postData.addProperty("case", "pollVote");

                JsonArray jsonArr = new JsonArray();
                JsonObject jsonObj = new JsonObject();
                jsonObj.addProperty("choice_id", choiceId);
                jsonArr.add(jsonObj);
                registerVote(pollPost, postData, jsonArr);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void registerVote(PollPost pollPost, JsonObject postData, JsonArray jsonArr) {
        // The user cannot dismiss the dialog; it appears on subscribe, and doFinally closes it
        // after either success or error.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Registering your vote ...");
        progressDialog.setCancelable(false);
        // Results are delivered on the main thread so the callbacks can touch views; adding the
        // request to disposables ties it to the fragment's lifetime.
        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent()
                .getMyAddaService()
                .pollVoteFunctions(pollPost.getPollId(), postData.toString(), jsonArr.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> progressDialog.show())
                .doFinally(progressDialog::dismiss)
                .subscribe(response -> {
                    // The poll object is changed in place before rebinding, so the holder and the
                    // broadcast both see the new counts.
                    updatePollStatus(pollPost, response.data.getAsJsonObject());
                    showMessage(response.message);
                    viewHolder.bind(pollPost, isModerator);
                    Intent pollVoteIntent = new Intent("poll_vote");
                    pollVoteIntent.putExtra("poll", pollPost);
                    // setPackage limits delivery to this app.
                    pollVoteIntent.setPackage(context.getPackageName());
                    context.sendBroadcast(pollVoteIntent);
                }, this::showErrorMessage));
        // Sent when the request is set up, whatever its outcome.
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("vote_in_poll");
    }

    private void updatePollStatus(PollPost pollPost, JsonObject data) {
        // Any value other than "0", null included, counts as multiple choice.
        boolean isMultiple = !"0".equals(pollPost.getPollAllowMultiple());
        data.get("vote").getAsInt();
        data.get("poll_id").getAsInt();
        JsonArray votedChoices;
        if (!isMultiple) {
            votedChoices = data.getAsJsonArray("choice_id");
            // Single choice reads only the first entry of the response array.
            int votedChoiceId = votedChoices.get(0).getAsJsonObject().get("choice_id").getAsInt();
            ArrayList<PollChoice> choices = pollPost.getPollChoices();
            // Example: choice 1 held the vote with 5 votes and choice 2 is picked with 3; after
            // the loop choice 1 has 4 and "no", and choice 2 has 4 and "yes". Choices with empty
            // text are left untouched.
            for (int i = 0; i < choices.size(); i++) {
                PollChoice choice = choices.get(i);
                String text = choice.getChoice();
                if (!text.isEmpty()) {
                    if (choice.getChoiceId() == votedChoiceId) {
                        choice.setIsVoted("yes");
                        choice.incVotes();
                    } else {
                        // Only the choice that held this user's vote before loses one.
                        if (choice.isVoted()) {
                            choice.decVotes();
                        }
                        choice.setIsVoted("no");
                    }
                }
            }

        } else {

            // Performing Change in Vote When allow Multiple Vote
            votedChoices = data.getAsJsonArray("choice_id");
            ArrayList<PollChoice> choices1 = pollPost.getPollChoices();
            int count = choices1.size();
            // Example with choices 1 (voted, 5), 2 (not voted, 3) and 3 (voted, 2) and a response
            // of ids 2 and 3: choice 1 drops to 4, choice 2 rises to 4, choice 3 stays at 2, and
            // only 2 and 3 end "yes".
            for (int i = 0; i < count; i++) {
                PollChoice choice = choices1.get(i);
                String text = choice.getChoice();

                // Each flag is reset to "no" first, so only the ids in the response end up "yes".
                // Counts change only for choices that were added to or removed from the vote.
                boolean wasVoted = choice.isVoted();
                choice.setIsVoted("no");
                // A choice with empty text keeps its count but still ends with its flag set to
                // "no".
                if (!text.equals("")) {
                    for (int j = 0; j < votedChoices.size(); j++) {
                        int votedChoiceId = votedChoices.get(j).getAsJsonObject().get("choice_id").getAsInt();
                        if (choice.getChoiceId() == votedChoiceId) {
                            // The isVoted check keeps a repeated id in the response from adding a
                            // second vote, because the flag is already "yes" after the first
                            // match.
                            if (!wasVoted && !choice.isVoted()) {
                                choice.incVotes();
                            }
                            choice.setIsVoted("yes");
                        }
                    }
                    if (wasVoted && !choice.isVoted()) {
                        choice.decVotes();
                    }
                }
            }
        }
    }
}
