package com.bralenia.adda.CustomWidgets;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bralenia.adda.Interfaces.OnAlertDialogButtonClickListener;

/**
 * An alert shown as soon as it is built, with an optional title and content view and up to three
 * buttons: a button whose label is empty is left out. A click reports the dialog, the content
 * view, the button (AlertDialog.BUTTON_POSITIVE, _NEUTRAL or _NEGATIVE) and the popup id, and
 * leaves the dialog open: the listener dismisses it.
 */
public class AlertDialogPopup {
    private final AlertDialog dialog;
    private final View view;
    private final int popupId;

    public AlertDialogPopup(Context context, String title, View view, String positive, String neutral,
                            String negative, OnAlertDialogButtonClickListener listener, int popupId) {
        this.view = view;
        this.popupId = popupId;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (view != null) builder.setView(view);
        if (!TextUtils.isEmpty(positive)) builder.setPositiveButton(positive, null);
        if (!TextUtils.isEmpty(neutral)) builder.setNeutralButton(neutral, null);
        if (!TextUtils.isEmpty(negative)) builder.setNegativeButton(negative, null);
        dialog = builder.show();
        // The buttons' own clicks would close the dialog, so they are replaced once it is shown.
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
            dialog.getButton(which).setOnClickListener(v -> listener.onButtonClick(dialog, view, which, popupId));
        }
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public int getPopupId() {
        return popupId;
    }

    public View getView() {
        return view;
    }
}
