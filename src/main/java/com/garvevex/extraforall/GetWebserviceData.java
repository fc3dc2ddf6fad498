package com.garvevex.extraforall;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvevex.familyagecalc.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the maker's app list from the web service, off the UI thread, and stores it under
 * "myAppManagerPrefs"/"moreapps". A failed fetch leaves the stored list as it was.
 */
public class GetWebserviceData {
    Context context;

    public GetWebserviceData(Context context) {
        this.context = context.getApplicationContext();
        new Thread() {
            public void run() {
                fetchApps();
            }
        }.start();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("myAppManagerPrefs", Context.MODE_PRIVATE);
    }

    /** The stored app list; empty when none was fetched yet. */
    static JSONArray storedApps(Context context) throws JSONException {
        return new JSONArray(prefs(context).getString("moreapps", "[]"));
    }

    private void fetchApps() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.webservice_url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream input = connection.getInputStream();
            String body = new Scanner(input, "UTF-8").useDelimiter("\\A").next();
            input.close();
            JSONArray apps = new JSONArray(body);
            prefs(context).edit().putString("moreapps", apps.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
