/*
 * Untitled, full-screen viewer that decodes the image file named in the PATH extra and shows it in
 * a TouchImageView. Any tap on the image closes the activity.
 */
package pl.calnevia.somfycennik.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.layouts.TouchImageView;

public class SingleTouchImageViewActivity extends android.app.Activity implements View.OnClickListener{

	public static final String PATH = "path";
	private TouchImageView image;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_single_touchimageview);		
		
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		image = (TouchImageView) findViewById(R.id.img);

		// The launching intent must carry extras with PATH. If the file can't be decoded,
		// decodeFile returns null and the view shows nothing.
		String path = getIntent().getExtras().getString(PATH);		
		Bitmap myBitmap = BitmapFactory.decodeFile(path);
		image.setImageBitmap(myBitmap);
		image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
