/*
 * Signs a user in by POSTing form-encoded email, password and app id to the login endpoint. On a
 * "success" status it stores the returned user, makes it the current user, refreshes that user's
 * history with syncUserHistory and copies bonus figures onto matching local information records.
 * Any exception, network or JSON, is caught and turned into a FAILED Result, which carries the
 * original LoginData just as SUCCESS does. syncUserHistory is public and static, so it can also be
 * called on its own with a context and user id; it replaces the stored history rows for that id
 * with the server's list.
 */
package pl.calnevia.somfycennik.tasks;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;


import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.db_model.DaoSession;
import pl.calnevia.somfycennik.db_model.User;
import pl.calnevia.somfycennik.db_model.UserHistory;
import pl.calnevia.somfycennik.db_model.UserHistoryDao;
import pl.calnevia.somfycennik.model.DatabaseAdapter;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.model.LoginData;
import pl.calnevia.somfycennik.utils.NetworkUtils;
import pl.calnevia.somfycennik.utils.Util;

import tech.concurrent.AsyncTask;

public class LoginTask extends AsyncTask<LoginData, Void, LoginTask.Result> {

    private static final String TAG = "LoginTask";

    @Override
    protected Result doInBackground(LoginData loginData) {
        try {
            URL obj = new URL(Constants.USER_LOGIN_URL);
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // Both timeouts are 20 seconds; a stalled connect or read throws and ends in FAILED
            // through the outer catch.
            con.setConnectTimeout(20000);
            con.setReadTimeout(20000);
            String urlParameters = "";
            urlParameters += "email=" + URLEncoder.encode(loginData.email, "UTF-8");
            urlParameters += "&password=" + URLEncoder.encode(loginData.password, "UTF-8");
            urlParameters += "&aid=" + URLEncoder.encode(AppsCube.getInstance().getAppInfo().getAppIdString(), "UTF-8");
            // The encoded body is pure ASCII, so its byte count equals its character count and the
            // header matches what is written.
            con.setRequestProperty("Content-Length", "" +
                    Integer.toString(urlParameters.getBytes().length));
            con.setRequestProperty("Content-Language", "en-US");
            // When checkSocketSSL() is true, the connection gets a socket factory from a fresh
            // SSLContext with no key managers and default trust managers; otherwise the platform
            // default factory is used.
            if (NetworkUtils.checkSocketSSL()) {
                // default trust managers verify the server certificate
                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, null, new SecureRandom());
                con.setSSLSocketFactory(sc.getSocketFactory());
            }
            con.setUseCaches(false);

            con.setDoInput(true);
            // Headers and the socket factory must be set before getOutputStream, because that call
            // starts the request; the body is written and closed before the response is read.
            DataOutputStream wr
                    = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();
            // An HTTP status of 400 or above makes getInputStream throw, so error responses end in
            // FAILED rather than being parsed.
            InputStream is = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            StringBuilder sb = new StringBuilder();
            try {
                // Lines are rejoined with "\n". A read error part-way is only printed, so a
                // truncated body still reaches the JSON parsing below.
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }

            String responseString = sb.toString();

            reader.close();
            if (con != null) {
                con.disconnect();
            }
            // The body must be a JSON object with a string "status"; a missing key or non-JSON
            // text throws and becomes FAILED.
            JSONObject datajs = new JSONObject(responseString);
            Util.log(datajs.toString());
            // Any status other than "success" returns FAILED and changes nothing locally.
            if (datajs.getString("status").equals("success")) {
                JSONObject data = datajs.getJSONObject("data");
                Context ctx = AppsCube.getInstance().getContext();
                DatabaseAdapter db = AppsCube.getInstance().getAppsCubeManager().getdDatabase();

                // insertOrReplace overwrites a user already stored under the same key instead of
                // failing on a duplicate.
                User user = User.parseJson(data);
                db.getSession().getUserDao().insertOrReplace(user);
                AppsCube.setCurrentUser(user);
                // History sync runs only after the user is stored and made current. Its boolean
                // result is not checked, so login still succeeds when the sync fails.
                syncUserHistory(ctx, user.getId());
                // Each bonus_stats entry is matched to a local information record by promo_id, and
                // entries with no local record are skipped. A missing bonus_stats array throws
                // after the user is already saved, and the task then reports FAILED.
                JSONArray bonus_stats = data.getJSONArray("bonus_stats");
                for (int i = 0; i < bonus_stats.length(); i++) {
                    InformationForAll information = db.getInformationByGid(bonus_stats.getJSONObject(i).getInt("promo_id"));
                    if (information != null) {
                        information.setBonusGotEye(bonus_stats.getJSONObject(i).getString("zdobyte"));
                        db.updateinformation(information, bonus_stats.getJSONObject(i).getInt("promo_id"), false);
                    }
                }
                return createResult(Result.Status.SUCCESS, loginData);
            } else {
                return createResult(Result.Status.FAILED, loginData);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error with LoginTask: " + e);
            return createResult(Result.Status.FAILED, loginData);
        }
    }

    /**
     * Builds the Result handed back to the caller, pairing the outcome with the same LoginData
     * that came in.
     */
    private Result createResult(Result.Status status, LoginData loginData) {

        Result result = new Result();
        result.status = status;
        result.loginData = loginData;
        return result;
    }

    /**
     * Fetches the history of user uId with a GET that carries the app id and user id as query
     * parameters. On a "success" status it deletes every stored UserHistory row for that user,
     * then inserts one row per element of the "data" array. Returns true only when that whole
     * replacement finishes; any exception, including one thrown while inserting, returns false.
     */
    public static boolean syncUserHistory(Context ctx, long uId) {
        boolean sync = false;

        try {
            // Example: app id "7" and uId 42 give "?aid=7&uid=42" appended to the history URL.
            String urlParameters = "?";
            urlParameters += "aid=" + URLEncoder.encode(AppsCube.getInstance().getAppInfo().getAppIdString(), "UTF-8");
            urlParameters += "&uid=" + uId;

            URL obj = new URL(Constants.USER_HISTORY_URL + urlParameters);
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
            con.setRequestMethod("GET");
            // Output is enabled only when checkDoOutput() says so; no body is written in either
            // case.
            if (NetworkUtils.checkDoOutput()) {

                con.setDoOutput(true);
            }
            con.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            con.setConnectTimeout(20000);
            con.setReadTimeout(20000);
            con.setRequestProperty("Content-Language", "en-US");
            if (NetworkUtils.checkSocketSSL()) {
                // default trust managers verify the server certificate
                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, null, new SecureRandom());
                con.setSSLSocketFactory(sc.getSocketFactory());
            }
            con.setUseCaches(false);

            con.setDoInput(true);
            // With no body to send, this call is what sends the GET and waits for the reply; a
            // status of 400 or above throws and returns false.
            InputStream is = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            StringBuilder sb = new StringBuilder();
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }

            String responseString = sb.toString();

            reader.close();
            if (con != null) {
                con.disconnect();
            }
            JSONObject datajs = new JSONObject(responseString);
            if (datajs.getString("status").equals("success")) {
                JSONArray arr = datajs.getJSONArray("data");
                DaoSession daoSession = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getSession();

                // All old rows for this user are deleted before the new list is inserted, so the
                // stored history ends up matching the server's array instead of adding to it.
                List<UserHistory> history = daoSession.getUserHistoryDao().queryBuilder().where(UserHistoryDao.Properties.UserId.eq(uId)).list();
                for (int i = 0; i < history.size(); i++) {
                    history.get(i).delete();
                }
                for (int i = 0; i < arr.length(); i++) {
                    UserHistory historyEntry = UserHistory.parseJson(arr.getJSONObject(i));
                    // The owner id is set from uId rather than taken from the JSON, tying each row
                    // to the user being synced.
                    historyEntry.setUserId(uId);
                    daoSession.getUserHistoryDao().insert(historyEntry);
                }
                sync = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error with UserHistoryTask: " + e);
            sync = false;
        }

        return sync;
    }


    /**
     * Outcome of a login attempt. FAILED covers both a rejected login and any error, so callers
     * cannot tell these apart from this object.
     */
    public static class Result {

        public enum Status {
            SUCCESS, FAILED;
        }

        public Status status;
        public LoginData loginData;
    }
}
