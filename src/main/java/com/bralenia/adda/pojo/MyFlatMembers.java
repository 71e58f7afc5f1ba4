/*
 * Holds one flat member as Gson reads it from JSON: mostly strings, with of_isowner and is_child
 * as ints and option_menu as a string list. As a Parcelable it can pass between Android
 * components. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR lets Android rebuild instances. The rent date strings are also turned, on
 * first request, into cached DateTime objects.
 */
package com.bralenia.adda.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyFlatMembers implements Parcelable {

	@SerializedName("name")
	private String name;

	@SerializedName("id")
	private String owner_id;

	@SerializedName("owner")
	private String owner;

	@SerializedName("image")
	private String image;

	@SerializedName("ao_designation")
	private String designation;

	@SerializedName("flat_block")
	private String flatBlock;

	@SerializedName("flat_aptno")
	private String flatAptno;

	@SerializedName("owner_occupation")
	private String ownerOccupation;

	@SerializedName("phone")
	private String ownerPhone;

	@SerializedName("owner_hide_phone")
	private String ownerHidePhone;

	@SerializedName("email")
	private String ownerEmail;

	@SerializedName("owner_hide_email")
	private String ownerHideEmail;

	@SerializedName("owner_languages")
	private String ownerLanguages;

	@SerializedName("owner_hobbies")
	private String ownerHobbies;

	@SerializedName("owner_url")
	private String ownerUrl;

	@SerializedName("owner_social_network")
	private String ownerSocialNetwork;

	@SerializedName("firstname")
	private String ownerFirstname;

	@SerializedName("lastname")
	private String ownerLastname;

	@SerializedName("rent_start_date")
	private String rentStartDate;

	@SerializedName("rent_end_date")
	private String rentEndDate;

	/**
	 * An int flag from of_isowner, separate from the string owner field.
	 */
	@SerializedName("of_isowner")
	private int ofIsOwner;

	@SerializedName("display_type")
	private String displayType;

	@SerializedName("is_child")
	private int isChild;

	@SerializedName("option_menu")
	private ArrayList<String> optionMenu;

	@SerializedName("isd")
	private String isd;

	@SerializedName("gender")
	private String gender;

	@SerializedName("dob")
	private String dob;

	/**
	 * These caches are filled by the localised getters. They are not written to the Parcel, so a
	 * member rebuilt from one builds them again from the date strings.
	 */
	private DateTime localisedStartDate = null;
	private DateTime localisedEndDate = null;

	private boolean isHelpDeskBanner = false;

	public MyFlatMembers() {
	}

	/**
	 * Each read must stay at the same position as its write in writeToParcel, because a Parcel has
	 * no field names and a shifted read corrupts every later field. ofIsOwner is read near the end
	 * because that is where it is written.
	 */
	public MyFlatMembers(Parcel in) {
		name = in.readString();
		owner_id = in.readString();
		owner = in.readString();
		image = in.readString();
		designation = in.readString();
		flatBlock = in.readString();
		flatAptno = in.readString();
		ownerOccupation = in.readString();
		ownerPhone = in.readString();
		ownerHidePhone = in.readString();
		ownerEmail = in.readString();
		ownerHideEmail = in.readString();
		ownerLanguages = in.readString();
		ownerHobbies = in.readString();
		ownerUrl = in.readString();
		ownerSocialNetwork = in.readString();
		ownerFirstname = in.readString();
		ownerLastname = in.readString();
		rentStartDate = in.readString();
		rentEndDate = in.readString();
		displayType = in.readString();
		isChild = in.readInt();
		// The list holds only Strings, which need no class loader to unparcel, so null is passed.
		optionMenu = in.readArrayList(null);
		isd = in.readString();
		gender = in.readString();
		dob = in.readString();
		ofIsOwner = in.readInt();
		// Any nonzero byte reads back as true, matching the 1 or 0 written in writeToParcel.
		isHelpDeskBanner = in.readByte() != 0;
	}

	/**
	 * The value is built from rentStartDate on the first call and then reused, so a later
	 * setRentStartDate does not change what this returns.
	 */
	public DateTime getLocalisedStartDate() {
		if (localisedStartDate == null)
			localisedStartDate = new DateTime(rentStartDate);
		return localisedStartDate;
	}

	/**
	 * Cached the same way as the start date, so setRentEndDate after the first call leaves the
	 * returned value stale.
	 */
	public DateTime getLocalisedEndDate() {
		if (localisedEndDate == null)
			localisedEndDate = new DateTime(rentEndDate);
		return localisedEndDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Sets the same image field that getImage returns.
	 */
	public void setOwnerImageName(String image) {
		this.image = image;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getFlatBlock() {
		return flatBlock;
	}

	public void setFlatBlock(String flatBlock) {
		this.flatBlock = flatBlock;
	}

	public String getFlatAptno() {
		return flatAptno;
	}

	public void setFlatAptno(String flatAptno) {
		this.flatAptno = flatAptno;
	}

	public String getOwnerOccupation() {
		return ownerOccupation;
	}

	public void setOwnerOccupation(String ownerOccupation) {
		this.ownerOccupation = ownerOccupation;
	}

	public String getOwnerPhone() {
		return ownerPhone;
	}

	public void setOwnerPhone(String ownerPhone) {
		this.ownerPhone = ownerPhone;
	}

	public String getOwnerHidePhone() {
		return ownerHidePhone;
	}

	public void setOwnerHidePhone(String ownerHidePhone) {
		this.ownerHidePhone = ownerHidePhone;
	}

	public String getOwnerEmail() {
		return ownerEmail;
	}

	public void setOwnerEmail(String ownerEmail) {
		this.ownerEmail = ownerEmail;
	}

	public String getOwnerHideEmail() {
		return ownerHideEmail;
	}

	public void setOwnerHideEmail(String ownerHideEmail) {
		this.ownerHideEmail = ownerHideEmail;
	}

	public String getOwnerLanguages() {
		return ownerLanguages;
	}

	public void setOwnerLanguages(String ownerLanguages) {
		this.ownerLanguages = ownerLanguages;
	}

	public String getOwnerHobbies() {
		return ownerHobbies;
	}

	public void setOwnerHobbies(String ownerHobbies) {
		this.ownerHobbies = ownerHobbies;
	}

	public String getOwnerUrl() {
		return ownerUrl;
	}

	public void setOwnerUrl(String ownerUrl) {
		this.ownerUrl = ownerUrl;
	}

	public String getOwnerSocialNetwork() {
		return ownerSocialNetwork;
	}

	public void setOwnerSocialNetwork(String ownerSocialNetwork) {
		this.ownerSocialNetwork = ownerSocialNetwork;
	}

	public String getOwnerFirstname() {
		return ownerFirstname;
	}

	public void setOwnerFirstname(String ownerFirstname) {
		this.ownerFirstname = ownerFirstname;
	}

	public String getOwnerLastname() {
		return ownerLastname;
	}

	public void setOwnerLastname(String ownerLastname) {
		this.ownerLastname = ownerLastname;
	}

	public String getRentStartDate() {
		return rentStartDate;
	}

	public void setRentStartDate(String rentStartDate) {
		this.rentStartDate = rentStartDate;
	}

	public String getRentEndDate() {
		return rentEndDate;
	}

	public void setRentEndDate(String rentEndDate) {
		this.rentEndDate = rentEndDate;
	}

	public int getOfIsOwner() {
		return ofIsOwner;
	}

	public void setOfIsOwner(int ofIsOwner) {
		this.ofIsOwner = ofIsOwner;
	}

	public String getDisplayType() {
		return displayType;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public int getIsChild() {
		return isChild;
	}

	public void setIsChild(int isChild) {
		this.isChild = isChild;
	}

	public ArrayList<String> getOptionMenu() {
		return optionMenu;
	}

	public void setOptionMenu(ArrayList<String> optionMenu) {
		this.optionMenu = optionMenu;
	}

	public String getIsd() {
		return isd;
	}

	public void setIsd(String newIsd) {
		isd = newIsd;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public boolean isHelpDeskBanner() {
		return isHelpDeskBanner;
	}

	public void setHelpDeskBanner(boolean helpDeskBanner) {
		isHelpDeskBanner = helpDeskBanner;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(owner_id);
		dest.writeString(owner);
		dest.writeString(image);
		dest.writeString(designation);
		dest.writeString(flatBlock);
		dest.writeString(flatAptno);
		dest.writeString(ownerOccupation);
		dest.writeString(ownerPhone);
		dest.writeString(ownerHidePhone);
		dest.writeString(ownerEmail);
		dest.writeString(ownerHideEmail);
		dest.writeString(ownerLanguages);
		dest.writeString(ownerHobbies);
		dest.writeString(ownerUrl);
		dest.writeString(ownerSocialNetwork);
		dest.writeString(ownerFirstname);
		dest.writeString(ownerLastname);
		dest.writeString(rentStartDate);
		dest.writeString(rentEndDate);
		dest.writeString(displayType);
		dest.writeInt(isChild);
		// A null list is written as a null marker and comes back as null from readArrayList.
		dest.writeList(optionMenu);
		dest.writeString(isd);
		dest.writeString(gender);
		dest.writeString(dob);
		dest.writeInt(ofIsOwner);
		dest.writeByte((byte) (isHelpDeskBanner ? 1 : 0));
	}

	@Override
	public int describeContents() {
		// 0 says the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Android finds this public static CREATOR field when unparcelling. newArray serves callers
	 * that unparcel typed arrays.
	 */
	public static final Creator<MyFlatMembers> CREATOR = new Creator<MyFlatMembers>() {
		@Override
		public MyFlatMembers createFromParcel(Parcel in) {
			return new MyFlatMembers(in);
		}

		@Override
		public MyFlatMembers[] newArray(int size) {
			return new MyFlatMembers[size];
		}
	};
}
