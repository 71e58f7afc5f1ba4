/*
 * Loads pages of notifications for an attached NotificationListView. fetchNotifications shows a
 * loader and posts the body from buildNotificationPostData. On the main thread it reads the
 * "notifications" array into NotificationMessage objects with Gson and sends them to updateList
 * under the same request tag. On failure it hides the loader, empties the list through a "pull"
 * update and shows a message. Both callbacks check attachment again, since a response can arrive
 * after onDetach.
 */
package com.bralenia.adda.notification.list;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BasePresenter;
import com.bralenia.adda.notification.framework.NotificationMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListPresenterImpl<V extends NotificationListView> extends BasePresenter<V> implements NotificationListPresenter<V>{

    private Context context;

    public NotificationListPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void fetchNotifications(int position, String request) {
        // Without an attached view no request is sent.
        if (!isViewAttached())
            return;

        getMvpView().showLoading(R.string.loading);

        ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getNotificationService()
                .getAllNotifications(buildNotificationPostData(position, request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseData -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    List<NotificationMessage> list = new ArrayList<>();
                    // The response must be an object that holds a "notifications" array.
                    JsonArray array = responseData.getAsJsonObject().getAsJsonArray("notifications");
                    Gson gson = new Gson();
                    // An entry that Gson cannot parse is left out, and the rest of the batch is
                    // still delivered.
                    for(JsonElement ele:array) {
                        try {
                            NotificationMessage msg = gson.fromJson(ele,NotificationMessage.class);
                            list.add(msg);
                        }catch (Exception e){
                            // skip entries that cannot be parsed
                        }
                    }
                    getMvpView().updateList(request,new NotificationListData(list, list.size()));

                }, throwable -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    String errorMessage;
                    // A missing message, or one containing "Exception", is replaced by the generic
                    // error string; any other message is shown as sent.
                    if (throwable == null || throwable.getMessage() == null || throwable.getMessage().contains("Exception")) {
                        errorMessage = context.getString(R.string.generalerror);
                    } else {
                        errorMessage = throwable.getMessage();
                    }
                    // Tagging the empty result "pull" makes the view clear its list and stop the
                    // refresh spinner.
                    getMvpView().updateList("pull",new NotificationListData(new ArrayList<>(),0));
                    getMvpView().showMessage(errorMessage);
                });

    }

    @Override
    public String buildNotificationPostData(int position, String request) {
        JSONObject object = new JSONObject();
        try{
            // Pages are 20 items long and skip is the offset, so position 40 asks for the third
            // page.
            object.put("limit",20);
            object.put("skip",position);

            // "type" is sent only when the view has a type: true for ADMIN, false for PERSONAL.
            if (getMvpView().getType() != null) {
                object.put("type",getMvpView().getType() == NotificationListView.NotificationType.ADMIN);
            }
            // The request tag, "pull" or "scroll", is sent as the category.
            object.put("category",request);

        }catch (JSONException e){
        }
        return object.toString();
    }
}
