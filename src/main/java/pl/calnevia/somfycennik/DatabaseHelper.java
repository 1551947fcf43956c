/*
 * Opens the app's SQLite database through DaoMaster.OpenHelper and adds three raw tables beside
 * whatever the parent creates: informations, images and an FTS3 full-text table. onCreate builds
 * them on a fresh install. onUpgrade rebuilds them, dropping their rows, only when the target
 * version is 16. On every upgrade it also tries the three ALTER statements kept in
 * DatabaseAdapter.
 */
package pl.calnevia.somfycennik;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import pl.calnevia.somfycennik.db_model.DaoMaster;
import pl.calnevia.somfycennik.model.DatabaseAdapter;

public class DatabaseHelper extends DaoMaster.OpenHelper {

    private static final String DATABASE_NAME   = "addme.db";

    /**
     * Name of the full-text search table. The three column constants are public and are also used
     * in FTS_TABLE_CREATE, so the table and any query built from these constants use the same
     * names.
     */
    public static final String FTS_VIRTUAL_TABLE = "FTS";
    public static final String COL_KEY = "KEY";
    public static final String COL_GID = "GID";
    public static final String COL_WORD = "WORD";

    /**
     * Builds an fts3 virtual table with the columns KEY, WORD and GID in that order. It has no IF
     * NOT EXISTS, so running it while FTS exists throws, which is why onUpgrade drops FTS first.
     */
    private static final String FTS_TABLE_CREATE  =
            "CREATE VIRTUAL TABLE " + FTS_VIRTUAL_TABLE + " USING fts3 (" + COL_KEY + ", " + COL_WORD + ", " + COL_GID + ")";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The parent's table creation runs first, then the raw tables; the informations and images
        // statements use IF NOT EXISTS.
        super.onCreate(db);
        // Every column has a default, so an insert naming only some columns leaves the rest at 0,
        // an empty string, or -1 for module_id and type.
        db.execSQL("create table if not exists informations(id integer primary key autoincrement, module_id integer DEFAULT(-1), gid integer DEFAULT(0), cid integer DEFAULT(0), version integer DEFAULT(0), title CHAR[255] DEFAULT(''),  description TEXT DEFAULT(''), phone CHAR[100] DEFAULT(''), datestart INTEGER(11) DEFAULT(0), dateend INTEGER(11) DEFAULT(0), web CHAR[255] DEFAULT(''), was_read integer INT(1) DEFAULT(0), mainimage CHAR[255] DEFAULT(''), type integer DEFAULT(-1), form_name CHAR[255] DEFAULT(''),  form_surename CHAR[255] DEFAULT(''), form_description TEXT DEFAULT(''), form_phone CHAR[255] DEFAULT(''), form_mail CHAR[255] DEFAULT(''), form_number CHAR[255] DEFAULT(''),  form_terms CHAR[255] DEFAULT(''), form_terms_link CHAR[255] DEFAULT(''), form_parameter CHAR[255] DEFAULT(''), card_code_type CHAR[100] DEFAULT(''), card_title CHAR[255] DEFAULT(''), card_description TEXT DEFAULT(''), card_web CHAR[255] DEFAULT(''), card_address CHAR[255] DEFAULT(''), card_phone CHAR[255] DEFAULT(''), card_image CHAR[100] DEFAULT(''), card_percent CHAR[100] DEFAULT(''), promo_type INT(2) DEFAULT(0), promo_value_price CHAR[100] DEFAULT(''), promo_recommend CHAR[100] DEFAULT(''), promo_premium CHAR[100] DEFAULT(''), bonus_required_eye INT(5) DEFAULT(0), bonus_got_eye INT(5) DEFAULT(0), price CHAR[100] DEFAULT(''), showed INT(1) DEFAULT(0), latitude FLOAT(4,16) DEFAULT(0), longitude FLOAT(4,16) DEFAULT(0), tags TEXT DEFAULT (''), temp INT(1) DEFAULT(0)); ");
        db.execSQL("create table if not exists images(id integer primary key autoincrement, image_gallery_id integer DEFAULT(0), global_id integer DEFAULT(0), module_id integer DEFAULT(0), main CHAR[100] DEFAULT(''),  desc TEXT DEFAULT(''), src TEXT DEFAULT(''), thumb TEXT DEFAULT(''));");
        db.execSQL(DatabaseHelper.FTS_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only an upgrade whose target is 16 wipes the three tables and recreates them with the
        // same statements as onCreate; any other target keeps the existing rows.
        if(newVersion == 16) {
            // Each DROP has its own try because DROP TABLE without IF EXISTS throws when the table
            // is missing. The error is printed and the next drop still runs.
            try {
                db.execSQL("DROP TABLE informations");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("DROP TABLE images");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("DROP TABLE FTS");
            } catch (Exception e) {
                e.printStackTrace();
            }


            db.execSQL("create table if not exists informations(id integer primary key autoincrement, module_id integer DEFAULT(-1), gid integer DEFAULT(0), cid integer DEFAULT(0), version integer DEFAULT(0), title CHAR[255] DEFAULT(''),  description TEXT DEFAULT(''), phone CHAR[100] DEFAULT(''), datestart INTEGER(11) DEFAULT(0), dateend INTEGER(11) DEFAULT(0), web CHAR[255] DEFAULT(''), was_read integer INT(1) DEFAULT(0), mainimage CHAR[255] DEFAULT(''), type integer DEFAULT(-1), form_name CHAR[255] DEFAULT(''),  form_surename CHAR[255] DEFAULT(''), form_description TEXT DEFAULT(''), form_phone CHAR[255] DEFAULT(''), form_mail CHAR[255] DEFAULT(''), form_number CHAR[255] DEFAULT(''),  form_terms CHAR[255] DEFAULT(''), form_terms_link CHAR[255] DEFAULT(''), form_parameter CHAR[255] DEFAULT(''), card_code_type CHAR[100] DEFAULT(''), card_title CHAR[255] DEFAULT(''), card_description TEXT DEFAULT(''), card_web CHAR[255] DEFAULT(''), card_address CHAR[255] DEFAULT(''), card_phone CHAR[255] DEFAULT(''), card_image CHAR[100] DEFAULT(''), card_percent CHAR[100] DEFAULT(''), promo_type INT(2) DEFAULT(0), promo_value_price CHAR[100] DEFAULT(''), promo_recommend CHAR[100] DEFAULT(''), promo_premium CHAR[100] DEFAULT(''), bonus_required_eye INT(5) DEFAULT(0), bonus_got_eye INT(5) DEFAULT(0), price CHAR[100] DEFAULT(''), showed INT(1) DEFAULT(0), latitude FLOAT(4,16) DEFAULT(0), longitude FLOAT(4,16) DEFAULT(0), tags TEXT DEFAULT (''), temp INT(1) DEFAULT(0)); ");
            db.execSQL("create table if not exists images(id integer primary key autoincrement, image_gallery_id integer DEFAULT(0), global_id integer DEFAULT(0), module_id integer DEFAULT(0), main CHAR[100] DEFAULT(''),  desc TEXT DEFAULT(''), src TEXT DEFAULT(''), thumb TEXT DEFAULT(''));");
            db.execSQL(DatabaseHelper.FTS_TABLE_CREATE);

        }

        // This block runs on every upgrade, including right after the version-16 rebuild. The
        // three statements share one try, so if one throws, for example because its column is
        // already there, the ones after it are skipped and the exception is only printed.
        try {
        db.execSQL(DatabaseAdapter.ALTER_INFORMATION_ADD_TAGS);
        db.execSQL(DatabaseAdapter.ALTER_INFORMATION_ADD_LATITUDE);
        db.execSQL(DatabaseAdapter.ALTER_INFORMATION_ADD_LONGITUDE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
