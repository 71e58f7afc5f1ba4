package com.bralenia.adda.helpdesk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.DirectoryActivity;
import com.bralenia.adda.ui.MainActivity;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/** Test helper for the help-desk screens: taps list rows, popup-menu entries and dialog texts. */
final class HelpDeskScreens {
    private HelpDeskScreens() {
    }

    /** The shown text view whose text contains the given one, or null. */
    static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the directory on a tab the way the app's screens do (DirectoryActivity.start from an
     * activity), here from the main screen.
     */
    static Activity directory(DirectoryActivity.DirectoryTab tab) throws Exception {
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        DirectoryActivity.start(main, tab);
        return Screens.start(Screens.awaitStarted());
    }

    /** Waits until the activity shows the text; on time-out says what it shows. */
    static void awaitText(Activity activity, String text) {
        try {
            Screens.await(() -> Screens.texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("'" + text + "' not shown in " + Screens.texts(activity));
        }
    }

    /** Every shown text view whose text contains the given one. */
    static List<TextView> findAll(View view, String text, List<TextView> out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findAll(group.getChildAt(i), text, out);
            }
        }
        return out;
    }

    /** The first shown view with the given id under the window, or null. */
    static View shown(Activity activity, int id) {
        return Screens.shown(activity.getWindow().getDecorView(), id);
    }

    /** Taps the row showing the given text: its nearest view with a click listener, or its list item. */
    static void tapRow(Activity activity, String text) {
        for (TextView view : findAll(activity.getWindow().getDecorView(), text, new ArrayList<>())) {
            View row = view;
            while (true) {
                if (row.hasOnClickListeners()) {
                    row.performClick();
                    Screens.idle();
                    return;
                }
                ViewParent parent = row.getParent();
                if (parent instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) parent;
                    int pos = list.getPositionForView(row);
                    list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                    Screens.idle();
                    return;
                }
                if (!(parent instanceof View)) {
                    break;
                }
                row = (View) parent;
            }
        }
        throw new AssertionError("no row with '" + text + "' in " + Screens.texts(activity));
    }

    /** Taps the field until its popup menu offers the entry (the app loads them in the background), then picks it. */
    static void pickPopup(View field, String title) {
        MenuItem[] item = new MenuItem[1];
        Screens.await(() -> field.performClick() && (item[0] = popupEntry(title)) != null);
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(item[0]);
        Screens.idle();
    }

    private static MenuItem popupEntry(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (title.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                return popup.getMenu().getItem(i);
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the entry with the given text in the list of the dialog shown last. */
    static void pickInDialogList(String text) {
        View root = dialog().getWindow().getDecorView();
        android.widget.ListView list = findList(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no '" + text + "' in the dialog's list: " + dialogTexts());
    }

    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view with the given text in the dialog shown last. */
    static void clickInDialog(String text) {
        TextView view = find(dialog().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no '" + text + "' in the dialog: " + dialogTexts());
        }
        view.performClick();
        Screens.idle();
    }

    /** The texts shown in the dialog shown last. */
    static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
