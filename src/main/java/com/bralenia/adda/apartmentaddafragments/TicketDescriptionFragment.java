/*
 * Shows one helpdesk ticket with its notes and lets the user reply with text or one image, rate
 * the ticket, and close or reopen it. onCreate reads the ticket id and type from the arguments and
 * requests the ticket. Every server call carries a request code, and responseReceived dispatches
 * the JSON reply to a handler by that code. complainDetails is the list behind the adapter: once
 * the ticket is loaded, index 0 holds the ComplaintDetails, followed by its notes and any note
 * added here. isClosed and isComplaintOwner come from the ticket reply and decide which menu item
 * shows, so the menu is invalidated whenever they change.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.ImageManager;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.ImageChooserDialog;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.listadapters.TicketCommentsAdapter;
import com.bralenia.adda.pojo.ComplainNotes;
import com.bralenia.adda.pojo.ComplaintDetails;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.tasks.ImageUploadIntentService;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TicketDescriptionFragment extends ApartmentAddaFragment implements RateHelpDesk.DialogListener,VolleyResponseListener
{

    /**
     * Request codes passed with each server call and switched on in responseReceived. CLOSE_TICKET
     * and REOPEN_TICKET double as the ids of the menu items that trigger those calls.
     */
    private static final int ADD_NOTE = 1;
    private static final int GIVE_RATING = 2;
    private static final int TICKET_DESCRIPTION = 3;
    private static final int CLOSE_TICKET      = 100;
    private static final int REOPEN_TICKET     = 101;

    private ListView lstTicketComments;
    private EditText etAddComment;

    private ImageView attachImageView;
    private CardView attachmentCard;
    private String ticketId = "";
    /**
     * Shared with the adapter, which holds this same list, so every change here must be followed
     * by notifyDataSetChanged. The casts in HandleReOpenResponse and handlerAddNoteResponse rely
     * on the ComplaintDetails at index 0 and ComplainNotes entries after it.
     */
    private ArrayList<Object> complainDetails = new ArrayList<>();
    private TicketCommentsAdapter ticketCommentsAdapter;
    private Context context;

    private View mView;

    private PreferenceHelper preferenceHelper;
    private ProgressDialog progressDialog;
    private boolean     isClosed;
    private boolean     isComplaintOwner;
    private int         mTicketType;
    private LinearLayout llReply;
    private String filepath;
    /**
     * Notes added here that still wait for their ADD_NOTE reply, oldest first.
     */
    private final ArrayDeque<ComplainNotes> pendingNotes = new ArrayDeque<>();
    /**
     * Images picked for the next note; the attach button allows at most one.
     */
    private ArrayList<GalleryImage> images = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments ticketId stays empty and no ticket is requested.
        if(getArguments()!=null){
            Bundle bundle = getArguments();
            ticketId = bundle.getString("complaintId");
            mTicketType = bundle.getInt("ticketType");
            getTicketInfo(ticketId);
        }
        setHasOptionsMenu(true);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Receives the rating dialog's result. Only a nonzero rating is posted, as the updateRating
     * case together with the feedback text; its reply returns under GIVE_RATING.
     */
    @Override
    public void onDialogPositiveClick(float rating, String text, String ticketid){

        if(rating!=0) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading");
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("case", "updateRating");
                jsonObject.put("rating", rating);
                jsonObject.put("ticketId", ticketid);
                jsonObject.put("feedback", text);
            } catch (JSONException e) {
                Timber.e(e);
            }
            // All posts in this class send the JSON as a string under the single "info" key.
            HashMap<String, String> map = new HashMap<String,String>();
            map.put("info", jsonObject.toString());
            new VolleyRequest(map, UrlHelper.getInstance().postHelpdesk,getActivity(),GIVE_RATING,true,this);
        }
        Timber.d("reloading ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        preferenceHelper = PreferenceHelper.getInstance();


        mView = inflater.inflate(R.layout.fragment_ticket_description,container,false);
        etAddComment = mView.findViewById(R.id.etComment);

        lstTicketComments = mView.findViewById(R.id.lstTicketComments);
        llReply = mView.findViewById(R.id.llReply);
        // Hidden until the ticket data arrives; displayComplaintInfo makes it visible.
        llReply.setVisibility(View.GONE);

        TextView tvEmptyView = mView.findViewById(R.id.tvEmptyListViewText);
        attachmentCard = mView.findViewById(R.id.attachmentImageholder);
        attachmentCard.setVisibility(View.GONE);
        attachImageView = mView.findViewById(R.id.ivPopupImageAttachment);

        ImageView imageViewclear = mView.findViewById(R.id.imageViewclear);

        // Clearing the chosen image makes the next submit go out as a plain text note.
        imageViewclear.setOnClickListener(v->{
            images.clear();
            attachmentCard.setVisibility(View.GONE);
        });

        lstTicketComments.setEmptyView(mView.findViewById(R.id.emptyView));

        // Placeholder shown by the empty view until the ticket reply fills the list.
        tvEmptyView.setText("Loading...");

        // The adapter calls this to open the rating dialog for the current ticket; the dialog's
        // result comes back through onDialogPositiveClick, since this fragment implements
        // RateHelpDesk.DialogListener.
        ticketCommentsAdapter = new TicketCommentsAdapter(complainDetails, ()-> {
            DialogFragment dialogFragment = new RateHelpDesk();
            Bundle bundle = new Bundle();
            bundle.putString("ticketid", ticketId);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getChildFragmentManager(), "NoticeDialogFragment");
        },this);

        lstTicketComments.setAdapter(ticketCommentsAdapter);
        lstTicketComments.setDivider(null);

        ImageView ibAttachImage = mView.findViewById(R.id.ibAttachImage);
        ibAttachImage.setOnClickListener(v->{
            // A second image is refused, so images never holds more than one entry.
            if(images.size()==1)
                Toast.makeText(v.getContext(),"You can attach only one image",Toast.LENGTH_LONG).show();
            else
                new ImageChooserDialog(this,1);
        });

        ImageView ibSubmit = mView.findViewById(R.id.btSubmitRatingComment);
        ibSubmit.setOnClickListener(v->{
            // The note is appended locally with its uploading flag set before any reply, so it
            // shows at once; the ADD_NOTE reply clears the flag.
            if (validate()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("case", "addNote");
                    jsonObject.put("ticketId", ticketId);
                    jsonObject.put("note", etAddComment.getText().toString());
                    jsonObject.put("fileIds",new org.json.JSONArray());

                } catch (JSONException e) {
                    Timber.e(e);
                }
                ComplainNotes que_Ans = new ComplainNotes();
                que_Ans.setName(UserDataHelper.getUserFullName());
                que_Ans.setConotesNote(etAddComment.getText().toString());
                que_Ans.setOwnerImageName(UserDataHelper.getUserImage());
                que_Ans.setConotesDate(DateTimeUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
                que_Ans.setUploading(true);
                complainDetails.add(que_Ans);
                pendingNotes.add(que_Ans);
                ticketCommentsAdapter.notifyDataSetChanged();
                etAddComment.setText("");

                HashMap<String, String> map = new HashMap<>();
                map.put("info", jsonObject.toString());

                // Form fields for the upload service: the same info JSON plus a type of create.
                String[] params = {"info", "type"};
                String[] paramValues = {jsonObject.toString(), "create"};
                scrollToBottom();
                // With no image the note is posted directly. With an image the upload service
                // sends it, and the screen closes at once, so the local note never gets its
                // uploading flag cleared here.
                if(images.size()==0) {
                    new VolleyRequest(map, UrlHelper.getInstance().postHelpdesk,getActivity(), ADD_NOTE,true,TicketDescriptionFragment.this);
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("reply_helpdesk_ticket");
                }
                else {
                    Intent intent = new Intent(getActivity(), ImageUploadIntentService.class);
                    intent.putExtra("form_parameters", params);
                    intent.putExtra("form_paramerter_values", paramValues);
                    intent.putExtra("json_data_position", 0);
                    intent.putExtra("file_uris", images);
                    intent.putExtra("url", UrlHelper.getInstance().postHelpdesk);
                    intent.putExtra("file_type", "");
                    intent.putExtra("file_page", "helpdesk");
                    getActivity().startService(intent);
                    Utilities.showPostToast(getActivity());
                    getActivity().finish();
                }
            }
        });

        // Hides the keyboard as soon as the comment box loses focus.
        etAddComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Utilities.hideKeyboard(getActivity(), etAddComment);
                }
            }
        });


        return mView;
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0,REOPEN_TICKET,0,"Reopen Ticket");
        menu.add(0,CLOSE_TICKET,0,"Close Ticket");
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Before the ticket loads, both flags are false, so only Close Ticket can appear, and only for
     * ticket type 0.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Ticket type 0 may always close/reopen; otherwise only the complaint owner may
        boolean visible = mTicketType == 0 || isComplaintOwner;

        menu.findItem(REOPEN_TICKET).setVisible(visible && isClosed).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(CLOSE_TICKET).setVisible(visible && !isClosed).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case CLOSE_TICKET:

                // Closing asks for confirmation and proceeds only when the listener reports index
                // 0; reopening below runs without a prompt.
                new ADDADialog(context).setHeader("Confirm")
                        .setBodyText("Are you sure you want to close this ticket?")
                        .setPositive("Close").setNeutral("Cancel").setListener((dialogInterface, i) -> {
                            if(i == 0){
                                closeTicket();
                            }
                }).build().show();
                break;
            case REOPEN_TICKET:
                reopenTicket();
                break;
        }
        // The superclass result is returned even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    private void closeTicket() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("case","closeTicket");
            // The id is sent as a number. A non-numeric ticketId throws here, is only logged, and
            // the request still goes out with just the case key.
            jsonObject.put("ticketId",Integer.parseInt(ticketId));
        } catch (Exception e) {
            Timber.e(e);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("info", jsonObject.toString());
        new VolleyRequest(map,UrlHelper.getInstance().postHelpdesk,getActivity(),CLOSE_TICKET,true,this);
    }

    private void reopenTicket() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("case","reopenTicket");
            jsonObject.put("ticketId",Integer.parseInt(ticketId));
        } catch (Exception e) {
            Timber.e(e);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("info", jsonObject.toString());
        new VolleyRequest(map,UrlHelper.getInstance().postHelpdesk,getActivity(),REOPEN_TICKET,true,this);
    }

    /**
     * Posting defers the jump until the list has processed notifyDataSetChanged, so count - 1 is
     * already the new last row.
     */
    private void scrollToBottom() {
        lstTicketComments.post(new Runnable() {
            @Override
            public void run() {
                lstTicketComments.setSelection(ticketCommentsAdapter.getCount() - 1);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // Images from any result are added to the list, and the preview card shows the first one.
        ArrayList<GalleryImage> images = ImageManager.getImages(data,getActivity());
        this.images.addAll(images);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_attachimage_note,null,false);
        TextView textViewAttachImage = view.findViewById(R.id.tvPopupText);
        if(this.images.size()>0) {
            Glide.with(this).load(this.images.get(0).getImageUrl()).placeholder(R.drawable.empty_photo).centerCrop().
                    transition(DrawableTransitionOptions.withCrossFade()).into(attachImageView);
            if (etAddComment.getText().toString().equalsIgnoreCase(""))
                textViewAttachImage.setText("Attached :" + 1 + " image");
            else
                textViewAttachImage.setText(etAddComment.getText().toString());
            attachmentCard.setVisibility(View.VISIBLE);


        }


    }



    /**
     * A status other than success withdraws the locally added note and shows the message;
     * otherwise only its uploading flag is cleared.
     */
    private void handlerAddNoteResponse(JSONObject jsonObject){
        if (jsonObject.has("status") && !"Success".equalsIgnoreCase(jsonObject.optString("status"))) {
            removeUnsentNote(jsonObject.optString("message"));
            return;
        }
        ComplainNotes note = pendingNotes.poll();
        if(note!=null)
            note.setUploading(false);
        ticketCommentsAdapter.notifyDataSetChanged();
    }

    private void removeUnsentNote(String msg) {
        ComplainNotes note = pendingNotes.poll();
        if (note != null) {
            complainDetails.remove(note);
            ticketCommentsAdapter.notifyDataSetChanged();
            if (etAddComment.getText().toString().trim().isEmpty())
                etAddComment.setText(note.getConotesNote());
        }
        ViewUtils.showErrorSnackbar(mView, msg);
    }

    /**
     * Shows the server's message. On the dialog's index 0, the list is emptied and the ticket is
     * fetched again, so displayComplaintInfo rebuilds it from scratch without duplicate rows.
     */
    private void handleGiveRatingResponse(JSONObject jsonObject) throws  Exception{
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        String message = jsonObject.getString("message");
        DialogUtils.showOkDialog(getActivity(), message, (dialog, which) -> {
            if (which == 0){
                complainDetails.clear();
                ticketCommentsAdapter.notifyDataSetChanged();
                getTicketInfo(ticketId);
            }
        });

    }
    /**
     * Reads data.complaint with Gson. Ownership compares the complaint owner id with the user's id
     * ignoring case, and a status of "closed" in any case marks the ticket closed before the menu
     * is rebuilt.
     */
    private void handleTicketDescription(JSONObject jsonObject) throws Exception{
        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

        JSONObject complaintData = jsonObject1.getJSONObject("complaint");
        Gson gson = new Gson();
        ComplaintDetails complaintDetails = gson.fromJson(complaintData.toString(), ComplaintDetails.class);
        isComplaintOwner = complaintDetails.getComplaintOwnerId().equalsIgnoreCase(UserDataHelper.getOwnerId());


        isClosed = "closed".equalsIgnoreCase(complaintDetails.getComplaintStatus());
        getActivity().invalidateOptionsMenu();

        displayComplaintInfo(complaintDetails);
    }

    @Override
    public void errorReceived(VolleyError error,int requestCode) {
        if (requestCode == GIVE_RATING && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        else if (requestCode == ADD_NOTE)
            removeUnsentNote("Could not post your note");
    }

    @Override
    public void activityPerformedAction(Message msg) {

    }

    /**
     * A malformed reply or a missing key in any handler ends in the catch below and is only
     * logged. errorReceived only dismisses the rating dialog or withdraws an unsent text note.
     */
    @Override
    public void responseReceived(String response,int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            switch (requestCode) {
                case ADD_NOTE:
                    handlerAddNoteResponse(jsonObject);
                    break;

                case GIVE_RATING:
                    handleGiveRatingResponse(jsonObject);
                    break;

                case TICKET_DESCRIPTION:
                    handleTicketDescription(jsonObject);
                    break;
                case CLOSE_TICKET:
                    HandleCloseResponse(jsonObject);
                    break;
                case REOPEN_TICKET:
                    HandleReOpenResponse(jsonObject);
                    break;
            }
        }catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * On success, and only while the fragment is still attached, this shows the message, returns
     * RESULT_OK to the caller and closes the screen; any other status shows the message as an
     * error.
     */
    private void HandleCloseResponse(JSONObject jsonObject) {
        try {
            String status = jsonObject.getString("status");
            String msg = jsonObject.getString("message");


            if (status.equalsIgnoreCase("Success") ) {
                if (context != null) {
                    ViewUtils.showSuccessSnackbar(mView,msg);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            } else
                ViewUtils.showErrorSnackbar(mView,msg);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private void HandleReOpenResponse(JSONObject jsonObject) {
        try {
            String status = jsonObject.getString("status");
            String msg = jsonObject.getString("message");

            // A reopen is applied locally instead of refetching: isClosed is cleared, the menu is
            // rebuilt, and the header item at index 0 gets the status "New".
            if (status.equalsIgnoreCase("Success")) {
                ViewUtils.showSuccessSnackbar(mView,msg);
                isClosed = false;
                getActivity().invalidateOptionsMenu();
                ((ComplaintDetails)complainDetails.get(0)).setComplaintStatus("New");
                ticketCommentsAdapter.notifyDataSetChanged();
            }

            else
                ViewUtils.showErrorSnackbar(mView,msg);
        } catch (Exception e) {
            Timber.e(e);
        }
    }


    /**
     * Whitespace-only input is rejected: "   " trims to length 0.
     */
    private boolean validate() {

        if (etAddComment.getText().toString().trim().length() == 0) {
            etAddComment.setError("Please Enter Comments");
            etAddComment.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Unlike the other calls, this goes to indexLoad with the case helpdesk.ticket_ver2; the reply
     * arrives under TICKET_DESCRIPTION.
     */
    private void getTicketInfo(String ticketid){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("case","helpdesk.ticket_ver2");
            jsonObject.put("ticketId", ticketid);
        } catch (JSONException e) {
            Timber.e(e);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("info", jsonObject.toString());
        new VolleyRequest(map,UrlHelper.getInstance().indexLoad,getActivity(),TICKET_DESCRIPTION,true,this);
    }

    /**
     * The complaint lands at index 0 because this runs on the first load or after
     * handleGiveRatingResponse has emptied the list. Its notes are copied in and then cleared from
     * the ComplaintDetails, so each note is held only once.
     */
    private void displayComplaintInfo(ComplaintDetails complaintDetails) {
        complainDetails.add(complaintDetails);
        setActionbarTitle("Ticket No : " + complaintDetails.getComplaintNumber());
        complainDetails.addAll(complaintDetails.getComplaintNotes());
        complaintDetails.getComplaintNotes().clear();
        llReply.setVisibility(View.VISIBLE);
        ticketCommentsAdapter.notifyDataSetChanged();
    }

}
