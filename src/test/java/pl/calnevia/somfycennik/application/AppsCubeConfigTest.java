/*
 * Checks where the app config comes from: the bundled main.json asset when no synced file exists,
 * and the file at the manager's app info path once it is written and reloaded with
 * getAppInfo(true). Both tests build that file by reading the asset as JSON and changing one part,
 * so everything else matches the bundled config.
 */
package pl.calnevia.somfycennik.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.FileWriter;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.calnevia.somfycennik.json_model.Data;

@RunWith(RobolectricTestRunner.class)
public class AppsCubeConfigTest {

	@Test
	public void configComesFromTheAssetUntilASyncedFileReplacesIt() throws Exception {
		AppsCube app = AppsCube.getInstance();

		Data data = app.getAppInfo();
		assertEquals("Somfycennik", data.getHeader().getTitle().getName());
		assertEquals(7, data.getFooter().getIcons().size());
		assertEquals(1, data.getTemplate());

		InputStream is = app.getAssets().open("main.json");
		// The \\A delimiter makes Scanner return the whole stream as a single token.
		JSONObject synced = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
		is.close();
		// Only appName and template change, so the reloaded values show which source was read.
		synced.put("appName", "Somfycennik (sync)").put("template", 8);
		FileWriter out = new FileWriter(app.getAppsCubeManager().getFileManager().getAppInfoPath(app));
		out.write(synced.toString());
		out.close();

		// Passing true reloads the config, which now comes from the file just written.
		data = app.getAppInfo(true);
		assertEquals("Somfycennik (sync)", data.getAppName());
		assertEquals(8, data.getTemplate());
	}

	/** A leaf submodule may come with a null submodule list; a lookup by id goes past it. */
	@Test
	public void submoduleLookupGoesPastALeafWithNullSubmodules() throws Exception {
		AppsCube app = AppsCube.getInstance();
		InputStream is = app.getAssets().open("main.json");
		JSONObject synced = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
		is.close();
		// The first submodule of the first module gets a JSON null in place of its own submodule
		// list.
		synced.getJSONArray("modules").getJSONObject(0).getJSONArray("submodules").getJSONObject(0)
				.put("submodules", JSONObject.NULL);
		FileWriter out = new FileWriter(app.getAppsCubeManager().getFileManager().getAppInfoPath(app));
		out.write(synced.toString());
		out.close();

		Data data = app.getAppInfo(true);
		// The lookup still finds id 101, and for an id that appears nowhere it returns null
		// instead of failing on the null list.
		assertEquals(101, data.getSubmoduleById(101).getId());
		assertNull(data.getSubmoduleById(12345));
	}
}
