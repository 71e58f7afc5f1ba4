package com.talvanix.stickyheader.stickyData;

/**
 * @description: This interface represent main data-type
 */
public interface StickyMainData {
}
