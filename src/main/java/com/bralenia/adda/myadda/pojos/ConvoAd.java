package com.bralenia.adda.myadda.pojos;

/**
 * One advertisement card of the feed's ad carousel: title, text, banner image, and either a web
 * url or an in-app action.
 */
public class ConvoAd {

    private String title;
    private String text;
    private String image;
    private String url;
    private String action;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getAction() {
        return action;
    }
}
