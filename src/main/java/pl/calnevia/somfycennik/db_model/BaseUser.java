/*
 * Builds a User from a JSON object by copying each field by its key name.
 */
package pl.calnevia.somfycennik.db_model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUser {
	/**
	 * Every field is read with a get method, so a missing or wrongly typed key throws
	 * JSONException and no User is returned.
	 */
	public static User parseJson(JSONObject data) throws JSONException {
		User u = new User();
		u.setId(data.getLong("id"));
		u.setEmail(data.getString("email"));
		u.setIdentity(data.getString("identity"));
		u.setFirstName(data.getString("first_name"));
		u.setLastName(data.getString("last_name"));
		u.setSex(data.getInt("sex"));
		u.setLang(data.getString("lang"));
		u.setTelephone(data.getString("telephone"));
		u.setLongId(data.getInt("long_id"));

		u.setPointsAdded(data.getInt("wallet_points_added"));
		u.setPointsRemoved(data.getInt("wallet_points_removed"));

		return u;
	}
}
