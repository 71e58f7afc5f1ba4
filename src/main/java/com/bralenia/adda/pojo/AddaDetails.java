/*
 * Carries one adda's id, name, block list and address fields so the object can be passed between
 * Android components as a Parcelable or written with Java serialization. A Parcel restores every
 * field. The org.json, Gson JsonObject and RegisterApt constructors set only the id and name,
 * leaving every other string null. The Parcel constructor and writeToParcel must keep the same
 * field order, because a Parcel holds values by position, not by name. NameComparator sorts by
 * name with case ignored through upper-casing, and toString builds a name-plus-city label.
 */
package com.bralenia.adda.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.bralenia.adda.pojo.updatePermission.globaldata.RegisterApt;

import java.io.Serializable;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class AddaDetails implements Parcelable, Serializable {
    private int addaId;

    private String addaName;

    private String blockNames;

    private String address1;

    private String pincode;

    private String country;

    private String city;

    private String state;

    private String flats;

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates, leaving every
     * slot null.
     */
    public static final Creator<AddaDetails> CREATOR = new Creator<AddaDetails>() {
        @Override
        public AddaDetails createFromParcel(Parcel in) {
            return new AddaDetails(in);
        }

        @Override
        public AddaDetails[] newArray(int size) {
            return new AddaDetails[size];
        }
    };

    /**
     * Upper-cases both names before comparing, so "alpha" sorts before "Beta"; both names must be
     * non-null.
     */
    public static final Comparator<AddaDetails> NameComparator = new Comparator<AddaDetails>() {
        @Override
        public int compare(AddaDetails o1, AddaDetails o2) {
            return o1.getAddaName().toUpperCase().compareTo(o2.getAddaName().toUpperCase());
        }
    };

    /**
     * Reads an int and then eight strings in the exact order writeToParcel wrote them; reordering
     * only one side shifts every later value into the wrong field.
     */
    public AddaDetails(Parcel in) {
        super();
        addaId = in.readInt();
        addaName = in.readString();

        blockNames = in.readString();
        address1 = in.readString();
        pincode = in.readString();
        country = in.readString();
        city = in.readString();
        state = in.readString();
        flats = in.readString();
    }

    /**
     * Both keys must be present with usable types, or JSONException is thrown; the address fields
     * stay null.
     */
    public AddaDetails(JSONObject json) throws JSONException {
        super();
        addaId = json.getInt("reg_apt_id");
        addaName = json.getString("reg_apt_name");
    }

    /**
     * A missing key makes JsonObject.get return null, so the chained call throws
     * NullPointerException instead of JSONException.
     */
    public AddaDetails(JsonObject json) throws JSONException {
        super();
        addaId = json.get("reg_apt_id").getAsInt();
        addaName = json.get("reg_apt_name").getAsString();
    }

    /**
     * The id arrives as a string and is parsed here, so a non-numeric value throws
     * NumberFormatException.
     */
    public AddaDetails(RegisterApt newApt) {
        super();
        addaId = Integer.parseInt(newApt.getAptId());
        addaName = newApt.getAptName();
    }

    /**
     * Leaves the id at 0 and every string null until the setters fill them.
     */
    public AddaDetails() {
    }

    public String getFlats() {
        return flats;
    }

    public void setFlats(String flats) {
        this.flats = flats;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getAddaId() {
        return addaId;
    }

    public void setAddaId(int addaId) {
        this.addaId = addaId;
    }

    public String getAddaName() {
        return addaName;
    }

    public void setAddaName(String addaName) {
        this.addaName = addaName;
    }

    public String getBlockNames() {
        return blockNames;
    }

    public void setBlockNames(String blockNames) {
        this.blockNames = blockNames;
    }

    /**
     * Splits on commas without trimming, so "A, B" yields "A" and " B"; blockNames must be
     * non-null.
     */
    public String[] getBlocksArray() {
        return blockNames.split(",");
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(addaId);
        dest.writeString(addaName);
        dest.writeString(blockNames);
        dest.writeString(address1);
        dest.writeString(pincode);
        dest.writeString(country);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(flats);

    }

    /**
     * The city suffix is added only when city is neither null nor empty: name "Elm Court" with
     * city "Leeds" gives "Elm Court, Leeds", and with city "" gives just "Elm Court".
     */
    @Override
    public String toString() {
        return (addaName + ((city == null || "".equals(city)) ? "" : ", " + city));
    }
}
