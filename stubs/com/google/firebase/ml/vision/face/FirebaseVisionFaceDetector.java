package com.google.firebase.ml.vision.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase ML Kit's face detector, which no registry here serves. It recognises no
 * faces: each region of connected pixels that differ clearly from the photo's background (the
 * colour of its top-left corner) counts as a face, reported by its bounding box.
 */
public class FirebaseVisionFaceDetector {
	/** Least summed difference of the red, green and blue channels from the background. */
	private static final int MIN_DIFFERENCE = 96;

	public Task<List<FirebaseVisionFace>> detectInImage(FirebaseVisionImage image) {
		try {
			// Detection runs at once on the caller's thread, unlike ML Kit; only the listeners are
			// posted.
			return new Task<>(findRegions(image.getBitmap()), null);
		} catch (RuntimeException e) {
			return new Task<>(null, e);
		}
	}

	/** Holds nothing that needs releasing. */
	public void close() throws IOException {
	}

	private static List<FirebaseVisionFace> findRegions(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		boolean[] taken = new boolean[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			taken[i] = !differs(pixels[i], pixels[0]);
		}
		List<FirebaseVisionFace> faces = new ArrayList<>();
		int[] pending = new int[pixels.length];
		for (int start = 0; start < pixels.length; start++) {
			if (taken[start]) {
				continue;
			}
			taken[start] = true;
			pending[0] = start;
			int count = 1;
			Rect box = new Rect(width, height, 0, 0);
			while (count > 0) {
				int pixel = pending[--count];
				int x = pixel % width;
				int y = pixel / width;
				box.set(Math.min(box.left, x), Math.min(box.top, y), Math.max(box.right, x + 1), Math.max(box.bottom, y + 1));
				int[] neighbours = {x > 0 ? pixel - 1 : -1, x < width - 1 ? pixel + 1 : -1,
						y > 0 ? pixel - width : -1, y < height - 1 ? pixel + width : -1};
				for (int neighbour : neighbours) {
					if (neighbour >= 0 && !taken[neighbour]) {
						taken[neighbour] = true;
						pending[count++] = neighbour;
					}
				}
			}
			faces.add(new FirebaseVisionFace(box));
		}
		return faces;
	}

	private static boolean differs(int color, int background) {
		return Math.abs(Color.red(color) - Color.red(background))
				+ Math.abs(Color.green(color) - Color.green(background))
				+ Math.abs(Color.blue(color) - Color.blue(background)) >= MIN_DIFFERENCE;
	}
}
