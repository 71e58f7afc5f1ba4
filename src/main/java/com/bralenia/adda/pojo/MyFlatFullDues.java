/*
 * A read-only holder for a flat's dues, net and paid amounts, kept as strings exactly as Gson
 * reads them.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyFlatFullDues implements Serializable {

	@SerializedName("dues")
	private String dues;

	@SerializedName("net")
	private String net;

	@SerializedName("paid")
	private String paid;

	public String getDues() {
		return dues;
	}

	public String getNet() {
		return net;
	}

	public String getPaid() {
		return paid;
	}
}
