/*
 * Integer codes for actions on a visitor verification, checked by lint through @IntDef at source
 * level only; the notification buttons send APPROVE, DENY and LEAVE_AT_GATE.
 */
package com.bralenia.adda.myUnit.visitor.visitorVerification;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({VisitorVerificationAction.NO_ACTION,
        VisitorVerificationAction.APPROVE,
        VisitorVerificationAction.LEAVE_AT_GATE,
        VisitorVerificationAction.DENY})
@Retention(RetentionPolicy.SOURCE)
public @interface VisitorVerificationAction {
    int NO_ACTION = 0;
    int APPROVE = 1;
    int LEAVE_AT_GATE = 6;
    int DENY = -1;
}
