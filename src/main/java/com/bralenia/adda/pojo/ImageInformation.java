/*
 * Holds one image or attachment record. Gson fills it from JSON under the @SerializedName keys, or
 * one of the constructors builds it from a URL, a JSON object, a gallery image, a forum file or a
 * local File. The ids and URLs come in pairs: the getters return imageId and imageUrl when set and
 * otherwise fall back to galleryImageId and galleryImageUrl. The type is either given directly or
 * worked out by setTypeFromExtension from the extension of name. Like state lives in likeId and
 * likeCount, and toggleLike changes it locally.
 */
package com.bralenia.adda.pojo;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.myadda.pojos.ForumFile;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ImageInformation implements Serializable
{
    @SerializedName("id")
    private int imageId;

    @SerializedName("s3url")
    private String imageUrl;

    /**
     * getImageUrl falls back to this when imageUrl is null.
     */
    @SerializedName("image_s3_url")
    private String galleryImageUrl;

    /**
     * getImageId returns this when imageId is zero or negative.
     */
    @SerializedName("image_id")
    private int galleryImageId;

    @SerializedName("image_like_count")
    private int imageLikeCount;

    @SerializedName("image_gallery_id")
    private int imageGalleryId;

    /**
     * Gson fills this from owner_name, but the constructors and setImageUrl store a file name
     * here, and setTypeFromExtension reads the extension from it.
     */
    @SerializedName("owner_name")
    private String name;

    @SerializedName("owner_id")
    private String ownerId;

    @SerializedName("type")
    private String type;


    @SerializedName("album_name")
    private String albumName;

    @SerializedName("album_id")
    private int albumId;

    /**
     * Takes the text after the last dot, e.g. "report.v2.pdf" gives "pdf". With no dot,
     * lastIndexOf gives -1, so the whole name is used, and "photo" ends as "Unknown". Matching is
     * case sensitive, so "JPG" also becomes "Unknown". A null name throws inside the try, is
     * logged, and type stays unchanged.
     */
    public void setTypeFromExtension() {
        try {

            String s = name.substring(name.lastIndexOf(".") + 1);
            switch (s) {
                case "jpg":
                case "gif":
                case "png":
                case "bmp":
                case "webp":
                    // Every image extension collapses to the single TYPE_IMAGE value, while
                    // document extensions keep the extension itself as the type.
                    type = TYPE_IMAGE;
                    break;
                case "doc":
                case "docx":
                    type = s;
                    break;
                case "pdf":
                    type = s;
                    break;
                case "xls":
                case "xlsx":
                    type = s;
                    break;
                case "ppt":
                case "pptx":
                    type = s;
                    break;
                default:
                    type = "Unknown";
            }

        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static final String TYPE_IMAGE = "image";

    @SerializedName("like_id")
    private int likeId;

    //Number of likes on this image
    @SerializedName("like_count")
    private int likeCount;


    public ImageInformation() {

    }
    public ImageInformation(String url) {
        this.imageUrl = url;
    }
    public ImageInformation(String name, String type, String imageUrl) {
        this.imageUrl = imageUrl;
        this.name=name;
        this.type = type;
    }

    /**
     * The name is the last path segment of the gallery URL, e.g. ".../albums/7/pic.jpg" gives
     * "pic.jpg".
     */
    public ImageInformation(GalleryImage image) {
        this.name = Uri.parse(image.getImageUrl()).getLastPathSegment();
        this.imageUrl = image.getImageUrl();
        this.type = TYPE_IMAGE;
    }


    /**
     * getString throws JSONException when url, name or type is missing.
     */
    public ImageInformation(JSONObject json) throws JSONException{
        this.imageUrl = json.getString("url");
        this.name = json.getString("name");
        this.type = json.getString("type");

    }

    /**
     * JsonObject.get returns null for a missing key, so getAsString then throws
     * NullPointerException.
     */
    public ImageInformation(JsonObject json) {
        this.imageUrl = json.get("url").getAsString();
        this.name = json.get("name").getAsString();
        this.type = json.get("type").getAsString();
    }

    public ImageInformation(ForumFile file) {
        // parseInt throws NumberFormatException for a non-numeric file id, and nothing here
        // catches it.
        this.imageId = Integer.parseInt(file.getFileid());
        this.name = file.getFileName();
        this.imageUrl = file.getFilelink();
        this.type = file.getFileType();
    }

    public ImageInformation(File file) {
        final String absolutePath = file.getAbsolutePath();

        this.name = Uri.parse(absolutePath).getLastPathSegment();
        this.imageUrl = absolutePath;

        // This must come after name is set, because it reads the extension from name.
        setTypeFromExtension();

    }

    public int getImageId() {
        if(imageId>0)
            return imageId;
        else
            return galleryImageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        if(imageUrl!=null)
            return imageUrl;
        else
            return galleryImageUrl;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
        try{
            if(name==null)
                this.name = new File(url).getName();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * Reads imageUrl directly, with no gallery fallback, so imageUrl must be non-null. Any URL
     * containing "http" counts, while a local absolute path from the File constructor gives false.
     */
    public boolean isImageDownloadNeeded() {
        return imageUrl.contains("http");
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

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        // An unset type is reported as "image", the same value as TYPE_IMAGE.
        return type==null?"image":type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns 0 while liked and 1 while not liked, without changing any state.
     */
    public int resetLike() {
        return isLiked()?0:1;
    }

    /**
     * This will return like status after toggling
     */
    public boolean toggleLike() {

        // The liked state is likeId > 0. Toggling writes -1 or 1 as a marker and moves likeCount
        // by one, e.g. likeId 57 and count 3 become -1 and 2, and false is returned.
        if (isLiked()) {
            likeId = -1;
            likeCount--;
        }
        else {
            likeId = 1;
            likeCount++;
        }
        return isLiked();
    }

    private boolean isLiked() {
        Timber.d("like id image : %s", likeId);
        return likeId > 0;
    }

    public String getGalleryImageUrl() {
        return galleryImageUrl;
    }

    public void setGalleryImageUrl(String galleryImageUrl) {
        this.galleryImageUrl = galleryImageUrl;
    }

    public int getGalleryImageId() {
        return galleryImageId;
    }

    public void setGalleryImageId(int galleryImageId) {
        this.galleryImageId = galleryImageId;
    }

    public int getImageGalleryId() {
        return imageGalleryId;
    }

    public void setImageGalleryId(int imageGalleryId) {
        this.imageGalleryId = imageGalleryId;
    }

    public int getImageLikeCount() {
        return imageLikeCount;
    }

    public void setImageLikeCount(int imageLikeCount) {
        this.imageLikeCount = imageLikeCount;
    }
}
