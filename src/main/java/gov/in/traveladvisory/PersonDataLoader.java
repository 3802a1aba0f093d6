/*
 * Fills in contact details for the fragment's counties from a person list. run fetches the
 * "person" data through the fragment's service helper, parses it as a JSON array, and for each
 * person copies the name, address, phone, fax and email into the first county whose name matches.
 * A JSON failure raises the fragment's shared failure counter and calls startWeatherLoad, for up
 * to five failures.
 */
package gov.in.traveladvisory;

import android.util.Log;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersonDataLoader implements Runnable {
    final MapsFragment fragment;

    PersonDataLoader(MapsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Log.d("MapsFragment", ">>>>>>> Getting Person Data <<<<<<<");
            String personJSON = fragment.serviceHelper.fetchDataWithRetry("person");
            JSONArray jsonPerson = new JSONArray(personJSON);

            // Add persons to items
            Log.d("MapsFragment", "JSON add Person to Item");
            for (int p = 0; p < jsonPerson.length(); p++) {
                JSONObject person = jsonPerson.getJSONObject(p);

                //find the matching county
                for (int m = 0; m < fragment.counties.size(); m++) {
                    CountyRecord item = fragment.counties.get(m);
                    // County names are compared with the person's countyName lowercased in the US
                    // locale, so a county stored as "kent" matches "Kent"; a person with no
                    // matching county is skipped.
                    if (item.getName().contentEquals(person.getString("countyName").toLowerCase(Locale.US))) {
                        item.setFirstName(person.getString("firstName"));
                        item.setLastName(person.getString("lastName"));
                        item.setStreet(person.getString("address"));
                        item.setCity(person.getString("city"));
                        item.setState(person.getString("state"));
                        item.setZip(person.getString("zipCode"));
                        item.setPhone(person.getString("phone"));
                        item.setFax(person.getString("fax"));
                        item.setEmail(person.getString("email"));
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            // Any missing field or malformed JSON ends the loop, and counties filled before that
            // keep their data; failureCount belongs to the fragment, so other loaders that use it
            // share the limit.
            e.printStackTrace();
            // retry up to 5 times
            if (fragment.failureCount < 5) {
                // retry
                fragment.failureCount++;
                fragment.startWeatherLoad();

            } else {
                Log.d("MapsFragment", "--------- ERROR ---------- couldn't obtain person data");
            }
        }
    }
}
