/*
 * Holds one review of a vendor: the rating, the comment, and the reviewing owner's name, image and
 * flat. Gson maps it from JSON keys, and it travels through Java Serializable. Every value is a
 * String, and the class has no logic beyond its two constructors and plain accessors.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or changing
 * members makes earlier serialized copies unreadable.
 */
public class VendorReviewDetail implements Serializable {

    @SerializedName("rating_id")
    private String ratingId;
    @SerializedName("owner_flat")
    private String ownerFlat;
    @SerializedName("owner_id")
    private String ownerId;
    @SerializedName("vendor_id")
    private String vendorId;
    /**
     * The JSON key is "owner_imag", which does not match the field name. This string must equal
     * the key in the payload for the image value to be filled.
     */
    @SerializedName("owner_imag")
    private String ownerImage;
    @SerializedName("owner_name")
    private String ownerName;
    @SerializedName("comment")
    private String comment;
    @SerializedName("owner_rating")
    private String ownerRating;
    @SerializedName("review_timestamp")
    private String reviewTimestamp;

    /**
     * Builds a review from its parts: image, flat and rating go into ownerImage, ownerFlat and
     * ownerRating. ratingId, vendorId and reviewTimestamp stay null.
     */
    public VendorReviewDetail(String ownerName, String ownerId, String image, String flat, String comment, String rating) {
        super();
        this.ownerName = ownerName;
        this.ownerId = ownerId;
        this.ownerImage = image;
        this.ownerFlat = flat;
        this.comment = comment;
        this.ownerRating = rating;
    }

    public  VendorReviewDetail(){
        super();
    }

    public String getReviewTimestamp() {
        return reviewTimestamp;
    }

    public void setReviewTimestamp(String reviewTimestamp) {
        this.reviewTimestamp = reviewTimestamp;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }
    public String getRatingId() {
        return ratingId;
    }

    public void setRatingId(String ratingId) {
        this.ratingId = ratingId;
    }
    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerImage() {
        return ownerImage;
    }

    public void setOwnerImage(String ownerImage) {
        this.ownerImage = ownerImage;
    }

    public String getOwnerFlat() {
        return ownerFlat;
    }

    public void setOwnerFlat(String ownerFlat) {
        this.ownerFlat = ownerFlat;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getOwnerRating() {
        return ownerRating;
    }

    public void setOwnerRating(String ownerRating) {
        this.ownerRating = ownerRating;
    }
}
