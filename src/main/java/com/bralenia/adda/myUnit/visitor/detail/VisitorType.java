/*
 * Declares three visitor categories, approved, missed and denied, with no behavior.
 */
package com.bralenia.adda.myUnit.visitor.detail;

public enum VisitorType {
    APPROVED,
    MISSED,
    DENIED
}
