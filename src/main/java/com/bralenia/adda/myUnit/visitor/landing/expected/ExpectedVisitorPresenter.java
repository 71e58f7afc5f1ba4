/*
 * Sends expected-visitor invitations to the server and shares an entry code as an image.
 * saveVisitor and updateVisitor each flatten an InviteExpectedVisitorPostData into one JSON string
 * under the "info" parameter and pass it to makeServerCall. makeServerCall posts it through
 * VolleyRequest and turns the reply or network error into an ActionResponseHandler callback.
 * shareQrCode does not depend on those calls: it inflates an invitation layout, renders it to a
 * bitmap, saves the bitmap and opens a share chooser, and it needs the stored Context to be an
 * Activity.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.binaryfork.spanny.Spanny;
import com.bralenia.adda.Interfaces.ActionResponseHandler;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.myUnit.visitor.create.InviteExpectedVisitorPostData;
import com.bralenia.adda.utils.AddaUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import timber.log.Timber;

public class ExpectedVisitorPresenter {

  /**
   * Used to build requests, read error strings and inflate the invitation view; shareQrCode also
   * casts it to Activity.
   */
  private final Context mContext;
  /**
   * Request code given to each VolleyRequest; the listener below does not read it.
   */
  private static final int POST_VISITOR = 1002;

  public ExpectedVisitorPresenter(Context context){
    this.mContext = context;
  }

  /**
   * Sends every visitor in the list as one entry of the "visitors" array, alongside fields that
   * apply to the flat. For two visitors, the info string holds a two-element array, and each
   * element has name, count, number and vehicle.
   */
  public void saveVisitor(InviteExpectedVisitorPostData requestData, ActionResponseHandler<String> actionResponseHandler){
    HashMap<String, String> params = new HashMap<>();
    try {
      JSONObject visitorData = new JSONObject();
      JSONArray visitorArray = new JSONArray();
      for(ExpectedVisitor expectedVisitor : requestData.getExpectedVisitors()){
        JSONObject obj = new JSONObject();
        obj.put("name", expectedVisitor.getName());
        obj.put("count",expectedVisitor.getExtra());
        obj.put("number",expectedVisitor.getMobile());
        obj.put("vehicle",expectedVisitor.getVehicle());
        visitorArray.put(obj);
      }
      visitorData.put("flatId", requestData.getFlatId());
      visitorData.put("notes", requestData.getNotes());
      visitorData.put("reason", requestData.getReason());
      // A null or empty days list is sent as an empty string, not an empty JSON array; repeat_days
      // below follows the same rule.
      visitorData.put("days", requestData.getDays() != null && !requestData.getDays().isEmpty() ? new JSONArray(requestData.getDays()) : "");
      visitorData.put("repeat_days", requestData.getRepeat_days() != null && !requestData.getRepeat_days().isEmpty() ?
              new JSONArray(requestData.getRepeat_days()) : "");

      visitorData.put("delivery_type", requestData.getDeliveryType());
      visitorData.put("should_match_company", requestData.getShouldMatchCompany());
      visitorData.put("visitors", visitorArray);
      Timber.tag("info").d(visitorData.toString());
      params.put("info", visitorData.toString());
    } catch (JSONException e) {
      // On a JSON build error, the handler receives a null result and an empty message.
      Timber.e(e);
      actionResponseHandler.onActionPerformed(null, "");
    }
    String url = new UrlHelper().addExpectedVisitor ;
    makeServerCall(params, url, actionResponseHandler);
  }

  /**
   * Edits one existing repeat visitor, so only the first entry of getExpectedVisitors() is read;
   * an empty list makes get(0) throw. The key names differ from saveVisitor (flat_id and mobile
   * instead of flatId and number), and delivery type and company matching are not sent.
   */
  public void updateVisitor(InviteExpectedVisitorPostData requestData, ActionResponseHandler<String> actionResponseHandler){
    HashMap<String, String> params = new HashMap<>();
    try {
      // The bare braces only limit the scope of expectedVisitor; its fields go into the same
      // visitorData object.
      JSONObject visitorData = new JSONObject();{
        ExpectedVisitor expectedVisitor = requestData.getExpectedVisitors().get(0);
        visitorData.put("repeat_visitor_id", expectedVisitor.getId());
        visitorData.put("name", expectedVisitor.getName());
        visitorData.put("count",expectedVisitor.getExtra());
        visitorData.put("mobile",expectedVisitor.getMobile());
        visitorData.put("vehicle",expectedVisitor.getVehicle());
      }
      visitorData.put("flat_id", requestData.getFlatId());
      visitorData.put("notes", requestData.getNotes());
      visitorData.put("reason", requestData.getReason());
      visitorData.put("days", requestData.getDays() != null && !requestData.getDays().isEmpty() ? new JSONArray(requestData.getDays()) : "");
      visitorData.put("repeat_days", requestData.getRepeat_days() != null && !requestData.getRepeat_days().isEmpty() ?
              new JSONArray(requestData.getRepeat_days()) : "");

      params.put("info", visitorData.toString());
    } catch (JSONException e) {
      Timber.e(e);
      actionResponseHandler.onActionPerformed(null, "");
    }
    String url = new UrlHelper().updateExpectedVisitor ;
    makeServerCall(params, url, actionResponseHandler);
  }

  /**
   * Each path through the listener calls responseHandler once with (result, message). The meaning
   * of result depends on the path: the server's data JSON, SMS text, an empty string, the raw
   * reply or an error text.
   */
  private void makeServerCall(HashMap<String, String> params, String url, final ActionResponseHandler<String> responseHandler) {
    new VolleyRequest(params, url, mContext, POST_VISITOR,
            true, new VolleyResponseListener() {
      @Override
      public void responseReceived(String result, int requestCode) {
        try {
          JSONObject jsonObject = new JSONObject(result);
          String status = jsonObject.getString("status");
          String message = jsonObject.getString("message");
          // A missing "status" or "message" key makes getString throw and lands in the catch. A
          // status other than "success" passes the server message with an empty result.
          if (TextUtils.isEmpty(status) || !status.equalsIgnoreCase("success")){
            responseHandler.onActionPerformed("", message);
            return;
          }
          // Parsing the data text with JSONTokener reveals its JSON type, and only an object is
          // inspected further. An array, string or number gives an empty result, and a missing
          // "data" key goes to the catch.
          Object object = new JSONTokener(jsonObject.getString("data")).nextValue();
          if (object instanceof JSONObject){
            // Example: data {"gatekeeperActive":0,"smsText":"Hi"} with message "Saved" calls the
            // handler with ("Hi", "Saved"); with gatekeeperActive 1, the whole data object text is
            // passed instead. A missing gatekeeperActive counts as 0, and a missing smsText counts
            // as an empty string.
            final int gatekeeperActive = jsonObject.getJSONObject("data").optInt("gatekeeperActive", 0);
            String smsText = jsonObject.getJSONObject("data").optString("smsText", "");
            if(gatekeeperActive == 1){
              responseHandler.onActionPerformed(jsonObject.getString("data"), message);
            }else{
              responseHandler.onActionPerformed(smsText, message);
            }
          } else{
            responseHandler.onActionPerformed("", message);
          }
        } catch (JSONException ex) {
          // Any parse failure hands back the raw reply text with an empty message.
          Timber.e(ex);
          responseHandler.onActionPerformed(result, "");
        }
      }

      @Override
      public void errorReceived(VolleyError error, int requestCode) {
        // Timeouts and missing connections get the no-internet text, and any other VolleyError
        // gets the generic text. The text is passed as the result argument, with an empty message.
        String errorMessage = mContext.getString(R.string.something_went_wrong);
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
          errorMessage = mContext.getString(R.string.no_internet_connection);
        }
        responseHandler.onActionPerformed(errorMessage, "");
      }
    });
  }

  /**
   * Builds the view that shareQrCode renders: the inviter's first name, flat name and adda name in
   * bold on separate lines, plus the date when one is given, with the entry code in its own text
   * view. The throwaway ScrollView only supplies layout params during inflation; the view is not
   * attached to it.
   */
  private View getSharableInvitationView(String entryCode, String expectedDate, String flatId) {
    LayoutInflater inflater = LayoutInflater.from(mContext);
    View invitationView = inflater.inflate(R.layout.guest_invitation_dialog, new ScrollView(mContext), false);
    TextView tvInvitationInfo = invitationView.findViewById(R.id.tv_invitation_info);
    TextView tvEntryCode = invitationView.findViewById(R.id.tv_entry_code);
    String username = UserDataHelper.getUserFirstName();
    String addaName = UserDataHelper.getAddaName();
    String flatName = AddaUtils.getFlatName(flatId);
    Spanny inviteInfoString = new Spanny()
            .append(username, new StyleSpan(Typeface.BOLD))
            .append("\n has invited you to \n")
            .append(flatName, new StyleSpan(Typeface.BOLD))
            .append("\n")
            .append(addaName, new StyleSpan(Typeface.BOLD));
    // An empty expectedDate leaves out the whole "on" line; the value must not be null, since
    // isEmpty() is called on it.
    if(!expectedDate.isEmpty()){
      inviteInfoString = inviteInfoString
              .append("\n on ")
              .append(expectedDate, username, new StyleSpan(Typeface.BOLD));

    }
    tvInvitationInfo.setText(inviteInfoString);
    tvEntryCode.setText(entryCode);
    return invitationView;
  }

  public void shareQrCode(String qrCodeData, String expectedDate, String sharingText, String flatId) {
    // Returns with no feedback when write-storage permission is not granted or qrCodeData is
    // empty; this method checks the permission but never requests it.
    if (ActivityCompat.checkSelfPermission(mContext,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
      return;
    }
    if (TextUtils.isEmpty(qrCodeData)) return;
    View invitationView = getSharableInvitationView(qrCodeData, expectedDate, flatId);
    // Measuring with 0, which is MeasureSpec.UNSPECIFIED, lets the detached view take its natural
    // size, so its measured height and width can size the screenshot.
    invitationView.measure(0, 0);
    final Bitmap bitmap = Utilities.takeScreenshot(invitationView, invitationView.getMeasuredHeight(), invitationView.getMeasuredWidth());
    // The file is named "Invitation " followed by expectedDate, so an empty date gives just
    // "Invitation ".
    String imagePath = Utilities.saveBitmapToLocal(mContext, bitmap, String.format("Invitation %s", expectedDate));
    // The cast requires mContext to be an Activity; any other Context throws ClassCastException
    // here.
    ShareCompat.IntentBuilder shareBuilder =
            ShareCompat.IntentBuilder.from((Activity) mContext)
                    .setChooserTitle("Share Details")
                    .setText(sharingText)
                    .setType("text/plain");
    // When the image was saved, it is attached as a stream and the type becomes image/jpeg, with
    // sharingText still set; otherwise only the text is shared as text/plain.
    if(!TextUtils.isEmpty(imagePath)){
      shareBuilder.addStream(Uri.parse(imagePath)).setType("image/jpeg");
    }
    shareBuilder.startChooser();
  }

}
