/*
 * Registers this device with a server by posting the device ID, app ID and push registration ID as
 * a form. The push flag is 1 when a registration ID is given and 0 otherwise. The user ID is sent
 * only when it is positive.
 */
package pl.calnevia.somfycennik.synchronization;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.model.DatabaseAdapter;
import pl.calnevia.somfycennik.utils.Util;

public class SyncPromotions {
	private Context context;
	private DatabaseAdapter databaseAdapter;
	
	public SyncPromotions(Context context) {
		this.context = context;
		databaseAdapter = AppsCube.getInstance().getAppsCubeManager()
				.getdDatabase();
	}
	
	public void deviceRegister(String regid){
		//get uid
		long userId = AppsCube.getCurrentUserId();
		
		//get imei
		TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        // Reading the device ID needs the phone-state permission.
        String imei = telephonyManager.getDeviceId();
        
        //get aid
        String aid = AppsCube.getInstance().getAppInfo().getAppIdString();
		
		// Any failure is caught and only printed, so the caller gets no sign that registration
		// failed.
		try {
			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(Constants.DEVICE_REGISTER_URL);
			
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			
			nameValuePairList.add(new BasicNameValuePair("imei", imei));
			nameValuePairList.add(new BasicNameValuePair("aid", aid));
			nameValuePairList.add(new BasicNameValuePair("registration_id", regid));
			if(regid != null){
				nameValuePairList.add(new BasicNameValuePair("push", "1"));
			}	else{
				nameValuePairList.add(new BasicNameValuePair("push", "0"));
			}
			
			// Zero or negative IDs leave uid out of the form.
			if(userId > 0){
				nameValuePairList.add(new BasicNameValuePair("uid", Long.toString(userId)));
			}
					
			// The pairs become a URL-encoded form body.
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
			httpPost.setEntity(urlEncodedFormEntity);
			HttpResponse response = httpClient.execute(httpPost);
			// Only the status code is logged, and the response body is not read.
			Util.log("status: " + response.getStatusLine().getStatusCode());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
}
