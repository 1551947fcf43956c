package pl.calnevia.somfycennik.tasks;

import static org.junit.Assert.assertEquals;

import java.net.URI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.model.LoginData;
import pl.calnevia.somfycennik.model.RegistrationData;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start(URI.create(Constants.API_URL).getPort());
	}

	@Test
	public void registeredUserLogsInOnlyWithHisPassword() {
		RegistrationData registration = new RegistrationData();
		registration.email = "jan" + System.nanoTime() + "@example.pl";
		registration.password = "tajne";
		registration.name = "Jan";
		registration.superName = "Kowalski";
		assertEquals(RegisterTask.Result.Status.SUCCESS, new RegisterTask().doInBackground(registration).status);

		LoginData login = new LoginData();
		login.email = registration.email;
		login.password = "zle";
		assertEquals(LoginTask.Result.Status.FAILED, new LoginTask().doInBackground(login).status);

		login.password = "tajne";
		assertEquals(LoginTask.Result.Status.SUCCESS, new LoginTask().doInBackground(login).status);
		assertEquals(registration.email, AppsCube.getCurrentUser().getEmail());
		assertEquals("Rejestracja", AppsCube.getInstance().getAppsCubeManager().getdDatabase().getSession()
				.getUserHistoryDao().queryBuilder().list().get(0).getTitle());
	}
}
