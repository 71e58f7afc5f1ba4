package com.bralenia.adda;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.login.LoginActivity;
import com.bralenia.adda.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

import stubserver.StubServer;

/** Test base: the back-end stand-in, reached through the app's own base-URL setting. */
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() {
        server = new StubServer().start();
        UrlHelper.getInstance();
        UrlHelper.saveBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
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
