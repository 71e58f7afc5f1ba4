package com.bralenia.adda.Interfaces;

import android.app.AlertDialog;
import android.view.View;

/**
 * Handles a dialog button click, with the button position and id.
 */
public interface OnAlertDialogButtonClickListener {
    void onButtonClick(AlertDialog alertDialog, View v, int buttonPos, int id);
}
