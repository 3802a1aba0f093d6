/*
 * A Runnable that opens a connection to a stored URL for an AnalyticsTracker and reads the whole
 * response into a string. It then logs success. Failures are printed as stack traces instead of
 * being thrown.
 */
package gov.in.traveladvisory;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class UrlFetchTask implements Runnable
{
	private final String url;
	
	final AnalyticsTracker owner;
	
	// Called when new elements are instantiated.
	UrlFetchTask(AnalyticsTracker trackerObj, String urlToFetch) {
		this.owner = trackerObj;
		this.url = urlToFetch;
	}
	
	@Override 
	public void run() 
	{
    	BufferedReader reader = null;
    	try {
    	    // Defined URL  where to send data
    	    URL urlToFetch = new URL(this.url);
    	    
    	    // Send data
    	    URLConnection urlConnection = urlToFetch.openConnection();
        	// The connection gives up after 8 seconds and each read after 15 seconds, raising an
        	// IOException that the catch below absorbs.
        	urlConnection.setConnectTimeout(8000);
        	urlConnection.setReadTimeout(15000);
    	      
    	    // Get the server response
    	    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
    	    StringBuffer sb = new StringBuffer("");
    	    String line = "";

    	    // readLine strips each line terminator, so the platform separator is added back to
    	    // rebuild the body.
    	    String NL = System.getProperty("line.separator");
    	    while ((line = reader.readLine()) != null) {
    	        sb.append(line + NL);
    	    }
    	    reader.close();
    	    
    	    String s = sb.toString();
    	    if(s!=null) {
    	    	Log.e("ITA_SERVICE_ANALYTICS","Success");
    	    }
    	}
    	catch (MalformedURLException e) {
    		e.printStackTrace();
    	}
    	catch (IOException e) {
    		e.printStackTrace();
    	}
    	finally {
			// This close covers paths where an exception skipped the one above; closing a
			// BufferedReader a second time has no effect.
			if(reader!=null){
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}  		
	}	
}
