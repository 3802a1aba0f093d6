/*
 * Backs a list of county items, each with a name, a status and a selected flag, and keeps those
 * items in the ITA_DATA_FILE shared preferences under NOTIFICATION_DATA as a JSON array.
 * onCreateView gets the activity and its application context, builds the items either from the
 * main fragment's counties on first use or from the saved JSON, sorts them, wires the buttons and
 * attaches the adapter. Select all and clear all change every item's flag and save at once. When
 * the view is destroyed the list is saved again, and the alarm service is started if any item is
 * selected and stopped otherwise.
 */
package gov.in.traveladvisory;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment implements View.OnClickListener {
    private ViewGroup rootView;
    /**
     * Set to null after saving in onDestroyView, so it holds data only from onCreateView until the
     * view is torn down.
     */
    ArrayList<NotificationListItem> items = new ArrayList<>();
    public Activity_Main activity;
    Context context;
    private ListView listView;
    private NotificationAdapter adapter;
    private Button closeButton, clearAllButton, selectAllButton;


    @Override
    public void onDestroyView() {
        Log.d("NotificationFragment", "onDestroyView");

        if (this.listView != null) {
            this.listView.smoothScrollBy(0, 0);
        }
        if (items != null) {
            // saveItems reads items, so it has to run before the list is cleared.
            saveItems();
            items.clear();
            items = null;
        }
        super.onDestroyView();
    }

    private void initItems() {
        SharedPreferences saveData = context.getSharedPreferences("ITA_DATA_FILE", Context.MODE_PRIVATE);
        String storedArray = saveData.getString("NOTIFICATION_DATA", null);

        // A missing key means nothing was ever saved; once a save has happened, the list comes
        // only from the stored JSON and the counties are not read again.
        if (storedArray == null) {
            createDefaultItems();
        } else {
            loadSavedItems();
        }
        // sort items
        Collections.sort(items, new NotificationComparator(this));
    }

    private void createDefaultItems() {
        Log.d("NotificationFragment", "Generating Items for the first time");

        // Needs the main fragment's counties to be loaded already; an empty county list yields no
        // items. Every item starts unselected.
        for (int m = 0; m < activity.mainFragment.counties.size(); m++) {
            items.add(new NotificationItem(this ,activity.mainFragment.counties.get(m).getName(), activity.mainFragment.counties.get(m).getStatus(), false));
        }
    }

    private void loadSavedItems() {
        Log.d("NotificationFragment", "Generating Saved Items");
        try {

            SharedPreferences saveData = context.getSharedPreferences("ITA_DATA_FILE", Context.MODE_PRIVATE);
            String storedArray = saveData.getString("NOTIFICATION_DATA", null);

            // Each element holds SAVED_COUNTY_NAME, SAVED_COUNTY_STATUS and SAVED_COUNTY_STATE,
            // the format the save methods write; a bad element stops the loop, but the items
            // already added stay.
            JSONArray jsonArray = new JSONArray(storedArray);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jObject = jsonArray.optJSONObject(j);

                items.add(new NotificationItem(this, jObject.getString("SAVED_COUNTY_NAME"), jObject.getString("SAVED_COUNTY_STATUS"), jObject.getBoolean("SAVED_COUNTY_STATE")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks every item selected and stores the list right away in the same JSON format as
     * saveItems; the alarm service is not touched here but only when saveItems runs as the view is
     * torn down.
     */
    private void selectAllItems() {
        Log.d("NotificationFragment", "Reseting Items");
        /* saves items in Json Format */
        try {
            SharedPreferences bookMark = context.getSharedPreferences("ITA_DATA_FILE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = bookMark.edit();

            JSONArray jsonArray = new JSONArray();

            // loop through the whole list

            for (int t = 0; t < items.size(); t++) {
                NotificationListItem item = items.get(t);
                // set all to selected
                ((NotificationItem) item).setSelected(true);

                JSONObject jObject = new JSONObject();
                // add to jasonarray
                jObject.put("SAVED_COUNTY_NAME", ((NotificationItem) item).getName());
                jObject.put("SAVED_COUNTY_STATUS",  ((NotificationItem) item).getStatus());
                jObject.put("SAVED_COUNTY_STATE",  ((NotificationItem) item).isSelected());
                jsonArray.put(jObject);
            }
            editor.putString("NOTIFICATION_DATA", jsonArray.toString());
            // commit writes synchronously, here on the UI thread, since this runs from a button
            // click.
            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // refresh views
        adapter.notifyDataSetChanged();
    }

    /**
     * Works like selectAllItems but clears every flag instead.
     */
    private void clearAllItems() {
        Log.d("NotificationFragment", "Reseting Items");
/* saves items in Json Format */
        try {

            SharedPreferences bookMark = context.getSharedPreferences("ITA_DATA_FILE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = bookMark.edit();

            JSONArray jsonArray = new JSONArray();
// loop through the whole list

            for (int t = 0; t < items.size(); t++) {

                NotificationListItem item = items.get(t);
                // set all to unselected
                ((NotificationItem) item).setSelected(false);
                JSONObject jObject = new JSONObject();
                // add to jasonarray
                jObject.put("SAVED_COUNTY_NAME", ((NotificationItem) item).getName());
                jObject.put("SAVED_COUNTY_STATUS",  ((NotificationItem) item).getStatus());
                jObject.put("SAVED_COUNTY_STATE",  ((NotificationItem) item).isSelected());
                jsonArray.put(jObject);
            }
            editor.putString("NOTIFICATION_DATA", jsonArray.toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // refresh views
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes all items as one JSON array, replacing the previous value, then starts the alarm
     * service if at least one item is selected and stops it otherwise; for example, three items
     * with one selected start it, and an empty list stops it.
     */
    private void saveItems() {

        Log.d("NotificationFragment", "Saving Items");
        boolean itemsSelected = false;//saves items in Json Format
        try {

            SharedPreferences bookMark = context.getSharedPreferences("ITA_DATA_FILE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = bookMark.edit();

            JSONArray jsonArray = new JSONArray();
            //loop through the whole list

            for (int t = 0; t < items.size(); t++) {

                NotificationListItem item = items.get(t);

                JSONObject jObject = new JSONObject();
                //add to jasonarray
                jObject.put("SAVED_COUNTY_NAME", ((NotificationItem) item).getName());
                jObject.put("SAVED_COUNTY_STATUS", ((NotificationItem) item).getStatus());
                jObject.put("SAVED_COUNTY_STATE", ((NotificationItem) item).isSelected());

                if ( ((NotificationItem) item).isSelected()){
                    itemsSelected = true;
                }

                jsonArray.put(jObject);
            }
            editor.putString("NOTIFICATION_DATA", jsonArray.toString());
            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // if items are selected then start service else stop service.
        if (itemsSelected) {
            startAlarm();

        } else {
            stopAlarm();
        }
    }

    /**
     * Shows the toast through the application context and starts ITA_SERVICE_ALARM; if that
     * service is already running, Android delivers the new start to it instead of creating a
     * second instance.
     */
    private void startAlarm() {
        Intent service = new Intent(context, ITA_SERVICE_ALARM.class);
        Toast.makeText(context, "Notifications are set.", Toast.LENGTH_SHORT).show();
        context.startService(service);
    }

    private void stopAlarm() {
        Intent service = new Intent(context, ITA_SERVICE_ALARM.class);
        Toast.makeText(context, "Notifications are off.", Toast.LENGTH_SHORT).show();
        context.stopService(service);
    }

    private void initContext() {
        // The host activity must be an Activity_Main; its application context is used for the
        // preferences, the toasts and the service calls.
        activity = (Activity_Main) getActivity();
        context = activity.getApplicationContext();
    }

    private void bindViews() {

        // set the listener for the button
        closeButton = (Button) rootView.findViewById(R.id.Notification_CloseButton);
        clearAllButton = (Button) rootView.findViewById(R.id.Notification_ClearAllButton);
        selectAllButton = (Button) rootView.findViewById(R.id.Notification_SelectAllButton);

        closeButton.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);

        // The list is looked up by its tag, not by an id.
        listView = (ListView) rootView.findViewWithTag("NOTIFICATION_LISTINGS");
        listView.setDividerHeight(0);

        // disable clicks from going through to map underneath
        rootView.findViewById(R.id.Notification_ActionBar).setOnClickListener(this);
    }

    private void initAdapter() {
        Log.d("NotificationFragment", "InitAdapter");
        // prepare parent list data
        prepareAdapterData();
        adapter = new NotificationAdapter(this);
        listView.setAdapter(adapter);
    }

    private void prepareAdapterData() {
    }

    @Override
    public void onClick(View v) {

        // The action bar is routed here too; its id matches no case, so a tap on it is consumed
        // with no effect.
        switch (v.getId()) {
            // Close Button Clicked: removes this fragment
            case R.id.Notification_CloseButton:
                activity.removeHelperFragment("notification");
                break;
            case R.id.Notification_ClearAllButton:
                clearAllItems();
                break;
            case R.id.Notification_SelectAllButton:
                selectAllItems();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.d("NotificationFragment", "onCreateView");
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_notification, container, false);

        // Order matters: initItems needs the activity and context from initContext, and
        // initAdapter needs the list view found by bindViews.
        setRetainInstance(false);
        initContext();
        initItems();
        bindViews();
        initAdapter();
        return rootView;
    }
}
