package com.bralenia.adda.myadda.pojos;

import com.bralenia.adda.pojo.BuzzarProductDetails;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;

/**
 * A feed row holding a list of classified products. The fixed id -4 marks the single classifieds
 * row in the feed.
 */
public class ClassifiedTrainFeed extends ArrayList<BuzzarProductDetails> implements FeedItem {

    private ImageInformation mDefaultImage;

    /**
     * Set Default first Image to be appended to each product.
     * @param defaultImage Default first image
     */
    public void setDefaultImage(ImageInformation defaultImage) {
        this.mDefaultImage = defaultImage;
    }

    /**
     * Get Default first image
     */
    public ImageInformation getDefaultImage() {
        return mDefaultImage;
    }

    @Override
    public long getId() {
        return -4;
    }

    @Override
    public int getFeedType() {
        return FeedType.CLASSIFIEDS;
    }
}
