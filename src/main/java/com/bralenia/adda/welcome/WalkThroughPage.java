/*
 * Holds one walkthrough page's title, description and int logo, set once in the constructor and
 * read only through getters.
 */
package com.bralenia.adda.welcome;

/**
 * One walkthrough page: its title, description and logo drawable.
 */
public class WalkThroughPage {

    private String title;
    private String description;
    private int logo;

    public WalkThroughPage(String title, String description, int logo) {
        this.title = title;
        this.description = description;
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getLogo() {
        return logo;
    }
}
