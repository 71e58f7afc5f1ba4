package com.bralenia.adda;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.bralenia.adda.dashboard.DashboardPresenter;
import com.bralenia.adda.data.RepositoryFactory;
import com.bralenia.adda.helpers.RingtoneHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VisitorCache;
import com.bralenia.adda.helpers.VisitorImageCache;
import com.bralenia.adda.helpers.VolleySingleton;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorNotificationHelper;
import com.bralenia.adda.myUnit.visitor.parcel.ParcelRepository;
import com.bralenia.adda.login.LoginActivity;
import com.bralenia.adda.sync.PostSyncHelper;
import com.bralenia.adda.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import io.paperdb.Paper;
import kotlin.Lazy;

import static org.junit.Assert.assertEquals;

import stubserver.StubServer;

/** Test base: the back-end stand-in, reached through the app's own base-URL setting. */
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        forgetTheLastTestsApp();
        server = new StubServer().start();
        UrlHelper.getInstance();
        UrlHelper.saveBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        // ButterKnife re-enables clicks (a static flag) from a posted task: run what the last click posted
        Screens.idle();
        server.stop();
    }

    /**
     * Each test is a fresh install, but Robolectric keeps the app's static fields from test to test: the
     * URL helper (whose base URL may equal this test's when the port is reused), Volley's queues (which
     * deliver to the last test's looper), the parcel repository, ButterKnife's click flag, Paper's
     * books (opened in the last test's files folder) and JobIntentService's enqueuers (which hold the
     * last test's job scheduler), the app-wide repositories and helpers that keep the last test's answers,
     * and Material's snackbar queue.
     */
    private static void forgetTheLastTestsApp() throws Exception {
        UrlHelper.resetInstance();
        VolleySingleton volley = ReflectionHelpers.getStaticField(VolleySingleton.class, "sVolley");
        if (volley != null) {
            for (String name : new String[] {"requestQueue", "imageRequestQueue"}) {
                RequestQueue queue = ReflectionHelpers.getField(volley, name);
                if (queue != null) {
                    queue.stop();
                }
            }
        }
        ReflectionHelpers.setStaticField(VolleySingleton.class, "sVolley", null);
        ReflectionHelpers.setStaticField(ParcelRepository.class, "mInstance", null);
        for (Class<?> holder : new Class<?>[] {VisitorCache.class, VisitorImageCache.class, RingtoneHelper.class,
                VisitorNotificationHelper.class, ADDAController.class}) {
            ReflectionHelpers.setStaticField(holder, "instance", null);
        }
        ReflectionHelpers.setStaticField(PostSyncHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DashboardPresenter.class, "mInstance", null);
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"),
                "snackbarManager", null);
        for (Field field : RepositoryFactory.class.getDeclaredFields()) {
            if (field.getType() == Lazy.class) {
                field.setAccessible(true);
                Lazy<?> repository = (Lazy<?>) field.get(null);
                if (repository.isInitialized()) {
                    ReflectionHelpers.setField(repository, "_value",
                            ReflectionHelpers.callConstructor(repository.getValue().getClass()));
                }
            }
        }
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.app.JobIntentService.class,
                "sClassWorkEnqueuer").clear();
        Paper.book("adda").destroy();
        Paper.book().destroy();
    }

    /** The login screen as the splash opens it. */
    protected Activity openLogin(boolean emailForm) throws Exception {
        LoginActivity.start(RuntimeEnvironment.getApplication(), emailForm);
        return Screens.start(Screens.nextStarted());
    }

    /** Fills the e-mail form and presses Login; returns what the app opens next. */
    protected Intent emailLogin(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_email_id)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.tv_terms_and_conditions)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        return Screens.awaitStarted();
    }

    /** Signs a seeded resident in through the app's own e-mail login. */
    protected void signIn(String email, String password) throws Exception {
        Intent next = emailLogin(openLogin(true), email, password);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
