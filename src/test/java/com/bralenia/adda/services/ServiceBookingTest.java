package com.bralenia.adda.services;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.buzzar.addaservices.CategoryServicesActivity;
import com.bralenia.adda.buzzar.addaservices.OrderHistoryActivity;
import com.bralenia.adda.buzzar.addaservices.PostServiceEnquiryActivity;
import com.bralenia.adda.buzzar.addaservices.ServiceDetailsActivity;
import com.bralenia.adda.buzzar.addaservices.ServiceOrderDetailsActivity;
import com.bralenia.adda.payment.pay.PayUActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Request;

@RunWith(RobolectricTestRunner.class)
public class ServiceBookingTest extends AppTest {

    /** A category's list as Home and the deep links open it; tapping a service opens its detail. */
    static Activity openService(String categoryId, String serviceName) throws Exception {
        // The intent CategoryServicesActivity.start(context, id) builds (Home, marketing, deep links).
        Activity category = Screens.start(new Intent(RuntimeEnvironment.getApplication(),
                CategoryServicesActivity.class).putExtra("categoryID", categoryId));
        ServicesScreens.awaitListed(category, serviceName);
        ServicesScreens.clickRow(category, serviceName);
        Intent detail = Screens.nextStarted();
        assertEquals(ServiceDetailsActivity.class.getName(), detail.getComponent().getClassName());
        Activity screen = Screens.start(detail);
        ServicesScreens.awaitText(screen, serviceName);
        return screen;
    }

    /** A link to a service that is no longer offered: a message, and the screen closes rather than staying blank. */
    @Test
    public void aServiceNoLongerOfferedClosesWithAMessage() throws Exception {
        signIn("asha@example.com", "asha1234");
        // The intent ServiceDetailsActivity.start(context, id) builds (service banners, marketing).
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ServiceDetailsActivity.class)
                .putExtra(ServiceDetailsActivity.SERVICE_ID, "305"));
        Screens.await(screen::isFinishing);
        assertEquals("Unable to load service details", ShadowToast.getTextOfLatestToast());
    }

    /** A description's ordered list shows its items numbered, each on its own line. */
    @Test
    public void aDescriptionsOrderedListIsNumbered() throws Exception {
        for (JsonObject service : stubserver.Data.objects(server.data().list("services_list"))) {
            if ("301".equals(stubserver.Data.str(service, "service_services_id"))) {
                service.addProperty("service_html_desc", "Steps:<ol><li>Move furniture</li><li>Clean floor</li></ol>");
            }
        }
        signIn("asha@example.com", "asha1234");
        Activity detail = openService("11", "Deep Cleaning");
        String description = ((android.widget.TextView) detail.findViewById(R.id.tvServiceDescription)).getText().toString();
        assertTrue(description, description.contains("\n1. Move furniture\n2. Clean floor"));
    }

    /** Presses the booking button and confirms the contact dialog with the given phone. */
    static void confirmBooking(Activity detail, String phone) {
        detail.findViewById(R.id.tvConfirmBookService).performClick();
        Screens.idle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag("Contact Dialog");
        View v = dialog.getView();
        if (phone != null) {
            ((EditText) v.findViewById(R.id.et_phone_no)).setText(phone);
        }
        v.findViewById(R.id.action_btn).performClick();
        Screens.idle();
    }

    /** A service's detail, a note for the vendor, the contact confirmed: the enquiry is sent and stored. */
    @Test
    public void anEnquiryIsSentWithTheNoteAndContact() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity detail = openService("11", "Deep Cleaning");
        assertTrue(Screens.texts(detail).contains("Sparkle Cleaners"));
        ((EditText) detail.findViewById(R.id.etNote)).setText("Please come after 5 pm");
        // The service's own form field is on the screen, and what is typed in it is sent.
        ViewGroup form = (ViewGroup) Screens.shown(detail.getWindow().getDecorView(), R.id.ll_service_form);
        EditText rooms = ((TextInputLayout) form.getChildAt(0)).getEditText();
        assertEquals("Rooms", rooms.getHint().toString());
        rooms.setText("3");
        confirmBooking(detail, "9876512345");

        Intent next = Screens.awaitStarted();
        assertEquals(PostServiceEnquiryActivity.class.getName(), next.getComponent().getClassName());
        Request sent = server.requests("adda2/book_services").get(0);
        JsonObject info = sent.json("info");
        assertEquals("show_interest", info.get("case").getAsString());
        assertEquals("Please come after 5 pm", info.get("instruction").getAsString());
        assertEquals("9876512345", info.get("phone").getAsString());
        assertEquals("3", info.getAsJsonArray("service_form").get(0).getAsJsonObject().get("service_field_value").getAsString());
        JsonObject stored = server.data().list("service_requests").get(1).getAsJsonObject();
        assertEquals("301", stored.get("service_req_service_id").getAsString());
        assertEquals("5001", stored.get("service_req_flat_id").getAsString());

        // The confirmation names the service and vendor and offers more categories.
        Activity sentScreen = Screens.start(next);
        String header = ((android.widget.TextView) sentScreen.findViewById(R.id.tv_header)).getText().toString();
        assertTrue(header, header.contains("Deep Cleaning") && header.contains("Sparkle Cleaners"));
        assertTrue(Screens.texts(sentScreen).contains("Home Services"));

        // The booked order, opened from my orders (the confirmation's link), shows the address the booking sent.
        Screens.click(sentScreen, "View all my orders");
        Activity history = Screens.start(Screens.awaitStarted());
        ServicesScreens.awaitText(history, "Deep Cleaning");
        ServicesScreens.clickRow(history, "Deep Cleaning");
        Activity order = Screens.start(Screens.nextStarted());
        ServicesScreens.awaitText(order, "A-101, Lakeview Residency\nPune - \n");
    }

    /** My enquiries list the open and past orders; an order shows its notes and takes a new one. */
    @Test
    public void myOrdersShowTheNotesThreadAndTakeANote() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity history = Screens.start(new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class));
        ServicesScreens.awaitText(history, "Tap Repair");
        ServicesScreens.clickRow(history, "Tap Repair");
        Intent open = Screens.nextStarted();
        assertEquals(ServiceOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        Activity order = Screens.start(open);
        RecyclerView thread = order.findViewById(R.id.recyclerViewCommon);
        Screens.await(() -> thread.getAdapter().getItemCount() == 2);
        ServicesScreens.awaitText(order, "Quick Plumbers");
        thread.scrollToPosition(1);
        ServicesScreens.awaitText(order, "Tap replaced");

        ((EditText) order.findViewById(R.id.etAddNote)).setText("Still leaking a little");
        order.findViewById(R.id.btnPost).performClick();
        Screens.await(() -> thread.getAdapter().getItemCount() == 3);
        thread.scrollToPosition(2);
        ServicesScreens.awaitText(order, "Still leaking a little");
        JsonObject stored = server.data().list("service_requests").get(0).getAsJsonObject();
        assertEquals(2, stored.getAsJsonArray("notes").size());
    }

    /** A note that cannot be posted (the app is offline) stays in the field, and the resident is told. */
    @Test
    public void aNoteThatCannotBePostedStaysInTheField() throws Exception {
        Activity order = openOrder("Tap Repair", "Quick Plumbers");

        server.stop(); // the app is offline
        EditText note = order.findViewById(R.id.etAddNote);
        note.setText("Still leaking a little");
        order.findViewById(R.id.btnPost).performClick();
        Screens.await(() -> latestDialogShows("Could not post your note. Please try again later!"));
        assertEquals("Still leaking a little", note.getText().toString());
    }

    /** Asha's unpaid order of a service paid online (Sofa Cleaning, Rs. 800), opened from her orders. */
    private Activity openPendingOrder() throws Exception {
        JsonObject pending = server.data().list("service_requests").get(0).getAsJsonObject().deepCopy();
        pending.addProperty("service_req_id", "7009");
        pending.addProperty("service_req_service_id", "302");
        pending.addProperty("service_name", "Sofa Cleaning");
        pending.addProperty("service_req_cost", "800");
        pending.addProperty("service_payment_mode", 1);
        pending.addProperty("service_req_status", "open");
        server.data().list("service_requests").add(pending);
        return openOrder("Sofa Cleaning", "PAY Rs. 800");
    }

    /** Asha's order of this service, opened from her orders once it shows the given text. */
    private Activity openOrder(String service, String shows) throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity history = Screens.start(new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class));
        ServicesScreens.awaitText(history, service);
        ServicesScreens.clickRow(history, service);
        Activity order = Screens.start(Screens.nextStarted());
        ServicesScreens.awaitText(order, shows);
        return order;
    }

    /** An unpaid order of a service paid online offers its pending amount; paying opens the gateway's page for it. */
    @Test
    public void aPendingOrderIsPaidOnTheGatewaysPage() throws Exception {
        Activity order = openPendingOrder();

        Screens.click(order, "PAY Rs. 800");
        Intent pay = Screens.awaitStarted();
        assertEquals(PayUActivity.class.getName(), pay.getComponent().getClassName());
        String url = pay.getStringExtra("payu_url");
        assertTrue(url, url.contains("amount=800") && url.contains("txnid=TXN7009"));
        JsonObject sent = server.requests("adda2/book_services").get(0).json("info");
        assertEquals("initiateandconfirm", sent.get("case").getAsString());
        assertEquals("7009", sent.get("request_id").getAsString());

        // Back from the gateway, the order screen closes so the list is loaded again.
        shadowOf(order).receiveResult(pay, Activity.RESULT_OK, new Intent());
        assertTrue(order.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
    }

    /** Paying while the app is offline: the "Initiating your payment" dialog goes and the resident is told. */
    @Test
    public void aPaymentThatCannotStartClosesItsDialogAndSaysSo() throws Exception {
        Activity order = openPendingOrder();
        server.stop(); // the app is offline
        int shown = ShadowDialog.getShownDialogs().size();
        Screens.click(order, "PAY Rs. 800");
        Screens.await(() -> latestDialogShows("Could not start your payment. Please try again later!"));
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse(dialog instanceof android.app.ProgressDialog && dialog.isShowing());
        }
    }

    private static boolean latestDialogShows(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && Screens.texts(dialog.getWindow().getDecorView()).contains(text);
    }
}
