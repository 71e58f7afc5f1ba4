/*
 * Contract for a group whose items show beneath one header.
 */
package com.bralenia.adda.CustomWidgets.sectionedrecyclerview;

import java.util.List;

public interface Section<I> {
    List<I> getItemList();
}
