/*
 * Holds one gallery's details as read by Gson, and is kept Serializable. Numeric fields start at 0
 * and the thumbnail URL starts at null. Because Gson can use the implicit no-argument constructor,
 * a key missing from the JSON leaves that default in place.
 */
package com.bralenia.adda.myadda.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GalleryInformation implements Serializable {

    /**
     * galleryId is a long, while thumbId, galleryAptId and galleryOwnerId are ints.
     */
    @SerializedName("gallery_id")
    private long galleryId = 0;

    @SerializedName("gallery_thumbnail_id")
    private int thumbId = 0;

    @SerializedName("gallery_apt_id")
    private int galleryAptId = 0;

    @SerializedName("gallery_owner_id")
    private int galleryOwnerId = 0;

    @SerializedName("gallery_description")
    private String galleryDescription;

    @SerializedName("gallery_name")
    private String galleryName;

    @SerializedName("gallery_date")
    private String galleryDate;

    /**
     * Kept as the raw int from gallery_published, not a boolean, and likewise galleryPrivate
     * below. This class gives no meaning to particular values.
     */
    @SerializedName("gallery_published")
    private int galleryPublished = 0;

    @SerializedName("gallery_private")
    private int galleryPrivate = 0;

    /**
     * Stays null when gallery_thumbnail is absent, so code that loads this image has to handle
     * null.
     */
    @SerializedName("gallery_thumbnail")
    private String galleryThumbUrl = null;

    public String getGalleryThumbUrl() {
        return galleryThumbUrl;
    }

    public void setGalleryThumbUrl(String galleryThumbUrl) {
        this.galleryThumbUrl = galleryThumbUrl;
    }

    public int getGalleryPublished() {
        return galleryPublished;
    }

    public void setGalleryPublished(int galleryPublished) {
        this.galleryPublished = galleryPublished;
    }

    public String getGalleryDescription() {
        return galleryDescription;
    }

    public void setGalleryDescription(String galleryDescription) {
        this.galleryDescription = galleryDescription;
    }

    public int getThumbId() {
        return thumbId;
    }

    public void setThumbId(int thumbId) {
        this.thumbId = thumbId;
    }

    public int getGalleryPrivate() {
        return galleryPrivate;
    }

    public void setGalleryPrivate(int galleryPrivate) {
        this.galleryPrivate = galleryPrivate;
    }

    public String getGalleryDate() {
        return galleryDate;
    }

    public void setGalleryDate(String galleryDate) {
        this.galleryDate = galleryDate;
    }

    public int getGalleryOwnerId() {
        return galleryOwnerId;
    }

    public void setGalleryOwnerId(int galleryOwnerId) {
        this.galleryOwnerId = galleryOwnerId;
    }

    public int getGalleryAptId() {
        return galleryAptId;
    }

    public void setGalleryAptId(int galleryAptId) {
        this.galleryAptId = galleryAptId;
    }

    public String getGalleryName() {
        return galleryName;
    }

    public void setGalleryName(String galleryName) {
        this.galleryName = galleryName;
    }

    public long getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(long galleryId) {
        this.galleryId = galleryId;
    }
}
