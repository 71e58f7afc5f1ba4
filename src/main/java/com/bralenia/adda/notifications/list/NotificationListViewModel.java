/*
 * Loads notifications a page at a time from the notification service and keeps the growing list in
 * LiveData for the screen. The offset for each request is the size of the list already held,
 * unless the request is a pull, which starts again at zero and clears the list. Each response
 * updates the list and a more-data flag, which is found by comparing the list size with the
 * server's count. A second call tells the server that everything is read and posts the outcome as
 * a one-time event.
 */
package com.bralenia.adda.notifications.list;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.data.Event;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;
import com.bralenia.adda.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NotificationListViewModel extends ViewModel {

    private final Gson gson;
    private final MutableLiveData<List<AddaPushMessage>> addaPushMessages;
    private final MutableLiveData<Event<Boolean>> messagesMarkedRead;
    private final MutableLiveData<Boolean> moreDataAvailable;
    private final MutableLiveData<Throwable> error;

    public NotificationListViewModel() {
        gson = JsonUtils.getGsonAdapter();
        addaPushMessages = new MutableLiveData<>();
        messagesMarkedRead = new MutableLiveData<>();
        moreDataAvailable = new MutableLiveData<>();
        error = new MutableLiveData<>();
    }

    LiveData<List<AddaPushMessage>> getPushMessages() {
        return addaPushMessages;
    }

    LiveData<Boolean> isMoreDataAvailable() {
        return moreDataAvailable;
    }

    LiveData<Event<Boolean>> getMessagesMarkedRead() {
        return messagesMarkedRead;
    }

    LiveData<Throwable> getError() {
        return error;
    }

    /**
     * The offset is taken when the request is sent. For example, with 40 items held, "scroll"
     * sends skip 40 and limit 20, while "pull" always sends skip 0.
     */
    public void fetchNotifications(String category) {
        int skip = addaPushMessages.getValue() != null ? addaPushMessages.getValue().size() : 0;
        if ("pull".equals(category)) {
            skip = 0;
        }

        JsonObject body = new JsonObject();
        body.addProperty("limit", 20);
        body.addProperty("skip", skip);
        body.addProperty("category", category);

        ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getNotificationService()
                .getAllNotifications(body)
                .subscribe(jsonObject -> {
                    // The list already in the LiveData is changed in place and then posted again,
                    // so the same object is delivered each time.
                    List<AddaPushMessage> currentNotificationList = addaPushMessages.getValue();
                    if (currentNotificationList == null) {
                        currentNotificationList = new ArrayList<>();
                    }

                    if ("pull".equalsIgnoreCase(category)) {
                        currentNotificationList.clear();
                    }

                    // The response must carry a notifications array and a count; the code reads
                    // both without a fallback.
                    JsonArray jsonArray = jsonObject.getAsJsonArray("notifications");
                    for (JsonElement element : jsonArray) {
                        try {
                            AddaPushMessage addaPushMessage = gson.fromJson(element, AddaPushMessage.class);
                            currentNotificationList.add(addaPushMessage);
                        } catch (JsonSyntaxException e) {
                            Timber.e(e);
                        }
                    }

                    // postValue can be called from any thread, so it does not depend on the thread
                    // this callback runs on.
                    addaPushMessages.postValue(currentNotificationList);
                    int count = jsonObject.get("count").getAsInt();
                    // If the server's count is 45, then with 40 items held this posts true and
                    // with 45 it posts false.
                    moreDataAvailable.postValue(currentNotificationList.size() < count);
                }, throwable -> error.postValue(throwable));
    }

    /**
     * Both outcomes are wrapped in Event, so one result does not cause a second reaction later; a
     * failure posts false rather than an error.
     */
    public void markAllNotificationsRead() {
        JsonObject body = new JsonObject();
        body.addProperty("read", true);
        body.addProperty("important", false);
        body.addProperty("apt_id", UserDataHelper.getCurrentAptId());

        ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getNotificationService()
                .markAllNotificationRead(body.toString())
                .subscribe(jsonObject -> messagesMarkedRead.postValue(new Event<>(true)),
                        throwable -> messagesMarkedRead.postValue(new Event<>(false)));
    }
}
