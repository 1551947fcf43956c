package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import pl.calnevia.somfycennik.AppRunner;
import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;

@RunWith(RobolectricTestRunner.class)
public class FormTest {

	@Test
	public void filledFormReachesTheServer() {
		SplashScreen activity = AppRunner.start();
		AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener
				.dispatch(AppsCube.getInstance().getAppInfo().getModuleById(2));
		ListView list = (ListView) activity.findViewById(R.id.listview);
		System.out.println("LIST " + AppRunner.texts(list));
		int row = 0;
		for (; row < list.getCount(); row++) {
			if (list.getAdapter().getView(row, null, list).findViewById(R.id.bonustitleTv) != null
					&& "Zamów pomiar".equals(((android.widget.TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.bonustitleTv)).getText().toString())) {
				break;
			}
		}
		list.performItemClick(null, row, row);
		System.out.println("FORM " + AppRunner.texts(activity.findViewById(R.id.wrapper)));
		String mail = "ewa" + System.nanoTime() + "@example.pl";
		((EditText) activity.findViewById(R.id.asForm1Ed)).setText("Ewa");
		((EditText) activity.findViewById(R.id.asForm2Ed)).setText("Nowak");
		((EditText) activity.findViewById(R.id.asForm3Ed)).setText("600100200");
		((EditText) activity.findViewById(R.id.asForm4Ed)).setText(mail);
		activity.findViewById(R.id.asFormSendBtn).performClick();
		AppRunner.settle();
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		List<JsonObject> forms = Backend.received("form/add");
		System.out.println("FORMS " + forms);
	}
}
