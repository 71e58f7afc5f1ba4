package com.bralenia.adda.gate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.visitor.landing.GateUpdatesActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Data;
import stubserver.StubServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Test helper for the gate screens: opens them as the app does and reads what they show. */
final class GateScreens {
    private GateScreens() {
    }

    /** The gate-updates hub as MyUnitFragment's boxes and the home cards open it. */
    static Activity openGate(long flatId, GateUpdatesActivity.VisitorTab tab) throws Exception {
        GateUpdatesActivity.start(main(), flatId, tab);
        return Screens.start(awaitStarted(GateUpdatesActivity.class));
    }

    /** A plain screen of the app's task, the context the home cards and menus start the gate screens from. */
    static Activity main() {
        return org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Waits until a shown text of the activity contains the given one. */
    static void awaitText(Activity activity, String text) {
        try {
            Screens.await(() -> contains(Screens.texts(activity), text));
        } catch (AssertionError e) {
            throw new AssertionError("no '" + text + "' in " + Screens.texts(activity));
        }
    }

    static boolean contains(List<String> texts, String part) {
        for (String t : texts) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The dialog shown last (ADDADialog, the report dialog, bottom sheets). */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out, null, null);
        return out;
    }

    /** Clicks the view of the dialog whose text is the given one. */
    static void click(Dialog dialog, String text) {
        View[] found = new View[1];
        collect(dialog.getWindow().getDecorView(), new ArrayList<>(), text, found);
        if (found[0] == null) {
            throw new AssertionError("no '" + text + "' in dialog " + texts(dialog));
        }
        found[0].performClick();
        Screens.idle();
    }

    private static void collect(View view, List<String> out, String wanted, View[] found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
                if (wanted != null && found[0] == null && wanted.contentEquals(text)) {
                    found[0] = view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, wanted, found);
            }
        }
    }

    /** The next intent the app started, which must be for the given activity class. */
    static Intent awaitStarted(Class<?> cls) {
        List<Intent> others = new ArrayList<>();
        Intent[] found = new Intent[1];
        try {
            Screens.await(() -> {
                Intent next;
                while ((next = Screens.nextStarted()) != null) {
                    if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                        return true;
                    }
                    others.add(next);
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no " + cls.getSimpleName() + " started; started: " + others);
        }
        return found[0];
    }

    /** The next started intent of any kind (the dialer, a share chooser). */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The stand-in's "gate" list entry whose field has the value, or null (read under its lock). */
    static JsonObject find(StubServer server, String list, String field, String value) {
        synchronized (server.data()) {
            JsonArray all = server.data().section("gate").getAsJsonArray(list);
            for (JsonObject o : Data.objects(all)) {
                if (value.equals(Data.str(o, field))) {
                    return o;
                }
            }
            return null;
        }
    }

    /** The stand-in's "gate" list (a copy, read under its lock). */
    static JsonArray list(StubServer server, String list) {
        synchronized (server.data()) {
            JsonArray all = server.data().section("gate").getAsJsonArray(list);
            return all == null ? new JsonArray() : all.deepCopy();
        }
    }

    /** Clicks the list row (the RecyclerView child) that shows the given text. */
    static void clickRow(Activity activity, String text) {
        clickRow(activity.getWindow().getDecorView(), text);
    }

    static void clickRow(Dialog dialog, String text) {
        clickRow(dialog.getWindow().getDecorView(), text);
    }

    private static void clickRow(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no '" + text + "' on screen");
        }
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }

    static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null
                && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view of the given type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks a view, which must be drawn with a size as a user sees it, and runs what the click
     * posted. ButterKnife's click listeners ignore every click until the one before has run its
     * posted re-enable, so each click is followed by an idle of the main looper.
     */
    static void tap(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not drawn: " + view.getResources().getResourceEntryName(view.getId()));
        }
        view.performClick();
        Screens.idle();
    }

    /**
     * Taps the shown view with this id that has a click listener: the gate's layouts repeat ids
     * across a screen and its list rows, and only the one the code wires reacts.
     */
    static void tapWired(Activity activity, int id) {
        View view = findWired(activity.getWindow().getDecorView(), id);
        if (view == null) {
            throw new AssertionError("no clickable view " + activity.getResources().getResourceEntryName(id));
        }
        tap(view);
    }

    private static View findWired(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findWired(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text field with this id (the gate's layouts repeat ids on other view types). */
    static android.widget.EditText field(Activity activity, int id) {
        return findField(activity.getWindow().getDecorView(), id);
    }

    private static android.widget.EditText findField(View view, int id) {
        if (view.getId() == id && view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = findField(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
