/*
 * Holds the numeric type and module ids that identify screens and modules, and the web API
 * endpoint URLs, all as static final values. Positive values are type ids; negative ones mark
 * built-in modules and an action.
 */
package pl.calnevia.somfycennik.application;

public class Constants {

	public static final int SCANNER_TYPE_ID = 5;
	public static final int SETTINGS_MODULE_ID = -999;
	public static final int MODULE_TYPE_ID = 101;	
	public static final int FORM_TYPE_ID = 1;
	public static final int PAGE_TYPE_ID = 75;	
	public static final int FILES_TYPE_ID = 11;
	public static final int NOTES_TYPE_ID = 10;

	public static final int ACCOUNT_MODULE_ID = -998;
	public static final int ABOUT_US_SUBMODULE_ID = -997;
	
	public static final int VISITING_CARD_TYPE_ID = 99;

	public static final int BROWSER_TYPE_ID = 50;	
	public static final int CARD_TYPE_ID = 2;
	public static final int RSS_TYPE_ID = 40;
	public static final int CATALOGUE_TYPE_ID = 70;
	public static final int SEARCH_TYPE_ID = 25;
	public static final int GALLERY_TYPE_ID = 60;
	public static final int SHOP_TYPE_ID = 71;
	public static final int SEARCH_RESULTS_TYPE_ID = 10002;
	
	/**
	 * Negative, so it differs from every positive type id above.
	 */
	public static final int NOTE_EDIT_ACTION_ID = -500;

	/**
	 * API_URL and API_URL_SSL hold the same value: the system property "somfycennik.api", by
	 * default https://api.example/2. Every endpoint below is built from API_URL.
	 */
	public static final String API_URL = System.getProperty("somfycennik.api", "https://api.example/2");
	public static final String API_URL_SSL = API_URL;

	public static final String USER_REGISTER_URL = API_URL + "/user/register";
	public static final String USER_LOGIN_URL = API_URL + "/user/login";

	public static final String FORM_ADD_URL = API_URL + "/form/add";
	public static final String DEVICE_REGISTER_URL = API_URL + "/device/register";
	public static final String PROMO_ADD_URL = API_URL + "/info/add";

	public static final String APP_STATUS_URL = API_URL + "/apps/status";

	public static final String SYNC_GET_URL = API_URL + "/sync/get";
	public static final String SYNC_APP_INFO = API_URL + "/apps/get";
	
	public static final String USER_HISTORY_URL = API_URL + "/user/history";

	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	
}
