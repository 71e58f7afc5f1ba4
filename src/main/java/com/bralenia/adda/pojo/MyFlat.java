/*
 * Carries one flat's details as Gson reads them from the keys id, number, fdue, sq_ft,
 * flat_vehicles, flat_intercom and is_owner. Every value except the owner flag is kept as a
 * string, so figures such as the area or the dues arrive unparsed. Being Serializable, the object
 * can be passed whole through Java serialization.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyFlat implements Serializable {

	@SerializedName("id")
	private String flat_id;

	@SerializedName("number")
	private String flat_number;

	@SerializedName("fdue")
	private String flatDue;

	@SerializedName("sq_ft")
	private String flat_sq_ft;

	@SerializedName("flat_vehicles")
	private String flat_vehicles;

	@SerializedName("flat_intercom")
	private String flat_intercom;


	/**
	 * Stays false when is_owner is absent, the default for a boolean field.
	 */
	@SerializedName("is_owner")
	private boolean isOwner;

	public String getFlat_id() {
		return flat_id;
	}

	public void setFlat_id(String flat_id) {
		this.flat_id = flat_id;
	}

	public String getFlat_number() {
		return flat_number;
	}

	public void setFlat_number(String flat_number) {
		this.flat_number = flat_number;
	}

	public String getFlat_sq_ft() {
		return flat_sq_ft;
	}

	public void setFlat_sq_ft(String flat_sq_ft) {
		this.flat_sq_ft = flat_sq_ft;
	}

	public String getFlat_vehicles() {
		return flat_vehicles;
	}

	public void setFlat_vehicles(String flat_vehicles) {
		this.flat_vehicles = flat_vehicles;
	}

	public String getFlat_intercom() {
		return flat_intercom;
	}

	public void setFlat_intercom(String flat_intercom) {
		this.flat_intercom = flat_intercom;
	}

	public String getFlatDue() {
		return flatDue;
	}

	public void setFlatDue(String flatDue) {
		this.flatDue = flatDue;
	}

	public boolean isOwner() {
		return isOwner;
	}

	public void setOwner(boolean owner) {
		isOwner = owner;
	}
}
