/*
 * Opens Settings the way MainActivity does, through its menu and the intent it starts, and checks
 * each preference's effect on stored preferences, the backup file and the database. The tests call
 * preference click listeners directly, then read the dialogs, toasts, summaries and started
 * intents that follow. Two tests return to the same MainActivity through goBack, which needs the
 * activity and intent saved by openSettings, to check that the list reloads with the new format or
 * restored rows.
 */
package com.garvevex.familyagecalc;

import static com.garvevex.familyagecalc.Family.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Date format, backup, restore, sharing the backup and its path, opened from MainActivity's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by openSettings and used by goBack, so each test must call openSettings before
     * returning.
     */
    private MainActivity main;
    private Intent settingsIntent;

    private Settings openSettings() {
        main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        settingsIntent = shadowOf(main).getNextStartedActivity();
        // setup() runs the full lifecycle, so the preferences and their listeners exist before
        // click() reads them.
        return Robolectric.buildActivity(Settings.class, settingsIntent).setup().get();
    }

    /**
     * Calls the listener without routing through the preference list, then idles so the listener's
     * queued work has run before the assertions.
     */
    private static void click(Settings settings, String key) {
        Preference preference = settings.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        idle();
    }

    /**
     * Dismissing the alert stops it from being taken for a later alert in the same test.
     */
    private static void assertNoBackupAlert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Backup not found", shadowOf(alert).getTitle().toString());
        alert.dismiss();
    }

    @Test
    public void chosenDateFormatIsSavedAndTheListRedrawsInItOnReturn() {
        save("Ann", 1990, 1, 31, "Birthday");
        save("Bob", 1985, 6, 15, "Birthday");
        Settings settings = openSettings();
        click(settings, "DATE_FORMATS");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Nine radio buttons give nine formats; checking rb6 saves yyyy-MM-dd and closes the
        // dialog without a confirm step.
        assertEquals(9, ((RadioGroup) dialog.findViewById(R.id.radioGroup1)).getChildCount());
        ((RadioGroup) dialog.findViewById(R.id.radioGroup1)).check(R.id.rb6);
        assertFalse(dialog.isShowing());
        assertEquals("Date format (yyyy-MM-dd)", settings.findPreference("DATE_FORMATS").getSummary().toString());

        goBack(settings, main, settingsIntent);
        // The list shows slashes here although the summary shows dashes and no separator was set
        // in this test.
        assertEquals("1990/01/31, Wed", shown(main, 0, R.id.tvEventDate));
        assertEquals("1985/06/15, Sat", shown(main, 1, R.id.tvEventDate));
    }

    @Test
    public void backupCopiesTheDatabaseOnlyWhenItHasRows() {
        Settings settings = openSettings();
        click(settings, "BACKUP_KEY");
        // An empty database shows a toast and writes no file.
        assertEquals("No data found.", ShadowToast.getTextOfLatestToast());
        assertFalse(backup().exists());

        save("Ann", 1990, 1, 31, "Birthday");
        save("Bob", 1985, 6, 15, "Birthday");
        click(settings, "BACKUP_KEY");
        assertEquals("Data backup successful.", ShadowToast.getTextOfLatestToast());
        // The copy is opened as its own SQLite file to count its member rows directly.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(backup().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(2, DatabaseUtils.queryNumEntries(copy, "member"));
        copy.close();
    }

    @Test
    public void restoreMergesTheBackupWithoutDuplicatesAndTheListReloads() throws Exception {
        Settings settings = openSettings();
        click(settings, "RESTORE_KEY");
        assertNoBackupAlert();

        save("Ann", 1990, 1, 31, "Birthday");
        save("Bob", 1985, 6, 15, "Birthday");
        backUpAndClear();
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(backup().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Dan is added to the backup alone; only name, year, month and day are given, so the other
        // columns take the table defaults.
        copy.execSQL("insert into member (name, year, month, day) values ('Dan', 1970, 7, 7)");
        copy.close();
        save("Ann", 1990, 1, 31, "Birthday");
        save("Cara", 1980, 3, 3, "Birthday");
        click(settings, "RESTORE_KEY");
        assertEquals("Data Restore successful.", ShadowToast.getTextOfLatestToast());
        // The database holds Ann and Cara and the backup holds Ann, Bob and Dan; the merge keeps
        // one Ann, giving four rows.
        assertEquals(4, savedRows());
        // Restoring the same backup again adds nothing, since every row already exists.
        click(settings, "RESTORE_KEY");
        assertEquals(4, savedRows());

        goBack(settings, main, settingsIntent);
        assertEquals(Arrays.asList("Ann", "Bob", "Cara", "Dan"), shownNames(main));

        copy = SQLiteDatabase.openDatabase(backup().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Without the Occasion column the restore fails; this screen's toast capitalises Restore,
        // unlike MainActivity's.
        copy.execSQL("alter table member drop column Occasion");
        copy.close();
        click(settings, "RESTORE_KEY");
        assertEquals("Data Restore failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheBackupFileThroughAChooser() throws Exception {
        Settings settings = openSettings();
        click(settings, "SHARE_KEY");
        assertNoBackupAlert();

        save("Ann", 1990, 1, 31, "Birthday");
        backUpAndClear();
        click(settings, "SHARE_KEY");
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose stream is a file Uri for the backup.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(backup()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backupPathChangeMovesBackupAndRestoreWhileCancelKeepsIt() throws Exception {
        save("Ann", 1990, 1, 31, "Birthday");
        save("Bob", 1985, 6, 15, "Birthday");
        backUpAndClear();
        Settings settings = openSettings();
        click(settings, "BACKUP_PATH_KEY");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The edit box shows the default path without the .db suffix that the summary adds later.
        assertEquals("/FamilyAgeCalc/FamilyAgeCalcBackup", text(dialog.getWindow().getDecorView(), R.id.etBackupPath));
        dialog.findViewById(R.id.btnCancel).performClick();
        // Cancel leaves the path as it was, so the restore still finds the default backup and the
        // count stays at two.
        click(settings, "RESTORE_KEY");
        assertEquals(2, savedRows());

        click(settings, "BACKUP_PATH_KEY");
        dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.etBackupPath, "/Kin/Saved");
        dialog.findViewById(R.id.btnChange).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("/Kin/Saved.db", settings.findPreference("BACKUP_PATH_KEY").getSummary().toString());
        click(settings, "BACKUP_KEY");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Kin/Saved.db").exists());

        // backup() still names the default file, so deleting it and clearing the database leaves
        // only Kin/Saved.db to restore the two rows from.
        assertTrue(backup().delete());
        new DatabaseFamilyAgeCalc(app()).deleteAll();
        click(settings, "RESTORE_KEY");
        assertEquals("Data Restore successful.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, savedRows());
    }
}
