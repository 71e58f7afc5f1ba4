package com.bralenia.adda.pojo;

/**
 * Marks an object as an Item Data Type
 */
public interface ItemData {
}
