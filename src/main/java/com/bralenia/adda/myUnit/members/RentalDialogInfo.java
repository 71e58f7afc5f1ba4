/*
 * Serializable holder that carries a list of FlatData together with a header and a footer string
 * as a single value.
 */
package com.bralenia.adda.myUnit.members;

import com.bralenia.adda.pojo.FlatData;

import java.io.Serializable;
import java.util.List;

public class RentalDialogInfo implements Serializable {
    public String header;
    public String footer;
    public List<FlatData> flats;

    public RentalDialogInfo(List<FlatData> flats, String header, String footer) {
        this.flats = flats;
        this.header = header;
        this.footer = footer;
    }

}
