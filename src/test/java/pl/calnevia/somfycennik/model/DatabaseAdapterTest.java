/*
 * Checks the database layer on its own. The helper must create both the DAO-managed tables and the
 * raw SQL ones, including the FTS table. An item stored through bulkInsertInformation must then be
 * readable by module, by global id and together with its extras. Storing takes the new items along
 * with the set of their ids already present, which is looked up first.
 */
package pl.calnevia.somfycennik.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.calnevia.somfycennik.DatabaseHelper;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.db_model.Extra;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {

	@Test
	public void helperCreatesDaoAndRawTables() {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		List<String> tables = new ArrayList<String>();
		// sqlite_master lists every table, and containsAll tolerates extra ones such as Android's
		// own metadata table.
		Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null);
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();

		assertTrue(tables.toString(), tables.containsAll(Arrays.asList(
				"USER", "USER_HISTORY", "SEARCH_HISTORY", "EXTRA", "informations", "images", "FTS")));
	}

	@Test
	public void storedItemIsFoundByModuleAndByGlobalIdWithItsExtras() throws Exception {
		DatabaseAdapter database = AppsCube.getInstance().getAppsCubeManager().getdDatabase();

		InformationForAll info = new InformationForAll();
		info.setGlobal_id(501);
		info.setModuleId(1);
		info.setType(0);
		info.setTitle("Rabat 20%");
		info.setDescription("Na wszystko");
		// Extras arrive as a temporary JSON array. Here one gps entry carries two numbers
		// separated by a semicolon as its value.
		info.setTempExtra(new JSONArray().put(new JSONObject()
				.put("type", "gps").put("text", "Sklep").put("value", "52.23;21.01")));
		LinkedHashMap<Integer, InformationForAll> insert = new LinkedHashMap<Integer, InformationForAll>();
		insert.put(501, info);
		// The ids already present are looked up for 501 just before the insert and passed to it.
		database.bulkInsertInformation(insert, database.getExistingInformationGids(Arrays.asList(501)));

		// The module id is passed as the string "1".
		ArrayList<InformationForAll> inModule = database.getInformationList("1", null, null);
		assertEquals(1, inModule.size());
		assertEquals(501, inModule.get(0).getGlobal_id());
		assertEquals("Rabat 20%", database.getInformationByGid(501).getTitle());

		List<Extra> extras = database.getExtraForInformation(501);
		assertEquals(1, extras.size());
		// The gps type in the JSON is stored as Extra.TYPE_GPS, and its value is kept unchanged.
		assertEquals(Extra.TYPE_GPS, extras.get(0).getType());
		assertEquals("52.23;21.01", extras.get(0).getValue());
	}
}
