/*
 * Describes the row at the end of a feed: a fixed id of -11, type FOOTER, a text, and whether a
 * progress indicator is shown.
 */
package com.bralenia.adda.myadda.pojos;

public class FeedFooter implements FeedItem {

    private String text;
    private boolean progressVisible;

    @Override
    public long getId() {
        return -11;
    }

    @Override
    public int getFeedType() {
        return FeedType.FOOTER;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }

    /**
     * Sets the text and the progress visibility in one call, so both change together.
     */
    public void setProgress(String text, boolean isVisible) {
        this.text = text;
        this.progressVisible = isVisible;
    }
}
