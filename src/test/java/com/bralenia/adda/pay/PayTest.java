package com.bralenia.adda.pay;

import android.app.Activity;
import android.content.Intent;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.Screens;
import com.bralenia.adda.ui.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Config;

import stubserver.Data;

/**
 * Base of the pay tests: the seeded admin owner of A-101 signed in. The screens are opened with the
 * app's own starters, from the login screen that signed her in.
 */
// A tall phone, so that the lists lay out all their (few) rows.
@Config(qualifiers = "w360dp-h1600dp")
abstract class PayTest extends AppTest {

    /** Signs Asha in through the login screen; answers that screen, to start the next from. */
    protected Activity home() throws Exception {
        return home("asha@example.com", "asha1234");
    }

    protected Activity home(String email, String password) throws Exception {
        Activity login = openLogin(true);
        Intent next = emailLogin(login, email, password);
        if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("login opened " + next);
        }
        return login;
    }

    /** A list of the stand-in's data: section "payments", "facilities" or "documents". */
    protected JsonArray stored(String section, String list) {
        JsonObject s = server.data().section(section);
        if (!s.has(list)) {
            s.add(list, new JsonArray());
        }
        return s.getAsJsonArray(list);
    }

    protected JsonObject storedItem(String section, String list, String field, String value) {
        for (JsonObject o : Data.objects(stored(section, list))) {
            if (value.equals(Data.str(o, field))) {
                return o;
            }
        }
        return null;
    }
}
