/*
 * List item that carries the gift list for a staff entry. The list starts empty rather than null.
 * The getter returns the list itself, not a copy, so changes made through it are seen by every
 * holder of the entry.
 */
package com.bralenia.adda.myUnit.staff.gift;

import com.bralenia.adda.pojo.ItemData;

import java.util.ArrayList;

public class StaffGiftsEntries implements ItemData {
    public ArrayList<StaffGift> getGiftList() {
        return giftList;
    }

    private ArrayList<StaffGift> giftList = new ArrayList<>();
}
