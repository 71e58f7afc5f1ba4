package com.bralenia.adda.pojo;

import java.io.Serializable;

/**
 * One flat of the rental-info dialog (RentalDialogInfo.flats), parsed by Gson; the dialog lists
 * name and uses id as the row id. Serializable as RentalDialogInfo travels in a Bundle.
 */
public class FlatData implements Serializable {
    public long id;
    public String name;
}
