/*
 * Draws the images from _index up to imagesPerPage of them side by side, asking the ImageLoader
 * for each bitmap on every draw. init sets the count and the start index, and both it and a swipe
 * go through scrollToIndex, which clamps the index and redraws.
 */
package tech.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows imagesPerPage images at a time, each scaled to fit its part of the view, on
 * backgroundColor. A horizontal swipe pages to the next or the previous images.
 */
public class Gallery extends View {

	/**
	 * Called for each visible cell on every draw; returning null leaves that cell blank.
	 */
	public interface ImageLoader {
		Bitmap loadImage(int index);
	}

	public int backgroundColor;
	public int imagesPerPage = 1;

	private ImageLoader _imageLoader;
	private int _count;
	private int _index;
	private float _downX;

	public Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageLoader(ImageLoader imageLoader) {
		_imageLoader = imageLoader;
	}

	public void init(int count, int index) {
		_count = count;
		scrollToIndex(index);
	}

	public void scrollToIndex(int index) {
		// Clamps into 0.._count - 1: with 5 images, 7 becomes 4; with no images the result is 0.
		_index = Math.max(0, Math.min(index, _count - 1));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - _downX;
			// The swipe must be longer than a fifth of the width, 100 px on a 500 px view. A left
			// swipe moves forward a page, and the clamp stops at the last image: from index 3 of 5
			// with 2 per page, the next index is 4.
			if (Math.abs(dx) > getWidth() / 5f) {
				scrollToIndex(_index + (dx < 0 ? imagesPerPage : -imagesPerPage));
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(backgroundColor);
		if (_imageLoader == null || _count == 0) {
			return;
		}
		int cellWidth = getWidth() / imagesPerPage;
		for (int i = 0; i < imagesPerPage && _index + i < _count; i++) {
			Bitmap bitmap = _imageLoader.loadImage(_index + i);
			if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
				continue;
			}
			// Fits the bitmap in its cell, keeping its aspect: an 800x400 bitmap in a 400x300 cell
			// gets scale 0.5 and is drawn 400x200 at top 50.
			float scale = Math.min((float) cellWidth / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
			int w = (int) (bitmap.getWidth() * scale);
			int h = (int) (bitmap.getHeight() * scale);
			int left = i * cellWidth + (cellWidth - w) / 2;
			int top = (getHeight() - h) / 2;
			canvas.drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), null);
		}
	}
}
