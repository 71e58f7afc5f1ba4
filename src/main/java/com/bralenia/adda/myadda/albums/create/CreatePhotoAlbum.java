/*
 * Lets the user name and describe a new photo album, posts it to the server, and on success opens
 * the photo upload screen for that album. The menu's post item runs createAlbum, which validates
 * both fields, sends the request and shows a progress dialog. The reply comes back tagged
 * CREATE_ALBUM through responseReceived or errorReceived. createAlbumResponse reads the new
 * gallery's id and name, broadcasts ALBUM_CHANGE, and starts the upload screen for result with
 * request code 11. When that screen returns, onActivityResult finishes the host activity.
 */
package com.bralenia.adda.myadda.albums.create;

import android.app.ProgressDialog;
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
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.ui.ShowFragmentActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePhotoAlbum extends ApartmentAddaFragment implements View.OnClickListener, VolleyResponseListener{


    private EditText etAlbumName;
    private EditText etAlbumDescription;
    /**
     * Progress dialog shown once the request is sent; it stays null until the first valid submit,
     * so the handlers check for null or catch the failure before dismissing it.
     */
    private ProgressDialog dialog;
    /**
     * Request id handed to VolleyRequest and matched in responseReceived to route the reply to
     * createAlbumResponse.
     */
    private static final int CREATE_ALBUM=1;
    public CreatePhotoAlbum() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_create_photo_album, container, false);
        setHasOptionsMenu(true);
        // The action bar title is set only when the host is ApartmentAddaActivity; other hosts
        // keep whatever title they set.
        if(getActivity() instanceof ApartmentAddaActivity){
            setADDAActionbar("New Album");
        }

        etAlbumDescription=(EditText)v.findViewById(R.id.etAlbumDescription);
        etAlbumName=(EditText)v.findViewById(R.id.etAlbumName);

        return v;
    }


    private void createAlbum(){
        if(validateForm()) {
            String albumName =  etAlbumName.getText().toString().trim();
            String albumDesc= etAlbumDescription.getText().toString().trim();

            // The server gets one form field named info whose value is a JSON string such as
            // {"case":"createAlbum","name":"Trip","description":"Weekend photos"}, with both texts
            // trimmed.
            String[] names=new String[]{"info"};
            JSONObject dataObject=new JSONObject();
            try{
                dataObject.put("case", "createAlbum");
                dataObject.put("name",albumName);
                dataObject.put("description",albumDesc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String[] values=new String[]{dataObject.toString()};
            HashMap<String ,String> requestParams=Utilities.getFormParamsHashMap(names,values);
            // No reference to the request is kept; the reply returns to this fragment's
            // responseReceived or errorReceived tagged CREATE_ALBUM.
            new VolleyRequest(requestParams,UrlHelper.getInstance().postAlbum,getActivity(),CREATE_ALBUM,true,this);
            dialog=new ProgressDialog(getActivity());
            dialog.setMessage("Creating your Album");
            // Not cancelable, so the user cannot submit again while waiting; only the response and
            // error handlers close it.
            dialog.setCancelable(false);
            dialog.show();

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.buzzar_post,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuid=item.getItemId();
        switch (menuid){
            case R.id.post:
                createAlbum();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item=menu.findItem(R.id.post);
        item.setTitle(getString(R.string.create));
        super.onPrepareOptionsMenu(menu);
    }

    private boolean validateForm()
    {

        // Short-circuits: when the name is empty, the description check and its message are
        // skipped; both must be non-empty to pass.
        return !Utilities.isEditTextEmpty(etAlbumName, "Please Enter Album Name")&&!Utilities.isEditTextEmpty(etAlbumDescription, "Please Enter Album Description");



    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public void activityPerformedAction(Message v) {

    }

    /**
     * Any exception from a missing key or an empty album array is thrown to responseReceived,
     * which dismisses the dialog and tells the user. A non-success status dismisses the dialog and leaves the form open for
     * another try.
     */
    private void createAlbumResponse(JSONObject createEventResponse) throws Exception{
        if(dialog!=null)
            dialog.dismiss();
        if(createEventResponse.getString("status").equals("success"))
        {

            // Only the first entry of data.album is read; for
            // {"data":{"album":[{"gallery_id":"42","gallery_name":"Trip"}]}} the upload screen
            // gets id 42, name Trip and the title "Upload to Trip".
            JSONObject galleryObject=createEventResponse.getJSONObject("data").getJSONArray("album").getJSONObject(0);
            String galleryName=galleryObject.getString("gallery_name");
            String galleryId=galleryObject.getString("gallery_id");
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("new_album_created");
            Bundle args=new Bundle();
            args.putString("gallery_id",galleryId);
            args.putString("gallery_name",galleryName);

            // as new Gallery is created, broadcast to AlbumsList that an ablum change has happened
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ALBUM_CHANGE"));
            // go to images upload fragment
            ShowFragmentActivity.startForResult(this, ShowFragmentActivity.FragmentType.UPLOAD_PHOTOS_TO_ALBUM,args, "Upload to " + galleryName, 11 );
        }
    }

    /**
     * Request code 11 is the upload screen started in createAlbumResponse; whatever its
     * resultCode, returning from it finishes the host activity, so album creation closes as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*
        11 is id of upload frag which has before started
         */
        switch (requestCode) {
            case 11:
                getActivity().finish();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void responseReceived(String response, int id) {
        try{

            JSONObject responseObject=new JSONObject(response);
            // Only CREATE_ALBUM is routed; a response with any other id is parsed and then
            // ignored.
            switch (id){
                case CREATE_ALBUM:
                    createAlbumResponse(responseObject);
            }

        }catch (Exception e){
            // Reached when the raw response is not valid JSON and when createAlbumResponse throws;
            // the getActivity check avoids a toast once the fragment is detached.
            e.printStackTrace();
            if(dialog!=null)
                dialog.dismiss();
            if(getActivity()!=null)
                Toast.makeText(getActivity(), "Could not create album, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void errorReceived(VolleyError response, int id) {
        try {
            // No message is shown for network errors; the dialog closes and the form stays open.
            // The catch absorbs a dialog that was never created.
            dialog.dismiss();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
