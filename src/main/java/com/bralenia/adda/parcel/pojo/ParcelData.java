/*
 * Plain holder for one parcel record, with every field public and mutable.
 */
package com.bralenia.adda.parcel.pojo;

public class ParcelData {
    public long id;
    public long owner_id;
    public String owner_name;
    public String vendor;
    public String timeId;
    public String timeOut;
    public String image;
}
