/*
 * Keeps up to ten visitor verification records in memory, keyed by a string hash, as one shared
 * least-recently-used cache.
 */
package com.bralenia.adda.helpers;

import android.util.LruCache;

import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationData;
import com.bralenia.adda.myUnit.visitor.visitorVerification.VisitorVerificationImageData;

public class VisitorCache extends LruCache<String, VisitorVerificationData> {
  private static final int CACHE_SIZE = 10;
  private static VisitorCache instance;

  private VisitorCache() {
    super(CACHE_SIZE);
  }

  public static VisitorCache getInstance() {
    if (instance == null) {
      instance = new VisitorCache();
    }
    return instance;
  }

  /**
   * Updates only the image URL of a record already cached under the key; it never inserts, and
   * does nothing for null image data or a missing key.
   */
  public void put(String visitorVerificationHashCode, VisitorVerificationImageData imageData) {
    if (imageData == null) {
      return;
    }

    VisitorVerificationData data = get(visitorVerificationHashCode);
    if (data != null) {
      data.visitorImage = imageData.visitorImageUrl;
    }
  }
}
