package com.google.firebase.ml.vision.face;

/**
 * Stand-in for Firebase ML Kit's face detector options, which no registry here serves; the
 * stand-in detector has no modes, so the options are taken and not used.
 */
public class FirebaseVisionFaceDetectorOptions {
	public static final int FAST = 1;
	public static final int NO_LANDMARKS = 1;
	public static final int NO_CLASSIFICATIONS = 1;

	public static class Builder {
		public Builder setPerformanceMode(int performanceMode) {
			return this;
		}

		public Builder setLandmarkMode(int landmarkMode) {
			return this;
		}

		public Builder setClassificationMode(int classificationMode) {
			return this;
		}

		public FirebaseVisionFaceDetectorOptions build() {
			return new FirebaseVisionFaceDetectorOptions();
		}
	}
}
