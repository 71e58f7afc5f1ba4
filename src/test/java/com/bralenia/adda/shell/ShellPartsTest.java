/*
 * Covers smaller parts of the main screen: the fragment host started for each FragmentType, a
 * marketing popup fed from the landing data, and the panic button in the shortcut sheet. The
 * fragment test builds its bundles from the test server's data sections, parsed with Gson into the
 * model classes the fragments read. The popup test and the panic test both edit the server's home
 * section before login, so the first landing response carries the changes. Touches are sent as raw
 * MotionEvents, and Screens.idle advances time to model how long the button is held.
 */
package com.bralenia.adda.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.ui.ShowFragmentActivity;
import com.bralenia.adda.ui.ShowFragmentActivity.FragmentType;
import com.bralenia.adda.ui.home.PanicAlertHelpActivity;
import com.bralenia.adda.helpers.gson.ZonedDateTimeTypeAdapter;
import com.bralenia.adda.myUnit.vehicle.Vehicle;
import com.bralenia.adda.myUnit.vehicle.VehicleDeleteSuccessFragment;
import com.bralenia.adda.myUnit.visitor.parcel.Parcel;
import com.bralenia.adda.myUnit.visitor.parcel.ParcelDetailFragment;
import com.bralenia.adda.myadda.pojos.ForumTopicPost;
import com.bralenia.adda.myadda.pojos.PollPost;
import com.bralenia.adda.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.ZonedDateTime;

import java.util.EnumMap;
import java.util.Map;

import stubserver.Data;

/** The main screen's smaller parts: the fragment host, the marketing popup and the panic hold button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class ShellPartsTest extends AppTest {
    /**
     * The home tab counts as loaded once this exact text appears.
     */
    private static final String DUES_CARD = "₹ 2,500.00 due for A-101";

    /** Signs Asha in and opens the screen the login opens, with the home tab loaded. */
    private Activity openMain() throws Exception {
        // The login helper returns the intent the login screen would start next.
        Intent main = emailLogin(openLogin(true), "asha@example.com", "asha1234");
        Activity activity = Screens.start(main);
        Screens.await(() -> Screens.texts(activity).contains(DUES_CARD));
        return activity;
    }

    /** Each type the code names is hosted by ShowFragmentActivity as the callers start it. */
    @Test
    public void theFragmentHostShowsTheFragmentOfEachType() throws Exception {
        // Only the fragment host is started here, so signing in is enough and the main screen is
        // never opened.
        signIn("asha@example.com", "asha1234");
        Map<FragmentType, String> hosted = new EnumMap<>(FragmentType.class);
        hosted.put(FragmentType.POLL, "com.bralenia.adda.myadda.poll.PollFragment");
        hosted.put(FragmentType.NEW_POLL, "com.bralenia.adda.myadda.poll.create.CreateNewPoll");
        hosted.put(FragmentType.CREATE_NEW_ALBUM, "com.bralenia.adda.myadda.albums.create.CreatePhotoAlbum");
        hosted.put(FragmentType.UPLOAD_PHOTOS_TO_ALBUM, "com.bralenia.adda.myadda.albums.create.UploadPhotoFragment");
        hosted.put(FragmentType.CREATE_NEW_GROUP, "com.bralenia.adda.myadda.groups.create.CreateGroupFragment");
        hosted.put(FragmentType.GROUP_INVITE, "com.bralenia.adda.myadda.groups.ui.GroupInviteFragment");
        hosted.put(FragmentType.CONVERSATIONS, "com.bralenia.adda.ui.community.conversations.ConversationsFragment");
        hosted.put(FragmentType.DISCOVER_GROUP, "com.bralenia.adda.myadda.groups.DiscoverGroups");
        hosted.put(FragmentType.GALLERY_IMAGES, "com.bralenia.adda.myadda.albums.GalleryImagesFragment");
        hosted.put(FragmentType.MY_GROUPS, "com.bralenia.adda.myadda.groups.MyGroupsFragment");
        hosted.put(FragmentType.NOTICE, "com.bralenia.adda.apartmentaddafragments.ShowNoticeFragment");
        hosted.put(FragmentType.FORUM_COMMENTS, "com.bralenia.adda.myadda.conversations.comments.ForumCommentsFragment");
        hosted.put(FragmentType.CHILD_OR_ELDERLY, "com.bralenia.adda.myUnit.members.create.addChildOrElderly.AddChildOrElderlyFragment");
        hosted.put(FragmentType.UNIT_MEMBERS, "com.bralenia.adda.myUnit.members.create.EditFamilyMemberFragment");
        hosted.put(FragmentType.VEHICLES, "com.bralenia.adda.myUnit.vehicle.landing.VehiclesListFragment");
        hosted.put(FragmentType.VISITOR, "com.bralenia.adda.myUnit.visitor.detail.VisitorDetailsFragment");
        hosted.put(FragmentType.PARCEL, "com.bralenia.adda.myUnit.visitor.parcel.ParcelDetailFragment");
        hosted.put(FragmentType.ADD_VENDOR, "com.bralenia.adda.apartmentaddaactivity.CreateVendorFragment");
        hosted.put(FragmentType.VEHICLE_DELETE_SUCCESS, "com.bralenia.adda.myUnit.vehicle.VehicleDeleteSuccessFragment");
        // The size check fails when a FragmentType has no expected fragment class in this map.
        assertEquals(FragmentType.values().length, hosted.size());

        // the bundles the callers build from the server's data (the push resolver, the vehicle list)
        Map<FragmentType, Bundle> bundles = new EnumMap<>(FragmentType.class);
        JsonObject community = server.data().section("adda_community");
        Bundle topic = new Bundle();
        // The first topic of the community section is used.
        JsonObject forumTopic = Data.objects(Data.arr(community, "topics")).get(0);
        // as the feed sends a topic: its files listed, its replies left for the screen to fetch
        forumTopic.add("discussion_first_files", new JsonArray());
        forumTopic.add("forum_discussions", new JsonArray());
        // The topic is parsed with the app's Gson adapter and stored as a Parcelable, alongside a
        // topic_type of 1.
        topic.putParcelable("topic_information", JsonUtils.getGsonAdapter().fromJson(forumTopic, ForumTopicPost.class));
        topic.putInt("topic_type", 1);
        bundles.put(FragmentType.FORUM_COMMENTS, topic);
        Bundle poll = new Bundle();
        poll.putParcelable("poll_data", JsonUtils.getGsonAdapter().fromJson(
                Data.objects(Data.arr(community, "polls")).get(0), PollPost.class));
        bundles.put(FragmentType.POLL, poll);
        // Parcel data is parsed with a separate Gson that has the ZonedDateTime adapter
        // registered.
        Gson parcels = new GsonBuilder().registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeTypeAdapter()).create();
        bundles.put(FragmentType.PARCEL, ParcelDetailFragment.getBundle(parcels.fromJson(
                Data.objects(Data.arr(server.data().section("gate"), "parcels")).get(0), Parcel.class)));
        bundles.put(FragmentType.VEHICLE_DELETE_SUCCESS, VehicleDeleteSuccessFragment.newBundle(
                JsonUtils.getGsonAdapter().fromJson(
                        Data.objects(Data.arr(server.data().section("myunit"), "vehicles")).get(0), Vehicle.class)));

        // Each type is started with its bundle or an empty one, and the fragment in fl_container
        // must be exactly the mapped class; the type name is the message, so a failure names the
        // type.
        for (FragmentType type : FragmentType.values()) {
            Intent intent = ShowFragmentActivity.startIntent(RuntimeEnvironment.getApplication(), type,
                    bundles.getOrDefault(type, new Bundle()), "Title of " + type);
            FragmentActivity host = (FragmentActivity) Screens.start(intent);
            Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.fl_container);
            assertNotNull(type.toString(), shown);
            assertEquals(type.toString(), hosted.get(type), shown.getClass().getName());
        }
    }

    /** A marketing notice in the landing data pops up over the home tab and is remembered as shown. */
    @Test
    public void theLandingsMarketingNoticePopsUpOnce() throws Exception {
        // Adds one marketing entry with mid 71 to the home section before login, so the landing
        // data carries it.
        server.data().section("home").add("in_app_marketing_notification", JsonParser.parseString(
                "[{\"mid\": 71, \"maction\": \"\", \"mcontent\": \"Diwali mela on the lawn this Sunday\","
                        + " \"mlink\": \"\", \"mimage\": \"\", \"maddnl\": \"\", \"mshare\": \"0\"}]"));
        Intent main = emailLogin(openLogin(true), "asha@example.com", "asha1234");
        // the resident has seen the app's tour before (it takes the marketing notice's place otherwise)
        PreferenceHelper.getInstance().saveBoolean("is_tutorial_shown", true);
        Screens.start(main);
        // The latest dialog must also hold the notice text, since another dialog may be the latest
        // one at first.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Diwali mela on the lawn this Sunday") != null);
        // The notice's mid is stored as a string in the shown set once the popup appears.
        assertTrue(PreferenceHelper.getInstance().getStringSet("in_app_notifications_shown").contains("71"));
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.iv_close).performClick();
        Screens.idle();
        // The close icon must dismiss the popup.
        assertTrue(!popup.isShowing());
    }

    /** The panic button of the shortcut sheet, as the home tab opens it. */
    private View panicButton(Activity main) {
        // Each call opens the shortcut sheet anew and takes the Panic label from the latest
        // dialog.
        main.findViewById(R.id.iv_add_shortcuts).performClick();
        Screens.idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View button = Screens.find(sheet, "Panic");
        assertNotNull(Screens.texts(sheet).toString(), button);
        // Touches go to the icon that shares a parent with the Panic label.
        return ((View) button.getParent()).findViewById(R.id.iv_icon);
    }

    /**
     * Sends one event at point (10, 10) with equal down and event times, then recycles it, since
     * obtain takes events from a pool.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10f, 10f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Holding the sheet's panic button alerts the gate; letting go early explains it instead. */
    @Test
    public void holdingThePanicButtonAlertsTheGateAndLettingGoExplainsIt() throws Exception {
        JsonObject home = server.data().section("home");
        // Appends a panic shortcut with an empty image and locked message, and puts the array back
        // under shortcuts.
        JsonArray shortcuts = Data.arr(home, "shortcuts");
        shortcuts.add(JsonParser.parseString("{\"action\": \"panic_alert\", \"name\": \"Panic\", \"image\": \"\","
                + " \"locked_msg\": \"\"}"));
        home.add("shortcuts", shortcuts);
        Activity main = openMain();

        View button = panicButton(main);
        touch(button, MotionEvent.ACTION_DOWN);
        // A 1000 ms hold followed by a release must open the help screen with alert level 1 and
        // send no alert request.
        Screens.idle(1000);
        touch(button, MotionEvent.ACTION_UP);
        Intent help = Screens.nextStarted();
        assertEquals(PanicAlertHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(1, help.getIntExtra("panic_alert_level", -1));
        assertEquals(0, server.requests("adda2/alertGatekeeper").size());

        // A new sheet is opened and its button used for the long hold.
        button = panicButton(main);
        touch(button, MotionEvent.ACTION_DOWN);
        // Holds for 3400 ms without releasing; the alert request must then follow.
        Screens.idle(3400);
        Screens.await(() -> server.requests("adda2/alertGatekeeper").size() == 1);
        // The server records the alert in the home section's panic_alerts, and its flat_id is
        // checked.
        JsonObject alert = Data.objects(Data.arr(server.data().section("home"), "panic_alerts")).get(0);
        assertEquals("5001", Data.str(alert, "flat_id"));
        // A confirmation naming the flat must then appear in the latest dialog.
        Screens.await(() -> Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "The gatekeeper has been alerted to A-101.") != null);
    }
}
