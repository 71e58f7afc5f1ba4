/*
 * Checks the rating prompt that opening the app raises for a finished service. The first seeded
 * service request is marked completed before sign-in, so reaching the main screen starts the
 * feedback activity with no tap. The test then sets four stars, picks an option, writes a comment
 * and submits. Finally it reads back the feedback the stub server attached to that same request
 * object.
 */
package com.bralenia.adda.services;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.buzzar.addaservices.serviceFeedbackDialog.ServiceFeedbackActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceRatingTest extends AppTest {

    /** A completed service is offered for rating at start-up; stars, an option and a comment are saved. */
    @Test
    public void theStartUpPromptRatesACompletedService() throws Exception {
        ServicesScreens.enableDiscover(server, "services");
        JsonObject order = server.data().list("service_requests").get(0).getAsJsonObject();
        // The status is changed before sign-in so the app sees a completed request when it first
        // loads; the same object is read again once the feedback is submitted.
        order.addProperty("service_req_status", "completed");
        signIn("asha@example.com", "asha1234");
        Activity main = ServicesScreens.openMain();

        // Nothing is tapped before this: opening the main screen alone must start the feedback
        // activity.
        Intent prompt = Screens.awaitStarted();
        assertEquals(ServiceFeedbackActivity.class.getName(), prompt.getComponent().getClassName());
        Activity rating = Screens.start(prompt);
        assertTrue(Screens.texts(rating).contains("How would you rate Quick Plumbers for Tap Repair Services?"));
        // The rating options are in once their "Loading..." closes.
        Screens.await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        RatingBar stars = rating.findViewById(R.id.service_ratting_bar);
        // A five-star scale: the bar is as wide as five of its stars, no more.
        assertEquals(5 * stars.getProgressDrawable().getIntrinsicWidth(), stars.getWidth());
        // Four stars is the value later expected back as 4.0; the idle lets the screen react to
        // the new rating before the wait for the options heading.
        stars.setRating(4);
        Screens.idle();
        ServicesScreens.awaitText(rating, "What did you like?");
        Screens.tapDrawn(Screens.find(rating.getWindow().getDecorView(), "Polite"));
        ((EditText) rating.findViewById(R.id.et_write)).setText("Fixed in ten minutes");
        rating.findViewById(R.id.tv_submit).performClick();

        // The save is awaited by polling the order object until a feedback field appears, then
        // each stored value is checked; 0.01 is only the tolerance for comparing doubles.
        Screens.await(() -> order.has("feedback"));
        JsonObject feedback = order.getAsJsonObject("feedback");
        assertEquals(4.0, feedback.get("rating").getAsDouble(), 0.01);
        assertEquals("Polite", feedback.get("selected_feedback_options").getAsString());
        assertEquals("Fixed in ten minutes", feedback.get("comment").getAsString());
    }
}
