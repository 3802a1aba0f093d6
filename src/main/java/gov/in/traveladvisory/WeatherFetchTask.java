/*
 * Fetches the "weather" JSON array through the fragment's serviceHelper and copies each entry's
 * temperature and icon onto the county record whose name matches. If the JSON cannot be parsed or
 * read, the task asks the fragment to start the load again, up to a failure limit.
 */
package gov.in.traveladvisory;

import android.util.Log;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

    class WeatherFetchTask implements Runnable {
         final MapsFragment mapsFragment;

        WeatherFetchTask(MapsFragment mapsFragment) {
            this.mapsFragment = mapsFragment;
        }

        @Override
        public void run() {
            try
            {
                Log.d("MapsFragment", ">>>>>>> Getting Weather Data <<<<<<<" );
                String json = this.mapsFragment.serviceHelper.fetchDataWithRetry("weather");
                // Expects the response to be a JSON array of objects, each carrying countyName,
                // weatherTemperature and weatherIcon.
                JSONArray array = new JSONArray(json);
                JSONObject item;

                Log.d("MapsFragment", "JSON add weather to Item");
                for (int i = 0; i < array.length(); i++) {
                    item = array.getJSONObject(i);

                    for (int ii = 0; ii < this.mapsFragment.counties.size(); ii++)
                    {
                        CountyRecord county = this.mapsFragment.counties.get(ii);

                        // Only the incoming name is lower-cased, so a record matches only if
                        // getName is already lower case. The first match wins, and entries with no
                        // matching county are ignored.
                        if (county.getName().contentEquals(item.getString("countyName").toLowerCase(Locale.US)))
                        {
                            county.setTemperature(item.getString("weatherTemperature"));
                            county.setWeatherIcon(item.getString("weatherIcon"));
                            break;
                        }
                    }
                }

            }
            catch (JSONException ex)
            {
                // Entries processed before the error keep their new values, since records are
                // updated in place.
                ex.printStackTrace();

                // weatherFailureCount counts up to 5, so this instance of the fragment retries at
                // most five times in total; the count is not reset here on success.
                if (this.mapsFragment.weatherFailureCount < 5) {
                    this.mapsFragment.weatherFailureCount++;
                    this.mapsFragment.startWeatherLoad();
                }
                else {
                    Log.d("MapsFragment", "--------- ERROR ---------- couldn't obtain weather data" );
                }
            }


        }



    }
