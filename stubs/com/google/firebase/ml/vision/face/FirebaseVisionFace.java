package com.google.firebase.ml.vision.face;

import android.graphics.Rect;

/**
 * Stand-in for Firebase ML Kit's detected face, which no registry here serves.
 */
public class FirebaseVisionFace {
	private final Rect boundingBox;

	FirebaseVisionFace(Rect boundingBox) {
		this.boundingBox = boundingBox;
	}

	public Rect getBoundingBox() {
		return boundingBox;
	}
}
