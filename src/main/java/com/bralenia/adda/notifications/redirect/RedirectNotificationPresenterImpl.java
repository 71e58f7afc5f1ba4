/*
 * Maps a notification action string to a destination: a fragment, a stack of activity intents, or
 * a dialog. Content-bearing actions that arrive with an empty bundle first fetch their content
 * using the view's stored resolve data. The fetch builds a bundle from the JSON response and calls
 * resolve again, so the second pass finds the bundle filled. Failures and unknown actions fall
 * back to the notification body, or to a lookup by notification id. Either way the text appears in
 * an OK dialog that finishes the activity. The view is checked for attachment before and after
 * every asynchronous step.
 */
package com.bralenia.adda.notifications.redirect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddaactivity.EventActivity;
import com.bralenia.adda.apartmentaddafragments.ShowNoticeFragment;
import com.bralenia.adda.helpers.SwitchAddaHelper;
import com.bralenia.adda.helpers.gson.ZonedDateTimeTypeAdapter;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.mvpBaseElements.BasePresenter;
import com.bralenia.adda.myUnit.visitor.Visitor;
import com.bralenia.adda.myUnit.visitor.detail.VisitorDetailsFragment;
import com.bralenia.adda.myUnit.visitor.parcel.Parcel;
import com.bralenia.adda.myUnit.visitor.parcel.ParcelDetailActivity;
import com.bralenia.adda.myadda.albums.GalleryImagesFragment;
import com.bralenia.adda.myadda.conversations.comments.ForumCommentsFragment;
import com.bralenia.adda.myadda.groups.DiscoverGroups;
import com.bralenia.adda.myadda.groups.MyGroupsFragment;
import com.bralenia.adda.myadda.pojos.AddaNotice;
import com.bralenia.adda.myadda.pojos.ForumTopicPost;
import com.bralenia.adda.myadda.pojos.GroupTopicPost;
import com.bralenia.adda.myadda.pojos.PollPost;
import com.bralenia.adda.myadda.poll.PollFragment;
import com.bralenia.adda.notifications.framework.pojo.ResolveNotificationPostData;
import com.bralenia.adda.ui.community.conversations.ConversationsFragment;
import com.bralenia.adda.ui.deepLinks.DeepLinkActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;
import org.threeten.bp.ZonedDateTime;

public class RedirectNotificationPresenterImpl<V extends RedirectNotificationView> extends BasePresenter<V> implements RedirectNotificationPresenter<V> {

    /**
     * The hosting activity. Dialog and error callbacks cast it to BaseActivity to finish it, so it
     * must be an activity of that type.
     */
    private final Context context;

    public RedirectNotificationPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void resolve(String action, Bundle bundle) {
        if (!isViewAttached()) {
            return;
        }
        // Each branch sets at most one outcome. It is a fragment, an intent array, or loading,
        // where a fetch will later call resolve with a filled bundle and nothing is shown now.
        Fragment destinationFragment = null;
        boolean loading = false;
        Intent[] destinationIntents = null;
        switch (action) {
            case "notice_new_publish":
                // Example: notice_new_publish with an empty bundle starts a fetch. The fetch puts
                // a "notice" object into a new bundle and calls resolve again, which now creates
                // ShowNoticeFragment with that bundle as arguments.
                if (bundle.isEmpty()) {
                    loading = true;
                    getRedirectionData(getMvpView().getResolvePostData());
                } else {
                    destinationFragment = new ShowNoticeFragment();
                }
                break;
            case "alert_visitor_check_in":
            case "alert_adda_app_to_app_no_answer":
            case "alert_adda_app_to_app_denied":
                if (bundle.isEmpty()) {
                    loading = true;
                    getRedirectionData(getMvpView().getResolvePostData());
                } else {
                    destinationFragment = new VisitorDetailsFragment();
                }
                break;
            case "parcel_in":
            case "parcel_out":
                if (bundle.isEmpty()) {
                    loading = true;
                    getRedirectionData(getMvpView().getResolvePostData());
                } else {
                    // Read from the key that getRedirectionData fills for parcel actions; this
                    // destination is opened as a single activity rather than a fragment.
                    Parcel parcel = bundle.getParcelable("parcel");
                    destinationIntents = new Intent[1];
                    destinationIntents[0] = ParcelDetailActivity.intent(context, parcel);
                }
                break;
                case "poll_voted":
                case "poll_new_create":
                case "poll_close":
                case "anonymous_poll_voted":
                if (bundle.isEmpty()) {
                    loading = true;
                    getRedirectionData(getMvpView().getResolvePostData());
                } else {
                    PollFragment fragment = new PollFragment();
                    destinationFragment = fragment;
                }
                break;
            // Group creation and membership actions never fetch, and the incoming bundle still
            // becomes the fragment's arguments.
            case "group_new_create":
                destinationFragment = new DiscoverGroups();
                break;
            case "group_member_added":
                destinationFragment = new MyGroupsFragment();
                break;
            case "group_new_post":
            case "group_new_reply":
            case "group_like":
            case "forum_new_post":
            case "forum_new_reply":
            case "forum_like":
                if (bundle.isEmpty()) {
                    loading = true;
                    getRedirectionData(getMvpView().getResolvePostData());
                } else {
                    destinationFragment = new ForumCommentsFragment();
                }
                break;
            case "group_request_approve":
                Fragment conversationFragment = new ConversationsFragment();
                destinationFragment = conversationFragment;
                break;
            case "album_new_upload":
                if (bundle.isEmpty()) {
                    loading = true;
                    getRedirectionData(getMvpView().getResolvePostData());
                } else {
                    destinationFragment = new GalleryImagesFragment();
                }
                break;
            case "activity_new":
                // Opens EventActivity without the bundle, since only fragments receive it, as
                // arguments.
                destinationIntents = new Intent[] {new Intent(context, EventActivity.class)};
                break;
            case "alert_panic_button_pressed_neighbour":
            case "alert_panic_button_pressed":
                // Panic alerts show a dialog built from the JSON in the body extra, and dismissing
                // it finishes the activity. With no body nothing is shown. No destination is set,
                // so no redirect follows.
                String body = bundle.getString("body");
                if (body != null) {
                    JsonObject asJsonObject = new JsonParser().parse(body).getAsJsonObject();
                    DialogUtils.panicAlertNotificationPopUp(context, asJsonObject, bundle.getString("name"),
                            (dialog, which) -> ((BaseActivity) context).finish());
                }
                break;
            case "notification_url":
                destinationIntents = new Intent[] {new Intent(context, DeepLinkActivity.class)};
                // The resolve data's target_id, turned into a string, becomes the URI data that
                // DeepLinkActivity receives.
                destinationIntents[0].setData(Uri.parse(String.valueOf(getMvpView().getResolvePostData().target_id)));
                break;
            // These actions set no destination, so resolve ends without redirecting.
            case "photo_like":
            case "broadcast_email":
                break;
            default:
                // Unknown action: show the notification text, fetching it if it isn't known yet
                String postBody = getMvpView().getResolvePostData().body;
                // A body of only spaces counts as empty and falls through to a lookup by
                // notification id.
                if (postBody != null && !"".equals(postBody.trim())) {
                    DialogUtils.showOkDialog(context, postBody, (dialog, which) -> ((BaseActivity) context).finish());
                } else {
                    getNotificationData(getMvpView().getResolvePostData().notification_id);
                }
                break;
        }

        // Intents win over a fragment, and the bundle is attached as fragment arguments only at
        // this point, after the switch.
        if (!loading) {
            if (destinationIntents != null) {
                getMvpView().redirect(destinationIntents);
            } else if (destinationFragment != null) {
                destinationFragment.setArguments(bundle);
                getMvpView().redirect(destinationFragment);
            }
        }
    }

    @Override
    public void getRedirectionData(ResolveNotificationPostData resolve) {
        if (!isViewAttached()) {
            return;
        }
        // The same Gson, with a ZonedDateTime adapter, serialises the resolve data into the
        // request and parses the response objects.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeTypeAdapter()).create();
        getMvpView().showLoading(R.string.loading);
        // The resolve data becomes the JSON request body, and results are observed on the main
        // thread because both callbacks touch the view.
        ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService()
                .getNotificationContent(gson.toJsonTree(resolve).getAsJsonObject()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((content) -> {
                    // The activity may have been destroyed while the request ran, so results are
                    // dropped once the view is detached.
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    // Builds the bundle each destination expects, under the keys the first pass of
                    // resolve reads. For example, the first conversations entry of a poll response
                    // becomes poll_data.
                    Bundle bundle = new Bundle();
                    switch (resolve.action) {
                        case "notice_new_publish":
                            AddaNotice addaNotice = new AddaNotice();
                            JsonObject noticeObject = content.getAsJsonObject("notice");
                            addaNotice.setNoticeId(noticeObject.get("id").getAsInt());
                            addaNotice.setNoticeTopic(noticeObject.get("brief").getAsString());
                            addaNotice.setNoticeDescription(noticeObject.get("description_full").getAsString());
                            bundle.putSerializable("notice", addaNotice);
                            break;
                        case "alert_adda_app_to_app_denied":
                        case "alert_adda_app_to_app_no_answer":
                        case "alert_visitor_check_in":
                            bundle.putParcelable("visitor", gson.fromJson(content.getAsJsonObject().getAsJsonArray("visitor")
                                    .get(0).getAsJsonObject().toString(), Visitor.class));
                            break;
                        case "forum_new_reply":
                        case "forum_like":
                        case "forum_new_post":
                            bundle.putParcelable("topic_information", gson.fromJson(content.getAsJsonArray("conversations").get(0).toString()
                                    , ForumTopicPost.class));
                            // Forum and group topics both go to ForumCommentsFragment, and this
                            // value, 1 here and 0 for groups, tells them apart.
                            bundle.putInt("topic_type", 1);
                            break;
                        case "group_new_reply":
                        case "group_like":
                        case "group_new_post":
                            bundle.putParcelable("topic_information", gson.fromJson(content.getAsJsonArray("conversations").get(0).toString()
                                    , GroupTopicPost.class));
                            bundle.putInt("topic_type", 0);
                            break;
                        case "poll_voted":
                        case "poll_close":
                        case "poll_new_create":
                        case "anonymous_poll_voted":
                            bundle.putParcelable("poll_data", gson.fromJson(content.getAsJsonArray("conversations").get(0)
                                    .getAsJsonObject().toString(), PollPost.class));
                            break;
                        case "album_new_upload":
                            JsonObject album = content.getAsJsonObject("gallery_details");
                            bundle.putInt("type", 1);
                            bundle.putLong("gallery_id", album.get("gallery_id").getAsLong());
                            bundle.putString("gallery_name", album.get("gallery_name").getAsString());
                            break;
                        case "parcel_in":
                        case "parcel_out":
                            bundle.putParcelable("parcel", gson.fromJson(content.getAsJsonObject().getAsJsonObject("parcel"), Parcel.class));
                            break;
                    }
                    // Second pass with a non-empty bundle, so each fetching action now picks its
                    // destination instead of fetching again.
                    resolve(resolve.action, bundle);
                }, throwable -> {
                    // On failure, shows the stored body if it has text, and otherwise looks the
                    // notification up by id.
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    String body = getMvpView().getResolvePostData().body;
                    if (body == null || "".equals(body.trim())) {
                        getNotificationData(getMvpView().getResolvePostData().notification_id);
                    } else {
                        DialogUtils.showOkDialog(context, body, (dialog, which) -> ((BaseActivity) context).finish());
                    }
                });
    }

    @Override
    public void getNotificationData(String notificationId) {
        // With the view detached the request still runs, but its callbacks drop the result.
        if (isViewAttached()) {
            // An empty id shows the stored body straight away without a request.
            if (TextUtils.isEmpty(notificationId)) {
                DialogUtils.showOkDialog(context, getMvpView().getResolvePostData().body, (dialog, which) -> ((BaseActivity) context).finish());
                return;
            }
            getMvpView().showLoading(R.string.loading);
        }

        // Requests the notification by id, with an empty JSON object as the body.
        ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService()
                .getNotification(new JSONObject().toString(), notificationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((message) -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    String body = "";
                    // Falls back to the title when the body is empty; a null message or
                    // notification leaves an empty string in the dialog.
                    if (message != null && message.notification != null) {
                        body = message.notification.body;
                        if (TextUtils.isEmpty(body)) {
                            body = message.notification.title;
                        }
                    }
                    DialogUtils.showOkDialog(context, body, (dialog, which) -> ((BaseActivity) context).finish());
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    // On failure the stored body is shown instead.
                    DialogUtils.showOkDialog(context, getMvpView().getResolvePostData().body, (dialog, which) -> ((BaseActivity) context).finish());
                });

    }

    @Override
    public void switchADDA(long aptId) {
        if (!isViewAttached()) return;
        // Shows a loading message while SwitchAddaHelper changes apartment; the callback checks
        // attachment again because the activity can go away meanwhile.
        getMvpView().showLoading(context.getString(R.string.switching_apt));
        SwitchAddaHelper.switchAdda(aptId, result -> {
            if (!isViewAttached()) return;
            if (!result.isError()) {
                // On success, resolution re-runs through the view only if
                // Utilities.verifyAuthentication passes; on error the message is shown and the
                // activity finishes.
                if (Utilities.verifyAuthentication(context)) {
                    getMvpView().resolve();
                }
            } else {
                getMvpView().showErrorMessage(result.getError());
                ((BaseActivity) context).finish();
            }
        });
    }
}
