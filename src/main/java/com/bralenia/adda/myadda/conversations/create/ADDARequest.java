/*
 * Carries one outgoing sync request: the form parameters, target URL, an integer type and an
 * attachment key string are fixed at construction, and addImage can later attach a list of images
 * with their file type and page. isHasImages tells the consumer whether that optional image block
 * was filled in.
 */
package com.bralenia.adda.myadda.conversations.create;

import com.bralenia.adda.pojo.GalleryImage;

import java.util.ArrayList;
import java.util.HashMap;

public class ADDARequest {

    public static final String CONVERSATION_PAGE = "conversation";
    public static final String FILE_TYPE = "message";

    public String url;
    /**
     * Starts false and only addImage sets it; nothing in this class clears it again.
     */
    private boolean hasImages = false;
    private ArrayList<GalleryImage> images;
    private String fileType;
    private String filePage;
    private String imageAttachmentJsonKey;
    public HashMap<String, String> params;
    public int type;


    public ADDARequest(HashMap<String, String> params, String url, int type, String imageAttachmentJsonKey ) {
        this.imageAttachmentJsonKey = imageAttachmentJsonKey;
        this.params = params;
        this.url = url;
        this.type = type;
    }

    /**
     * Replaces any images, file type and page set earlier rather than appending, and marks the
     * request as having images even when the list passed in is empty.
     */
    public void addImage(ArrayList<GalleryImage> images, String fileType, String filePage) {
        hasImages = true;
        this.images = images;
        this.fileType = fileType;
        this.filePage = filePage;
    }

    public boolean isHasImages() {
        return hasImages;
    }

    public ArrayList<GalleryImage> getImages() {
        return images;
    }

    public String getUrl() {
        return url;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFilePage() {
        return filePage;
    }

    public String getImageAttachmentJsonKey() {
        return imageAttachmentJsonKey;
    }

}
