/*
 * Posts one filled-in form for an information item to the form endpoint and reports whether the
 * server accepted it. The work step builds a URL-encoded body from the item's global id, the
 * current user id and five answer fields. It sends the body and reads a JSON reply whose status
 * field decides SUCCESS or FAILED. A non-200 reply, a network error, or a reply that is not JSON
 * or lacks a status all fall through the catch blocks to a single FAILED result. Every result
 * carries the same item that was passed in, so the caller can tell which submission finished.
 */
package pl.calnevia.somfycennik.tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.Util;

import tech.concurrent.AsyncTask;

public class SendFormTask extends AsyncTask<InformationForAll, Void, SendFormTask.Result> {

    @Override
    protected Result doInBackground(InformationForAll information) {


        String url = Constants.FORM_ADD_URL;

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        long userId = AppsCube.getCurrentUserId();

        try {

            // Fields go out in this order: pid is the item's global id and uid the current user,
            // then answer1 to answer5 are name, surname, phone, mail and number. The numbers are
            // turned into text by appending an empty string.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("pid", information.getGlobal_id()+""));
            nameValuePairs.add(new BasicNameValuePair("uid", userId+""));
            nameValuePairs.add(new BasicNameValuePair("answer1", information.getFormName()));
            nameValuePairs.add(new BasicNameValuePair("answer2", information.getFormSurename()));
            nameValuePairs.add(new BasicNameValuePair("answer3", information.getFormPhone()));
            nameValuePairs.add(new BasicNameValuePair("answer4", information.getFormMail()));
            nameValuePairs.add(new BasicNameValuePair("answer5", information.getFormNumber()));
            // Encoding as UTF-8 keeps non-ASCII letters in the answers intact in the form body.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            HttpResponse response = httpclient.execute(httppost);

            StatusLine statusLine = response.getStatusLine();
            // Only a 200 status reads the body. Any other code closes the response stream and
            // throws, so it ends in the IOException branch and returns FAILED.
            if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                String responseString = out.toString();
                JSONObject data = new JSONObject(responseString);

                Util.log("Response: " + data.toString());

                // The status must equal the exact text success, and any other value gives FAILED.
                // A missing status key makes getString throw, and the last catch turns that into
                // FAILED.
                return data.getString("status").equals("success") ? createResult(information, Result.Status.SUCCESS) : createResult(information, Result.Status.FAILED);

            } else{
                //Closes the connection.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return createResult(information, Result.Status.FAILED);
    }

    private Result createResult(InformationForAll information, Result.Status status) {
        Result result = new Result();
        result.informationForAll = information;
        result.status = status;
        return result;
    }

    public static class Result {
        public InformationForAll informationForAll;
        public Status status;

        public enum Status {
            SUCCESS,
            FAILED,
            NOLOGIN
        }
    }

}
