/*
 * Builds one row of a module's thumbnail grid: three square image slots, each a third of the
 * screen width. A slot with no image is hidden but keeps its space, and a filled slot shows a
 * thumbnail decoded from the file its hash resolves to. Tapping a filled slot sends a
 * ModuleIdWithPosition, made of this row's ids and that image's position, through the custom view
 * manager's gallery signal. GalleryFullItem takes the same type and scrolls to its position.
 */
package pl.calnevia.somfycennik.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DisplayUtils;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class ModuleGalleryItemView {
	private Context context;
	/**
	 * Copied, with globalId, into every click payload this row sends.
	 */
	private int moduleId;
	private int globalId;

	public ModuleGalleryItemView(Context _context, int _globalId, int _moduleId) {
		this.context = _context;
		this.globalId = _globalId;
		this.moduleId = _moduleId;
	}

	@SuppressLint("NewApi")
	public View getView(final InformationForAll.Image image1, final InformationForAll.Image image2, final InformationForAll.Image image3) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.gallery_item, null);
		// Raw pixels, not scaled for screen density.
		int pad = 15;
		ImageView imageIv1 = (ImageView) vi.findViewById(R.id.gellery1);
		ImageView imageIv2 = (ImageView) vi.findViewById(R.id.gellery2);
		ImageView imageIv3 = (ImageView) vi.findViewById(R.id.gellery3);
		int size = DisplayUtils.getScreenWidth(context);
		// Integer division: a 1080-pixel-wide screen gives 360-pixel squares, and a 1000-pixel one
		// gives 333.
		size = size / 3;
		// One params object is shared by all three slots, so each gets the same square size.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
		layoutParams.width = size;
		layoutParams.height = size;
		// If the lookup throws NoSuchMethodException, the catch applies the same padding.
		try {
			imageIv1.getContext().getClass().getMethod("setPaddingRelative");
			imageIv1.setPadding(pad, pad, pad, pad);
			imageIv2.setPadding(pad, pad, pad, pad);
			imageIv3.setPadding(pad, pad, pad, pad);
		} catch (NoSuchMethodException ex) {
			imageIv1.setPadding(pad, pad, pad, pad);
			imageIv2.setPadding(pad, pad, pad, pad);
			imageIv3.setPadding(pad, pad, pad, pad);
		}

		if (image1 != null) {
			// The file path comes from the thumbnail hash, and the bitmap is decoded at roughly
			// the slot size to limit memory.
			Bitmap bitmap = DrawableUtils.decodeScaledBitmapFromSdCard(
					AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathByHash(context, image1.thumb), size, size );
			imageIv1.setImageBitmap(bitmap);
		} else
			imageIv1.setVisibility(View.INVISIBLE);

		if (image2 != null) {
			Bitmap bitmap2 = DrawableUtils.decodeScaledBitmapFromSdCard(
					AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathByHash(context, image2.thumb), size, size);
			imageIv2.setImageBitmap(bitmap2);
		} else
			imageIv2.setVisibility(View.INVISIBLE);

		if (image3 != null) {
			Bitmap bitmap3 = DrawableUtils.decodeScaledBitmapFromSdCard(
					AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathByHash(context, image3.thumb), size, size);
			imageIv3.setImageBitmap(bitmap3);
		} else
			imageIv3.setVisibility(View.INVISIBLE);

		// Listeners go only on filled slots, so tapping an empty slot does nothing.
		if (image1 != null) {
			imageIv1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ModuleIdWithPosition moduleIdWithPosition = new ModuleIdWithPosition();
					moduleIdWithPosition.globalId = globalId;
					moduleIdWithPosition.moduleId = moduleId;
					// The image's own position value, not the slot number, is what the full
					// gallery scrolls to.
					moduleIdWithPosition.position = image1.position;

					// The signal is read from the singleton when the tap happens, not when the row
					// is built.
					AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().gallery.dispatch(moduleIdWithPosition);
				}
			});
		}
		if (image2 != null) {

			imageIv2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ModuleIdWithPosition moduleIdWithPosition = new ModuleIdWithPosition();
					moduleIdWithPosition.globalId = globalId;
					moduleIdWithPosition.moduleId = moduleId;
					moduleIdWithPosition.position = image2.position;

					AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().gallery.dispatch(moduleIdWithPosition);
				}
			});

		}
		if (image3 != null) {

			imageIv3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ModuleIdWithPosition moduleIdWithPosition = new ModuleIdWithPosition();
					moduleIdWithPosition.globalId = globalId;
					moduleIdWithPosition.moduleId = moduleId;
					moduleIdWithPosition.position = image3.position;

					AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().gallery.dispatch(moduleIdWithPosition);
				}
			});

		}

		imageIv1.setLayoutParams(layoutParams);
		imageIv2.setLayoutParams(layoutParams);
		imageIv3.setLayoutParams(layoutParams);

		imageIv1.setAdjustViewBounds(true);
		imageIv2.setAdjustViewBounds(true);
		imageIv3.setAdjustViewBounds(true);

		// Crops the decoded image to fill the square without distorting it.
		imageIv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageIv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageIv3.setScaleType(ImageView.ScaleType.CENTER_CROP);

		return vi;
	}

	/**
	 * An inner class, so each instance is bound to a row; this row creates them only in its click
	 * handlers.
	 */
	public class ModuleIdWithPosition {
		public int globalId;
		public int moduleId;
		public int position;
	}
}
