/*
 * Runnable that POSTs one county's travel status as a small JSON object to the given URL and
 * discards the response. It reads slots 1 and 2 of the array as county name and status, and asks
 * the owning tracker for the device id, so that tracker's context must already be set. Each
 * failure is printed and swallowed, so the thread ends quietly.
 */
package gov.in.traveladvisory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

class CountyStatusPoster implements Runnable
{
	private final String url;
	private final String[] countyStatus;	
	
	final AnalyticsTracker owner;
	
	// Called when new elements are instantiated.
	CountyStatusPoster(AnalyticsTracker trackerObj, String url, String[] countyStatusInfo) {
		this.owner = trackerObj;
		this.url = url;
		this.countyStatus = countyStatusInfo;
	}
	
	@Override
	public void run() 
	{
		// This try catches HttpClient setup errors.
		try { 
			// Set http parameters.
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParameters = httpClient.getParams();
			// 10000 ms bounds only the connect step; no socket read timeout is set here.
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		
			// This nested try catches HttpPost setup errors.
			try{
				
				HttpPost request = new HttpPost(url);
				
				JSONObject jsonObj = new JSONObject();
				
				String deviceUuid = owner.getDeviceUuid();
				String downloadedCountyName = countyStatus[1];
				String travelStatus = countyStatus[2];
				
				// Capitalizes the first letter, e.g. "north" becomes "North"; an empty string, or
				// an array with fewer than three elements, throws, is caught below, and nothing is
				// sent.
				String formattedCountyName = downloadedCountyName.substring(0, 1).toUpperCase() + downloadedCountyName.substring(1);
				
				String formattedTravelStatus = travelStatus.substring(0, 1).toUpperCase() + travelStatus.substring(1);
				
				jsonObj.put("userDevice", deviceUuid);
				jsonObj.put("countyName", formattedCountyName);
				jsonObj.put("travelStatus", formattedTravelStatus);
				
				StringEntity singleCountyStatusEntity = new StringEntity(jsonObj.toString());	
				singleCountyStatusEntity.setContentType(new BasicHeader("Content-Type", "application/json"));	
				request.setEntity(singleCountyStatusEntity);        				

				// This try catches HttpPost actual call errors.
				try{
					httpClient.execute(request);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					// Runs whether or not execute succeeded, and releases the client's
					// connections.
					httpClient.getConnectionManager().shutdown();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    	
	}
}
