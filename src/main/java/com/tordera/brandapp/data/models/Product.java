package com.tordera.brandapp.data.models;

/**
 * A product of the catalogue; PImgName names its image file in the app's storage.
 */
public class Product {
	private final int PID;
	private final Integer GID;
	private final String PName;
	private final String PImgName;

	/**
	 * GID is the product's series group, read from a NOT NULL column.
	 */
	public Product(int PID, Integer GID, String PName, String PImgName) {
		this.PID = PID;
		this.GID = GID;
		this.PName = PName;
		this.PImgName = PImgName;
	}

	public int getPID() {
		return PID;
	}

	public Integer getGID() {
		return GID;
	}

	public String getPName() {
		return PName;
	}

	public String getPImgName() {
		return PImgName;
	}
}//Product
