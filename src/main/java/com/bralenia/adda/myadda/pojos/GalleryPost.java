/*
 * Holds one gallery post that Gson fills from the SerializedName keys and that can be written to
 * and rebuilt from an Android Parcel. Parceling handles the base AddaPost part first, then this
 * class's fields in one fixed order that the Parcel constructor and writeToParcel share.
 * getGalleryFiles turns the parsed galleryImages list into ForumFile entries on its first call and
 * returns that same list on later calls, so galleryImages must be filled, by Gson or by
 * setGalleryImages, before then.
 */
package com.bralenia.adda.myadda.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.pojo.GalleryImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryPost extends AddaPost implements Parcelable {
    @SerializedName("gallery_group_id")
    private long groupId;

    @SerializedName("gallery_image_url")
    private String imageURL;

    @SerializedName("gallery_name")
    private String name;

    @SerializedName("gallery_owner_name")
    private String ownerName;

    @SerializedName("gallery_owner_id")
    private String ownerId;

    @SerializedName("gallery_flat")
    private String flat;

    @SerializedName("gallery_flat_info")
    private String flatInfo;

    @SerializedName("gallery_owner_status")
    private String ownerStatus;

    @SerializedName("gallery_owner_image")
    private String ownerImage;

    @SerializedName("gallery_image_id")
    private long imageId;

    @SerializedName("like_id")
    private int likeId;

    @SerializedName("like_count")
    private int likeCount;

    @SerializedName("comment_count")
    private int commentCount;

    /**
     * Kept as the raw int from the JSON; nothing here converts it to a boolean.
     */
    @SerializedName("is_img_seen")
    private int isImageSeen;

    @SerializedName("image_width")
    private int imageWidth;

    @SerializedName("image_height")
    private int imageHeight;

    /**
     * Source list for getGalleryFiles; each element becomes one ForumFile, in the same order.
     */
    @SerializedName("gallery_images")
    private ArrayList<GalleryImage> galleryImages;

    /**
     * Stored as sent, apart from galleryImages; nothing here keeps it equal to
     * galleryImages.size().
     */
    @SerializedName("gallery_images_count")
    private int galleryImageCount;

    /**
     * Because it is transient, Gson neither reads nor writes it, and writeToParcel does not send
     * it either; an unparceled copy starts with null here and rebuilds the list on its first
     * getGalleryFiles call.
     */
    private transient List<ForumFile> galleryFiles;

    // Required empty constructor
    public GalleryPost() {}

    // Parcelable constructor
    protected GalleryPost(Parcel in) {
        // The base class reads its fields first, matching writeToParcel, which writes them first;
        // every read below must keep the same order and type as its write, or each later field
        // gets a shifted value.
        super(in);

        groupId = in.readLong();
        imageURL = in.readString();
        name = in.readString();
        ownerName = in.readString();
        ownerId = in.readString();
        flat = in.readString();
        flatInfo = in.readString();
        ownerStatus = in.readString();
        ownerImage = in.readString();
        imageId = in.readLong();
        likeId = in.readInt();
        likeCount = in.readInt();
        commentCount = in.readInt();
        isImageSeen = in.readInt();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        // Reads the list that writeTypedList wrote, using GalleryImage.CREATOR; a null list
        // written there comes back as null here.
        galleryImages = in.createTypedArrayList(GalleryImage.CREATOR);
        galleryImageCount = in.readInt();
    }

    public static final Creator<GalleryPost> CREATOR = new Creator<GalleryPost>() {
        @Override
        public GalleryPost createFromParcel(Parcel in) {
            return new GalleryPost(in);
        }

        @Override
        public GalleryPost[] newArray(int size) {
            return new GalleryPost[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields before this class's own, which is the order the Parcel
        // constructor expects.
        super.writeToParcel(dest, flags);

        dest.writeLong(groupId);
        dest.writeString(imageURL);
        dest.writeString(name);
        dest.writeString(ownerName);
        dest.writeString(ownerId);
        dest.writeString(flat);
        dest.writeString(flatInfo);
        dest.writeString(ownerStatus);
        dest.writeString(ownerImage);
        dest.writeLong(imageId);
        dest.writeInt(likeId);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeInt(isImageSeen);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeTypedList(galleryImages);
        dest.writeInt(galleryImageCount);
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getFlatInfo() {
        return flatInfo;
    }

    public void setFlatInfo(String flatInfo) {
        this.flatInfo = flatInfo;
    }

    public String getOwnerStatus() {
        return ownerStatus;
    }

    public void setOwnerStatus(String ownerStatus) {
        this.ownerStatus = ownerStatus;
    }

    public String getOwnerImage() {
        return ownerImage;
    }

    public void setOwnerImage(String ownerImage) {
        this.ownerImage = ownerImage;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public int getLikeId() {
        return likeId;
    }

    public void setLikeId(int likeId) {
        this.likeId = likeId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getIsImageSeen() {
        return isImageSeen;
    }

    public void setIsImageSeen(int isImageSeen) {
        this.isImageSeen = isImageSeen;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public ArrayList<GalleryImage> getGalleryImages() {
        return galleryImages;
    }

    public void setGalleryImages(ArrayList<GalleryImage> galleryImages) {
        this.galleryImages = galleryImages;
    }

    public int getGalleryImageCount() {
        return galleryImageCount;
    }

    public void setGalleryImageCount(int galleryImageCount) {
        this.galleryImageCount = galleryImageCount;
    }

    /**
     * Builds the ForumFile list once and caches it, so later changes to galleryImages are not
     * reflected. It needs galleryImages to be non-null before the first call.
     */
    public List<ForumFile> getGalleryFiles() {
        // The null check is the only cache test, so an empty gallery gives an empty list that is
        // still cached and never rebuilt.
        if (galleryFiles == null) {
            galleryFiles = new ArrayList<>();
            int numImages = galleryImages.size();
            for (int i = 0; i < numImages; i++) {
                GalleryImage singleImage = galleryImages.get(i);
                ForumFile file = new ForumFile();
                // The id is the image's position in galleryImages, not a server id: three images
                // get the ids "0", "1" and "2".
                file.setFileid(String.valueOf(i));
                // Every entry is typed as an image, since all entries come from galleryImages.
                file.setFileType("image");
                file.setFilelink(singleImage.getImageUrl());

                // The name comes from each image's own URL, without the leading separator; for
                // "a/b/c.jpg" it gives "c.jpg".
                String singleImageUrl = singleImage.getImageUrl();
                int index = singleImageUrl == null ? -1 : singleImageUrl.lastIndexOf(File.separator);
                // When the URL is missing or has no separator, no file name is set for that file.
                if (index != -1) {
                    // A URL that ends with the separator, such as "a/b/", gives an empty name
                    // here.
                    String postImageName = singleImageUrl.substring(index + 1);
                    file.setFileName(postImageName);
                }

                galleryFiles.add(file);
            }
        }

        // Returns the same cached list object each time, so any change a caller makes to it is
        // seen by later callers.
        return galleryFiles;
    }
}
