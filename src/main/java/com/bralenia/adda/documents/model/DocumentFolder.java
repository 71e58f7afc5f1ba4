/*
 * Plain holder for a documents folder's name, type, count, date and rename flag. The constructor
 * sets only name and type, so the others keep 0, null and false here.
 */
package com.bralenia.adda.documents.model;

public class DocumentFolder {

    private String name;
    private int cnt;
    private String date;
    private boolean canRename;
    private String type;

    public DocumentFolder(String name, String type) {
        this.name = name;
        this.type = type;
    }


    public String getName() {
        return name;
    }

    public int getCnt() {
        return cnt;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public boolean isCanRename() {
        return canRename;
    }
}
