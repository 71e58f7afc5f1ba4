/*
 * Lets a category form fragment hand its filled data to the host for saving.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import com.bralenia.adda.myUnit.visitor.create.InviteExpectedVisitorPostData;

public interface CreateExpectedVisitorListener {
    void saveVisitor(InviteExpectedVisitorPostData visitorPostData);
}
