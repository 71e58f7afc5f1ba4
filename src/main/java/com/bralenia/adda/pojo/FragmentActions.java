package com.bralenia.adda.pojo;

/**
 * This class contains the fragment action codes
 */
public class FragmentActions {
    /**
     * Callers compare against this code, so changing its value breaks them.
     */
    public static final int ACTION_FRAGMENT_NEXT_CREATE_ADDA = 0;
}
