/*
 * Builds a UserHistory entry from one JSON object describing a points action.
 */
package pl.calnevia.somfycennik.db_model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUserHistory {

	/**
	 * Any missing key throws JSONException; the "modified" value is kept as a raw string, not
	 * parsed into a date.
	 */
	public static UserHistory parseJson(JSONObject data) throws JSONException {
		UserHistory uh = new UserHistory();
		uh.setTitle(data.getString("item_title"));
		uh.setSubtitle(data.getString("action_name"));
		uh.setComment(data.getString("comment"));
		uh.setPoints(data.getInt("points"));

		uh.setDate(data.getString("modified"));
		return uh;
	}
}
