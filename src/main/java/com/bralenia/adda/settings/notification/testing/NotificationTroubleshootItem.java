package com.bralenia.adda.settings.notification.testing;

/**
 * One alternative the troubleshoot list offers when the self-test fails: its type id, picture and
 * text (from the notification_troubleshoot_* arrays).
 */
public class NotificationTroubleshootItem {
    private int id;
    private int resId;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
