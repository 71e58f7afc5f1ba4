/*
 * Presenter contract for the missing-visitor screen: submit the entry and turn the form data into
 * the request body.
 */
package com.bralenia.adda.myUnit.visitor.missingVisitor;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;

interface MissingVisitorEntryPresenter<V extends MissingVisitorEnterView> extends MvpPresenter<V>{
    void createMissingVisitorEntry();

    String createPostData(MissingVisitorEntryData data);
}
