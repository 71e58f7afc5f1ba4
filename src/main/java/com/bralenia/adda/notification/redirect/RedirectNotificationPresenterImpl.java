/*
 * Turns a tapped notification into a screen: resolve maps the notification type to a fragment or
 * to activity intents and hands them to the attached view. Content-bearing types first arrive with
 * an empty Bundle. For those, resolve asks getRedirectionData to fetch the post, which builds a
 * Bundle under type-specific keys and calls resolve again with it. Any failure falls back to
 * showing the stored body, or to fetching the notification text through getNotificationData. Every
 * callback rechecks that the view is still attached, and dialogs close by finishing the context,
 * which must therefore be a BaseActivity.
 */
package com.bralenia.adda.notification.redirect;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.SwitchADDAListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddaactivity.DeepLinkActivity;
import com.bralenia.adda.apartmentaddaactivity.EventActivity;
import com.bralenia.adda.apartmentaddafragments.ShowNoticeFragment;
import com.bralenia.adda.helpers.SwitchADDAHelper;
import com.bralenia.adda.helpers.gson.ZonedDateTimeTypeAdapter;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.mvpBaseElements.BasePresenter;
import com.bralenia.adda.myUnit.visitor.Visitor;
import com.bralenia.adda.myUnit.visitor.detail.VisitorDetailsFragment;
import com.bralenia.adda.myUnit.visitor.parcel.Parcel;
import com.bralenia.adda.myUnit.visitor.parcel.ParcelDetailActivity;
import com.bralenia.adda.myadda.albums.GalleryImagesFragment;
import com.bralenia.adda.myadda.conversations.comments.ForumCommentsFragment;
import com.bralenia.adda.myadda.groups.MyGroupsFragment;
import com.bralenia.adda.myadda.pojos.AddaNotice;
import com.bralenia.adda.myadda.pojos.ForumTopicPost;
import com.bralenia.adda.myadda.pojos.GroupTopicPost;
import com.bralenia.adda.myadda.pojos.PollPost;
import com.bralenia.adda.myadda.poll.PollsFragment;
import com.bralenia.adda.notification.ResolveNotificationPostData;
import com.bralenia.adda.notification.framework.NotificationMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;
import org.threeten.bp.ZonedDateTime;

public class RedirectNotificationPresenterImpl<V extends RedirectNotificationView> extends BasePresenter<V>
        implements RedirectNotificationPresenter<V> {

    /**
     * Used to build intents and show dialogs, and cast to BaseActivity to close the screen, so it
     * must be an activity of that type.
     */
    Context context;

    public RedirectNotificationPresenterImpl(Context context) {
        this.context = context;
    }

    /**
     * Precondition: notificationType must be non-null, because switching on a null String throws
     * NullPointerException. waitForAction marks that another callback (the fetch or the panic
     * popup) takes over, so the final redirect step is skipped.
     */
    @Override
    public void resolve(String notificationType, Bundle data) {
        if (!isViewAttached()) {
            return;
        }
        Fragment fragment = null;
        Intent[] intent = null;
        boolean waitForAction = false;

        // Example: poll_voted with an empty Bundle triggers a fetch. The second call carries
        // notification_content, so PollsFragment opens with that Bundle as its arguments.
        switch (notificationType) {
            case "forum_new_post":
            case "forum_new_reply":
            case "forum_like":
                if (data.isEmpty()) {
                    // No payload yet: fetch the content, resolve() is called again with it
                    getRedirectionData(((RedirectNotificationView) getMvpView()).getResolvePostData());
                    waitForAction = true;
                    break;
                }
                fragment = new ForumCommentsFragment();
                break;
            case "poll_new_create":
            case "poll_voted":
            case "anonymous_poll_voted":
            case "poll_close":
                if (data.isEmpty()) {
                    getRedirectionData(((RedirectNotificationView) getMvpView()).getResolvePostData());
                    waitForAction = true;
                    break;
                }
                fragment = new PollsFragment();
                break;
            case "group_like":
            case "group_new_post":
            case "group_new_reply":
                if (data.isEmpty()) {
                    getRedirectionData(((RedirectNotificationView) getMvpView()).getResolvePostData());
                    waitForAction = true;
                    break;
                }
                fragment = new ForumCommentsFragment();
                break;
            // These two types set neither a fragment nor an intent, so resolve ends without
            // redirecting or showing anything.
            case "photo_like":
            case "broadcast_email":
                break;
            case "album_new_upload":
                if (data.isEmpty()) {
                    getRedirectionData(((RedirectNotificationView) getMvpView()).getResolvePostData());
                    waitForAction = true;
                    break;
                }
                fragment = new GalleryImagesFragment();
                break;
            case "notice_new_publish":
                if (data.isEmpty()) {
                    getRedirectionData(((RedirectNotificationView) getMvpView()).getResolvePostData());
                    waitForAction = true;
                    break;
                }
                fragment = new ShowNoticeFragment();
                break;
            case "alert_visitor_check_in":
            case "alert_adda_app_to_app_denied":
            case "alert_adda_app_to_app_no_answer":
                if (data.isEmpty()) {
                    getRedirectionData(((RedirectNotificationView) getMvpView()).getResolvePostData());
                    waitForAction = true;
                    break;
                }
                fragment = new VisitorDetailsFragment();
                break;
            case "parcel_in":
            case "parcel_out": {
                if (data.isEmpty()) {
                    getRedirectionData(((RedirectNotificationView) getMvpView()).getResolvePostData());
                    waitForAction = true;
                    break;
                }
                // getRedirectionData fills the "parcel" key for both parcel types; the cast is to
                // the app's own Parcel class.
                Parcel parcel = (Parcel) data.getParcelable("parcel");
                intent = new Intent[]{ParcelDetailActivity.intent(context, parcel)};
                break;
            }
            // No payload is needed: the activity opens directly, and data is not attached to the
            // intent.
            case "activity_new":
                intent = new Intent[]{new Intent(context, EventActivity.class)};
                break;
            case "group_new_create":
            case "group_member_added":
                fragment = new MyGroupsFragment();
                break;
            case "alert_panic_button_pressed":
            case "alert_panic_button_pressed_neighbour": {
                // The popup closes the screen itself, so no redirect follows; if the bundle holds
                // no body, nothing is shown at all.
                waitForAction = true;
                panicOffOperations(data);
                break;
            }
            case "notification_url": {
                // target_id from the view's post data is converted to a String and parsed as the
                // URI that DeepLinkActivity receives as its intent data.
                String scheme = (String.valueOf(((RedirectNotificationView) getMvpView()).getResolvePostData().target_id));
                intent = new Intent[]{new Intent(context, DeepLinkActivity.class)};
                intent[0].setData(Uri.parse(scheme));
                break;
            }
            default: {
                // Unmatched types show the notification's own body if it has non-blank text,
                // otherwise they fetch the text by notification id; the return skips the redirect
                // step.
                String body = ((RedirectNotificationView) getMvpView()).getResolvePostData().body;
                if (body != null && !"".equals(body.trim())) {
                    DialogUtils.showOkDialog(context, body, new ADDADialog.DialogListener() {
                        @Override
                        public void onButtonClicked(ADDADialog dialog, int buttonClicked) {
                            ((BaseActivity) context).finish();
                        }
                    });
                } else {
                    getNotificationData(((RedirectNotificationView) getMvpView()).getResolvePostData().notification_id);
                }
                return;
            }
        }
        // An intent takes precedence over a fragment. The fragment receives the same Bundle
        // resolve was given, which holds the keys getRedirectionData filled in.
        if (!waitForAction) {
            if (intent != null) {
                ((RedirectNotificationView) getMvpView()).redirect(intent);
            } else if (fragment != null) {
                fragment.setArguments(data);
                ((RedirectNotificationView) getMvpView()).redirect(fragment);
            }
        }

    }

    /**
     * Parses the bundle's "body" string as a JSON object and passes it, with the "name" value, to
     * the panic popup. Malformed JSON makes the parser throw, and a missing body skips the popup.
     */
    private void panicOffOperations(Bundle data) {
        String panicJson = data.getString("body");
        if (panicJson != null) {
            JsonObject postObject = new JsonParser().parse(panicJson).getAsJsonObject();
            DialogUtils.panicAlertNotificationPopUp(context, postObject, data.getString("name"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((BaseActivity) context).finish();
                }
            });
        }
    }

    /**
     * Serialises the post data with a Gson that knows ZonedDateTime and sends it as the request.
     * On the main thread, it maps the reply into a Bundle keyed for content.action and then calls
     * resolve again.
     */
    @Override
    public void getRedirectionData(ResolveNotificationPostData content) {
        if (!isViewAttached()) {
            return;
        }
        // The same Gson instance later parses the reply, so ZonedDateTime fields in returned posts
        // go through the same adapter.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeTypeAdapter())
                .create();

        ((RedirectNotificationView) getMvpView()).showLoading(R.string.loading);
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getNotificationService()
                .getNotificationContent(gson.toJson(content))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement result) {
                        // The view may have detached while the request ran; in that case nothing
                        // is touched, including the loading indicator.
                        if (!isViewAttached()) {
                            return;
                        }
                        ((RedirectNotificationView) getMvpView()).hideLoading();
                        Bundle redirectionBundle = new Bundle();
                        // content is the argument captured by this callback, so its action decides
                        // which keys are written; an action with no case here leaves the Bundle
                        // empty.
                        switch (content.action) {
                            case "forum_new_post":
                            case "forum_new_reply":
                            case "forum_like":
                                // Only the first conversation is used. An exception here, such as
                                // from an empty array, is passed by RxJava to the error consumer
                                // below.
                                JsonElement jsonElement = result.getAsJsonObject().getAsJsonArray("conversations").get(0);
                                ForumTopicPost topicPost = gson.fromJson(jsonElement.toString(), ForumTopicPost.class);
                                redirectionBundle.putParcelable("topic_information", topicPost);
                                // topic_type is 1 for forum posts and 0 in the group case below;
                                // both open ForumCommentsFragment, and this value plus the
                                // parcelable's class tell them apart in the Bundle.
                                redirectionBundle.putInt("topic_type", 1);
                                break;
                            case "poll_new_create":
                            case "poll_voted":
                            case "anonymous_poll_voted":
                            case "poll_close":
                                jsonElement = result.getAsJsonObject().getAsJsonArray("conversations").get(0).getAsJsonObject();
                                PollPost pollPost = gson.fromJson(jsonElement.toString(), PollPost.class);
                                redirectionBundle.putParcelable("notification_content", pollPost);
                                break;

                            case "group_like":
                            case "group_new_post":
                            case "group_new_reply":
                                jsonElement = result.getAsJsonObject().getAsJsonArray("conversations").get(0);
                                GroupTopicPost groupTopicPost = gson.fromJson(jsonElement.toString(), GroupTopicPost.class);
                                redirectionBundle.putParcelable("topic_information", groupTopicPost);
                                redirectionBundle.putInt("topic_type", 0);
                                break;
                            case "album_new_upload":
                                // Album replies carry gallery_details. Only its id and name go
                                // into the Bundle, with type fixed to 1.
                                jsonElement = result.getAsJsonObject().getAsJsonObject("gallery_details");
                                redirectionBundle.putInt("type", 1);
                                redirectionBundle.putInt("gallery_id", jsonElement.getAsJsonObject().get("gallery_id").getAsInt());
                                redirectionBundle.putString("gallery_name", jsonElement.getAsJsonObject().get("gallery_name").getAsString());
                                break;
                            case "notice_new_publish":
                                // The notice is built by hand from id, brief and description_full,
                                // and is stored as a Serializable rather than a Parcelable.
                                AddaNotice notice = new AddaNotice();
                                JsonObject noticeObject = result.getAsJsonObject().getAsJsonObject("notice");
                                notice.setNoticeId(noticeObject.get("id").getAsInt());
                                notice.setNoticeTopic(noticeObject.get("brief").getAsString());
                                notice.setNoticeDescription(noticeObject.get("description_full").getAsString());
                                redirectionBundle.putSerializable("notice", notice);
                                break;
                            case "alert_visitor_check_in":
                            case "alert_adda_app_to_app_denied":
                            case "alert_adda_app_to_app_no_answer":
                                jsonElement = result.getAsJsonObject().getAsJsonArray("visitor").get(0).getAsJsonObject();
                                Visitor visitor = gson.fromJson(jsonElement.toString(), Visitor.class);
                                redirectionBundle.putParcelable("visitor", visitor);
                                break;
                            case "parcel_in":
                            case "parcel_out":
                                jsonElement = result.getAsJsonObject().getAsJsonObject("parcel");
                                // Unlike the other cases, the JsonElement is parsed directly
                                // rather than through its string form.
                                Parcel parcel = gson.fromJson(jsonElement, Parcel.class);
                                redirectionBundle.putParcelable("parcel", parcel);
                                break;
                        }
                        // Re-entering resolve with a filled Bundle takes the branch that creates
                        // the destination.
                        resolve(content.action, redirectionBundle);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure, the same fallback as resolve's default branch runs: a
                        // non-blank stored body is shown, otherwise the notification is fetched by
                        // id.
                        if (!isViewAttached()) {
                            return;
                        }
                        ((RedirectNotificationView) getMvpView()).hideLoading();
                        String body = ((RedirectNotificationView) getMvpView()).getResolvePostData().body;
                        if (body != null && !"".equals(body.trim())) {
                            DialogUtils.showOkDialog(context, body, new ADDADialog.DialogListener() {
                                @Override
                                public void onButtonClicked(ADDADialog dialog, int buttonClicked) {
                                    ((BaseActivity) context).finish();
                                }
                            });
                        } else {
                            getNotificationData(((RedirectNotificationView) getMvpView()).getResolvePostData().notification_id);
                        }
                    }
                });
    }

    /**
     * Fetches the notification by id, sending an empty JSON object as the body. It shows the
     * notification's body, or its title when the body is empty, in a dialog that finishes the
     * screen.
     */
    @Override
    public void getNotificationData(String id) {
        if (isViewAttached()) {
            ((RedirectNotificationView) getMvpView()).showLoading(R.string.loading);
            // An empty id shows the stored body right away and sends no request.
            if (TextUtils.isEmpty(id)) {
                ((RedirectNotificationView) getMvpView()).hideLoading();
                DialogUtils.showOkDialog(context, ((RedirectNotificationView) getMvpView()).getResolvePostData().body, new ADDADialog.DialogListener() {
                    @Override
                    public void onButtonClicked(ADDADialog dialog, int buttonClicked) {
                        ((BaseActivity) context).finish();
                    }
                });
                return;
            }
        }
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getNotificationService()
                .getNotification(new JSONObject().toString(), id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NotificationMessage>() {
                    @Override
                    public void accept(NotificationMessage notificationMessage) {
                        if (!isViewAttached()) {
                            return;
                        }
                        ((RedirectNotificationView) getMvpView()).hideLoading();
                        // body starts empty, so a null message or a null notification still opens
                        // a dialog, with no text.
                        String body = "";
                        if (notificationMessage != null) {
                            if (notificationMessage.notification != null) {
                                body = notificationMessage.notification.body;
                                if (TextUtils.isEmpty(body)) {
                                    body = notificationMessage.notification.title;
                                }
                            }
                        }
                        DialogUtils.showOkDialog(context, body, new ADDADialog.DialogListener() {
                            @Override
                            public void onButtonClicked(ADDADialog dialog, int buttonClicked) {
                                ((BaseActivity) context).finish();
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        ((RedirectNotificationView) getMvpView()).hideLoading();
                        // When the fetch fails, the dialog shows whatever body the view's post
                        // data holds.
                        DialogUtils.showOkDialog(context, ((RedirectNotificationView) getMvpView()).getResolvePostData().body, new ADDADialog.DialogListener() {
                            @Override
                            public void onButtonClicked(ADDADialog dialog, int buttonClicked) {
                                ((BaseActivity) context).finish();
                            }
                        });
                    }
                });
    }

    /**
     * Switches the active ADDA to addaId through SwitchADDAHelper. On success, and only if
     * Utilities.verifyAuthentication passes, the view is asked to resolve again; on error, the
     * message is shown and the screen finishes.
     */
    @Override
    public void switchADDA(long addaId) {
        if (!isViewAttached()) {
            return;
        }
        ((RedirectNotificationView) getMvpView()).showLoading("Switching your ADDA");
        // The long id is handed to the helper as its decimal String.
        new SwitchADDAHelper(context, new SwitchADDAListener() {
            @Override
            public void addaSwitched(String addaId, String addaCode, String addaName) {
                if (!isViewAttached()) {
                    return;
                }
                // If verification fails, nothing further happens in this callback.
                if (Utilities.verifyAuthentication(context)) {
                    ((RedirectNotificationView) getMvpView()).resolve();
                }
            }

            @Override
            public void switchADDAError(String error) {
                if (!isViewAttached()) {
                    return;
                }
                ((RedirectNotificationView) getMvpView()).showMessage(error);
                ((BaseActivity) context).finish();
            }
        }).switchADDA(String.valueOf(addaId));
    }
}
