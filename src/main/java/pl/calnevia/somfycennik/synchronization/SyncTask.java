/*
 * Runs one pass of data synchronization with the server and stores the results in the local
 * database and in JSON files. run() lets only one pass proceed at a time, picks a full or
 * incremental pass, then fetches the app info and the changelog. Changelog entries are sorted by
 * category: cards and app info are written to files and reparsed, deletions are applied at once,
 * and the other entries are merged into InformationForAll objects through setters found by
 * reflection, then bulk-inserted. The number of applied changes is returned, and the server time
 * becomes the starting point for the next incremental request.
 */
package pl.calnevia.somfycennik.synchronization;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.db_model.User;
import pl.calnevia.somfycennik.model.DatabaseAdapter;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.tasks.LoginTask;
import pl.calnevia.somfycennik.utils.Util;

public class SyncTask {
	
	private static final String TAG = "SyncTask";
	
	private Context context;
	private DatabaseAdapter databaseAdapter;
	private boolean resetData = false;
	
	/**
	 * Shared by all instances: it is checked and set under the class lock, so a second caller
	 * returns 0 at once instead of waiting for the running pass.
	 */
	private static volatile boolean RUNNING = false;
	
	public SyncTask(Context context) {
		this.context = context;
	}
	
	public SyncTask(Context context, boolean resetData) {
		this.context = context;
		this.resetData = resetData;
	}
	
	/**
	 * Returns the number of changes applied; 0 when another pass is already running or when the
	 * changelog request fails.
	 */
	public int run() {
		int count = 0;
		synchronized (SyncTask.class) {
			if(RUNNING)
				return count;
			
			RUNNING = true;
		}
		try {
			databaseAdapter = AppsCube.getInstance().getAppsCubeManager().getdDatabase();
			String id = AppsCube.getInstance().getAppInfo().getAppIdString();
			long lastSync = AppsCube.getInstance().getAppsCubeManager().getSettingManager().getLastSync();
			// A reset wipes every stored row and forces lastSync to 0, so the server is asked for
			// the complete changelog.
			if(resetData) {
				Util.log("Full synchronization with delete");
				lastSync=0;
				databaseAdapter.deleteAll();
			}
		
			// An empty database also forces a full pass, even when the stored last sync time is
			// newer.
			int itemCount = databaseAdapter.getItemCount();
			if(itemCount == 0)
				lastSync = 0;
		
			// syncAppInfo catches its own errors, so a failed app info request does not stop the
			// changelog request.
			syncAppInfo(id);
			count = getUpdates(id, lastSync);
		} finally {
			// Cleared in finally so that an exception cannot leave later passes blocked for good.
			RUNNING = false;
		}
		return count;
	}
	/**
	 * Sends aid always, uid only for a logged-in user (id above 0), and last_update only when
	 * lastSync is above 0; leaving it out asks for the full changelog. On any exception, including
	 * a non-success status, 0 is returned and the last sync time is left as it was, so the next
	 * pass asks again from the same point.
	 */
	private int getUpdates(String id, long lastSync) {
		JSONObject data;
		long userId = AppsCube.getCurrentUserId();
		int count = 0;
		
		try {
			
			HttpClient httpClient = new DefaultHttpClient();
			
			Uri.Builder uriBuilder = Uri.parse(Constants.SYNC_GET_URL).buildUpon();
			uriBuilder.appendQueryParameter("aid", id);
			if(userId >0)
				uriBuilder.appendQueryParameter("uid", String.valueOf(userId));
			if(lastSync > 0)
				uriBuilder.appendQueryParameter("last_update", String.valueOf(lastSync));
			
			Util.log("Sync url: " + uriBuilder.toString());

			HttpGet httpGet = new HttpGet(uriBuilder.toString());
			httpGet.addHeader("Accept-Encoding", "gzip");
			
			HttpResponse response = httpClient.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();

			// The content stream is closed before throwing so the connection is released; the
			// exception is caught at the end of the method.
			if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getStatusCode() + " " + statusLine.getReasonPhrase());
			}

			Header contentEncoding = response.getFirstHeader("Content-Encoding");

			String jsonString;
			// The request asked for gzip, so a body marked gzip is decompressed here; read line by
			// line, the lines are joined without line breaks, which JSON parsing tolerates. A body
			// that is not gzip is converted with the platform's default charset.
			if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
	            InputStream stream = new GZIPInputStream(response.getEntity().getContent());
	            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
	            String output = "",line;
				while ((line = br.readLine()) != null) {
					output += line;
				}
				br.close();
				jsonString = output;
			} else {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				jsonString = out.toString();
			}
			data = new JSONObject(jsonString);
			
			// Expects {"status":"success","data":{"changelog":[...],"server_time":"..."}};
			// server_time must be a numeric string for Long.valueOf and is sent as last_update on
			// the next pass.
			if (data.getString("status").equals("success")) {
				JSONArray changelog = data.getJSONObject("data").getJSONArray("changelog");
				count += processData(changelog, lastSync);
				if(userId>0)
					LoginTask.syncUserHistory(context, userId);
				String serverTime = data.getJSONObject("data").getString("server_time");
				// Stored only after the changelog has been processed, so a pass that throws
				// earlier is repeated in full.
				AppsCube.getInstance().getAppsCubeManager().getSettingManager().setLastSync(Long.valueOf(serverTime));
				// Listeners are notified only when something changed.
				if(count > 0)
					AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onSyncCompleted.dispatch();
			} else {
				throw new Exception("Status is not success");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Error with SyncTask: " + e);
			count = 0;
		}
		return count;
	}
	
	/**
	 * Same request and body decoding as getUpdates, aimed at the app info endpoint; errors are
	 * only logged.
	 */
	private void syncAppInfo(String id) {
		JSONObject data;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			
			Uri.Builder uriBuilder = Uri.parse(Constants.SYNC_APP_INFO).buildUpon();
			uriBuilder.appendQueryParameter("aid", id);
			
			Util.log("Sync url: " + uriBuilder.toString());

			HttpGet httpGet = new HttpGet(uriBuilder.toString());
			httpGet.addHeader("Accept-Encoding", "gzip");
			
			HttpResponse response = httpClient.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();

			if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getStatusCode() + " " + statusLine.getReasonPhrase());
			}

			Header contentEncoding = response.getFirstHeader("Content-Encoding");

			String jsonString;
			if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
	            InputStream stream = new GZIPInputStream(response.getEntity().getContent());
	            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
	            String output = "",line;
				while ((line = br.readLine()) != null) {
					output += line;
				}
				br.close();
				jsonString = output;
			} else {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				jsonString = out.toString();
			}
			data = new JSONObject(jsonString);
			saveAppInfo(data);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Error with SyncTask: " + e);
		}
	}
	
	/**
	 * Works in two passes. The first routes entries by foreign_category: cards are saved at once,
	 * the last user entry is kept for later, modules are skipped, deletions are applied by gid,
	 * and everything else is queued together with its gid. The second pass builds one
	 * InformationForAll per gid from the queued entries.
	 */
	private int processData(JSONArray data, long lastSync) throws Exception {
		JSONObject json;
		JSONObject userData = null;
		Util.log("Sync started");
		
		int count = 0;
		
		ArrayList<Integer> ids = new ArrayList<>();
		JSONArray elements = new JSONArray();
		for(int i=0; i<data.length(); i++) {
			json = data.getJSONObject(i);
			if(json.getString("foreign_category").equals("card")) {
				count += saveCard(json);
			} else if(json.getString("foreign_category").equals("user")) {
				userData = json.getJSONObject("data");
			} else if(!json.getString("foreign_category").equals("module")){
				int gid = json.getInt("foreign_id");
				Util.log("Sync gid: "+ gid);
				if(json.getString("type").equals("delete"))
					databaseAdapter.deleteInformationByGid(gid);
				else {
					elements.put(json);
					ids.add(gid);
			}
			}
		}
		
		// One query finds which gids are already stored; the list decides between loading and
		// creating below and is also passed to the bulk insert.
		ArrayList<Integer> existingGids = databaseAdapter.getExistingInformationGids(ids);
		LinkedHashMap<Integer, InformationForAll> informationMap = new LinkedHashMap<>();
		InformationForAll information;
		for(int i=0; i<elements.length(); i++) {
			json = elements.getJSONObject(i);
			int gid = json.getInt("foreign_id");
			// Several entries for the same gid merge into one object; for example, if the first
			// entry for gid 7 sets the title and a later one the description, both end up on the
			// same object, and later values overwrite earlier ones.
			if(informationMap.containsKey(gid)) {
				information = informationMap.get(gid);
			} else {
				if(existingGids.contains(gid))
					information = databaseAdapter.getInformationByGid(gid);
				else {
					information = new InformationForAll();
				}
			}
			
			Object entryData = json.get("data");
			// Only an object or an array is accepted as data; any other value skips the entry, so
			// it never reaches the map.
			if(!(entryData instanceof JSONObject || entryData instanceof JSONArray)) {
				Util.log("Sync invalid instance");
				continue;
			}
			
			JSONObject js=null;
			// js stays null when data is an array, and the setter step below is then skipped for
			// that entry.
			if(entryData instanceof JSONObject)
				js = json.getJSONObject("data");
			
			// Attachments are downloaded for every category except file; dynamic entries download
			// them but attach no image.
			if(json.has("attachments") && !json.getString("foreign_category").equals("file")) 
			{
				JSONArray attachments = json.getJSONArray("attachments");
				for(int j=0; j<attachments.length(); j++) 
				{
					String fileName = downloadImage(attachments.getString(j));
					if(fileName != null && !json.getString("foreign_category").equals("dynamic")) {
						InformationForAll.Image image = new InformationForAll.Image();
						if(json.getString("foreign_category").equals("gallery")) {
							int imageId = 0;
							// A gallery image id comes from the data item whose image equals the
							// local hashed file name; the last match wins, and the id stays 0 when
							// nothing matches.
							if(json.get("data") instanceof JSONArray) {
								JSONArray arr = json.getJSONArray("data");
								for(int i2=0; i2<arr.length(); i2++) {
									JSONObject o = arr.getJSONObject(i2);
									if(o.getString("image").equals(fileName))
										imageId = o.getInt("id");
								}
								image.id = imageId;
							}
						}
						image.desc = "";
						image.main = true;
						image.src = fileName;
						image.thumb = fileName;
						
						// Each stored gallery image counts as one change.
						if(json.getString("foreign_category").equals("gallery")) {
							count++;
						}
						
						information.getImages().add(image);
					}
				}
			}
			// File entries reuse path and name as website and title, and keep the existing web and
			// title when those keys are absent.
			if(json.getString("foreign_category").equals("file")) {
				js.put("website", js.optString("path", information.getWeb()));
				js.put("title", js.optString("name", information.getTitle()));
			}
			// The image URL is replaced by its hash, the same name downloadImage saves files
			// under; a JSON null becomes "".
			if(js instanceof JSONObject && js.has("image")) {
				if(js.isNull("image")) {
					js.put("image", "");
				} else {
					js.put("image", Util.getMdForUrl(js.getString("image")));
				}
			} 
			
			information.setGlobal_id(gid);
			information.setType(json.getInt("foreign_type"));
			information.setModuleId(json.getInt("module_id"));
			
			// Maps JSON keys to setter names; rev inverts it so that each method name can look up
			// its JSON key.
			Map<String, String> keys = new HashMap<String, String>();
			keys.put("date_start",  "setDatestart");
			keys.put("date_end", "setDateend");
			keys.put("update_version", "setVersion");
			keys.put("title", "setTitle");
			keys.put("description", "setDescription");
			keys.put("full_value", "setPromoValuePrice");
			keys.put("required_pkt", "setBonusRequiredEye");
			keys.put("oczko_pkt", "setBonusGotEye");
			keys.put("website", "setWeb");
			keys.put("full_address", "setCardAddress");
			keys.put("phone", "setPhone");
			keys.put("ticket_value", "setCardPercent");
			keys.put("image", "setMainImage");
			keys.put("extra", "setTempExtra");
			
			// Form entries also map their question fields to form setters.
			switch(json.getInt("foreign_type")) {
			case Constants.FORM_TYPE_ID:
				keys.put("question1", "setFormName");
				keys.put("question2", "setFormSurename");
				keys.put("question3", "setFormPhone");
				keys.put("question4", "setFormMail");
				keys.put("question5", "setFormNumber");
				break;
			}
			
			HashMap<String, String> rev = new HashMap<String, String>();
			for(Map.Entry<String, String> entry : keys.entrySet()) {
				rev.put(entry.getValue(), entry.getKey());
			}
			
			
			// getDeclaredMethods returns only the methods declared in InformationForAll itself,
			// not inherited ones. For each method that takes parameters, whose name is in rev and
			// whose key is present in js, the first parameter's type picks how the value is read.
			if(js instanceof JSONObject) {
				Class<?> informationClass = information.getClass();
				Method[] informationMethods = informationClass.getDeclaredMethods();
				for(Method method : informationMethods) {
					Class<?>[] paramTypes = method.getParameterTypes();
					Object[] paramValues = new Object[1];
					
					if(paramTypes.length != 0) {
						if(!rev.containsKey(method.getName()))
							continue;

						String name = rev.get(method.getName());
						
						if(js.has(name)) {
							if(paramTypes[0].equals(String.class)) {
								paramValues[0] = js.getString(name);
							} else if(paramTypes[0].equals(int.class)) {
								paramValues[0] = js.getInt(name);
							} else if(paramTypes[0].equals(JSONArray.class)) {
								paramValues[0] = js.getJSONArray(name);
							} else if(paramTypes[0].equals(JSONObject.class)) {
								paramValues[0] = js.getJSONObject(name);
							} else {
								// For an unsupported type the value stays null and is turned into
								// "" below; invoking a setter that takes no String with it throws,
								// which is logged and leaves that field unchanged.
								Log.d(TAG, paramTypes[0].getName());
							}
							
							// getString returns the text "null" for a JSON null, so that case is
							// also stored as "".
							if(paramValues[0] == null || paramValues[0].equals("null")) {
								paramValues[0] = "";
							}
							
							try {
								method.invoke(information, paramValues[0]);
							} catch(Exception e) {
								Util.log("Sync error " + gid + " name: " + name + " " + paramValues[0].toString());
								e.printStackTrace();
							}
							
						}
					}
				}
			} else {
				Util.log("Sync gallery images");
				
			}
			// LinkedHashMap keeps the order in which each gid first appeared.
			informationMap.put(gid, information);
			Util.log("Sync dodaje: " + gid +" tytuł: " +information.getTitle());
		}
		Util.log("Sync Existing Elements: " + existingGids.size());
		Util.log("Sync Insert: " + informationMap.size() );
		// A negative result is treated as failure; the exception aborts getUpdates before the last
		// sync time is stored.
		int responseCount =  databaseAdapter.bulkInsertInformation(informationMap, existingGids);
		if(responseCount<0) {
			throw new Exception("Bad result from SQL");
		} else { 
			count += responseCount;
		}
		// The user entry is applied after the insert, so bonus values reach promos that were added
		// by this same changelog.
		if(userData != null)
			count += saveUser(userData);
		Util.log("Sync finished");
		return count;
	}
	
	/**
	 * Each bonus_stats entry whose promo_id matches a stored information gets its got value
	 * updated and counted; unknown promo ids are skipped. The user record is then inserted or
	 * replaced.
	 */
	private int saveUser(JSONObject data) throws JSONException {
		JSONArray bonuses = data.getJSONArray("bonus_stats");
		int count = 0;
		
		DatabaseAdapter database = AppsCube.getInstance().getAppsCubeManager().getdDatabase();
		
		for(int i=0; i<bonuses.length(); i++) {
			InformationForAll information = database.getInformationByGid(bonuses.getJSONObject(i).getInt("promo_id"));
			if(information != null) {
				information.setBonusGotEye(bonuses.getJSONObject(i).getString("zdobyte"));
				database.updateinformation(information, bonuses.getJSONObject(i).getInt("promo_id"), false);
				count++;
			}
		}
		
		User user = User.parseJson(data);
		database.getSession().getUserDao().insertOrReplace(user);
		
		return count;
	}
	
	/**
	 * Overwrites the app info file with the inner data object, then reloads the app info; a failed
	 * reload is only printed.
	 */
	private void saveAppInfo(JSONObject data) throws JSONException, IOException {
		String json = data.getJSONObject("data").toString();
		String jsonPath = AppsCube.getInstance().getAppsCubeManager().getFileManager().getAppInfoPath(context);
        
        File json_file = new File(jsonPath);
        FileWriter json_out = new FileWriter(json_file);
        try {
        	json_out.write(json);
        } finally {
        	json_out.close();
        }
        try {
			AppsCube.getInstance().getAppInfo(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
	}
	
	/**
	 * Requires an attachments array and downloads it before the card JSON is written and parsed;
	 * the card always counts as one change.
	 */
	private int saveCard(JSONObject data) throws JSONException, IOException {
		String json = data.getJSONObject("data").toString();
		
		JSONArray img = data.getJSONArray("attachments");
        for(int j=0; j<img.length(); j++) {
        	downloadImage(img.getString(j));
        }
        
        String jsonPath = AppsCube.getInstance().getAppsCubeManager().getFileManager().getVisitingJsonPath(context);
        
        File json_file = new File(jsonPath);
        FileWriter json_out = new FileWriter(json_file);

        try {
        	json_out.write(json);
        } finally {
        	json_out.close();
        }
        
        AppsCube.getInstance().getAppsCubeManager().getVisitingCardManager().parseVisitingCard();
        return 1;
	}
	
	private String downloadImage(String image_src) throws IOException
    {
		// Naming files by the hash of their URL maps the same URL to the same file on every pass.
		String filename = Util.getMdForUrl(image_src);
		Util.log("URL: " + image_src + " Hash:" + filename);

		String path = AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagesSavePath(context);
		
        File fpath = new File(path);
        File f = new File(fpath, filename);
        
        // Files already present are reused, not downloaded again
        if(!f.exists())
        {
	
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet get = new HttpGet(image_src);
            HttpResponse responseGet = httpClient.execute(get);
            int responseCode = responseGet.getStatusLine().getStatusCode();
            // A failed download saves no file, so the next sync asks for the image again; null
            // tells the caller that there is no image.
            if(responseCode != HttpURLConnection.HTTP_OK ) {
				try {
					throw new Exception("Wrong URL: " + image_src);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
            InputStream inStream = responseGet.getEntity().getContent();
            // The body is copied in 1 KB chunks; finally closes both streams even when a read or
            // write fails.
            FileOutputStream outputStream = new FileOutputStream(f);
            
            byte[] buffer = new byte[1024];
            int bufferLength = 0; 

            try {
                while ( (bufferLength = inStream.read(buffer)) > 0 )
                {
                  outputStream.write(buffer, 0, bufferLength);
                }
            } finally {
            	inStream.close();
            	outputStream.close();
            }
            
            Log.d(TAG, "Downloaded: " + image_src+" to: "+path+" Filename: "+filename);
        }
        else
        {
        	Log.d(TAG, "Plik istnieje: " + f.getAbsolutePath() + " size: " + f.length());
        }
        // The hashed name is returned for new and reused files alike.
        return filename;
    }

}
