package pl.calnevia.somfycennik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import pl.calnevia.somfycennik.application.Constants;

@RunWith(RobolectricTestRunner.class)
public class FormTest {

	@Test
	public void filledFormReachesTheServer() {
		SplashScreen activity = AppRunner.start();
		openForm(activity, "Zamów pomiar");
		String mail = "ewa" + System.nanoTime() + "@example.pl";
		type(activity, R.id.asForm1Ed, "Ewa");
		type(activity, R.id.asForm2Ed, "Nowak");
		type(activity, R.id.asForm3Ed, "600100200");
		type(activity, R.id.asForm4Ed, mail);
		activity.findViewById(R.id.asFormSendBtn).performClick();
		AppRunner.settle();

		// The success toast after the form was sent.
		assertEquals("Formularz wysłano", ShadowToast.getTextOfLatestToast());
		JsonObject sent = sentWith(mail);
		assertEquals("Ewa", sent.get("answer1").getAsString());
		assertEquals("600100200", sent.get("answer3").getAsString());
		// The form's pid is expected as the string "2001".
		assertEquals("2001", sent.get("pid").getAsString());
	}

	@Test
	public void questionsLeftEmptyHideTheirRowsAndAreSentBlank() {
		SplashScreen activity = AppRunner.start();
		openForm(activity, "Zapytaj o ofertę");
		View wrapper = activity.findViewById(R.id.wrapper);
		assertTrue(AppRunner.texts(wrapper).contains("Pytanie"));
		// This form shows only the first two question rows; rows 3 and 4 are set to GONE.
		assertEquals(View.GONE, activity.findViewById(R.id.asForm3Lay).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.asForm4Lay).getVisibility());

		String question = "Ile kosztuje markiza? " + System.nanoTime();
		type(activity, R.id.asForm1Ed, "Piotr");
		type(activity, R.id.asForm2Ed, question);
		activity.findViewById(R.id.asFormSendBtn).performClick();
		AppRunner.settle();

		JsonObject sent = sentWith(question);
		// Hidden questions are still sent, as empty strings.
		assertEquals("", sent.get("answer3").getAsString());
		assertEquals("", sent.get("answer4").getAsString());
	}

	/**
	 * Opens the forms module from the menu and taps the row of the form with the given title.
	 */
	private static void openForm(SplashScreen activity, String title) {
		// Dispatches the menu signal with the module of the form type, as a menu tap would, which
		// shows the list of forms.
		AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener
				.dispatch(AppsCube.getInstance().getAppInfo().getModuleByType(Constants.FORM_TYPE_ID));
		ListView list = (ListView) activity.findViewById(R.id.listview);
		for (int row = 0; row < list.getCount(); row++) {
			// Each row is built through the adapter's getView and its title is read from
			// bonustitleTv; a row without that view is skipped.
			TextView rowTitle = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.bonustitleTv);
			if (rowTitle != null && rowTitle.getText().toString().equals(title)) {
				// Clicks by position with no row view; the position and the id are both the row
				// index.
				list.performItemClick(null, row, row);
				return;
			}
		}
		// No row matched, so the test fails naming the missing title.
		throw new AssertionError("no form " + title);
	}

	private static JsonObject sentWith(String answer) {
		// All bodies the backend got on form/add are searched in order, and the first whose JSON
		// text contains the answer is returned.
		List<JsonObject> forms = Backend.received("form/add");
		for (JsonObject form : forms) {
			if (form.toString().contains(answer)) {
				return form;
			}
		}
		throw new AssertionError("not sent: " + forms);
	}

	private static void type(SplashScreen activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
