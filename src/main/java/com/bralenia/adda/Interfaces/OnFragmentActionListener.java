package com.bralenia.adda.Interfaces;

import android.content.Context;
import android.os.Bundle;

import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;

/**
 * Lets a fragment report an action code, with a Bundle and context, to its host.
 */
public interface OnFragmentActionListener {
    void fragmentPerformedAction(int actionCode, Bundle data, Context context, ApartmentAddaFragment calledFrom);
}
