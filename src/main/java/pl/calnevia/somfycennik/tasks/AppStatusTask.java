package pl.calnevia.somfycennik.tasks;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import pl.calnevia.somfycennik.activities.SplashScreen;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;

import tech.concurrent.AsyncTask;

/**
 * Asks the app-status server whether this app (by its slug) is active and keeps the answer in
 * the setting manager: active only for HTTP 200 with a JSON "status" equal to "success", any
 * other answer is a refusal. When the server cannot be reached, the last answer stays. The
 * activity then locks or unlocks itself from the stored answer.
 */
public class AppStatusTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "AppStatusTask";

    private SplashScreen activity;

    public AppStatusTask(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void param) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Constants.APP_STATUS_URL);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("slug", AppsCube.getInstance().getAppInfo().getAppSlug()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            HttpResponse response = httpclient.execute(httppost);
            String responseString = EntityUtils.toString(response.getEntity());

            boolean valid = false;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                try {
                    valid = new JSONObject(responseString).getString("status").equals("success");
                } catch (Exception e) {
                    Log.e(TAG, "Unreadable app status: " + responseString);
                }
            }
            AppsCube.getInstance().getAppsCubeManager().getSettingManager().setIsValid(valid);
        } catch (Exception e) {
            Log.e(TAG, "Cannot ask the app status: " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.lockUnlockApp();
    }
}
