/*
 * Drives MainActivity through Robolectric and checks what each action leaves on screen, in the
 * stored preferences and in the database. Each test first seeds rows or preferences through the
 * Family helpers, then starts the activity so it reads that state on creation, then clicks views
 * or dialogs and asserts on the list rows, toasts, started intents and the saved row count. Ages
 * and countdowns are computed when the test runs, so the assertions do not depend on today's date.
 */
package com.garvevex.familyagecalc;

import static com.garvevex.familyagecalc.Family.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Period;
import java.util.Arrays;

/** The member list, adding, deleting, sharing, sorting and the restore offer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Mode 0 is private mode; tests write the date format and separator keys here before startMain
     * so the activity reads them when it starts.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("myAgePrefs", 0);
    }

    @Test
    public void listShowsEachMembersDateWeekdayAgeAndCountdown() {
        // Bob is saved before Ann yet is listed second, so the default list order is by name, not
        // by insertion.
        save("Bob", 1985, 6, 15, "Anniversary");
        save("Ann", 1990, 1, 31, "Birthday");
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl1).getVisibility());
        assertEquals(Arrays.asList("Ann", "Bob"), shownNames(main));

        // With no format saved, the date shows day-month-year with dashes plus the short weekday.
        assertEquals("31-01-1990, Wed", shown(main, 0, R.id.tvEventDate));
        assertEquals("Anniversary", shown(main, 1, R.id.tvEventType));
        assertEquals("15-06-1985, Sat", shown(main, 1, R.id.tvEventDate));
        Period age = age(1985, 6, 15);
        assertEquals(String.format("%02d yy %02d mm %02d dd", age.getYears(), age.getMonths(), age.getDays()), shown(main, 1, R.id.tvAge));
        Period next = untilNext(6, 15);
        assertEquals(String.format("%02d mm %02d dd", next.getMonths(), next.getDays()), shown(main, 1, R.id.tvNextBDay));
    }

    @Test
    public void addDialogAsksForTheNameAndTakesTheDateInTheChosenOrder() {
        // The separator replaces the pattern's dashes, so 31 Jan 1990 shows as 1990/01/31.
        prefs().edit().putString("myDateFormate", "yyyy-MM-dd").putString("mySeprator", "/").commit();
        MainActivity main = startMain();
        main.findViewById(R.id.ivAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        // An empty name shows a toast and keeps the dialog open, which is why the same form is
        // reused below.
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Name required", ShadowToast.getTextOfLatestToast());

        type(form, R.id.etName, "Ann");
        // The three date fields follow the chosen order, so under yyyy-MM-dd the field named
        // etBDay takes the year and etBYear takes the day; month 1 is padded to 01.
        type(form, R.id.etBDay, "1990");
        type(form, R.id.etBMonth, "1");
        type(form, R.id.etBYear, "31");
        idle();
        form.findViewById(R.id.btnSave).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1990/01/31, Wed", shown(main, 0, R.id.tvEventDate));
        assertEquals("Birthday", shown(main, 0, R.id.tvEventType));

        // btnADD opens the same add dialog as ivAdd, so both entry points are covered.
        main.findViewById(R.id.btnADD).performClick();
        form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(form, R.id.etName, "Bob");
        type(form, R.id.etBDay, "1985");
        type(form, R.id.etBMonth, "6");
        type(form, R.id.etBYear, "15");
        ((Spinner) form.findViewById(R.id.spinner1)).setSelection(2);
        idle();
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Occasion required", ShadowToast.getTextOfLatestToast());
        type(form, R.id.etOccasion, "Graduation");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("1985/06/15, Sat", shown(main, 1, R.id.tvEventDate));
        assertEquals("Graduation", shown(main, 1, R.id.tvEventType));
        // The rejected save added no row, so only Ann and Bob are stored.
        assertEquals(2, savedRows());
    }

    @Test
    public void deleteRemovesTheRowFromTheDatabaseAndTheList() {
        save("Ann", 1990, 1, 31, "Birthday");
        save("Bob", 1985, 6, 15, "Birthday");
        MainActivity main = startMain();
        // Deleting needs the confirmation dialog's btnDelete; the tap on ivDelete alone does not
        // remove the row.
        row(main, 0).findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        assertEquals(Arrays.asList("Bob"), shownNames(main));
        assertEquals(1, savedRows());
    }

    @Test
    public void shareSendsNameBirthDateInTheChosenOrderAndAge() {
        // Only the order is set; the default dash separator gives 06-15-1985 in the shared text.
        prefs().edit().putString("myDateFormate", "MM-dd-yyyy").commit();
        save("Ann", 1990, 1, 31, "Birthday");
        save("Bob", 1985, 6, 15, "Birthday");
        MainActivity main = startMain();
        row(main, 1).findViewById(R.id.ivShare).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Period age = age(1985, 6, 15);
        assertEquals(String.format("Bob\n\nBirthdate: 06-15-1985\n\nAge: %02d years, %02d months and %02d days old",
                age.getYears(), age.getMonths(), age.getDays()), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sortByDateReordersTheListAndIsKept() {
        // Ann and Bob differ by one day across a month boundary, so ascending date order must
        // compare months as well as days.
        save("Bob", 1990, 2, 1, "Birthday");
        save("Cara", 1985, 6, 15, "Birthday");
        save("Ann", 1990, 1, 31, "Birthday");
        MainActivity main = startMain();
        assertEquals(Arrays.asList("Ann", "Bob", "Cara"), shownNames(main));

        shadowOf(main).clickMenuItem(R.id.action_sort);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup1)).check(R.id.asc_date);
        assertEquals(Arrays.asList("Cara", "Ann", "Bob"), shownNames(main));
        // A freshly started activity keeps the same order, so the sort choice is stored, not just
        // applied to the open list.
        assertEquals(Arrays.asList("Cara", "Ann", "Bob"), shownNames(startMain()));
    }

    @Test
    public void emptyListOffersTheBackupAndRestoreShowsItsRows() throws Exception {
        startMain();
        // With no rows and no backup, no restore offer appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A directory at the backup path makes the offer appear but restoring it fails; deleting
        // it lets the later backup be written as a file.
        assertTrue(backup().mkdirs());
        startMain();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Data restore failed.", ShadowToast.getTextOfLatestToast());
        assertTrue(backup().delete());

        save("Ann", 1990, 1, 31, "Birthday");
        save("Bob", 1985, 6, 15, "Birthday");
        // This leaves a two-row backup and an empty database, so the next start offers the
        // restore.
        backUpAndClear();
        MainActivity main = startMain();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("Ann", "Bob"), shownNames(main));
        assertEquals(2, savedRows());
    }
}
