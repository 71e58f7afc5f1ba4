/*
 * Holds one listing as Gson maps it from JSON, binding each annotated field to a cnotice_, apt_ or
 * images key and keeping nearly every value as the string sent, with only the id stored as a long.
 * Three display fields without annotations, shouldShowSeeAll, shouldShowSpace and headerText, are
 * matched by Gson on their own field names or set through setters. The start date is turned into a
 * DateTime on the first call to getLocalisedStartDate and cached. Java serialization also writes
 * imageList and the cached DateTime, so ImageInformation and DateTime must be Serializable for it
 * to succeed.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BuzzarProductDetails implements Serializable{
    /**
     * The only numeric JSON field; the id must fit in a long.
     */
    @SerializedName("cnotice_id") private long productId;
    @SerializedName("cnotice_price") private String price;
    @SerializedName("cnotice_owner_id") private String productOwnerId;
    @SerializedName("cnotice_object") private String productObject;
    @SerializedName("cnotice_apt_id") private String productApartmentId;
    @SerializedName("cnotice_sellrent") private String productSellRent;
    @SerializedName("cnotice_broad_category") private String productBroadCategory;
    @SerializedName("cnotice_business") private String productBusiness;
    @SerializedName("cnotice_brief") private String productBrief;
    @SerializedName("cnotice_description") private String productDescription;
    @SerializedName("cnotice_email") private String productOwnerEmail;
    @SerializedName("cnotice_phone_number") private String productOwnerPhoneNumber;
    @SerializedName("cnotice_expiry_date") private String productExpireDate;
    /**
     * productPostAs reads cnotice_post, while postAs below reads cnotice_post_as; these are
     * different keys and are never merged here.
     */
    @SerializedName("cnotice_post") private String productPostAs;
    @SerializedName("cnotice_start_date") private String productStartDate;
    @SerializedName("apt_name") private String productApartmentName;
    @SerializedName("apt_city") private String productApartmentCity;
    /**
     * The three file ids are separate from the images list and are not kept in step with it here.
     */
    @SerializedName("cnotice_file1_id") private String file1;
    @SerializedName("cnotice_file2_id") private String file2;
    @SerializedName("cnotice_file3_id") private String file3;
    /**
     * This flag and the sold and phone-visible flags below stay as raw strings; nothing here
     * converts them to booleans, so callers compare the text themselves.
     */
    @SerializedName("cnotice_is_negotiable") private String isNegotiable;
    @SerializedName("cnotice_post_as") private String postAs;
    @SerializedName("cnotice_owner_member_since") private String addaMemberSince;
    @SerializedName("cnotice_is_sold") private String soldStatus;
    @SerializedName("cnotice_is_phone_visible") private String isPhoneNoVisible;
    /**
     * Null when the response has no images key; Gson does not substitute an empty list.
     */
    @SerializedName("images") private ArrayList<ImageInformation>imageList;
    private boolean shouldShowSeeAll;
    private boolean shouldShowSpace;
    private String headerText;

    /**
     * Cache for getLocalisedStartDate; setProductStartDate does not clear it, so a date changed
     * after the first read is not reflected.
     */
    private DateTime localisedStartDate=null;

    /**
     * A no-arg constructor lets Gson create instances through it, so field initializers run before
     * the fields are filled.
     */
    public BuzzarProductDetails(){

    }

    public String getIsPhoneNoVisible() {
        return isPhoneNoVisible;
    }

    public void setIsPhoneNoVisible(String isPhoneNoVisible) {
        this.isPhoneNoVisible = isPhoneNoVisible;
    }

    /**
     * Builds the DateTime once from productStartDate and returns that same object on later calls.
     */
    public DateTime getLocalisedStartDate(){
        if(localisedStartDate== null)
            localisedStartDate = new DateTime(this.productStartDate);
        return localisedStartDate;
    }

    public ArrayList<ImageInformation> getImageList() {
        return imageList;
    }

    /**
     * Stores the given list reference directly, so later changes to that list show through
     * getImageList.
     */
    public void setImageList(ArrayList<ImageInformation> imageList) {
        this.imageList = imageList;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductOwnerPhoneNumber() {
        return productOwnerPhoneNumber;
    }

    public void setProductOwnerPhoneNumber(String productOwnerPhoneNumber) {
        this.productOwnerPhoneNumber = productOwnerPhoneNumber;
    }

    public String getSoldStatus() {
        return soldStatus;
    }

    public void setSoldStatus(String soldStatus) {
        this.soldStatus = soldStatus;
    }

    public String getIsNegotiable() {
        return isNegotiable;
    }

    public void setIsNegotiable(String isNegotiable) {
        this.isNegotiable = isNegotiable;
    }

    public String getProductObject() {
        return productObject;
    }

    public void setProductObject(String productObject) {
        this.productObject = productObject;
    }

    public String getFile1() {
        return file1;
    }

    public void setFile1(String file1) {
        this.file1 = file1;
    }

    public String getFile2() {
        return file2;
    }

    public void setFile2(String file2) {
        this.file2 = file2;
    }

    public String getFile3() {
        return file3;
    }

    public void setFile3(String file3) {
        this.file3 = file3;
    }

    public String getProductApartmentCity() {
        return productApartmentCity;
    }

    public void setProductApartmentCity(String productApartmentCity) {
        this.productApartmentCity = productApartmentCity;
    }

    public String getaddaMemberSince() {
        return addaMemberSince;
    }

    public void setaddaMemberSince(String addaMemberSince) {
        this.addaMemberSince = addaMemberSince;
    }

    public String getPostAs() {
        return postAs;
    }

    public void setPostAs(String postAs) {
        this.postAs = postAs;
    }

    public String getProductSellRent() {
        return productSellRent;
    }

    public void setProductSellRent(String productSellRent) {
        this.productSellRent = productSellRent;
    }

    public String getProductBroadCategory() {
        return productBroadCategory;
    }

    public void setProductBroadCategory(String productBroadCategory) {
        this.productBroadCategory = productBroadCategory;
    }

    public String getProductBusiness() {
        return productBusiness;
    }

    public void setProductBusiness(String productBusiness) {
        this.productBusiness = productBusiness;
    }

    public String getProductBrief() {
        return productBrief;
    }

    public void setProductBrief(String productBrief) {
        this.productBrief = productBrief;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductOwnerId() {
        return productOwnerId;
    }

    public void setProductOwnerId(String productOwnerId) {
        this.productOwnerId = productOwnerId;
    }

    public String getProductApartmentId() {
        return productApartmentId;
    }

    public void setProductApartmentId(String productApartmentId) {
        this.productApartmentId = productApartmentId;
    }

    public String getProductOwnerEmail() {
        return productOwnerEmail;
    }

    public void setProductOwnerEmail(String productOwnerEmail) {
        this.productOwnerEmail = productOwnerEmail;
    }

    public String getProductExpireDate() {
        return productExpireDate;
    }

    public void setProductExpireDate(String productExpireDate) {
        this.productExpireDate = productExpireDate;
    }

    /**
     * Returns the cnotice_post value, not cnotice_post_as; getPostAs returns the latter.
     */
    public String getProductPostAs() {
        return productPostAs;
    }

    public void setProductPostAs(String productPostAs) {
        this.productPostAs = productPostAs;
    }

    public String getProductStartDate() {
        return productStartDate;
    }

    public void setProductStartDate(String productStartDate) {
        this.productStartDate = productStartDate;
    }

    /**
     * Returns the id read from cnotice_id; it stays 0 when the key was absent.
     */
    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductApartmentName() {
        return productApartmentName;
    }

    public void setProductApartmentName(String productApartmentName) {
        this.productApartmentName = productApartmentName;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /**
     * Outside the annotated JSON fields; it changes only through setShouldShowSeeAll or a JSON key
     * with the same name.
     */
    public boolean isShouldShowSeeAll() {
        return shouldShowSeeAll;
    }

    public void setShouldShowSeeAll(boolean shouldShowSeeAll) {
        this.shouldShowSeeAll = shouldShowSeeAll;
    }

    public boolean isShouldShowSpace() {
        return shouldShowSpace;
    }

    public void setShouldShowSpace(boolean shouldShowSpace) {
        this.shouldShowSpace = shouldShowSpace;
    }
}
