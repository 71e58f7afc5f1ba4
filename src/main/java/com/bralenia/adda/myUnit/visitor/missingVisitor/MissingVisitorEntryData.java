/*
 * Plain holder for the form values sent with a missing-visitor report.
 */
package com.bralenia.adda.myUnit.visitor.missingVisitor;

public class MissingVisitorEntryData {
    public String visitingDate;
    public String purpose;
    public String comments;
    public long flatId;
}
