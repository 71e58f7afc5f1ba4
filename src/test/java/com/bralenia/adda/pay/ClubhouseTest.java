/*
 * Exercises the clubhouse door page against a DoorController that advertises over Bluetooth LE
 * with a service, a count characteristic and an open characteristic. door turns on BLE support,
 * location permissions and the adapter before creating the controller. doorPage logs in, reaches
 * the page through the home shortcut dialog, and keeps advertising until the slide control
 * appears. The first test slides to open and checks the command, the server's log, the count
 * rising by one and its upload. The second resets the count through the admin dialog and checks
 * the door, the server, the label and the success dialog.
 */
package com.bralenia.adda.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.facilityBooking.FacilitiesActivity;
import com.bralenia.adda.dialogs.SuccessDialogFragment;
import com.bralenia.adda.facilityBooking.clubhouse.ClubhouseSetOccupancyDialogFragment;
import com.google.gson.JsonObject;
import com.ncorti.slidetoact.SlideToActView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Data;
import stubserver.DoorController;

/** The clubhouse door opened over Bluetooth LE, its occupancy, and an admin's reset with its success dialog. */
@RunWith(RobolectricTestRunner.class)
public class ClubhouseTest extends PayTest {

    /**
     * UUIDs of the door's service and of its count and open characteristics, given to the
     * controller the page connects to.
     */
    private static final String SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String COUNT = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final String OPEN = "0000fff4-0000-1000-8000-00805f9b34fb";

    /** The community's door, as the seed's community data lists it; the phone has BLE on. */
    private DoorController door(int inside) {
        // BLE support, both location permissions and an enabled adapter are all set before the
        // page opens, so it finds Bluetooth usable.
        shadowOf(PayScreens.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(PayScreens.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The last argument is the count the door itself starts with.
        return new DoorController("AA:BB:CC:DD:EE:01", "DoorBot-401", SERVICE, COUNT, OPEN, inside);
    }

    /** The DoorBot page, as the home screen's DoorBot shortcut opens it, with the door found in range. */
    private Activity doorPage(DoorController door) throws Exception {
        Activity main = Screens.start(emailLogin(openLogin(true), "asha@example.com", "asha1234"));
        View shortcuts = main.findViewById(R.id.iv_add_shortcuts);
        Screens.await(shortcuts::isShown);
        shortcuts.performClick();
        Screens.idle();
        // The DoorBot entry is a row in the shortcut dialog, which is the latest dialog shown.
        Screens.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "DoorBot");
        Activity page = PayScreens.openNext(FacilitiesActivity.class);
        PayScreens.awaitText(page, "Clubhouse Gym");
        // Advertising is repeated on every poll, so a scan started at any moment sees the door;
        // polling ends once the slide control is shown.
        Screens.await(() -> {
            door.advertise();
            return page.findViewById(R.id.switch_connect) != null && page.findViewById(R.id.switch_connect).isShown();
        });
        return page;
    }

    private String occupancy(Activity page) {
        return ((TextView) page.findViewById(R.id.occupancy_tv)).getText().toString();
    }

    @Test
    public void theDoorOpensOnASlideAndTheOccupancyCounts() throws Exception {
        DoorController door = door(3);
        Activity page = doorPage(door);
        // The label starts from the server's count of 3 out of 20; in the reset test the door
        // holds 7 while the label still reads 3.
        Screens.await(() -> occupancy(page).equals("Occupancy - 3/20"));

        SlideToActView slider = page.findViewById(R.id.switch_connect);
        assertEquals("Open the door", slider.getText().toString());
        // The slider spans the full width of the card row.
        assertEquals(page.findViewById(R.id.clubhouse_cards_ll).getWidth(), slider.getWidth());
        // The slide is completed by calling the listener directly instead of animating a drag.
        slider.getOnSlideToActAnimationEventListener().onSlideCompleteAnimationStarted(slider, 1f);
        Screens.await(() -> door.lastOpenMessage() != null);
        assertEquals("OPEN-401", door.lastOpenMessage());
        Screens.await(() -> server.requests("adda2/clubhouse_open").size() == 1);
        JsonObject opened = Data.objects(Data.arr(server.data().section("facilities"), "clubhouse_log")).get(0);
        assertEquals("401", Data.str(opened, "id"));
        // One entry raises 3 to 4, and that new count is then sent to the server as in_count.
        Screens.await(() -> occupancy(page).equals("Occupancy - 4/20"));
        Screens.await(() -> server.requests("adda2/clubhouse_set_incount").size() > 0);
        assertEquals("4", server.requests("adda2/clubhouse_set_incount").get(0).param("in_count"));
        // Only one open request was made, so the count update did not send another.
        assertEquals(1, server.requests("adda2/clubhouse_open").size());
    }

    @Test
    public void anAdminResetsTheOccupancyOnTheDoorAndTheServer() throws Exception {
        DoorController door = door(7);
        Activity page = doorPage(door);
        // The door holds 7, but the label reads the server's 3.
        Screens.await(() -> occupancy(page).equals("Occupancy - 3/20"));
        Screens.click(page, "Reset");
        DialogFragment dialog = childOf(page, ClubhouseSetOccupancyDialogFragment.class);
        ((EditText) dialog.requireView().findViewById(R.id.et_count)).setText("0");
        dialog.requireView().findViewById(R.id.btn_submit).performClick();
        // The submitted 0 must reach the door's own count, the server's count for 401 and the
        // label, each awaited separately.
        Screens.await(() -> door.count() == 0);
        Screens.await(() -> Data.integer(Data.obj(server.data().section("facilities"), "clubhouse_counts"), "401") == 0);
        Screens.await(() -> occupancy(page).equals("Occupancy - 0/20"));
        View success = childOf(page, SuccessDialogFragment.class).requireView();
        assertEquals("Occupancy Count has been Reset Successfully!",
                ((TextView) success.findViewById(R.id.tv_message)).getText().toString());
        success.findViewById(R.id.btn_action).performClick();
        Screens.idle();
        // Pressing the action button dismisses the success dialog, so it is no longer found among
        // the fragments.
        assertEquals(null, childOf(page, SuccessDialogFragment.class));
    }

    /** The dialog of this class that a fragment of the page shows, or null. */
    private static DialogFragment childOf(Activity page, Class<? extends DialogFragment> type) {
        // The search goes one level down, into each fragment's child manager, and returns the
        // first dialog of the given class.
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) {
                    return (DialogFragment) c;
                }
            }
        }
        return null;
    }
}
