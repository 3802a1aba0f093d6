/*
 * Makes blocking HTTP GETs to one of two fixed endpoints, picked by a keyword in the data type,
 * and returns the body as a string, or null on failure. fetchDataWithRetry wraps fetchData and
 * keeps calling it until a body arrives, so its callers always get a non-null result but may wait
 * indefinitely.
 */
package gov.in.traveladvisory;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServerConnection {

		public ServerConnection()  
		{      	
	    	Log.d("Extra Service", "created ServerConnection");
		}
		
		private String buildUrl(String data)
		{
			String url = null;
			
			// "weather" is tested first, so a type holding both words gets the weather endpoint; a
			// type holding neither gets null.
			if(data.contains("weather")) {
				url = "https://backend.example/mobile/TravelAdvisory/services/getTravelAdvisoryWeatherData.php";
			} else if(data.contains("person"))
				url = "https://backend.example/mobile/TravelAdvisory/services/getTravelAdvisoryCountyContactData.php";
			
			return(url);
		}
		
		public String fetchData(String dataType)
		{
			InputStream inputStream = null;
			String result = null;
			
			String url = buildUrl(dataType);
	        DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
	        
	        //set timeout
	        HttpParams httpParams = new BasicHttpParams();
	        int timeoutConnection = 8000;
	        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
	        int timeoutSocket = 8000;
	        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
	        httpclient.setParams(httpParams);
	        
	        HttpGet httpGet = new HttpGet(url);
	        httpGet.setHeader("Content-type", "application/json");
	        
	        
	        try {
	            HttpResponse response = httpclient.execute(httpGet);           
	            HttpEntity entity = response.getEntity();
	            inputStream = entity.getContent();
	            // Read the response body as UTF-8
	            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
	            StringBuilder sb = new StringBuilder();
	            String line = null;
	            while ((line = reader.readLine()) != null)
	            {
	                // Each line gets a newline appended, so the result always ends with one and
	                // CRLF becomes LF; an empty body gives an empty string, not null.
	                sb.append(line + "\n");
	            }
	            result = sb.toString();
	        } 
	        catch (Exception e)
	        {
	           // Any failure, a timeout included, leaves result null, the value fetchDataWithRetry
	           // checks for.
	           Log.d("Extra Service", e.toString());
	        } 
	        finally { 
	            	
	            try{
	            	
	                if(inputStream != null)
	                {
	                	inputStream.close();
	                }
	            	
	            } catch (Exception squish) {}
	            httpclient.getConnectionManager().shutdown();
	        } // end finally
	        
	        if(result != null)
	        {
	        	Log.d("Extra Service", "result is not null");
	        }
			return result;
		}
		
		protected String fetchDataWithRetry(String dataType)
		{
			String data = null;
			do {
				data = fetchData(dataType);
				// Only null leads to another attempt; an interrupt during the one-second pause is
				// ignored and the loop goes on.
				if (data == null) {
					try {
						Thread.sleep(1000); // wait 1 second before retrying
					} catch (InterruptedException ignored) {}
				}
			}
			while(data == null);
			
			return(data);
		}
}
