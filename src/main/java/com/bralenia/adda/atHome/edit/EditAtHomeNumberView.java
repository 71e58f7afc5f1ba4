/*
 * Declares the callbacks the presenter uses to read the selected flat and open editing.
 */
package com.bralenia.adda.atHome.edit;

import com.bralenia.adda.atHome.AtHomeFlatDetails;
import com.bralenia.adda.mvpBaseElements.MvpView;

interface EditAtHomeNumberView extends MvpView {

    void showEditScreen();

    AtHomeFlatDetails getCurrentFlatDetails();
}
