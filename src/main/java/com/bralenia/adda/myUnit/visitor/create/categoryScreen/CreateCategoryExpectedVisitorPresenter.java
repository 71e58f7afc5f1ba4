/*
 * Presenter contract for the category form screen; saveVisitor submits the filled form data, on
 * top of the base attach and detach calls.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;
import com.bralenia.adda.myUnit.visitor.create.InviteExpectedVisitorPostData;

interface CreateCategoryExpectedVisitorPresenter<V extends CreateCategoryExpectedVisitorView> extends MvpPresenter<V> {

    void saveVisitor(InviteExpectedVisitorPostData visitorPostData);

}
