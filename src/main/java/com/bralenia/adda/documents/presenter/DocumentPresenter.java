/*
 * Builds request payloads for the documents screens and turns server replies into model objects
 * delivered through ActionResponseHandler callbacks. The first three methods send an info JSON
 * string with a case selector to the indexLoad URL through VolleyRequest. They then pull a named
 * array out of the reply's data object and map it with the shared Gson instance. The remaining
 * methods go through the network component's unit service with RxJava, observing results on the
 * Android main thread before calling the handler. Every method is asynchronous and returns
 * nothing; callers get either the parsed result or null/false plus a message.
 */
package com.bralenia.adda.documents.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.ActionResponseHandler;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.UtilityFunctions.StringUtils;
import com.bralenia.adda.documents.model.DocumentFolder;
import com.bralenia.adda.documents.model.DocumentsFile;
import com.bralenia.adda.documents.model.DocumentsOwnerTenantData;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DocumentPresenter {
    /**
     * Context handed to every VolleyRequest; the screens pass themselves in here.
     */
    private Context context;
    /**
     * One Gson instance reused by every reply parser; it keeps no per-request state.
     */
    private Gson gson;

    public DocumentPresenter(Context context) {
        this.context = context;
        this.gson = new Gson();
    }

    /**
     * Loads the folder list for a document type and is the only GET among the Volley calls. The
     * type is lowercased before sending, so "Official" and "official" produce the same request.
     */
    public void getDocumentFolder(String documentType, final ActionResponseHandler<List<DocumentFolder>> response) {
        // The server reads a single info parameter holding this JSON, and case chooses which
        // listing it returns.
        JSONObject infoObject = new JSONObject();
        try {
            infoObject.put("docType", documentType.toLowerCase());
            infoObject.put("case", "documents.landing");
        }catch (JSONException e) {
            Timber.e(e);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("info", infoObject.toString());
        final String url =  UrlHelper.getInstance().indexLoad;
        new VolleyRequest(params, url, context, Request.Method.GET, true, new VolleyResponseListener() {
            @Override
            public void responseReceived(String response1, int responseStatusCode) {
                try {
                    JSONObject json = new JSONObject(response1);
                    // A reply without a data key is reported with null, the same as a parse
                    // error.
                    if(json.has("data")) {
                        JSONObject data = json.getJSONObject("data");
                        // getJSONArray throws if folders is missing or not an array, which lands
                        // in the catch and reports null.
                        JSONArray folderArray = data.getJSONArray("folders");
                        // The anonymous TypeToken subclass keeps the ArrayList<DocumentFolder>
                        // element type that erasure would drop, so Gson builds DocumentFolder
                        // objects rather than maps.
                        List<DocumentFolder> folderList = gson.fromJson(folderArray.toString(), new TypeToken<ArrayList<DocumentFolder>>(){}.getType());
                        response.onActionPerformed(folderList, "");
                    } else {
                        response.onActionPerformed(null, "");
                    }
                } catch (JSONException e) {
                    Timber.e(e);
                    // Null with an empty message is the failure signal callers test for; no error
                    // text is passed on.
                    response.onActionPerformed(null, "");
                }

            }

            @Override
            public void errorReceived(VolleyError volleyError, int responseStatusCode) {
                // Network and HTTP errors are reported exactly like parse errors, so callers
                // cannot tell them apart.
                response.onActionPerformed(null, "");
            }
        });
    }

    /**
     * Same flow as getDocumentFolder, but sent as POST with the folder name and reading the files
     * array. documentType is sent as given, without lowercasing.
     */
    public void getDocumentFiles(String documentType, String folderName, final ActionResponseHandler<List<DocumentsFile>> response) {
        JSONObject infoObject = new JSONObject();
        try {
            infoObject.put("docType", documentType);
            infoObject.put("folderName", folderName);
            infoObject.put("case", "documents.files");
        }catch (JSONException e) {
            Timber.e(e);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("info", infoObject.toString());
        final String url =  UrlHelper.getInstance().indexLoad;
        new VolleyRequest(params, url, context, Request.Method.POST, true, new VolleyResponseListener() {
            @Override
            public void responseReceived(String response1, int responseStatusCode) {
                try {
                    JSONObject json = new JSONObject(response1);
                    if(json.has("data")) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray folderArray = data.getJSONArray("files");
                        List<DocumentsFile> folderList = gson.fromJson(folderArray.toString(), new TypeToken<ArrayList<DocumentsFile>>(){}.getType());
                        response.onActionPerformed(folderList, "");
                    } else {
                        response.onActionPerformed(null, "");
                    }
                } catch (JSONException e) {
                    Timber.e(e);
                    response.onActionPerformed(null, "");
                }

            }

            @Override
            public void errorReceived(VolleyError volleyError, int responseStatusCode) {
                response.onActionPerformed(null, "");
            }
        });
    }

    /**
     * Lists documents for one flat by flat_id and reads the documents array from data; failures
     * yield null exactly as in the folder methods.
     */
    public void getFlatSpecificDocumentFiles(String unitId, final ActionResponseHandler<List<DocumentsFile>> response) {
        JSONObject infoObject = new JSONObject();
        try {
            infoObject.put("flat_id", unitId);
            infoObject.put("case", "myflat.documents");
        }catch (JSONException e) {
            Timber.e(e);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("info", infoObject.toString());
        final String url =  UrlHelper.getInstance().indexLoad;
        new VolleyRequest(params, url, context, Request.Method.POST, true, new VolleyResponseListener() {
            @Override
            public void responseReceived(String response1, int responseStatusCode) {
                try {
                    JSONObject json = new JSONObject(response1);
                    if(json.has("data")) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray folderArray = data.getJSONArray("documents");
                        List<DocumentsFile> folderList = gson.fromJson(folderArray.toString(), new TypeToken<ArrayList<DocumentsFile>>(){}.getType());
                        response.onActionPerformed(folderList, "");
                    } else {
                        response.onActionPerformed(null, "");
                    }
                } catch (JSONException e) {
                    Timber.e(e);
                    response.onActionPerformed(null, "");
                }

            }

            @Override
            public void errorReceived(VolleyError volleyError, int responseStatusCode) {
                response.onActionPerformed(null, "");
            }
        });
    }

    /**
     * Rx version of the flat listing that also returns the labels and the add-button flag shown
     * beside the files. Unlike the Volley methods, failures carry a message built from the
     * throwable by StringUtils.
     */
    public void getFlatSpecificDocumentFilesVer2(String flatId, ActionResponseHandler<DocumentsOwnerTenantData> responseHandler) {
        JsonObject infoObject = new JsonObject();
        infoObject.addProperty("flat_id", flatId);
        infoObject.addProperty("case", "myflat.documents_v2");
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getMyUnitService().indexLoad(infoObject).observeOn(AndroidSchedulers.mainThread())
                .subscribe(replyResponseBaseResponse -> {
                    // The service's data field is taken straight as a JsonObject, which must hold
                    // the documents array and every label key read below, since get returns null
                    // for an absent key.
                    JsonObject result = replyResponseBaseResponse.data;
                    JsonArray folderArray = result.getAsJsonArray("documents");
                    ArrayList<DocumentsFile> datas = gson.fromJson(folderArray.toString(), new TypeToken<ArrayList<DocumentsFile>>(){}.getType());
                    String ownerLabel = result.get("owners").getAsString();
                    String allOwnerLabel  = result.get("all_owners_label").getAsString();
                    String allMemberLabel   = result.get("all_members_label").getAsString();
                    String adminLabel   = result.get("admin_label").getAsString();
                    String othersIdentifier = result.get("others").getAsString();
                    String otherlabel = result.get("others_label").getAsString();
                    boolean shouldShowCta = result.get("should_show_add_cta").getAsBoolean();
                    // Constructor order matters: the others identifier comes before its label, and
                    // the three extra labels come last, after the CTA flag.
                    responseHandler.onActionPerformed(new DocumentsOwnerTenantData(datas,ownerLabel,othersIdentifier,otherlabel,shouldShowCta, allOwnerLabel, allMemberLabel, adminLabel), "");
                }, throwable ->
                        responseHandler.onActionPerformed(null,
                        StringUtils.getErrorString(throwable)));
    }


    /**
     * Deletes a file by id through the myFlatDocuments endpoint. The reply body is ignored, so any
     * successful emission reports true and any error reports false with an empty message.
     */
    public void deleteDocuments(Long documentId, ActionResponseHandler<Boolean> actionResponseHandler){
        JsonObject infoObject = new JsonObject();
        // The id is sent as a string, e.g. 42L becomes "42".
        infoObject.addProperty("file_id",String.valueOf(documentId));
        infoObject.addProperty("case","delete");
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getMyUnitService()
                .myFlatDocuments(infoObject.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringBaseResponse -> actionResponseHandler.onActionPerformed(true,""),
                        throwable -> actionResponseHandler.onActionPerformed(false,""));
    }

    /**
     * Renames a file, sending the new name under file_name_new; success and failure map to true
     * and false exactly as in deleteDocuments.
     */
    public void renameDocuments(Long documentId, String name, ActionResponseHandler<Boolean> actionResponseHandler){
        JsonObject infoObject = new JsonObject();
        infoObject.addProperty("file_id",String.valueOf(documentId));
        infoObject.addProperty("file_name_new",name);
        infoObject.addProperty("case","rename");
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getMyUnitService()
                .myFlatDocuments(infoObject.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringBaseResponse -> actionResponseHandler.onActionPerformed(true,""),
                        throwable -> actionResponseHandler.onActionPerformed(false,""));
    }

}
