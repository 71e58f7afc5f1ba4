/*
 * Screen operations the add-number presenter uses: reading the typed number and target flat, and
 * closing.
 */
package com.bralenia.adda.atHome.add;

import com.bralenia.adda.atHome.AtHomeFlatDetails;
import com.bralenia.adda.mvpBaseElements.MvpView;

interface AddAtHomeNumberView extends MvpView{
    void pickContact();
    void closeFragment();

    String getNumber();

    AtHomeFlatDetails getFlatData();

}
