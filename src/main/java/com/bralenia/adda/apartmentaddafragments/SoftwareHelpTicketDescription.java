/*
 * Shows one software help ticket with its notes and lets the user post a reply, optionally with
 * one image. On creation the ticket is fetched by the id taken from the host activity, and the
 * reply fills a shared list that feeds the list adapter with the ticket followed by its notes. A
 * text reply is shown at once as a local note marked uploading, then posted; the next server reply
 * or error settles the oldest such note. With an image attached, the post goes to an upload
 * service instead and the activity closes.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.ImageManager;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.apartmentaddaactivity.HelpTicketDescriptionActivity;
import com.bralenia.adda.helpers.ImageChooserDialog;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.listadapters.SoftwareHelpTicketCommentsAdapter;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.pojo.HelpNotes;
import com.bralenia.adda.pojo.SoftwareHelpSingleTicket;
import com.bralenia.adda.tasks.ImageUploadIntentService;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SoftwareHelpTicketDescription extends ApartmentAddaFragment implements VolleyResponseListener {
    /**
     * Request codes passed to each VolleyRequest and handed back to responseReceived or
     * errorReceived, so each callback knows which request it answers.
     */
    private static final int TICKET_INFORMATION=1;
    private static final int ADD_NOTE=2;

    private EditText etAddComment;
    private ImageView btSubmitRatingComment;
    private LinearLayout llReply;
    private SoftwareHelpTicketCommentsAdapter commentsAdapter;
    private String helpId="";
    /**
     * Holds mixed row objects for the adapter: the ticket itself first, then HelpNotes. Every
     * change here is followed by notifyDataSetChanged.
     */
    private ArrayList<Object> ticketDetails=new ArrayList<>();
    /**
     * Notes added locally that still wait for a server reply, oldest first.
     */
    private final ArrayDeque<HelpNotes> pendingNotes=new ArrayDeque<>();
    /**
     * Images chosen for the next reply; the attach button refuses a new choice once one image is
     * held.
     */
    private ArrayList<GalleryImage> images=new ArrayList<>();
    private Uri capturedUri;
    private String filePath;

    public SoftwareHelpTicketDescription() {    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is HelpTicketDescriptionActivity; any other host throws
        // ClassCastException here. The fetch starts before onCreateView, but its handler uses
        // llReply and commentsAdapter from that method.
        helpId=((HelpTicketDescriptionActivity)getActivity()).getTicketId();
        getHelpTicketInfo(helpId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_ticket_description,container,false);

        etAddComment=(EditText)view.findViewById(R.id.etComment);
        btSubmitRatingComment=(ImageView)view.findViewById(R.id.btSubmitRatingComment);
        ListView listView=(ListView)view.findViewById(R.id.ticketsList);
        llReply=(LinearLayout)view.findViewById(R.id.llReply);
        TextView loadingText=(TextView)view.findViewById(R.id.tvLoadingText);
        // Until the ticket arrives the list is empty, so the loading group set up below stays
        // visible.
        listView.setEmptyView(view.findViewById(R.id.listViewGroup));
        loadingText.setText("Loading...");

        commentsAdapter=new SoftwareHelpTicketCommentsAdapter(this,ticketDetails);
        listView.setAdapter(commentsAdapter);

        ImageView ivAttachImage=(ImageView)view.findViewById(R.id.ibAttachImage);
        ivAttachImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An image can only be attached after some text is typed, so a picture never goes
                // out without a comment.
                if(etAddComment.getText().toString().trim().length()==0){
                    etAddComment.setError("Please Enter Comments");
                }
                else{
                    if (images.size()==1){
                        Toast.makeText(getActivity(),"You can attach only one image",Toast.LENGTH_LONG).show();
                    }else{
                        ImageChooserDialog imageChooserDialog=new ImageChooserDialog(SoftwareHelpTicketDescription.this,1);
                    }
                }

            }
        });

        etAddComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    Utilities.hideKeyboard(getActivity(),etAddComment);
                }
            }
        });


        btSubmitRatingComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()){
                    JSONObject send=new JSONObject();
                    try {
                        send.put("case","addNote");
                        send.put("helpId",helpId);
                        send.put("helpComment",etAddComment.getText().toString());
                        // The upload service puts the ids of attached images here; a text reply has none.
                        send.put("fileIds",new org.json.JSONArray());
                    } catch (JSONException e) {
                        Timber.e(e);
                    }

                    // The note is shown at once with the uploading flag set; addNoteHandler clears
                    // the flag and errorReceived removes the note.
                    HelpNotes helpNotes=new HelpNotes();
                    helpNotes.setHcBy(UserDataHelper.getUserFullName());
                    helpNotes.setHcComment(etAddComment.getText().toString());
                    helpNotes.setHcDate(DateTimeUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
                    helpNotes.setUploading(true);

                    ticketDetails.add(helpNotes);
                    // Queued in send order so replies, which carry no id for the note, are matched
                    // oldest first. For example, with notes A then B waiting, the first reply or
                    // error settles A.
                    pendingNotes.add(helpNotes);
                    commentsAdapter.notifyDataSetChanged();
                    // Cleared only after the comment text was copied into both the request and the
                    // local note.
                    etAddComment.setText("");

                    HashMap<String,String> info=new HashMap<>();
                    info.put("info",send.toString());


                    // Names paired by index with formValues below: info carries the JSON request
                    // and type carries create.
                    final String [] formParams=new String[]{
                            "info" ,
                            "type"
                    };

                    final String [] formValues=new String[2];
                    formValues[0]=send.toString();
                    formValues[1]="create";
                    // A text-only reply goes straight to the softwareHelp URL with ADD_NOTE, so
                    // its answer comes back to this fragment.
                    if(images.size()==0)
                    new VolleyRequest(info, UrlHelper.getInstance().softwareHelp,getActivity(),ADD_NOTE,true,SoftwareHelpTicketDescription.this);
                    else{
                        Intent intent=new Intent(getActivity(),ImageUploadIntentService.class);
                        intent.putExtra("form_parameters",formParams);
                        intent.putExtra("form_paramerter_values",formValues);
                        intent.putExtra("json_data_position",0);
                        intent.putExtra("file_uris",images);
                        intent.putExtra("url",UrlHelper.getInstance().softwareHelp);
                        intent.putExtra("file_type","");
                        intent.putExtra("file_page","softwareHelp");
                        getActivity().startService(intent);
                        Utilities.showPostToast(getActivity());
                        // The activity closes once the upload service has been started.
                        getActivity().finish();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked; whatever images ImageManager reads from the
        // data are appended, and the dialog opens only if the list is non-empty.
        ArrayList<GalleryImage> tempImages = ImageManager.getImages(data,getActivity());
        images.addAll(tempImages);
        if (images.size()>0){
            ADDADialog addaDialog;
            addaDialog = new ADDADialog(getActivity()).setCustomLayout(R.layout.popup_attachimage_note).setHeader("Note").setPositive(R.string.send).setNeutral(R.string.cancel).setListener(new ADDADialog.DialogListener() {
                @Override
                public void onButtonClicked(ADDADialog dialog, int buttonIndex) {
                    // 0 is the "send" button; otherwise the note is sent without the image
                    if (buttonIndex==0){
                        // performClick runs the submit listener, so validate still applies and an
                        // empty comment sends nothing.
                        btSubmitRatingComment.performClick();
                    }else{
                        images.clear();
                        btSubmitRatingComment.performClick();
                    }

                }
            }).build();
            TextView tvPopupText=(TextView) addaDialog.getCustomView().findViewById(R.id.tvPopupText);
            ImageView ivPopupImage=(ImageView)addaDialog.getCustomView().findViewById(R.id.ivPopupImageAttachment);
            // Previews only the first image, next to the comment typed so far.
            Utilities.loadImage(SoftwareHelpTicketDescription.this,images.get(0).getImageUrl(), R.drawable.empty_photo,ivPopupImage,false);
            tvPopupText.setText(etAddComment.getText().toString());

        }

    }

    /**
     * Blank or whitespace-only text fails; the field shows an error and takes focus so the user
     * can type at once.
     */
    private boolean validate(){
        if(etAddComment.getText().toString().trim().length()==0){
            etAddComment.setError("Please Enter Topic");
            etAddComment.requestFocus();
            return false;
        }
        else return true;
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the keys images, message, uri and file; the last two only when a captured
        // uri is set.
        outState.putSerializable("images",images);
        outState.putString("message",etAddComment.getText().toString());

        if (capturedUri!=null){
            outState.putString("uri",capturedUri.toString());
            outState.putString("file",filePath);
        }
    }


    /**
     * Sent to the indexLoad URL, not softwareHelp. If building the JSON fails, the error is logged
     * and no request goes out, so the list stays empty.
     */
    private void getHelpTicketInfo(String ticketId){

        try {
            JSONObject send=new JSONObject();
            send.put("case","softwareHelp.ticket");
            send.put("ticketId",ticketId);

            HashMap<String,String> info=new HashMap<>();
            info.put("info",send.toString());
            new VolleyRequest(info, UrlHelper.getInstance().indexLoad,getActivity(),TICKET_INFORMATION,true,this);

        } catch (JSONException e) {
            Timber.e(e);
        }
    }

    private void handleTicketDescription(JSONObject success) throws Exception {

        // A reply without data or support throws here; responseReceived logs it and the reply bar
        // stays hidden.
        JSONObject jsonObjectSupport=success.getJSONObject("data").getJSONObject("support");
        Gson gson=new Gson();
        SoftwareHelpSingleTicket ticket=gson.fromJson(jsonObjectSupport.toString(),SoftwareHelpSingleTicket.class);
        // The ticket goes first and its notes after it, so the adapter shows the ticket above the
        // conversation.
        ticketDetails.add(ticket);
        ticketDetails.addAll(ticket.getHelpNotes());
        llReply.setVisibility(View.VISIBLE);
        commentsAdapter.notifyDataSetChanged();

    }

    /**
     * The reply body is ignored; the oldest pending note just stops showing as uploading. With
     * none pending, only the list is refreshed.
     */
    private void addNoteHandler(JSONObject jsonObject){
            HelpNotes note=pendingNotes.poll();
            if(note!=null){
                note.setUploading(false);
            }
        commentsAdapter.notifyDataSetChanged();

    }

    @Override
    public void responseReceived(String success, int requestCode) {
        try {
            JSONObject jsonObject=new JSONObject(success);
            // Codes other than the two known ones are ignored.
            switch (requestCode){

                case TICKET_INFORMATION:
                {
                    handleTicketDescription(jsonObject);
                    break;
                }
                case ADD_NOTE:
                {
                    addNoteHandler(jsonObject);
                    break;
                }

            }


        } catch (Exception e) {
            // Any failure, from bad JSON to missing fields in a handler, is only logged, and the
            // user sees no message.
            Timber.e(e);
        }
    }

    @Override
    public void errorReceived(VolleyError volleyError, int requestCode) {
        // A failed note is removed and its text put back; a failed ticket fetch leaves the list
        // empty and reply hidden. The user is told in both cases.
        Timber.e(volleyError);
        if(requestCode==ADD_NOTE){
            HelpNotes note=pendingNotes.poll();
            if(note!=null){
                ticketDetails.remove(note);
                commentsAdapter.notifyDataSetChanged();
                // The failed text is restored only into an empty field, so anything typed since is
                // not overwritten.
                if(etAddComment.getText().toString().trim().length()==0){
                    etAddComment.setText(note.getHcComment());
                }
            }
        }
        // The fragment may be detached by the time the error arrives, for example after the
        // activity finished, so the toast is skipped without an activity.
        if(getActivity()!=null){
            Toast.makeText(getActivity(),requestCode==ADD_NOTE?"Could not send the note":"Could not load the ticket",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void activityPerformedAction(Message message) {
    }

}
