/*
 * Shows a QR code for the given text. The constructor clears the view manager's QR signal and
 * subscribes this instance. getView inflates the layout, binds the image and spinner, then asks
 * the view manager to build the code. The result shows the bitmap and hides the spinner, or on a
 * null bitmap hides both and shows an error toast. Because the listener uses views that only
 * getView assigns, getView must run before the result arrives.
 */
package pl.calnevia.somfycennik.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.tasks.QRCodeLoader;

import tech.events.SignalListener;

public class QRView {
	private Context context;
	private ProgressBar loader;
	private ImageView imageView;
	private String text;

	public QRView(Context _context, String str) {
		this.context = _context;
		this.text = str;

		// Clearing first leaves only this view listening, so a result never reaches an older view.
		AppsCube.getInstance().getAppsCubeManager().getViewManager().onLoadQrCode.removeAll();
		AppsCube.getInstance().getAppsCubeManager().getViewManager().onLoadQrCode.add(new SignalListener<QRCodeLoader.Result>() {

            @Override
            public void onSignal(QRCodeLoader.Result result) {
                if (result.bitmap != null) {
                    imageView.setImageBitmap(result.bitmap);
                    loader.setVisibility(View.GONE);
                } else {
                    loader.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    Toast.makeText(context, context.getResources().getString(R.string.qrError), Toast.LENGTH_SHORT).show();
                }
            }
        });
	}

	@SuppressLint("InflateParams")
	public View getView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.qrcode_layout, null);
		imageView = (ImageView) view.findViewById(R.id.qrCodeImageView);
		loader = (ProgressBar) view.findViewById(R.id.qrProgressLoader);

        // Started only after imageView and loader are bound, since the result handler dereferences
        // both.
        AppsCube.getInstance().getAppsCubeManager().getViewManager().loadQrCode(this.text);
		return view;
	}

}
