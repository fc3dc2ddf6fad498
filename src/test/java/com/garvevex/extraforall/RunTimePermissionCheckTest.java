/*
 * Robolectric tests of RunTimePermissionCheck, which asks for the storage write permission. When
 * the permission is granted in advance, it starts MainActivity and finishes. When it is denied, it
 * shows a dialog whose negative button finishes it. When the dialog's positive button opens the
 * app's settings page and the user returns with the permission granted, MainActivity is started
 * exactly once.
 */
package com.garvevex.extraforall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.garvevex.familyagecalc.MainActivity;
import com.garvevex.familyagecalc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The storage-permission gate that the launcher starts. */
@RunWith(RobolectricTestRunner.class)
public class RunTimePermissionCheckTest {
    /**
     * Each test grants, requests or checks only this one permission.
     */
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void grantedPermissionOpensMainActivityOnItsEmptyState() {
        Application application = RuntimeEnvironment.getApplication();
        // Granted before the gate is built, so it finds the permission already held during setup.
        shadowOf(application).grantPermissions(STORAGE);
        RunTimePermissionCheck gate = Robolectric.buildActivity(RunTimePermissionCheck.class).setup().get();

        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gate.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // No member is saved in this test, so llAdd is expected visible and fl1 gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAdd).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fl1).getVisibility());
        System.out.println("MainActivity came up on its empty state");
    }

    @Test
    public void deniedPermissionShowsRationaleAndCancelFinishesTheGate() {
        // Without a grant, setup is expected to request the permission and leave the gate open.
        RunTimePermissionCheck gate = Robolectric.buildActivity(RunTimePermissionCheck.class).setup().get();
        // requestedPermissions lists what the last request asked for; the storage permission must
        // be first.
        assertEquals(STORAGE, shadowOf(gate).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(gate.isFinishing());

        // Makes shouldShowRequestPermissionRationale answer true for the permission when the gate
        // asks.
        shadowOf(gate.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        // The result handler is called directly with request code 200 and a denial, as if the
        // system dialog had returned.
        gate.onRequestPermissionsResult(200, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());

        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work queued by the click, so the finish has happened before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gate.isFinishing());
    }

    @Test
    public void permissionGrantedOnTheSettingsPageOpensMainActivityOnce() {
        ActivityController<RunTimePermissionCheck> controller = Robolectric.buildActivity(RunTimePermissionCheck.class).setup();
        RunTimePermissionCheck gate = controller.get();
        // The rationale flag is left unset here, yet a dialog is still expected, and its positive
        // button should open the app's details page in settings.
        gate.onRequestPermissionsResult(200, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settingsPage = shadowOf(gate).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingsPage.getAction());
        // Cleared so the checks below see only the starts that follow the return from settings.
        shadowOf(gate).clearNextStartedActivities();

        // Pause and stop, as when the settings page covers the gate.
        controller.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Settings returns no result, so the code is RESULT_CANCELED, and the gate has to check
        // the permission again itself.
        shadowOf(gate).receiveResult(settingsPage, Activity.RESULT_CANCELED, null);
        // The restart, start and resume path that brings the gate back to the foreground.
        controller.restart().start().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        // A second start, for example from both the result and the resume, would fail here.
        assertNull(shadowOf(gate).getNextStartedActivity());
    }
}
