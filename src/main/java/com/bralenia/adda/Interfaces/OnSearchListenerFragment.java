package com.bralenia.adda.Interfaces;

/**
 * Search text callbacks for fragments, each returning a boolean to say whether it was handled.
 */
public interface OnSearchListenerFragment {
    boolean onQueryTextChange(String searchQuery);

    boolean onQueryTextSubmit(String searchQuery);
}
