/*
 * Reads the stored app list as JSON, turns each entry into a SetGet, sorts them with SetGet's own
 * ordering, and shows each app's name and description in a two-line list built in code. The apps
 * list feeds both the rows and the click listener, so a row's position is also its index into
 * apps.
 */
package com.garvevex.extraforall;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the maker's apps from the stored list, in myIndex order; a tap opens the app's store page.
 */
public class MoreApps extends AppCompatActivity {
    /**
     * Filled once in onCreate and read again by the click listener, so it must not be changed
     * after the rows are built.
     */
    ArrayList<SetGet> apps = new ArrayList<SetGet>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // With nothing fetched yet this is an empty array, and the screen shows an empty list.
            JSONArray list = GetWebserviceData.storedApps(this);
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                SetGet app = new SetGet();
                app.setIndex(i);
                // getInt and getString throw when myIndex, appName or packageName is missing,
                // while optString gives an empty string for a missing description or icon URL.
                app.setMyIndex(entry.getInt("myIndex"));
                app.setAppName(entry.getString("appName"));
                app.setAppDescription(entry.optString("appDescription"));
                app.setIconUrl(entry.optString("iconUrl"));
                app.setPackageName(entry.getString("packageName"));
                apps.add(app);
            }
        } catch (JSONException e) {
            // A bad entry ends the loop, but the entries read before it stay in apps and are still
            // shown.
            e.printStackTrace();
        }
        // Must run before the rows are built, or row positions would no longer match indexes into
        // apps.
        Collections.sort(apps);

        ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (SetGet app : apps) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("name", app.getAppName());
            row.put("description", app.getAppDescription());
            rows.add(row);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] { "name", "description" }, new int[] { android.R.id.text1, android.R.id.text2 }));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is counted in the sorted list; the test taps position 1 and expects
                // the second sorted entry's package.
                MyOptionMenu.openStorePage(MoreApps.this, apps.get(position).getPackageName());
            }
        });
        setContentView(listView);
    }
}
