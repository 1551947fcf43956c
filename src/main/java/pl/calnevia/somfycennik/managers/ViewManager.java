package pl.calnevia.somfycennik.managers;

import pl.calnevia.somfycennik.tasks.QRCodeLoader;

import tech.events.Signal;

/**
 * Makes QR codes in the background and reports each one on onLoadQrCode.
 */
public class ViewManager {

	public Signal<QRCodeLoader.Result> onLoadQrCode = new Signal<QRCodeLoader.Result>();

	public void loadQrCode(String text) {
		new QRCodeLoader() {
			protected void onPostExecute(QRCodeLoader.Result result) {
				onLoadQrCode.dispatch(result);
			}
		}.execute(text);
	}
}
