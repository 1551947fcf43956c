/*
 * Creates an account by POSTing form-encoded email, password, surname, name, sex, device language
 * and app id to the registration endpoint. On a "success" status it stores the returned user,
 * makes it current and copies bonus figures onto matching local information records; these are the
 * same steps as login, but with no history sync. Any other status logs the raw response and
 * returns FAILED, and any exception also returns FAILED. The Result carries the original
 * RegistrationData either way.
 */
package pl.calnevia.somfycennik.tasks;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.db_model.User;
import pl.calnevia.somfycennik.model.DatabaseAdapter;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.model.RegistrationData;
import pl.calnevia.somfycennik.utils.NetworkUtils;

import tech.concurrent.AsyncTask;

public class RegisterTask extends AsyncTask<RegistrationData, Void, RegisterTask.Result> {

    private static final String TAG = "RegisterTask";

    @Override
    protected Result doInBackground(RegistrationData registrationData) {

        try {
            URL obj = new URL(Constants.USER_REGISTER_URL);

            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            con.setConnectTimeout(20000);
            con.setReadTimeout(20000);
            // The default locale's language code, for example "pl" for a Polish locale.
            String lng = Locale.getDefault().getLanguage();

            String urlParameters = "";

            // Each value is URL-encoded for the form body; a null field makes encode throw, which
            // ends in FAILED.
            urlParameters += "email=" + URLEncoder.encode(registrationData.email, "UTF-8");
            urlParameters += "&password=" + URLEncoder.encode(registrationData.password, "UTF-8");
            urlParameters += "&surname=" + URLEncoder.encode(registrationData.surname, "UTF-8");
            urlParameters += "&name=" + URLEncoder.encode(registrationData.name, "UTF-8");
            // Concatenating with "" turns sex into a string whatever its type, so 1 becomes "1".
            urlParameters += "&sex=" + URLEncoder.encode(registrationData.sex + "", "UTF-8");
            urlParameters += "&language=" + URLEncoder.encode(lng, "UTF-8");
            urlParameters += "&aid=" + URLEncoder.encode(AppsCube.getInstance().getAppInfo().getAppIdString(), "UTF-8");

            // The encoded body is pure ASCII, so its byte length equals the number of bytes
            // written.
            con.setRequestProperty("Content-Length", "" +
                    Integer.toString(urlParameters.getBytes().length));
            con.setRequestProperty("Content-Language", "en-US");

            // When checkSocketSSL() is true, the connection uses a socket factory from a fresh
            // SSLContext with default trust managers; otherwise it uses the platform default.
            if (NetworkUtils.checkSocketSSL()) {
                // default trust managers verify the server certificate
                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, null, new SecureRandom());
                con.setSSLSocketFactory(sc.getSocketFactory());
            }
            con.setUseCaches(false);

            con.setDoInput(true);
            // Output must be enabled before getOutputStream, or that call throws.
            con.setDoOutput(true);

            // Every request setting comes before this call, because opening the output stream
            // starts the connection.
            DataOutputStream wr
                    = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();
            // An HTTP status of 400 or above makes this throw, which leads to FAILED.
            InputStream is = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            StringBuilder sb = new StringBuilder();
            try {
                // A read error part-way is only printed, leaving a possibly truncated body for the
                // JSON parsing below.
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
            // A non-JSON body or a missing "status" string throws and becomes FAILED.
            JSONObject datajs = new JSONObject(responseString);
            if (datajs.getString("status").equals("success")) {
                DatabaseAdapter db = AppsCube.getInstance().getAppsCubeManager().getdDatabase();
                JSONObject data = datajs.getJSONObject("data");
                User user = User.parseJson(data);
                // insertOrReplace overwrites a user already stored under the same key instead of
                // failing on a duplicate.
                db.getSession().getUserDao().insertOrReplace(user);
                AppsCube.setCurrentUser(user);

                // Bonus entries are matched to local records by promo_id, and unknown ids are
                // skipped. A missing bonus_stats array throws after the user is saved, so the task
                // reports FAILED.
                JSONArray bonus_stats = data.getJSONArray("bonus_stats");
                for (int i = 0; i < bonus_stats.length(); i++) {

                    InformationForAll information = db.getInformationByGid(bonus_stats.getJSONObject(i).getInt("promo_id"));
                    if (information != null) {
                        information.setBonusGotEye(bonus_stats.getJSONObject(i).getString("zdobyte"));
                        db.updateinformation(information, bonus_stats.getJSONObject(i).getInt("promo_id"), false);
                    }
                }
                return createResult(Result.Status.SUCCESS, registrationData);
            } else {

                // The whole reply is logged so the server's answer to a refused registration can
                // be inspected.
                Log.d(TAG, "error: " + responseString);
                return createResult(Result.Status.FAILED, registrationData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error with RegisterTask: " + e);
            return createResult(Result.Status.FAILED, registrationData);
        }
    }

    /**
     * Pairs the outcome with the RegistrationData that came in, so the caller gets its input back.
     */
    private Result createResult(Result.Status status, RegistrationData registrationData) {

        Result result = new Result();
        result.status = status;
        result.registrationData = registrationData;
        return result;
    }

    /**
     * Outcome of a registration attempt. FAILED covers a refused registration and any error alike.
     */
    public static class Result {

        public enum Status {
            SUCCESS, FAILED;
        }

        public Status status;
        public RegistrationData registrationData;
    }
}
