/*
 * Keeps a local SQLite copy of content rows (the informations table), their images, their search
 * words in an FTS table and their extras through a DAO session, and answers the app's queries
 * about them. During a sync, getExistingInformationGids first finds which incoming gids are
 * already stored. bulkInsertInformation then, in one transaction, updates or inserts each row and
 * rebuilds its extras, search words and images. Screens read rows by local id, gid or module, mark
 * them read or shown, and store notes as rows of type 10. Public methods share the single db
 * handle, calling open() before their work and mostly close() after it; the private helpers never
 * open and rely on the caller having done so.
 */
package pl.calnevia.somfycennik.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

import pl.calnevia.somfycennik.DatabaseHelper;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;

import pl.calnevia.somfycennik.db_model.DaoSession;
import pl.calnevia.somfycennik.db_model.Extra;
import pl.calnevia.somfycennik.db_model.ExtraDao;
import pl.calnevia.somfycennik.db_model.SearchHistory;
import pl.calnevia.somfycennik.fragments.SearchFragment;
import pl.calnevia.somfycennik.json_model.Submodule;
import pl.calnevia.somfycennik.utils.Util;

/**
 * One helper and one handle per instance: the constructor already opens a writable handle, and
 * each later open() reassigns db from the helper and takes another reference on it.
 */
public class DatabaseAdapter {

	private static final String TAG = "DatabaseAdapter";
	/**
	 * These strings are the stored column names. Because the create statements use "if not
	 * exists", changing a value here reaches only fresh installs; existing databases keep their
	 * old columns.
	 */
	private static final String TABLE_INFORMATION = "informations";
	private static final String INFORMATION_LAT = "latitude";
	private static final String INFORMATION_LNG = "longitude";
	private static final String INFORMATION_ID = "id";
	private static final String INFORMATION_MODULE_ID = "module_id";
	/**
	 * gid is the key sync uses to match rows. It defaults to 0, and the delete code reads 0 or
	 * less as "no gid".
	 */
	private static final String INFORMATION_GLOBAL_ID = "gid";
	private static final String INFORMATION_CID = "cid";
	private static final String INFORMATION_VERSION = "version";
	private static final String INFORMATION_TITLE = "title";
	private static final String INFORMATION_DESCRIPTION = "description";
	private static final String INFORMATION_PHONE = "phone";
	private static final String INFORMATION_DATESTART = "datestart";
	private static final String INFORMATION_DATEEND = "dateend";
	private static final String INFORMATION_WEB = "web";
	/**
	 * 0 means unread and 1 means read; the new-item counts and checks select was_read = 0.
	 */
	private static final String INFORMATION_WAS_READ = "was_read";
	private static final String INFORMATION_MAINIMAGE = "mainimage";
	private static final String INFORMATION_TYPE = "type";
	private static final String INFORMATION_FORM_NAME = "form_name";
	private static final String INFORMATION_FORM_SURENAME = "form_surename";
	private static final String INFORMATION_FORM_DESCRIPTION = "form_description";
	private static final String INFORMATION_FORM_PHONE = "form_phone";
	private static final String INFORMATION_FORM_MAIL = "form_mail";
	private static final String INFORMATION_FORM_NUMBER = "form_number";
	private static final String INFORMATION_FORM_TERMS = "form_terms";
	private static final String INFORMATION_FORM_TERMS_LINK = "form_terms_link";
	private static final String INFORMATION_FORM_PARAMETR = "form_parameter";
	private static final String INFORMATION_CARD_TITLE = "card_title";
	private static final String INFORMATION_CARD_WEB = "card_web";
	private static final String INFORMATION_CARD_ADDRESS = "card_address";
	private static final String INFORMATION_CARD_PHONE = "card_phone";
	private static final String INFORMATION_CARD_CODE_TYPE = "card_code_type";
	private static final String INFORMATION_CARD_DESCRIPTION = "card_description";
	private static final String INFORMATION_CARD_IMAGE = "card_image";
	private static final String INFORMATION_CARD_PERCENT = "card_percent";
	private static final String INFORMATION_PROMO_TYPE = "promo_type";
	private static final String INFORMATION_PROMO_VALUE_PRICE = "promo_value_price";
	private static final String INFORMATION_PROMO_RECOMMENDED = "promo_recommend";
	private static final String INFORMATION_PROMO_PREMIUM = "promo_premium";
	private static final String INFORMATION_BONUS_REQUIRED_EYE = "bonus_required_eye";
	private static final String INFORMATION_BONUS_GOT_EYE = "bonus_got_eye";
	private static final String INFORMATION_PRICE = "price";
	private static final String INFORMATION_SHOWED = "showed";
	private static final String INFORMATION_TAGS = "tags";
	/**
	 * Written as 0 by getContentValuesFromInformation on every insert and update.
	 */
	private static final String INFORMATION_TEMP = "temp";

	private static final String IMAGE_ID = "id";
	private static final String IMAGE_MODULE_ID = "module_id";
	/**
	 * Links an image row to the gid of its informations row; deleteFromInformation and
	 * bulkInsertInformation remove images through this column.
	 */
	private static final String IMAGE_GLABAL_ID = "global_id";
	/**
	 * Holds the image's own id, which getPhotosList reads back as Image.id and deletePhotoById
	 * matches on.
	 */
	private static final String IMAGE_GALLERY_ID = "image_gallery_id";
	private static final String IMAGE_MAIN = "main";
	private static final String IMAGE_DESC = "desc";
	private static final String IMAGE_SRC = "src";
	private static final String IMAGE_THUMB = "thumb";

	private static final String TABLE_IMAGES = "images";

	/**
	 * SQLite does not enforce the sizes in type names such as CHAR[255], INT(1) or FLOAT(4,16);
	 * they only choose column affinity, so a 300-character title is stored whole. Running this on
	 * a database that already has the table changes nothing, so columns added later reach older
	 * databases only through the ALTER statements below.
	 */
	public static final String DATABASE_CREATE_INFORMATION = "create table if not exists "
		+ TABLE_INFORMATION
		+ "("
		+ INFORMATION_ID
		+ " integer primary key autoincrement, "
		+ INFORMATION_MODULE_ID
		+ " integer DEFAULT(-1), "
		+ INFORMATION_GLOBAL_ID
		+ " integer DEFAULT(0), "
		+ INFORMATION_CID
		+ " integer DEFAULT(0), "
		+ INFORMATION_VERSION
		+ " integer DEFAULT(0), "
		+ INFORMATION_TITLE
		+ " CHAR[255] DEFAULT(''),  "
		+ INFORMATION_DESCRIPTION
		+ " TEXT DEFAULT(''), "
		+ INFORMATION_PHONE
		+ " CHAR[100] DEFAULT(''), "
		+ INFORMATION_DATESTART
		+ " INTEGER(11) DEFAULT(0), "
		+ INFORMATION_DATEEND
		+ " INTEGER(11) DEFAULT(0), "
		+ INFORMATION_WEB
		+ " CHAR[255] DEFAULT(''), "
		+ INFORMATION_WAS_READ
		+ " integer INT(1) DEFAULT(0), "
		+ INFORMATION_MAINIMAGE
		+ " CHAR[255] DEFAULT(''), "
		+ INFORMATION_TYPE
		+ " integer DEFAULT(-1), "
		+ INFORMATION_FORM_NAME
		+ " CHAR[255] DEFAULT(''),  "
		+ INFORMATION_FORM_SURENAME
		+ " CHAR[255] DEFAULT(''), "
		+ INFORMATION_FORM_DESCRIPTION
		+ " TEXT DEFAULT(''), "
		+ INFORMATION_FORM_PHONE
		+ " CHAR[255] DEFAULT(''), "
		+ INFORMATION_FORM_MAIL
		+ " CHAR[255] DEFAULT(''), "
		+ INFORMATION_FORM_NUMBER
		+ " CHAR[255] DEFAULT(''),  "
		+ INFORMATION_FORM_TERMS
		+ " CHAR[255] DEFAULT(''), "
		+ INFORMATION_FORM_TERMS_LINK
		+ " CHAR[255] DEFAULT(''), "
		+ INFORMATION_FORM_PARAMETR
		+ " CHAR[255] DEFAULT(''), "
		+ INFORMATION_CARD_CODE_TYPE
		+ " CHAR[100] DEFAULT(''), "
		+ INFORMATION_CARD_TITLE
		+ " CHAR[255] DEFAULT(''), "
		+ INFORMATION_CARD_DESCRIPTION
		+ " TEXT DEFAULT(''), "
		+ INFORMATION_CARD_WEB
		+ " CHAR[255] DEFAULT(''), "
		+ INFORMATION_CARD_ADDRESS
		+ " CHAR[255] DEFAULT(''), "
		+ INFORMATION_CARD_PHONE
		+ " CHAR[255] DEFAULT(''), "
		+ INFORMATION_CARD_IMAGE
		+ " CHAR[100] DEFAULT(''), "
		+ INFORMATION_CARD_PERCENT
		+ " CHAR[100] DEFAULT(''), "
		+ INFORMATION_PROMO_TYPE
		+ " INT(2) DEFAULT(0), "
		+ INFORMATION_PROMO_VALUE_PRICE
		+ " CHAR[100] DEFAULT(''), "
		+ INFORMATION_PROMO_RECOMMENDED
		+ " CHAR[100] DEFAULT(''), "
		+ INFORMATION_PROMO_PREMIUM
		+ " CHAR[100] DEFAULT(''), "
		+ INFORMATION_BONUS_REQUIRED_EYE
		+ " INT(5) DEFAULT(0), "
		+ INFORMATION_BONUS_GOT_EYE
		+ " INT(5) DEFAULT(0), "
		+ INFORMATION_PRICE
		+ " CHAR[100] DEFAULT(''), "
		+ INFORMATION_SHOWED
		+ " INT(1) DEFAULT(0), "
		+ INFORMATION_LAT
		+ " FLOAT(4,16) DEFAULT(0), "
		+ INFORMATION_LNG
		+ " FLOAT(4,16) DEFAULT(0), "
		+ INFORMATION_TAGS
		+ " TEXT DEFAULT (''), "
		+ INFORMATION_TEMP
		+ " INT(1) DEFAULT(0)); ";

	/**
	 * Images are not tied to informations by a foreign key; they are found by module_id
	 * (getPhotosList), by global_id (deletes) or by image_gallery_id (deletePhotoById).
	 */
	public static final String DATABASE_CREATE_IMAGE = "create table if not exists " + TABLE_IMAGES + "(" + IMAGE_ID + " integer primary key autoincrement, " + IMAGE_GALLERY_ID
		+ " integer DEFAULT(0), " + IMAGE_GLABAL_ID + " integer DEFAULT(0), " + IMAGE_MODULE_ID + " integer DEFAULT(0), " + IMAGE_MAIN + " CHAR[100] DEFAULT(''),  " + IMAGE_DESC + " TEXT DEFAULT(''), "
		+ IMAGE_SRC + " TEXT DEFAULT(''), " + IMAGE_THUMB + " TEXT DEFAULT(''));";

	/**
	 * Each ALTER adds one column to a table created before that column existed. SQLite rejects ADD
	 * COLUMN for a column already present, so each can run only against a table that lacks it.
	 */
	public static String ALTER_INFORMATION_ADD_TAGS = "ALTER TABLE " + TABLE_INFORMATION + " \r\n" + "ADD COLUMN " + INFORMATION_TAGS + " " + "TEXT DEFAULT ('');";

	public static String ALTER_INFORMATION_ADD_LATITUDE = "ALTER TABLE " + TABLE_INFORMATION + " \r\n" + "ADD COLUMN " + INFORMATION_LAT + " " + "FLOAT(4,16) DEFAULT(0);";

	public static String ALTER_INFORMATION_ADD_LONGITUDE = "ALTER TABLE " + TABLE_INFORMATION + " \r\n" + "ADD COLUMN " + INFORMATION_LNG + " " + "FLOAT(4,16) DEFAULT(0);";

	private final Context context;
	private DatabaseHelper myDatabaseHelper;
	/**
	 * Shared by every method; open() reassigns it, and getSearchResultsCursor and the private
	 * helpers use it without opening it themselves.
	 */
	private SQLiteDatabase db;

	/**
	 * The helper is built from the application instance rather than _context. The
	 * getWritableDatabase call makes db usable before any open().
	 */
	public DatabaseAdapter(Context _context) {
		this.context = _context;
		myDatabaseHelper = new DatabaseHelper(AppsCube.getInstance());
		db = myDatabaseHelper.getWritableDatabase();
	}

	/**
	 * Each operation calls this first because most operations close the database when they finish.
	 * Each open takes a reference that the matching close gives back, so an operation on another
	 * thread (the sync runs beside the screens) does not lose the database while it uses it.
	 */
	public synchronized DatabaseAdapter open()  {
		// SQLiteOpenHelper hands back its cached handle while it is still open, so repeated opens
		// normally raise the reference count of one object rather than creating new ones.
		db = myDatabaseHelper.getWritableDatabase();
		db.acquireReference();

		return this;
	}

	/**
	 * SQLiteDatabase.close releases one reference; the connection shuts only when the count
	 * reaches zero, so an open/close pair leaves other users of db unaffected.
	 */
	public synchronized void close() {
		if (db != null)
			db.close();
	}

	/**
	 * Takes a local row id. When the lookup fails, gid is -1 and neither branch runs, so nothing
	 * is deleted.
	 */
	public void removeinformation(int id) {
		int gid = getGlobalIdFromId(id);

		// The check matters because getGlobalIdFromId returns 0 when no row matches and -1 on
		// error, and deleteFromInformation treats any gid that is not positive as "delete
		// everything". A note keeps gid 0, so it is deleted by its local id.
		if (gid > 0) {
			deleteFromInformation(gid);
		} else if (gid == 0) {
			try {
				open();
				// This branch removes only the informations row; FTS, EXTRA and images rows are
				// not touched here.
				db.delete(TABLE_INFORMATION, INFORMATION_ID + "=?", new String[] { String.valueOf(id) });
			} finally {
				close();
			}
		}
	}

	/**
	 * Upsert keyed on gid, not the local id. When no row matches, the row is inserted as unread
	 * and the result is the new row id instead of a count.
	 * Returns 0 on error.
	 */
	public int updateinformation(InformationForAll information, int gid, boolean processImages) {
		String where = INFORMATION_GLOBAL_ID + "=" + gid;
		int update;

		try {
			this.open();
			ContentValues updateInformationValues = getContentValuesFromInformation(information);

			// update returns the number of rows changed; 0 means no row carries this gid yet.
			update = db.update(TABLE_INFORMATION, updateInformationValues, where, null);

			if (update == 0) {
				// was_read is set only on insert, because getContentValuesFromInformation never
				// includes it, so an update keeps the user's read flag.
				updateInformationValues.put(INFORMATION_WAS_READ, 0);
				// insert returns the new row id, or -1 when it fails, and that -1 becomes the
				// method's result.
				update = (int) db.insert(TABLE_INFORMATION, null, updateInformationValues);
			}

			// close() runs on the success path here and in the catch on failure, so each path
			// releases the reference that open() took.
			close();
		} catch (Exception e) {
			e.printStackTrace();
			close();
			update = 0;
		}

		return update;
	}

	/**
	 * Writes one FTS row (GID, WORD, KEY) for a gid and a key such as "all" or "title". HTML is
	 * stripped with Html.fromHtml and the text is lowercased, which matches the lowercased search
	 * text that getSearchResultsCursor binds. Empty input, or input that is empty once stripped,
	 * writes nothing. The caller must already hold db open.
	 */
	private void addWord(int gid, String data, String key) {
		if (!data.isEmpty()) {
			String s = Html.fromHtml(data).toString();
			if (!s.isEmpty()) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("GID", gid);
				initialValues.put("WORD", s.toLowerCase());
				initialValues.put("KEY", key);
				// A failed insert returns -1 and is ignored, so one bad word row does not stop the
				// sync.
				db.insert("FTS", null, initialValues);
			}
		}
	}

	/**
	 * Adds one images row per image, stamped with the owning row's gid and module id so that
	 * deletes by gid and getPhotosList by module can find it. It runs inside
	 * bulkInsertInformation's transaction and does not open db.
	 */
	private void insertImages(InformationForAll information) {
		for (InformationForAll.Image image : information.getImages()) {
			ContentValues imageValues = new ContentValues();
			imageValues.put(IMAGE_GALLERY_ID, image.id);
			imageValues.put(IMAGE_GLABAL_ID, information.getGlobal_id());
			imageValues.put(IMAGE_MODULE_ID, information.getModuleId());
			imageValues.put(IMAGE_DESC, image.desc);
			// For a boolean field, Android binds true as 1 and false as 0, and getPhotosList reads
			// the value back as the text "1" or "0".
			imageValues.put(IMAGE_MAIN, image.main);
			imageValues.put(IMAGE_SRC, image.src);
			imageValues.put(IMAGE_THUMB, image.thumb);

			db.insert(TABLE_IMAGES, null, imageValues);
		}
	}

	/**
	 * Marks one row read by its local id and returns the rows changed: 1, or 0 when no row matches
	 * or an exception is caught. The finally block closes after the update count is taken.
	 */
	public int setWasRead(int id) {
		String where = INFORMATION_ID + "=" + id;
		try {
			this.open();
			ContentValues updateInformationValues = new ContentValues();
			updateInformationValues.put(INFORMATION_WAS_READ, 1);
			return db.update(TABLE_INFORMATION, updateInformationValues, where, null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Nie można zaktualizowac karty. Error: " + e);
		} finally {
			close();
		}
		return 0;
	}

	/**
	 * Chooses one of three filters. With a module_id, it selects that module's rows whose type is
	 * neither NULL nor empty, for example "module_id=5 AND type is not NULL AND type != """. With
	 * no module_id but both type and id, it selects that single row. Otherwise where stays "", and
	 * query() adds no WHERE, so every row is returned. Rows are ordered newest datestart first,
	 * with ties going to the higher gid.
	 */
	public ArrayList<InformationForAll> getInformationList(String module_id, Integer type, Integer id) {
		ArrayList<InformationForAll> temp = new ArrayList<InformationForAll>();
		Cursor c = null;
		String order = " " + INFORMATION_DATESTART + " DESC, " + INFORMATION_GLOBAL_ID + " DESC ";

		String where = "";
		if (module_id != null) {
			where = INFORMATION_MODULE_ID + "=" + module_id + " AND " + INFORMATION_TYPE + " is not NULL AND " + INFORMATION_TYPE + " != \"\"";
		} else if (type != null && id != null) {
			where = INFORMATION_TYPE + " =" + type+" and "+INFORMATION_ID+"= "+id;

		}
		// The string "10" discards the module filter and selects every type 10 row, the type
		// putNoteIntoDatabase stores notes with, from all modules.
		if (module_id != null && module_id.equals("10")) {
			where = INFORMATION_TYPE + "=10 ";
		}

		Log.d("InfoQuery", "select: " + where);

		try {
			open();
			InformationForAll i;
			c = db.query(TABLE_INFORMATION, null, where, null, null, null, order, null);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						// Only a subset of columns is copied into each object; form name, phone,
						// mail and card web, for example, are left unset here, unlike in
						// getInformation.
						i = new InformationForAll();
						i.setGlobal_id(c.getInt(c.getColumnIndex(INFORMATION_GLOBAL_ID)));
						i.setId(c.getInt(c.getColumnIndex(INFORMATION_ID)));
						i.setModuleId(c.getInt(c.getColumnIndex(INFORMATION_MODULE_ID)));
						i.setTitle(c.getString(c.getColumnIndex(INFORMATION_TITLE)));
						i.setDescription((c.getString(c.getColumnIndex(INFORMATION_DESCRIPTION))));
						i.setDateend(c.getInt(c.getColumnIndex(INFORMATION_DATEEND)));
						i.setWeb(c.getString(c.getColumnIndex(INFORMATION_WEB)));
						i.setWas_read(c.getInt(c.getColumnIndex(INFORMATION_WAS_READ)));
						i.setMainImage(c.getString(c.getColumnIndex(INFORMATION_MAINIMAGE)));
						i.setPrice(c.getString(c.getColumnIndex(INFORMATION_PRICE)));
						i.setType(c.getInt(c.getColumnIndex(INFORMATION_TYPE)));
						i.setFormDescription(c.getString(c.getColumnIndex(INFORMATION_FORM_DESCRIPTION)));
						i.setPromoValuePrice(c.getString(c.getColumnIndex(INFORMATION_PROMO_VALUE_PRICE)));
						i.setCardCodetype(c.getString(c.getColumnIndex(INFORMATION_CARD_CODE_TYPE)));
						i.setCardTitle(c.getString(c.getColumnIndex(INFORMATION_CARD_TITLE)));
						i.setCardDescription(c.getString(c.getColumnIndex(INFORMATION_CARD_DESCRIPTION)));
						i.setCardMainImage(c.getString(c.getColumnIndex(INFORMATION_CARD_IMAGE)));
						i.setBonusGotEye(c.getString(c.getColumnIndex(INFORMATION_BONUS_GOT_EYE)));
						i.setBonusRequiredEye(c.getString(c.getColumnIndex(INFORMATION_BONUS_REQUIRED_EYE)));
						i.setTags(c.getString(c.getColumnIndex(INFORMATION_TAGS)));

						// Builds a text dump of every column of the current row for the debug log;
						// it runs once per row.
						String str = "";
						for (int j = 0; j < c.getColumnCount(); j++) {
							str += c.getColumnName(j) + ": " + c.getString(c.getColumnIndex(c.getColumnName(j))) + " \n";
						}
						Log.d(TAG, str);

						temp.add(i);
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			// On an exception, the rows read before it are still returned.
			Log.e(TAG, "Problem z pobraniem informacji z bazy do asystenta. Error: " + e);
		} finally {
			if (!c.isClosed()) {
				c.close();
			}
			close();
		}

		return temp;
	}

	/**
	 * Looks up a row by its local id and returns null when none exists. id is the primary key, so
	 * the loop runs at most once. Compared with getInformationList, this fills the form fields and
	 * the card web and percent fields but not price.
	 */
	public InformationForAll getInformation(int id) {
		InformationForAll i = null;

		Cursor c = null;

		String where = INFORMATION_ID+"=" + id;
		try {
			open();
			c = db.query(TABLE_INFORMATION, null, where, null, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						i = new InformationForAll();
						i.setId(c.getInt(c.getColumnIndex(INFORMATION_ID)));
						i.setModuleId(c.getInt(c.getColumnIndex(INFORMATION_MODULE_ID)));
						i.setGlobal_id(c.getInt(c.getColumnIndex(INFORMATION_GLOBAL_ID)));
						i.setTitle(c.getString(c.getColumnIndex(INFORMATION_TITLE)));
						i.setDescription(c.getString(c.getColumnIndex(INFORMATION_DESCRIPTION)));
						i.setDateend(c.getInt(c.getColumnIndex(INFORMATION_DATEEND)));
						i.setMainImage(c.getString(c.getColumnIndex(INFORMATION_MAINIMAGE)));
						i.setWeb(c.getString(c.getColumnIndex(INFORMATION_WEB)));
						i.setWas_read(c.getInt(c.getColumnIndex(INFORMATION_WAS_READ)));
						i.setType(c.getInt(c.getColumnIndex(INFORMATION_TYPE)));
						i.setCardTitle(c.getString(c.getColumnIndex(INFORMATION_CARD_TITLE)));
						i.setCardDescription(c.getString(c.getColumnIndex(INFORMATION_CARD_DESCRIPTION)));
						i.setCardWeb(c.getString(c.getColumnIndex(INFORMATION_CARD_WEB)));
						i.setCardMainImage(c.getString(c.getColumnIndex(INFORMATION_CARD_IMAGE)));
						i.setCardPercent(c.getString(c.getColumnIndex(INFORMATION_CARD_PERCENT)));
						i.setFormName(c.getString(c.getColumnIndex(INFORMATION_FORM_NAME)));
						i.setFormSurename(c.getString(c.getColumnIndex(INFORMATION_FORM_SURENAME)));
						i.setFormDescription(c.getString(c.getColumnIndex(INFORMATION_FORM_DESCRIPTION)));
						i.setFormPhone(c.getString(c.getColumnIndex(INFORMATION_FORM_PHONE)));
						i.setFormMail(c.getString(c.getColumnIndex(INFORMATION_FORM_MAIL)));
						i.setFormNumber(c.getString(c.getColumnIndex(INFORMATION_FORM_NUMBER)));
						i.setFormTerms(c.getString(c.getColumnIndex(INFORMATION_FORM_TERMS)));
						i.setFormtermsLink(c.getString(c.getColumnIndex(INFORMATION_FORM_TERMS_LINK)));
						i.setBonusGotEye(c.getString(c.getColumnIndex(INFORMATION_BONUS_GOT_EYE)));
						i.setBonusRequiredEye(c.getString(c.getColumnIndex(INFORMATION_BONUS_REQUIRED_EYE)));
						i.setPromoValuePrice(c.getString(c.getColumnIndex(INFORMATION_PROMO_VALUE_PRICE)));
						i.setCardCodetype(c.getString(c.getColumnIndex(INFORMATION_CARD_CODE_TYPE)));
						i.setTags(c.getString(c.getColumnIndex(INFORMATION_TAGS)));

						String str = "";
						for (int j = 0; j < c.getColumnCount(); j++) {
							str += c.getColumnName(j) + ": " + c.getString(c.getColumnIndex(c.getColumnName(j))) + " \n";
						}
						Log.d(TAG, str);
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Chuju muju dziekie węże. Error: " + e);
		} finally {
			if (!c.isClosed())
				c.close();

			close();
		}

		return i;
	}

	/**
	 * Same mapping as getInformation, keyed on gid instead. gid has no unique constraint, so when
	 * several rows share it, each one overwrites i and the last row read is returned; gid 0, for
	 * example, matches every note.
	 */
	public InformationForAll getInformationByGid(int gid) {
		InformationForAll i = null;

		Cursor c = null;
		String where = INFORMATION_GLOBAL_ID + " = " + gid;
		try {
			open();
			c = db.query(TABLE_INFORMATION, null, where, null, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						i = new InformationForAll();
						i.setId(c.getInt(c.getColumnIndex(INFORMATION_ID)));
						i.setModuleId(c.getInt(c.getColumnIndex(INFORMATION_MODULE_ID)));
						i.setGlobal_id(c.getInt(c.getColumnIndex(INFORMATION_GLOBAL_ID)));
						i.setTitle(c.getString(c.getColumnIndex(INFORMATION_TITLE)));
						i.setDescription(c.getString(c.getColumnIndex(INFORMATION_DESCRIPTION)));
						i.setDateend(c.getInt(c.getColumnIndex(INFORMATION_DATEEND)));
						i.setMainImage(c.getString(c.getColumnIndex(INFORMATION_MAINIMAGE)));
						i.setWeb(c.getString(c.getColumnIndex(INFORMATION_WEB)));
						i.setWas_read(c.getInt(c.getColumnIndex(INFORMATION_WAS_READ)));
						i.setType(c.getInt(c.getColumnIndex(INFORMATION_TYPE)));
						i.setCardTitle(c.getString(c.getColumnIndex(INFORMATION_CARD_TITLE)));
						i.setCardDescription(c.getString(c.getColumnIndex(INFORMATION_CARD_DESCRIPTION)));
						i.setCardWeb(c.getString(c.getColumnIndex(INFORMATION_CARD_WEB)));
						i.setCardMainImage(c.getString(c.getColumnIndex(INFORMATION_CARD_IMAGE)));
						i.setCardPercent(c.getString(c.getColumnIndex(INFORMATION_CARD_PERCENT)));

						Log.d(TAG, "Gid: " + gid + " ; type: " + i.getType());

						i.setFormName(c.getString(c.getColumnIndex(INFORMATION_FORM_NAME)));
						i.setFormSurename(c.getString(c.getColumnIndex(INFORMATION_FORM_SURENAME)));
						i.setFormDescription(c.getString(c.getColumnIndex(INFORMATION_FORM_DESCRIPTION)));
						i.setFormPhone(c.getString(c.getColumnIndex(INFORMATION_FORM_PHONE)));
						i.setFormMail(c.getString(c.getColumnIndex(INFORMATION_FORM_MAIL)));
						i.setFormNumber(c.getString(c.getColumnIndex(INFORMATION_FORM_NUMBER)));
						i.setFormTerms(c.getString(c.getColumnIndex(INFORMATION_FORM_TERMS)));
						i.setFormtermsLink(c.getString(c.getColumnIndex(INFORMATION_FORM_TERMS_LINK)));
						i.setBonusGotEye(c.getString(c.getColumnIndex(INFORMATION_BONUS_GOT_EYE)));
						i.setBonusRequiredEye(c.getString(c.getColumnIndex(INFORMATION_BONUS_REQUIRED_EYE)));
						i.setPromoValuePrice(c.getString(c.getColumnIndex(INFORMATION_PROMO_VALUE_PRICE)));
						i.setCardCodetype(c.getString(c.getColumnIndex(INFORMATION_CARD_CODE_TYPE)));
						i.setTags(c.getString(c.getColumnIndex(INFORMATION_TAGS)));

						String str = "";
						for (int j = 0; j < c.getColumnCount(); j++) {
							str += c.getColumnName(j) + ": " + c.getString(c.getColumnIndex(c.getColumnName(j))) + " \n";
						}
						Log.d(TAG, str);
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!c.isClosed())
				c.close();

			close();
		}

		return i;
	}

	/**
	 * A note is a type 10 row. Its title is the first 50 characters of desc: a 120-character note
	 * gets characters 0 to 49. The gid keeps its default of 0, so removeinformation deletes a note
	 * by its local id.
	 */
	public void putNoteIntoDatabase(String desc, String myTimestamp) {
		try {
			open();
			ContentValues noteValues = new ContentValues();
			noteValues.put(INFORMATION_DESCRIPTION, desc);
			// The column's integer affinity turns a numeric timestamp string such as "1700000000"
			// into an integer when dateend is stored below.
			if (desc.length() > 50)
				noteValues.put(INFORMATION_TITLE, desc.substring(0, 50));
			else
				noteValues.put(INFORMATION_TITLE, desc);
			noteValues.put(INFORMATION_TYPE, 10);
			// The module comes from the active view. Any exception here or in the insert is
			// logged, and the note is not saved.
			noteValues.put(INFORMATION_MODULE_ID, AppsCube.getInstance().getAppsCubeManager().getActiveView().getModuleId());
			noteValues.put(INFORMATION_DATEEND, myTimestamp);
			noteValues.put(INFORMATION_MAINIMAGE, "");
			db.insert(TABLE_INFORMATION, null, noteValues);
		} catch (Exception e) {
			Log.e("DataBaseAdapter", "Cannot put note into database. Error: " + e);
		} finally {
			close();
		}
	}

	public void updateShowed(int id) {
		String where = INFORMATION_ID + "=" + id;
		try {
			open();
			ContentValues updateNoteValues = new ContentValues();
			updateNoteValues.put(INFORMATION_SHOWED, 1);

			db.update(TABLE_INFORMATION, updateNoteValues, where, null);
		} catch (Exception e) {
			Log.e(TAG, "Nie można zaktualizowac notatki. Error: " + e);
		} finally {
			close();
		}
	}

	/**
	 * Replaces a note's text by local id and re-derives the title with the same 50-character rule
	 * as putNoteIntoDatabase. Type, module and dateend are left as stored.
	 */
	public void updateNote(int id, String desc) {
		String where = INFORMATION_ID + "=" + id;
		try {
			open();
			ContentValues updateNoteValues = new ContentValues();
			if (desc.length() > 50)
				updateNoteValues.put(INFORMATION_TITLE, desc.substring(0, 50));
			else
				updateNoteValues.put(INFORMATION_TITLE, desc);

			updateNoteValues.put(INFORMATION_DESCRIPTION, desc);

			db.update(TABLE_INFORMATION, updateNoteValues, where, null);
		} catch (Exception e) {
			Log.e(TAG, "Nie można zaktualizowac notatki. Error: " + e);
		} finally {
			close();
		}
	}

	/**
	 * Counts unread rows in a module and in all of its nested submodules. Files, notes and gallery
	 * modules always return 0. When the id is not a module, it is looked up as a submodule. For
	 * module 7, if getSubmoduleIdsRecursive returns [8, 9], the list becomes [8, 9, 7] and the
	 * query selects module_id IN (8,9,7). Any exception gives 0.
	 */
	public int getNewInfoCount(int moduleId) {
		int count;
		pl.calnevia.somfycennik.json_model.Module m = AppsCube.getInstance().getAppInfo().getModuleById(moduleId);
		ArrayList<Integer> ids;

		String name;
		if (m != null) {
			if (m.getType() == Constants.FILES_TYPE_ID) {
				return 0;
			}

			if (m.getType() == Constants.NOTES_TYPE_ID) {
				return 0;
			}

			if (m.getType() == Constants.GALLERY_TYPE_ID) {
				return 0;
			}
			else{
			ids = m.getSubmoduleIdsRecursive();
			ids.add(m.getId());

			name = m.getName();}
		} else {
			Submodule sub = AppsCube.getInstance().getAppInfo().getSubmoduleById(moduleId);
			ids = sub.getSubmoduleIdsRecursive();
			ids.add(sub.getId());

			name = sub.getName();
		}

		try {
			open();
			String idsStr = StringUtils.join(ids, ",");
			Util.log("Module: " + name + " ; IDS: " + idsStr);
			// count(*) always returns exactly one row, so moveToFirst followed by getInt(0) reads
			// the count even when it is zero.
			Cursor countCursor = db.rawQuery("select count(*) from " + TABLE_INFORMATION + " where " + INFORMATION_WAS_READ
					+ " = 0 and  " + INFORMATION_MODULE_ID + " IN (" + idsStr + ")", null);
			countCursor.moveToFirst();

			count = countCursor.getInt(0);
			countCursor.close();

		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}

		return count;
	}

	/**
	 * Returns true as soon as one unread row with a non-empty type matches; only the first row is
	 * looked at. Files, notes and gallery modules always return false.
	 */
	public boolean checkNewInfos(int module_id) {

		pl.calnevia.somfycennik.json_model.Module m = AppsCube.getInstance().getAppInfo().getModuleById(module_id);

		if (m.getType() == Constants.FILES_TYPE_ID) {
			return false;
		}

		if (m.getType() == Constants.NOTES_TYPE_ID) {
			return false;
		}

		if (m.getType() == Constants.GALLERY_TYPE_ID) {
			return false;
		}

		Cursor c = null;
		String where = "";

		// For module id 96, the filter is by type rather than by module: any unread row of type 1,
		// 3, 10 or 11, in any module, counts.
		if (module_id == 96) {
			where = INFORMATION_WAS_READ + "= 0 AND (" + INFORMATION_TYPE + "=1 OR "
					+ INFORMATION_TYPE + " = 3 OR "
					+ INFORMATION_TYPE + " = 10 OR "
					+ INFORMATION_TYPE + " = 11)";
		} else {
			where = INFORMATION_WAS_READ + "= 0 AND " + INFORMATION_MODULE_ID + "=" + module_id;
		}

		// The log shows the filter before the type check below is appended to it.
		Log.d("InfoQuery", where + " " + module_id);

		where += " AND " + INFORMATION_TYPE + " is not NULL AND " + INFORMATION_TYPE + " != \"\"";

		String[] columns = { INFORMATION_ID, INFORMATION_TITLE, INFORMATION_WAS_READ, INFORMATION_TYPE };

		try {
			open();
			c = db.query(TABLE_INFORMATION, columns, where, null, null, null, null);

			if (c != null) {
				if (c.moveToFirst()) {
					Log.d("InfoQuery", "id: " + c.getString(0) + " title: " + c.getString(1) + " type: " + c.getString(3));
					// Returning from inside the try still runs the finally block, so the cursor
					// and db are released.
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			close();
		}

		return false;
	}

	public String[] getFiles() {
		String[] temp = new String[] {};
		String where = INFORMATION_TYPE + "= 11";
		String[] columns = { INFORMATION_GLOBAL_ID, INFORMATION_TYPE };

		Cursor c = null;

		try {
			open();
			c = db.query(TABLE_INFORMATION, columns, where, null, null, null, null);

			if (c != null) {
				if (c.moveToFirst()) {
					do {

					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			close();
		}

		return temp;
	}

	public String[] getFilesList() {
		String[] temp = new String[] {};
		String where = INFORMATION_TYPE + "= 11";
		String[] columns = { INFORMATION_TITLE, INFORMATION_DESCRIPTION, INFORMATION_WEB };

		Cursor c = null;

		try {
			open();
			c = db.query(TABLE_INFORMATION, columns, where, null, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					do {

					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			return temp;
		} finally {
			if (!c.isClosed()) {
				c.close();
			}
			close();
		}

		return temp;
	}

	/**
	 * Returns the gid of the first row found in the module, or -1 when there is no row or an
	 * exception is caught. Without ORDER BY, SQLite does not promise which row comes first when a
	 * module has several.
	 */
	public int getGalleryId(Integer moduleId) {
		int temp = -1;
		Cursor c = null;

		String where = INFORMATION_MODULE_ID + "=" + moduleId;

		try {
			open();
			c = db.query(TABLE_INFORMATION, null, where, null, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					temp = Integer.parseInt(c.getString(c.getColumnIndex(INFORMATION_GLOBAL_ID)));
				}
			}
		} catch (Exception e) {
			return temp;
		} finally {
			if (!c.isClosed()) {
				c.close();
			}
			close();
		}

		return temp;
	}

	/**
	 * Lists the gids, as strings, of type 11 rows in the files module that app info names, for
	 * example ["12", "15"]. It returns an empty list when there are none.
	 */
	public List<String> getFileList() {
		List<String> temp = new ArrayList<String>();
		String where = INFORMATION_TYPE + " = 11 AND " + INFORMATION_MODULE_ID + " = "
				+ AppsCube.getInstance().getAppInfo().getFilesModuleId();

		String[] columns = { INFORMATION_GLOBAL_ID, INFORMATION_TYPE };

		Cursor c = null;

		try {
			open();
			c = db.query(TABLE_INFORMATION, columns, where, null, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						temp.add(c.getInt(c.getColumnIndex(INFORMATION_GLOBAL_ID))+"");
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			return temp;
		} finally {
			if (!c.isClosed()) {
				c.close();
			}
			close();
		}

		return temp;
	}

	/**
	 * Loads the images of one module by module_id, not by gid, so images of every row in that
	 * module come back together.
	 */
	public List<InformationForAll.Image> getPhotosList(int moduleId) {
		List<InformationForAll.Image> temp = new ArrayList<InformationForAll.Image>();
		String where = "" + IMAGE_MODULE_ID + "=" + moduleId;

		Cursor c = null;
		try {
			open();
			c = db.query(TABLE_IMAGES, null, where, null, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						InformationForAll.Image image = new InformationForAll.Image();
						image.desc = c.getString(c.getColumnIndex(IMAGE_DESC));
						String main = c.getString(c.getColumnIndex(IMAGE_MAIN));

						// Only the exact text "0" means not main. "1", and also the empty column
						// default, count as main.
						image.main = main.equals("0") ? false : true;

						image.src = c.getString(c.getColumnIndex(IMAGE_SRC));
						image.id = c.getInt(c.getColumnIndex(IMAGE_GALLERY_ID));
						image.thumb = c.getString(c.getColumnIndex(IMAGE_THUMB));

						temp.add(image);
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!c.isClosed()) {
				c.close();
			}
			close();
		}

		return temp;
	}

	/**
	 * Returns the gid of the row with this local id: 0 when no row matches, -1 when an exception
	 * is caught, otherwise the stored gid parsed from its text form. removeinformation relies on
	 * these three outcomes.
	 */
	public int getGlobalIdFromId(int currentContentId) {

		String where = INFORMATION_ID + "=" + currentContentId;
		Cursor c = null;
		int gid = 0;
		try {
			open();
			String[] columns = { INFORMATION_GLOBAL_ID };
			c = db.query(TABLE_INFORMATION, columns, where, null, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					gid = Integer.parseInt(c.getString(c.getColumnIndex(INFORMATION_GLOBAL_ID)));
				}
			}
		} catch (Exception e) {
			return -1;
		} finally {
			if (!c.isClosed()) {
				c.close();
			}
			close();
		}

		return gid;
	}

	/**
	 * Passing 0 makes deleteFromInformation use no filter, so every row of informations, FTS,
	 * EXTRA and images is removed.
	 */
	public void deleteAll() {
		deleteFromInformation(0);
	}

	/**
	 * Any gid of 0 or less clears all four tables, just like deleteAll.
	 */
	public void deleteInformationByGid(int gid) {
		deleteFromInformation(gid);
	}

	/**
	 * Matches image_gallery_id, so every images row with that image id is removed, whichever
	 * informations row it belongs to.
	 */
	public void deletePhotoById(Integer image) {
		String where = IMAGE_GALLERY_ID + "=" + image;

		try {
			Log.d(TAG, "deletePhoto: " + where);
			this.open();
			db.delete(TABLE_IMAGES, where, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * Calls open() and builds a new DAO session over the same db handle; this method has no
	 * matching close(). insertExtras calls it once per extra.
	 */
	public DaoSession getSession() {
		open();
		return AppsCube.getDaoMaster(db).newSession();
	}

	/**
	 * Marks every row read and returns how many rows changed, or 0 when an exception is caught.
	 */
	public int setAllRead() {
		try {
			this.open();
			ContentValues updateInformationValues = new ContentValues();
			updateInformationValues.put(INFORMATION_WAS_READ, 1);
			return db.update(TABLE_INFORMATION, updateInformationValues, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Nie można zaktualizowac karty. Error: " + e);
		} finally {
			close();
		}

		return 0;
	}

	/**
	 * Parses each JSON object in the row's temporary extras, stamps it with the row's gid and
	 * inserts it through the DAO. An entry that fails to parse is skipped and the rest continue.
	 * The inserted extras are returned so that insertSearchData can index their values and tags.
	 */
	private ArrayList<Extra> insertExtras(InformationForAll info) {
		ArrayList<Extra> extras = new ArrayList<Extra>();
		for (int i = 0; i < info.getTempExtra().length(); i++) {
			try {
				Extra e = Extra.parseJson(info.getTempExtra().getJSONObject(i));
				e.setGid(info.getGlobal_id());
				getSession().getExtraDao().insert(e);

				extras.add(e);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return extras;
	}

	/**
	 * Loads the extras stored for a gid, leaving out the types listed in Extra.TYPE_NOT_DONE.
	 */
	public List<Extra> getExtraForInformation(int global_id) {
		ExtraDao dao = getSession().getExtraDao();
		List<Extra> extras = dao.queryBuilder()
			.where(ExtraDao.Properties.Gid.eq(global_id))
			.where(ExtraDao.Properties.Type.notIn(Extra.TYPE_NOT_DONE))
			.list();

		Util.log("Loaded: " + extras.size() + " for id: " + global_id);
		return extras;
	}

	/**
	 * Joins the FTS words to their informations rows on gid and returns the cursor, or null on an
	 * exception. It does not call open(), so db must already be open. The FTS rowid is aliased to
	 * _id, the column Android's CursorAdapter needs. "group by FTS.GID" yields one result per row
	 * even when several keys match, such as title and description. No ORDER BY is added.
	 */
	public Cursor getSearchResultsCursor(SearchHistory sh) {
		try {
			String where;

			if (sh.getSearchType() == SearchFragment.SEARCH_TYPE_TAGS) {
				//tagi
				where = "AND FTS.KEY = 'tags' ";
			} else if (sh.getSearchType() == SearchFragment.SEARCH_TYPE_TITLES) {
				where = "AND FTS.KEY = 'title' ";
			} else if (sh.getSearchType() == SearchFragment.SEARCH_TYPE_TITLES_DESC) {
				where = "AND (FTS.KEY = 'title' OR FTS.KEY == 'description') ";
			} else {
				where = "AND FTS.KEY = 'all' ";
			}

			String whereModuleId = "";
			if (sh.getModuleId() > 0) {
				// The module filter covers the chosen module and its whole submodule tree; an
				// unknown module adds no filter.
				pl.calnevia.somfycennik.json_model.Module m = AppsCube.getInstance().getAppInfo().getModuleByIdRecursive(sh.getModuleId());
				if (m != null) {
					ArrayList<Integer> ids = m.getSubmoduleIdsRecursive();
					ids.add(m.getId());
					String idsStr = StringUtils.join(ids, ",");

					whereModuleId = " AND " + TABLE_INFORMATION + "." + INFORMATION_MODULE_ID + " IN (" + idsStr + ")";
				}
			}

			String addGpsQuery = "";
			// Sorting by location only narrows the results to rows that have a GPS extra; nothing
			// here orders them by distance.
			if(sh.getSortType() == SearchFragment.SORT_TYPE_LOCATION){
				addGpsQuery = " AND " + TABLE_INFORMATION + "." + INFORMATION_GLOBAL_ID + " in (select gid from EXTRA where type = " + Extra.TYPE_GPS + ") ";
			}

			// the search text is passed as a bound argument
			String match = "";
			String[] args = null;
			// Empty text adds no MATCH, and args stays null, so every FTS row with the chosen key
			// qualifies.
			if(sh.getText().length() > 0){
				match = " AND FTS.WORD MATCH ? ";
				args = new String[] { sh.getText().toLowerCase() };
			}

			// Example: titles search, module 7 with submodule 8, text "Door" gives "where 1 = 1
			// AND FTS.WORD MATCH ? AND FTS.KEY = 'title' AND informations.module_id IN (8,7) group
			// by FTS.GID", bound to "door".
			String query = "Select FTS.rowid _id, FTS.*, "
				+ TABLE_INFORMATION + ".* from FTS INNER JOIN " + TABLE_INFORMATION + " on "
				+ TABLE_INFORMATION + "." + INFORMATION_GLOBAL_ID + " = FTS.GID"
				+ " where 1 = 1 "
				+ match + " "
				+ where + " "
				+ whereModuleId + " "
				+ addGpsQuery
				+ "  group by FTS.GID ";

			Util.log("Query: " + query);
			Cursor cursor = db.rawQuery(query, args);
			if (cursor != null) {
				return cursor;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Deletes one gid's row together with its FTS words, extras and images. It returns the number
	 * of informations rows removed, or 0 on an exception. The four deletes run outside any
	 * transaction, so a failure partway through keeps the deletes already done.
	 */
	public int deleteFromInformation(int gid) {
		int n = 0;
		try {
			this.open();

			String whereInformation = null, whereFts = null, whereExtra = null, whereImages = null;
			// For gid 0 or less, all four where clauses stay null, and SQLiteDatabase.delete with
			// a null clause removes every row of its table.
			if (gid > 0) {
				whereInformation = INFORMATION_GLOBAL_ID + "=" + gid;
				whereFts = "GID = " + gid;
				whereExtra = "gid = " + gid;
				whereImages = IMAGE_GLABAL_ID + " = " + gid;
			}
			n = db.delete(TABLE_INFORMATION, whereInformation, null);
			db.delete("FTS", whereFts, null);
			db.delete("EXTRA", whereExtra, null);
			db.delete(TABLE_IMAGES, whereImages, null);

			// The counts after the deletes are only logged; they do not affect the return value.
			Cursor c = db.rawQuery("select count(1) from informations", null);
			c.moveToFirst();
			Util.log("Informations: " + c.getInt(0));
			c.close();

			c = db.rawQuery("select count(1) from FTS", null);
			c.moveToFirst();
			Util.log("Virtual: " + c.getInt(0));
			c.close();

			c = db.rawQuery("select count(1) from EXTRA", null);
			c.moveToFirst();
			Util.log("Extra: " + c.getInt(0));
			c.close();

			c = db.rawQuery("select count(1) from images", null);
			c.moveToFirst();
			Util.log("Images: " + c.getInt(0));
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			close();
		}

		return n;
	}

	/**
	 * Returns those of the given gids that already have an informations row, in the order the
	 * query yields them. A gid stored in two rows appears twice. An empty input returns at once
	 * without touching db. For [3, 4, 9] with rows for 3 and 9, the query uses "gid IN ( 3,4,9 )"
	 * and returns [3, 9].
	 */
	public ArrayList<Integer> getExistingInformationGids(List<Integer> gids) {
		ArrayList<Integer> existing = new ArrayList<Integer>();

		if(gids.size() == 0)
			return existing;

		StringBuilder sb = new StringBuilder();
		String delim = "";
		for (Integer id : gids) {
			sb.append(delim).append(id);
			delim = ",";
		}
		try {
			open();
			String where = INFORMATION_GLOBAL_ID + " IN ( " + sb.toString() + " )";
			String[] columns = { INFORMATION_GLOBAL_ID };

			Cursor c = db.query(TABLE_INFORMATION, columns, where, null, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						int gid = c.getInt(c.getColumnIndex(INFORMATION_GLOBAL_ID));
						existing.add(gid);
					} while (c.moveToNext());
				}

				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return existing;
	}

	/**
	 * existing must list every incoming gid already stored, as getExistingInformationGids returns.
	 * All work runs in one transaction; an exception rolls everything back and returns -1. The
	 * result counts updated rows plus inserted rows. For map values with gids 5 and 6 and existing
	 * [5], row 5 is updated (+1) and row 6 is inserted unread (+1), giving 2. The map's keys are
	 * never read; each value is matched by its own getGlobal_id().
	 */
	public int bulkInsertInformation(LinkedHashMap<Integer, InformationForAll> insert, ArrayList<Integer> existing) {
		int added = 0;

		try {
			open();
			db.beginTransaction();

			// Old FTS, EXTRA and image rows of each existing gid are cleared so that the re-added
			// ones do not duplicate. This applies to every gid in existing, even one with no entry
			// in insert.
			if (existing.size() > 0) {
				StringBuilder sb = new StringBuilder();
				String delim = "";
				for (Integer id : existing) {
					sb.append(delim).append(id);
					delim = ",";
				}
				String whereFts = "GID IN ( " + sb.toString() + ")";
				String whereExtra = "gid IN ( " + sb.toString() + ")";
				String whereImages = IMAGE_GLABAL_ID + " IN ( " + sb.toString() + ")";
				db.delete("FTS", whereFts, null);
				db.delete("EXTRA", whereExtra, null);
				db.delete(TABLE_IMAGES, whereImages, null);
			}

			for (Map.Entry<Integer, InformationForAll> entry : insert.entrySet()) {
				InformationForAll info = entry.getValue();
				ContentValues cv = getContentValuesFromInformation(info);

				// An update keeps the local id and was_read. A stored gid missing from existing
				// would be inserted again, because gid has no unique constraint.
				if (existing.contains(info.getGlobal_id())) {
					String where = INFORMATION_GLOBAL_ID + " = " + info.getGlobal_id();
					added += db.update(TABLE_INFORMATION, cv, where, null);
				} else {
					cv.put(INFORMATION_WAS_READ, 0);

					long result = db.insert(TABLE_INFORMATION, null, cv);
					if (result != -1)
						added++;
				}

				//added extras
				ArrayList<Extra> extras = insertExtras(info);

				//insert data to FTS
				insertSearchData(cv, info.getGlobal_id(), extras);

				// add images
				insertImages(info);
			}

			// Reached only when no exception occurred. endTransaction in finally commits when this
			// was called and rolls back otherwise.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			db.endTransaction();
			close();
		}

		return added;
	}

	/**
	 * Builds the "all" text from every non-null value in cv, in the map's iteration order and
	 * numbers included, joined by newlines. It then appends each extra's value and text and
	 * collects the tag words. Up to four FTS rows result, keyed all, tags, title and description.
	 */
	private void insertSearchData(ContentValues cv, int gid, ArrayList<Extra> extras) {
		Set<Map.Entry<String, Object>> s = cv.valueSet();
		Iterator<Map.Entry<String, Object>> itr = s.iterator();
		StringBuilder sbAll = new StringBuilder();
		String delim = "";

		while (itr.hasNext()) {
			Map.Entry me = itr.next();
			Object value = me.getValue();
			if (value != null) {
				String data = value.toString();
				sbAll.append(delim).append(data);
				delim = "\n";
			}
		}

		StringBuilder sbTags = new StringBuilder();
		for (Extra e : extras) {
			// Value and text are appended for every extra, whatever its type, so GPS or other
			// extras become searchable under "all".
			sbAll.append(delim).append(e.getValue());
			sbAll.append(delim).append(e.getText());

			// Tag extras are split on ";" and put one per line. Example: "red;blue" becomes
			// "\nred\nblue", appended after delim.
			if (e.getType() == Extra.TYPE_TAGS) {
				String[] split = e.getValue().split(";");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < split.length; i++) {
					sb.append("\n").append(split[i]);
				}
				sbTags.append(delim).append(sb.toString());
				delim = "\n";
			}
		}

		Util.log("All: " + sbAll.toString());
		Util.log("Tags: " + sbTags.toString());

		Util.log("Title: " + cv.getAsString(INFORMATION_TITLE));
		Util.log("Desc: " + cv.getAsString(INFORMATION_DESCRIPTION));

		String title = cv.getAsString(INFORMATION_TITLE);
		String description = cv.getAsString(INFORMATION_DESCRIPTION);

		// addWord skips empty text, so a row with no tag extras gets no "tags" FTS row and cannot
		// match a tags search.
		addWord(gid, sbAll.toString(), "all");
		addWord(gid, sbTags.toString(), "tags");
		if (title != null)
			addWord(gid, title, "title");

		if (description != null)
			addWord(gid, description, "description");
	}

	/**
	 * Shared by updateinformation and bulkInsertInformation. Columns not put here keep their
	 * stored value on update and take their default on insert: was_read, showed, latitude,
	 * longitude, price, card_title, card_description, card_web, card_phone, card_image and
	 * promo_type.
	 */
	private ContentValues getContentValuesFromInformation(InformationForAll information) {
		ContentValues updateInformationValues = new ContentValues();
		updateInformationValues.put(INFORMATION_GLOBAL_ID, information.getGlobal_id());
		updateInformationValues.put(INFORMATION_MODULE_ID, information.getModuleId());
		updateInformationValues.put(INFORMATION_CID, information.getCid());
		updateInformationValues.put(INFORMATION_VERSION, information.getVersion());
		updateInformationValues.put(INFORMATION_TITLE, information.getTitle());
		updateInformationValues.put(INFORMATION_DESCRIPTION, information.getDescriptionString());
		updateInformationValues.put(INFORMATION_PHONE, information.getPhone());
		updateInformationValues.put(INFORMATION_DATESTART, information.getDatestart());
		updateInformationValues.put(INFORMATION_DATEEND, information.getDateend());
		updateInformationValues.put(INFORMATION_WEB, information.getWeb());
		updateInformationValues.put(INFORMATION_MAINIMAGE, information.getMainImage());
		updateInformationValues.put(INFORMATION_TYPE, information.getType());
		updateInformationValues.put(INFORMATION_FORM_NAME, information.getFormName());
		updateInformationValues.put(INFORMATION_FORM_SURENAME, information.getFormSurename());
		updateInformationValues.put(INFORMATION_FORM_DESCRIPTION, information.getFormDescription());
		updateInformationValues.put(INFORMATION_FORM_PHONE, information.getFormPhone());
		updateInformationValues.put(INFORMATION_FORM_MAIL, information.getFormMail());
		updateInformationValues.put(INFORMATION_FORM_NUMBER, information.getFormNumber());
		updateInformationValues.put(INFORMATION_FORM_TERMS, information.getFormTerms());
		updateInformationValues.put(INFORMATION_FORM_TERMS_LINK, information.getFormtermsLink());
		updateInformationValues.put(INFORMATION_FORM_PARAMETR, information.getFormParameter());
		updateInformationValues.put(INFORMATION_CARD_CODE_TYPE, information.getCardCodetype());
		updateInformationValues.put(INFORMATION_CARD_ADDRESS, information.getCardAddress());
		updateInformationValues.put(INFORMATION_CARD_PERCENT, information.getCardPercent());
		updateInformationValues.put(INFORMATION_PROMO_VALUE_PRICE, information.getPromoValuePrice());
		updateInformationValues.put(INFORMATION_PROMO_RECOMMENDED, information.getPromoRecommended());
		updateInformationValues.put(INFORMATION_PROMO_PREMIUM, information.getPromoPremium());
		updateInformationValues.put(INFORMATION_BONUS_REQUIRED_EYE, information.getBonusRequiredEye());
		updateInformationValues.put(INFORMATION_BONUS_GOT_EYE, information.getBonusGotEye());
		updateInformationValues.put(INFORMATION_TAGS, information.getTags());
		updateInformationValues.put(INFORMATION_TEMP, 0);

		return updateInformationValues;
	}

	/**
	 * Counts every informations row, notes included, and returns 0 when the query throws.
	 */
	public int getItemCount() {
		int count;
		try {
			open();
			Cursor countCursor = db.rawQuery("select count(*) from " + TABLE_INFORMATION, null);
			countCursor.moveToFirst();

			count = countCursor.getInt(0);
			countCursor.close();

		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}

		return count;
	}
}
