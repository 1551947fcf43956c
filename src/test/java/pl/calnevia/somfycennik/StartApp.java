package pl.calnevia.somfycennik;

import android.app.Dialog;
import android.graphics.Bitmap;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import pl.calnevia.somfycennik.activities.SplashScreen;

/**
 * The app's start in its host: launches SplashScreen through the manifest's application against
 * the backend stand-in, runs it past the splash, the config parse and the first sync, then writes
 * a picture of the screen and prints the texts on it, the shown dialogs' too.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		SplashScreen activity = AppRunner.start();

		File picture = new File("target/screen.png").getAbsoluteFile();
		Bitmap screen = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + picture);
		System.out.println("Texts: " + AppRunner.texts(activity.getWindow().getDecorView()));
		for (Dialog dialog : new LinkedHashSet<Dialog>(ShadowDialog.getShownDialogs())) {
			if (dialog.isShowing()) {
				System.out.println("Dialog: " + AppRunner.texts(dialog.getWindow().getDecorView()));
			}
		}
	}
}
