package com.bralenia.adda.gate;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.Screens;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleySingleton;
import com.bralenia.adda.myUnit.visitor.parcel.ParcelRepository;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Base of the gate tests: AppTest's stand-in, on a tall screen so the gate's long lists are laid
 * out whole.
 */
@Config(qualifiers = "w411dp-h1400dp")
public abstract class GateTest extends AppTest {

    /**
     * UrlHelper.saveBaseUrl does nothing when this test's stand-in got the port of an earlier
     * test's (the static UrlHelper still holds that URL while the preferences were cleared for the
     * new test), and the app then talks to its built-in address. Store the setting and rebuild as
     * saveBaseUrl does.
     */
    @Before
    public void pointTheAppAtThisServer() {
        PreferenceHelper.getInstance().saveString("base_url", server.baseUrl());
        UrlHelper.resetInstance();
    }

    /**
     * Each test is a fresh start of the app, but Robolectric keeps the app's own static fields
     * between tests: the parcel repository would keep the previous test's network component.
     */
    @Before
    public void forgetTheParcelRepository() throws Exception {
        Field instance = ParcelRepository.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Likewise Volley's queues, which deliver to the previous test's main looper. */
    @Before
    public void forgetTheVolleyQueues() throws Exception {
        Field instance = VolleySingleton.class.getDeclaredField("sVolley");
        instance.setAccessible(true);
        VolleySingleton volley = (VolleySingleton) instance.get(null);
        if (volley != null) {
            for (String name : new String[] {"requestQueue", "imageRequestQueue"}) {
                Field queue = VolleySingleton.class.getDeclaredField(name);
                queue.setAccessible(true);
                if (queue.get(volley) != null) {
                    ((RequestQueue) queue.get(volley)).stop();
                }
            }
        }
        instance.set(null, null);
    }

    /**
     * Runs what the test's last click posted: ButterKnife re-enables clicks (a static flag) from a
     * posted task, and a task left in the looper when the test ends would leave every later
     * ButterKnife click of the run ignored.
     */
    @After
    public void runWhatTheLastClickPosted() {
        Screens.idle();
    }
}
