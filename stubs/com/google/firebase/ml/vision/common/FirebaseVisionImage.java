package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;

/**
 * Stand-in for Firebase ML Kit's image, which no registry here serves: the photo to search.
 */
public class FirebaseVisionImage {
	private final Bitmap bitmap;

	private FirebaseVisionImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static FirebaseVisionImage fromBitmap(Bitmap bitmap) {
		return new FirebaseVisionImage(bitmap);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
