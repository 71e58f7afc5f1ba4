package com.talvanix.stickyheader.stickyData;

/**
 * @description: Here are some additional parameters needed for Header-data
 */
public interface HeaderData extends StickyMainData {
    /**
     * Layout resource used to inflate the header of this data type.
     */
    int getHeaderLayout();
    int getHeaderType();
}
