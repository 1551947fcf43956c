/*
 * Reads an image file's pixel size lazily on the first getter call, without decoding its pixels. A
 * value of -1 marks a size not read yet, and one read fills both width and height.
 */
package pl.calnevia.somfycennik.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {
	
	private int width = -1;
	private int height = -1;
	private String path;
	
	public ImageUtil(String path) {
		this.path = path;
	}
	
	public int getWidth() {
		if (width == -1)
			processImage();
		return width;
	}
	
	public int getHeight() {
		if (height == -1)
			processImage();
		return height;
	}
	
	public void processImage() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without allocating the bitmap.
		options.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(path, options);
		width = options.outWidth;
		height = options.outHeight;
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}
}
