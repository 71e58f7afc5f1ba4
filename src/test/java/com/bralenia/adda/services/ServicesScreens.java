package com.bralenia.adda.services;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.ui.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;

import java.util.List;

import stubserver.StubServer;

/** Test helper of the services screens: the Discover tab as a community that has it enabled sees it. */
final class ServicesScreens {
    private ServicesScreens() {
    }

    /**
     * Leaves the seeded community only these Discover tabs (in this order), so the tab under test
     * is the one page of the pager; the login stores them as the app's settings.
     */
    static void enableDiscover(StubServer server, String... modules) {
        JsonArray list = new JsonArray();
        for (String m : modules) {
            list.add(m);
        }
        server.data().community().add("discover_modules", list);
    }

    /** Paper's books outlive a test in one JVM: start without the caches an earlier test left. */
    /** Waits for the text, scrolling the screen's lists down when it is not in view. */
    static void awaitListed(Activity activity, String text) {
        Screens.await(() -> {
            if (Screens.texts(activity).contains(text)) {
                return true;
            }
            scrollLists(activity.getWindow().getDecorView());
            return false;
        });
    }

    private static void scrollLists(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view;
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrollLists(group.getChildAt(i));
            }
        }
    }

    /** From the program's start (a signed-in resident): the splash opens MainActivity. */
    static Activity openMain() throws Exception {
        Screens.launch();
        Intent main = Screens.awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Screens.start(main);
    }

    /** Taps the Discover item of the bottom navigation. */
    static void openDiscoverTab(Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_discover);
        Screens.idle();
    }

    /** Waits until the screen shows the text. */
    static void awaitText(Activity activity, String text) {
        Screens.await(() -> Screens.texts(activity).contains(text));
    }

    /** Clicks the row (the nearest clickable parent) that shows the text. */
    static void clickRow(Activity activity, String text) {
        Screens.clickRow(activity.getWindow().getDecorView(), text);
    }

    static List<String> texts(Activity activity) {
        return Screens.texts(activity);
    }
}
