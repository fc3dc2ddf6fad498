/*
 * Checks for an active network, then looks through the stored app list for this app's package and
 * compares that entry's versionCode with the installed one. A higher stored code shows a dialog
 * whose update button opens the store page. Nothing is fetched here; it works only from what is
 * already stored under moreapps.
 */
package com.garvevex.extraforall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvevex.familyagecalc.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Offers the store page when the stored app list holds this app at a newer version code than the
 * installed one.
 */
public class UpdateApplicationDialog {
    Activity activity;

    public UpdateApplicationDialog(Activity activity) {
        this.activity = activity;
    }

    /** Returns whether a network is connected; only then is the update looked for. */
    public boolean myAlertDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, hence the null check
        // before isConnected.
        boolean connected = network != null && network.isConnected();
        if (connected) {
            try {
                String packageName = activity.getPackageName();
                int installed = activity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                JSONArray apps = GetWebserviceData.storedApps(activity);
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    // optString gives an empty string and optInt gives 0 for a missing key, so an
                    // entry without versionCode never counts as newer; with installed code 1, a
                    // stored 2 shows the dialog and a stored 1 does not.
                    if (app.optString("packageName").equals(packageName) && app.optInt("versionCode") > installed) {
                        showUpdateDialog();
                        // Stops at the first match, so one call shows at most one dialog.
                        break;
                    }
                }
            } catch (Exception e) {
                // A failed package lookup or bad JSON is only printed, and the method still
                // reports the network state.
                e.printStackTrace();
            }
        }
        // Reports connectivity only; it does not tell whether a dialog was shown.
        return connected;
    }

    private void showUpdateDialog() {
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.update)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The package is read again when the button is tapped, so the dialog
                        // always points at this app's own store page.
                        MyOptionMenu.openStorePage(activity, activity.getPackageName());
                    }
                })
                .setNegativeButton(R.string.CANCEL, null)
                .show();
    }
}
