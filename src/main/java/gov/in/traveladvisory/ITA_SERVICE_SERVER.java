/*
 * Fetches travel advisory JSON from a fixed HTTPS endpoint on the IntentService worker thread and
 * hands the outcome to the ResultReceiver carried in the incoming intent. onHandleIntent stores
 * the intent and resets the retry counter, then processRequest calls fetchResponse, which POSTs to
 * the URL chosen by buildUrl and returns the body or null. A null result leads to a one-second
 * sleep and a recursive retry, and after two failed attempts the receiver gets a failure bundle
 * instead.
 */
package gov.in.traveladvisory;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class ITA_SERVICE_SERVER extends IntentService {

    /**
     * Both fields are per-request state shared by processRequest's recursive calls; onHandleIntent
     * sets them afresh for each new intent.
     */
    private int retryCount = 0;
    private Intent lastIntent;

    public ITA_SERVICE_SERVER(){
        super("ITA_SERVER_CONNECTION");
        Log.d ("ITA_SERVER_CONNECTION", "created ServerConnection");
    }

    /**
     * Returns the response body as text, or null when any exception or OutOfMemoryError occurs
     * while sending the request or reading the reply.
     */
    private String fetchResponse(String query) {
        InputStream content;
        String result = null;
        DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());


        String builtString = buildUrl( query );
        Log.d("ITA_SERVER_CONNECTION", "---------------------->" + builtString);

        HttpPost httpPost = new HttpPost(builtString);
        httpPost.setHeader("Content-type", "application/json");
        // These parameters replace the ones given to the client constructor, so the client uses
        // 8-second connect and read timeouts.
        BasicHttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 8000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 8000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        httpClient.setParams(httpParameters);

        content = null;
        try {
            // Query Server
            HttpResponse response = httpClient.execute(httpPost);
            // Get Content
            HttpEntity entity = response.getEntity();
            content = entity.getContent();
            //Read into a String, and send the string back.
            // Read response to string

            BufferedReader reader = new BufferedReader(new InputStreamReader(content, "UTF-8"), 8);
            StringBuilder builder = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets a trailing newline, so the returned text always ends with one
                // when the body is not empty.
                builder.append(line + "\n");
            }
            result = builder.toString();
        } catch (Exception e) {
            Log.d("ITA_SERVER_CONNECTION", e.toString());
        } catch (OutOfMemoryError e) {
            Log.d("ITA_SERVER_CONNECTION", e.toString());
        } finally {
            if(content!=null) {
                try {
                    content.close();
                } catch (Exception ignored) {}
            }
            // A new client is made on each call, so its connection manager is shut down here
            // whatever the outcome.
            httpClient.getConnectionManager().shutdown();
        }

        if (result != null) {
            Log.d("ITA_SERVER_CONNECTION", "result is not null");
        }
        return result;
    }
    /**
     * retryCount below 2 allows two fetches: null then null gives a sleep, count 1, a sleep, count
     * 2, and then the failure branch, about two seconds in all. The intent must carry a "Query"
     * string, since equals is called on it without a null check, and a "receiver" to report to.
     */
    private void processRequest() {
        ResultReceiver receiver = lastIntent.getParcelableExtra("receiver");
        String query = lastIntent.getStringExtra("Query");
        String readString = null;

        // try multiple times with a sleep in between
        if(retryCount<2) {
            // Only "getWAD" sends a request; any other query leaves readString null and ends in
            // the failure result after both sleeps.
            if (query.equals("getWAD")) {
                readString = fetchResponse(query);
            }

            // If I got a result
            if (readString != null) {
                // Result code 7 carries the body under "JSON" and echoes the query back.
                Bundle bundle = new Bundle();
                bundle.putString("JSON", readString);
                bundle.putString("Query", query);

                // send back result to Service
                receiver.send(7, bundle);
            }
            // If result is empty, sleep a bit and retry.
            else {
                try {
                    Thread.sleep(1000); // wait 1 second before retrying
                } catch (InterruptedException ignored) {}
                retryCount++;

                processRequest();
            }
        }
        // Tried too many times, tell service that it failed.
        else {
            // send back failure result to Service
            Log.d("ITA_SERVER_CONNECTION", "failed");
            // Result code 66, with "Query" set to "FAIL" and no "JSON" key, marks the failure.
            Bundle bundle = new Bundle();
            bundle.putString("Query", "FAIL");

            // send back result to Service
            receiver.send(66, bundle);
        }
    }
    /**
     * Maps a query name to its endpoint; any name other than "getWAD" yields null.
     */
    private String buildUrl(String query) {
        String url = null;

        if (query.contentEquals("getWAD")) {
            url = "https://api.example/mobile/services/getTravelAdvisoryData.php";
        }
        return url;
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("ITA_SERVER_CONNECTION", "Service Successfully started");

        lastIntent = intent;
        retryCount = 0;
        processRequest();

    }
}
