/*
 * Opens the catalogue database through a version-1 SQLiteOpenHelper and reads series groups, or
 * the products of chosen groups, into model lists. On first open the helper runs each SCHEMA
 * statement, so on a fresh install both tables exist but are empty and both reads return empty
 * lists. Every read opens and then closes its own database and cursor, so no connection is kept
 * between calls.
 */
package com.tordera.brandapp.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordera.brandapp.data.models.Product;
import com.tordera.brandapp.data.models.ProductSeriesGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the product catalogue from the app's SQLite database.
 */
public class AppRecordDAO {
	/**
	 * FaceRecResultTest finds this file by name through getDatabasePath to fill the tables
	 * directly.
	 */
	public static final String DATABASE_NAME = "brandapp.db";

	/** The catalogue's schema: series groups and their products. */
	private static final String[] SCHEMA = {
			"CREATE TABLE ProductSeriesGroup (GID INTEGER PRIMARY KEY, GName TEXT NOT NULL, GSubName TEXT)",
			"CREATE TABLE Product (PID INTEGER PRIMARY KEY, GID INTEGER NOT NULL REFERENCES ProductSeriesGroup(GID), "
					+ "PName TEXT NOT NULL, PImgName TEXT)"
	};

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Passing getApplicationContext means the helper never holds the calling Activity.
			super(context.getApplicationContext(), DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String sql : SCHEMA) {
				db.execSQL(sql);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}//DatabaseHelper

	public static List<ProductSeriesGroup> getAllSerial(Context context) {
		List<ProductSeriesGroup> groups = new ArrayList<>();
		// Try-with-resources closes the cursor and then the database, even when reading a row
		// throws.
		try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
			 Cursor cursor = db.rawQuery("SELECT GID, GName, GSubName FROM ProductSeriesGroup ORDER BY GID", null)) {
			while (cursor.moveToNext()) {
				// Column indexes follow the SELECT order. GSubName can be null because its column
				// allows NULL.
				groups.add(new ProductSeriesGroup(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
			}
		}
		return groups;
	}//getAllSerial

	/**
	 * Binds one "?" per id. For example, ids {1, 3} gives "GID IN (?,?)" with the arguments "1"
	 * and "3", so the ids never become part of the SQL text.
	 */
	public static List<Product> getProductBySerialID(Context context, Integer[] ids) {
		List<Product> products = new ArrayList<>();
		String[] args = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			args[i] = String.valueOf(ids[i]);
		}
		String placeholders = String.join(",", Collections.nCopies(ids.length, "?"));
		try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
			 Cursor cursor = db.rawQuery("SELECT PID, GID, PName, PImgName FROM Product WHERE GID IN ("
					 + placeholders + ") ORDER BY PID", args)) {
			while (cursor.moveToNext()) {
				products.add(new Product(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3)));
			}
		}
		return products;
	}//getProductBySerialID
}//AppRecordDAO
