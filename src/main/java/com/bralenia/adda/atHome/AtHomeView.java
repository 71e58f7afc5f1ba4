/*
 * Calls the host activity answers: opening the add form for a flat and supplying the flat list.
 */
package com.bralenia.adda.atHome;

import com.bralenia.adda.mvpBaseElements.MvpView;

import java.util.List;

interface AtHomeView extends MvpView {

    void showEditFragment(AtHomeFlatDetails flatDetails);

    List<AtHomeFlatDetails> getAllAtHomeFlats();
}
