/*
 * Gates entry to MainActivity behind the write-external-storage permission. onCreate checks it and
 * either moves straight on or asks the system. onRequestPermissionsResult proceeds on a grant; on
 * API 23 and up, a denial instead brings a dialog that asks again or, once the system will no
 * longer show its own prompt, sends the user to this app's settings page. sentToSettings links
 * that trip to the return path, where onActivityResult and onPostResume re-check the permission
 * and proceed only when it is granted. Each Cancel button finishes the activity, and proceeding
 * finishes it too.
 */
package com.garvevex.extraforall;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.garvevex.familyagecalc.MainActivity;

public class RunTimePermissionCheck extends AppCompatActivity {

    /**
     * Request code for the system permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Request code for the settings page, matched in onActivityResult; it differs from the
     * prompt's code so the two results are told apart.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;

    /**
     * Shown as a long toast each time the user is sent to the settings page.
     */
    String grantMessage = "Go to Permissions to Grant Storage Permission";
    /**
     * Body text of the permission dialogs in this class, for both the re-ask and the settings
     * variants.
     */
    String rationaleMessage = "Ads are annoying but it is the only way to continue the project, so we must require EXTERNAL STORAGE permission to display advertise. Please allow it.";
    /**
     * Set only when the user is sent to this app's settings page. The next onPostResume re-checks
     * the permission and sets it back to false, as does a granted result from that page.
     */
    private boolean sentToSettings = false;
    //external storage permission
    String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    //check if permission is grnted or not
    private boolean checkPermission() {
        // Only the first and only entry of permissions is checked.
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]);
        return result1 == PackageManager.PERMISSION_GRANTED;
    }

    //proceed after permission grnted
    private void proceedAfterPermission() {
        // Finishing after starting MainActivity means Back from there does not return to this
        // gate; the zero transition animations make the hand-off look instant.
        startActivity(new Intent(RunTimePermissionCheck.this, MainActivity.class));
        overridePendingTransition(0, 0);
        finish();

    }

    //request for permission
    private void requestPermission() {
        // The answer arrives later, in onRequestPermissionsResult, with PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    //show messge for permission
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // The dialog cannot be dismissed by Back or an outside tap, so the user must choose Allow,
        // which runs okListener, or Cancel, which closes the activity.
        new AlertDialog.Builder(RunTimePermissionCheck.this)
                .setTitle("Sorry, Permission Required")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Allow", okListener)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                finish();
                            }
                        })
                .create()
                .show();
    }

    //on activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes are ignored. Clearing sentToSettings before proceeding
        // stops onPostResume, which runs after this callback on the same return, from handling the
        // same trip again.
        if (requestCode == REQUEST_PERMISSION_SETTING)
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                sentToSettings = false;
                proceedAfterPermission();
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A permission already granted, for example on a later launch, skips every dialog.
        if (!checkPermission()) {
            requestPermission();
        } else {
            proceedAfterPermission();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Only a return from the settings page is handled here; ordinary resumes, such as after
        // the system prompt closes, do nothing.
        if (sentToSettings) {
            // Cleared before the check so this block runs once per trip; the Grant button sets it
            // again for the next trip.
            sentToSettings = false;
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                proceedAfterPermission();
            } else {
                // Still denied after the settings page, so another trip there is offered, built
                // like the settings dialog in onRequestPermissionsResult.
                AlertDialog.Builder builderGrant = new AlertDialog.Builder(RunTimePermissionCheck.this);
                builderGrant.setTitle("Sorry, Permission Required");
                builderGrant.setMessage(rationaleMessage);
                builderGrant.setCancelable(false);
                builderGrant.setPositiveButton("Grant",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int arg1) {
                                        // The flag is set before leaving so the next onPostResume
                                        // re-checks, and the package URI opens this app's own
                                        // details page.
                                        dialog.cancel();
                                        sentToSettings = true;
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent,
                                                REQUEST_PERMISSION_SETTING);
                                        Toast.makeText(getBaseContext(), grantMessage,
                                                Toast.LENGTH_LONG).show();
                                    }

                                });
                builderGrant.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                finish();
                            }
                        });
                builderGrant.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is cancelled, leads to no action and
                // leaves the activity open.
                if (grantResults.length > 0) {
                    boolean storageGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (storageGranted) {
                        // perform action when allow permission success
                        proceedAfterPermission();
                    } else {
                        // The rationale and settings dialogs are only reached on API 23 and up,
                        // where shouldShowRequestPermissionRationale exists on Activity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // True after an ordinary denial, so Allow simply asks again; false
                            // once the user has chosen not to be asked again, when only the
                            // settings page can grant it. The field is named through the class
                            // because the parameter permissions hides it.
                            if (shouldShowRequestPermissionRationale(RunTimePermissionCheck.this.permissions[0])) {
                                showMessageOKCancel(rationaleMessage,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(RunTimePermissionCheck.this.permissions,
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        }
                                );
                                return;
                            }
                            else
                            {
                                // The system prompt is no longer shown, so Allow leads to this
                                // app's settings page instead.
                                showMessageOKCancel(rationaleMessage,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int arg1) {
                                                dialog.cancel();
                                                sentToSettings = true;
                                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                                intent.setData(uri);
                                                startActivityForResult(intent,
                                                        REQUEST_PERMISSION_SETTING);
                                                Toast.makeText(getBaseContext(), grantMessage,
                                                        Toast.LENGTH_LONG).show();
                                            }

                                        }
                                );
                            }
                        }
                    }
                }
                break;
        }
    }

}
