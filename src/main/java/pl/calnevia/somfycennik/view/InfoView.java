/*
 * Assembles the information screen as a scrolling column of rounded title-and-description boxes.
 * The texts come from the app's info model, followed by a build date read from the installed APK,
 * and, when branding is on, a banner image. Each box is added only if the layout helper returns a
 * view for it.
 */
package pl.calnevia.somfycennik.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Info;
import pl.calnevia.somfycennik.layouts.RoundedBoxLayout;

public class InfoView {

	private Context context;

	public InfoView(Context context) {
		this.context = context;
	}

	public View getView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.scroll_layout, null); // initialize
																	// layout
																	// containing
																	// scroll
																	// view
		ViewGroup container = (ViewGroup) view.findViewById(R.id.container); // get
																				// parent
																				// from
																				// scroll
																				// view

		Info info = AppsCube.getInstance().getAppInfo().getInfo();

		View aboutApp = RoundedBoxLayout.getTitleAndDescriptionView(context, "O aplikacji", info.getOAplikacji());
		if (aboutApp != null) {
			container.addView(aboutApp);
		}

		View regulations = RoundedBoxLayout.getTitleAndDescriptionView(context, "Regulamin", info.getRegulamin());
		if (regulations != null) {
			container.addView(regulations);
		}

		View owner = RoundedBoxLayout.getTitleAndDescriptionView(context, "Właściciel aplikacji", info.getZasady());
		if (owner != null) {
			container.addView(owner);
		}

		View others = RoundedBoxLayout.getTitleAndDescriptionView(context, "Dodatkowe informacje", info.getDodatkoweInformacje());
		if (others != null) {
			container.addView(others);
		}

		// Stays at its initial value when any step below fails.
		String dexDate = "";

		// build date taken from the modification time of classes.dex in the APK
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
			// The installed APK is read as an ordinary zip archive.
			ZipFile apk = new ZipFile(appInfo.sourceDir);
			// getEntry returns null when the entry is absent; getTime then throws, and the catch
			// below absorbs it along with I/O and lookup errors.
			ZipEntry modifiedEntry = apk.getEntry("classes.dex");
			long time = modifiedEntry.getTime();
			apk.close();
			// Formats the time with the default locale's short date and time pattern.
			dexDate = SimpleDateFormat.getInstance().format(new Date(time));
		} catch (Exception ex) {

		}

		View dateMod = RoundedBoxLayout.getTitleAndDescriptionView(context, "Data modyfikacji", dexDate);
		if (dateMod != null) {
			container.addView(dateMod);
		}

		// The banner appears only when the app info's branding flag is true.
		if (AppsCube.getInstance().getAppInfo().getBranding()) {
			View image = RoundedBoxLayout.getImageView(context, info.getBaner());
			if (image != null) {
				container.addView(image);
			}
		}

		return view;
	}

}
