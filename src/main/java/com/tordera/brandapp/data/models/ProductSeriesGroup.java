/*
 * An immutable holder for one ProductSeriesGroup row as getAllSerial reads it. GSubName may be
 * null because its column allows NULL.
 */
package com.tordera.brandapp.data.models;

/**
 * A product series group of the catalogue.
 */
public class ProductSeriesGroup {
	private final Integer GID;
	private final String GName;
	private final String GSubName;

	public ProductSeriesGroup(Integer GID, String GName, String GSubName) {
		this.GID = GID;
		this.GName = GName;
		this.GSubName = GSubName;
	}

	public Integer getGID() {
		return GID;
	}

	public String getGName() {
		return GName;
	}

	public String getGSubName() {
		return GSubName;
	}
}//ProductSeriesGroup
