package com.bralenia.adda.myUnit.visitor.landing.expected;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An entry of the server's "expected_visitors" or "repeat_visitors" lists: the expected visitor plus
 * photo, purpose, the week days (indexes 0-6) a repeat visitor comes on, and what the gate did
 * (action and who took it).
 */
public class RepeatVisitor extends ExpectedVisitor {

    private String image;
    private String reason;
    @SerializedName("repeat_days")
    private List<String> repeatDays;
    private String action;
    @SerializedName("action_taken_by")
    private String actionTakenBY;
    private transient boolean isPastVisitor;

    public RepeatVisitor(String name) {
        super(name);
    }

    public String getImage() {
        return image;
    }

    public String getReason() {
        return reason;
    }

    public List<String> getRepeatDays() {
        return repeatDays;
    }

    public String getAction() {
        return action;
    }

    public String getActionTakenBY() {
        return actionTakenBY;
    }

    public void setPastVisitor(boolean pastVisitor) {
        isPastVisitor = pastVisitor;
    }
}
