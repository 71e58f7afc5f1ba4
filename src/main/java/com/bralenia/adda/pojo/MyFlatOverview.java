/*
 * Groups summary figures for a flat: counts of bookings, members, visitors, vehicles, staff,
 * documents and open tickets, plus the flat number and intercom. Gson reads them from camel-case
 * JSON keys and keeps every count as a string. It also carries an untyped list under myFlats and a
 * list of Visitor objects under visitors.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.myUnit.visitor.Visitor;

import java.io.Serializable;
import java.util.ArrayList;

public class MyFlatOverview implements Serializable {

	/**
	 * The list has no element type, so Gson fills it with generic values, such as maps for JSON
	 * objects, rather than MyFlat instances.
	 */
	@SerializedName("myFlats")
	private ArrayList myFlats;

	@SerializedName("bookingCount")
	private String bookingCount;

	@SerializedName("membersCount")
	private String membersCount;

	@SerializedName("visitorsCount")
	private String visitorsCount;

	@SerializedName("flatNumber")
	private String flat_number;

	@SerializedName("flatIntercom")
	private String flatIntercom;

	@SerializedName("vehicleCount")
	private String vehicleCount;

	@SerializedName("staffCount")
	private String staffCount;

	@SerializedName("documentCount")
	private String documentCount;

	@SerializedName("openTickets")
	private String openTickets;

	/**
	 * The field is named Visitor, the same as its element type, and getVisitor and setVisitor
	 * access it.
	 */
	@SerializedName("visitors")
	private ArrayList<Visitor> Visitor;

	public ArrayList<Visitor> getVisitor() {
		return Visitor;
	}

	public void setVisitor(ArrayList<Visitor> visitor) {
		Visitor = visitor;
	}

	public ArrayList getMyFlats() {
		return myFlats;
	}

	public String getBookingCount() {
		return bookingCount;
	}

	public String getMembersCount() {
		return membersCount;
	}

	public String getVisitorsCount() {
		return visitorsCount;
	}

	public String getFlat_number() {
		return flat_number;
	}

	public String getFlatIntercom() {
		return flatIntercom;
	}

	public String getVehicleCount() {
		return vehicleCount;
	}

	public String getStaffCount() {
		return staffCount;
	}

	public String getDocumentCount() {
		return documentCount;
	}

	public String getOpenTickets() {
		return openTickets;
	}

	/**
	 * openTickets is the only count with a setter, so it can be updated after parsing.
	 */
	public void setOpenTickets(String openTickets) {
		this.openTickets = openTickets;
	}
}
