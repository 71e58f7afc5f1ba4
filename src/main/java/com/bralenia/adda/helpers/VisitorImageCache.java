/*
 * Holds one process-wide LRU map from String keys to String values. It is capped at 10 entries
 * because LruCache's default sizeOf counts each entry as 1, and it is created lazily on first use.
 */
package com.bralenia.adda.helpers;

import android.util.LruCache;

public class VisitorImageCache extends LruCache<String, String> {

    private static VisitorImageCache instance;

    private static final int CACHE_SIZE = 10; //Visitors
    private VisitorImageCache(){
        super(CACHE_SIZE);
    }


    public static VisitorImageCache getInstance(){
        if (instance == null){
            instance = new VisitorImageCache();
        }
        return instance;
    }
}
