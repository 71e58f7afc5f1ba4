/*
 * Tests direct messages against the stub server. openChatWithRavi signs Asha in, opens the thread
 * list, waits until both list pages are answered, and then opens the chat with Ravi. The two tests
 * use that chat. One types and sends a message and checks that the server stored it. The other
 * feeds FCM pushes through push() and checks which of them appear in the open chat.
 */
package com.bralenia.adda.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.direct_messages.DMConversationActivity;
import com.bralenia.adda.direct_messages.DirectMessagesActivity;
import com.bralenia.adda.notifications.services.AddaFCMService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class DirectMessageTest extends AppTest {

    /**
     * The finished-request listener must be added before the thread list starts, or its first page
     * could be answered without being counted.
     */
    private Activity openChatWithRavi() throws Exception {
        signIn("asha@example.com", "asha1234");
        // The thread list's pages as they are answered.
        java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();
        com.android.volley.RequestQueue queue = com.bralenia.adda.helpers.VolleySingleton.getInstance().getRequestQueue();
        // Only requests whose body mentions "dm.fetch_all_msg" add 1 to the counter. Every other
        // request on the shared Volley queue adds 0, so the counter tracks just the thread-list
        // pages.
        queue.addRequestFinishedListener(request -> {
            try {
                // getBody declares the checked AuthFailureError, which a listener lambda cannot
                // throw. It is rethrown as an AssertionError so the test fails.
                answered.addAndGet(new String(request.getBody()).contains("dm.fetch_all_msg") ? 1 : 0);
            } catch (com.android.volley.AuthFailureError e) {
                throw new AssertionError(e);
            }
        });
        Activity threads = Screens.start(DirectMessagesActivity.intent(RuntimeEnvironment.getApplication()));
        CommunityScreens.awaitText(threads, "Yes, till 9 pm.");
        // The list asks for more from the number of threads it holds; with that answered, the thread shows once.
        Screens.await(() -> answered.get() == 2);
        // Checking the count, not just presence, proves that the second page did not add the same
        // thread a second time.
        assertEquals(1, java.util.Collections.frequency(Screens.texts(threads), "Yes, till 9 pm."));
        CommunityScreens.clickRow(threads, "Yes, till 9 pm.");
        // awaitStarted returns the intent that the row click launched, and Screens.start brings
        // that activity up for the test.
        Activity chat = Screens.start(Screens.awaitStarted());
        assertEquals(DMConversationActivity.class, chat.getClass());
        CommunityScreens.awaitText(chat, "Hi Asha, is the gym open today?");
        return chat;
    }

    /** A direct-message push as FCM delivers it to the app's messaging service. */
    private static void push(String senderId, String text) {
        // Each push builds a fresh service. The "_id" comes from the sender and the text length,
        // so "On my way" from 2002 gives "dm-2002-9".
        AddaFCMService service = Robolectric.buildService(AddaFCMService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("adda@fcm.googleapis.com")
                .addData("_id", "dm-" + senderId + "-" + text.length())
                .addData("type", "direct_message")
                .addData("title", "New message")
                .addData("body", text)
                .addData("targetId", senderId)
                .addData("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .build());
        // The service's posted work has run by the time push returns, so callers can check the
        // screen straight away.
        Screens.idle();
    }

    @Test
    public void aThreadOpensTheChatWhereAMessageIsSent() throws Exception {
        Activity chat = openChatWithRavi();
        ((EditText) chat.findViewById(R.id.etMessage)).setText("See you at the gym");
        chat.findViewById(R.id.ivSendMessage).performClick();
        Screens.await(() -> server.requests("api/post_direct_msg").size() == 1);
        // The flag is ORed over every stored message, so it is true if any one of them has this
        // text and receiver 2002.
        boolean stored = false;
        for (JsonObject m : CommunityScreens.all(server, "direct_messages")) {
            stored |= "See you at the gym".equals(Data.str(m, "dm_message"))
                    && "2002".equals(Data.str(m, "dm_receiver_owner_id"));
        }
        assertTrue(stored);
        CommunityScreens.awaitText(chat, "See you at the gym");
    }

    @Test
    public void anIncomingPushFromThisNeighbourBecomesAChatRowAndOthersDoNot() throws Exception {
        Activity chat = openChatWithRavi();
        // The push from 2003 is handled before the push from 2002. Once "On my way" shows, the
        // earlier push has already had its chance to appear, so the absence check is not early.
        push("2003", "Your parcel is at the gate");
        push("2002", "On my way");
        CommunityScreens.awaitText(chat, "On my way");
        assertFalse(Screens.texts(chat).contains("Your parcel is at the gate"));
    }
}
