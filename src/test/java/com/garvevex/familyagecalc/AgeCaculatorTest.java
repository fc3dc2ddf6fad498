/*
 * Robolectric tests that save two members, open MainActivity, tap a row to start AgeCaculator with
 * the intent that tap produced, and compare its shown values with java.time results. They cover
 * the age, totals, countdown and next ten dates; refusal of an impossible date; the date picker,
 * reset and sharing; and the edit dialog, whose save updates the screen and, after back, the list.
 * Expected values come from the Family helpers, so they follow the current date.
 */
package com.garvevex.familyagecalc;

import static com.garvevex.familyagecalc.Family.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;

/** The details screen that a tap on a list row opens, with its calculator and edit dialog. */
@RunWith(RobolectricTestRunner.class)
public class AgeCaculatorTest {

    /**
     * Kept so the edit test can go back to the same MainActivity and hand it the details screen's
     * result.
     */
    private MainActivity main;
    private Intent detailsIntent;

    /**
     * Ann is saved before Bob, and the list is expected to show them in that order, so position 0
     * opens Ann and position 1 opens Bob.
     */
    private AgeCaculator openDetails(int position) {
        save("Ann", 1990, 1, 31, "Birthday");
        save("Bob", 1985, 6, 15, "Anniversary");
        main = startMain();
        ((ListView) main.findViewById(R.id.listView1)).performItemClick(row(main, position), position, position);
        // The intent MainActivity started on the tap, used both to build the details screen and
        // later for goBack.
        detailsIntent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AgeCaculator.class, detailsIntent).setup().get();
    }

    /**
     * Pads to at least two digits: 7 gives "07", 34 gives "34", and 123 keeps all three digits.
     */
    private static String twoDigits(int value) {
        return String.format("%02d", value);
    }

    @Test
    public void rowTapShowsAgeTotalsCountdownAndTenUpcomingDates() {
        AgeCaculator details = openDetails(1);
        View screen = details.getWindow().getDecorView();
        assertEquals("Bob", details.getSupportActionBar().getTitle());
        // The label is "Next" followed by the saved occasion.
        assertEquals("Next Anniversary", text(screen, R.id.TextView08));

        LocalDate birth = LocalDate.of(1985, 6, 15);
        Period age = age(1985, 6, 15);
        assertEquals(twoDigits(age.getYears()), text(screen, R.id.tvYears));
        assertEquals(twoDigits(age.getMonths()), text(screen, R.id.tvMonths));
        assertEquals(twoDigits(age.getDays()), text(screen, R.id.tvDays));
        // ChronoUnit counts whole units only, so the months total equals years times 12 plus
        // months, and the weeks total is the day count divided by 7 and rounded down.
        assertEquals(String.valueOf(ChronoUnit.MONTHS.between(birth, LocalDate.now())), text(screen, R.id.tvAgeMonths));
        assertEquals(String.valueOf(ChronoUnit.WEEKS.between(birth, LocalDate.now())), text(screen, R.id.tvAgeWeeks));
        assertEquals(String.valueOf(ChronoUnit.DAYS.between(birth, LocalDate.now())), text(screen, R.id.tvAgeDays));

        // untilNext counts today as the next occurrence, so on the day itself both the months and
        // the days read 00.
        Period next = untilNext(6, 15);
        assertEquals(twoDigits(next.getMonths()), text(screen, R.id.tvBMonth));
        assertEquals(twoDigits(next.getDays()), text(screen, R.id.tvBDay));
        LocalDate first = nextOccurrence(6, 15);
        // The date uses the dd MMM yyyy pattern and the day the full weekday name, both in the
        // JVM's default locale.
        assertEquals(first.format(DateTimeFormatter.ofPattern("dd MMM yyyy")), text(screen, R.id.tvNextDate1));
        assertEquals(first.format(DateTimeFormatter.ofPattern("EEEE")), text(screen, R.id.tvNextDay1));
        // The tenth date is nine years after the first, so the ten rows are consecutive years.
        assertEquals(first.plusYears(9).format(DateTimeFormatter.ofPattern("dd MMM yyyy")), text(screen, R.id.tvNextDate10));
    }

    @Test
    public void calculateRejectsAnImpossibleDateAndTakesThePickedOne() {
        AgeCaculator details = openDetails(0);
        View screen = details.getWindow().getDecorView();
        shadowOf(details).clickMenuItem(R.id.menu_search);
        String shared = shadowOf(details).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // Ann's saved 1990, 1, 31 is shared as 31-01-1990, day-month-year with two-digit day and
        // month.
        assertTrue(shared, shared.startsWith("Ann\n\nBirthdate: 31-01-1990\n\nAge: " + twoDigits(age(1990, 1, 31).getYears()) + " years"));

        // Day 31 with month 02 is a date that does not exist, so Calculate is expected to show
        // "Invalid Date" and reset the years to 00.
        type(screen, R.id.etBMonth, "02");
        screen.findViewById(R.id.tvCalculate).performClick();
        assertEquals("Invalid Date", text(screen, R.id.tvOldBirthday));
        assertEquals("00", text(screen, R.id.tvYears));

        screen.findViewById(R.id.ivCalendar2).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so 4 is May, and the fields are expected to read 20, 05
        // and 2000.
        picker.updateDate(2000, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's queued listener fill the three fields before they are read.
        idle();
        assertEquals(Arrays.asList("20", "05", "2000"),
                Arrays.asList(text(screen, R.id.etBDay), text(screen, R.id.etBMonth), text(screen, R.id.etBYear)));
        screen.findViewById(R.id.tvCalculate).performClick();
        assertEquals(twoDigits(age(2000, 5, 20).getYears()), text(screen, R.id.tvYears));

        // Subtracting two months can move the day back, for example to the last day of a shorter
        // month, so only "00 years, 02 months" is checked and not the days.
        LocalDate recent = LocalDate.now().minusMonths(2);
        type(screen, R.id.etBDay, twoDigits(recent.getDayOfMonth()));
        type(screen, R.id.etBMonth, twoDigits(recent.getMonthValue()));
        type(screen, R.id.etBYear, String.valueOf(recent.getYear()));
        screen.findViewById(R.id.tvCalculate).performClick();
        shadowOf(details).clickMenuItem(R.id.menu_search);
        shared = shadowOf(details).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("\n\nAge: 00 years, 02 months"));

        // Clear is expected to show a "Reset" toast, empty the year field, zero the years and hide
        // the upcoming-dates block.
        screen.findViewById(R.id.tvClear).performClick();
        assertEquals("Reset", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.etBYear));
        assertEquals("00", text(screen, R.id.tvYears));
        assertEquals(View.GONE, screen.findViewById(R.id.llUPComingBday).getVisibility());

        // With today's day field empty, the today picker is still expected to open on the current
        // year.
        type(screen, R.id.etTDay, "");
        screen.findViewById(R.id.ivCalendar1).performClick();
        DatePickerDialog todayPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(LocalDate.now().getYear(), todayPicker.getDatePicker().getYear());
    }

    @Test
    public void editAsksForTheNameWritesTheRowAndTheListReloadsOnBack() {
        AgeCaculator details = openDetails(1);
        View screen = details.getWindow().getDecorView();
        screen.findViewById(R.id.ivEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        View form = edit.getWindow().getDecorView();
        // Lets the dialog's queued work fill the form before its fields are read.
        idle();
        assertEquals("Bob", text(form, R.id.etName));
        type(form, R.id.etName, "");
        // An empty name must be refused with a toast while the dialog stays open, because the same
        // form is saved again below.
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Name required", ShadowToast.getTextOfLatestToast());

        type(form, R.id.etName, "Robert");
        // Only the year changes, so the new age is taken from 1986, 6, 15.
        type(form, R.id.etBYear, "1986");
        form.findViewById(R.id.btnSave).performClick();
        // A valid save closes the dialog and updates the title and the age in place.
        assertFalse(edit.isShowing());
        assertEquals("Robert", details.getSupportActionBar().getTitle());
        assertEquals(twoDigits(age(1986, 6, 15).getYears()), text(screen, R.id.tvYears));
        shadowOf(details).clickMenuItem(R.id.menu_search);
        assertTrue(shadowOf(details).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Robert\n"));
        // Reopening the form and finding the saved values shows that the row was written, not just
        // that the screen changed.
        screen.findViewById(R.id.ivEdit).performClick();
        form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        idle();
        assertEquals(Arrays.asList("Robert", "1986", "Anniversary"),
                Arrays.asList(text(form, R.id.etName), text(form, R.id.etBYear), text(form, R.id.etOccasion)));
        ShadowDialog.getLatestDialog().dismiss();

        // goBack hands the details screen's result to main, which is expected to reload its list.
        goBack(details, main, detailsIntent);
        assertEquals(Arrays.asList("Ann", "Robert"), shownNames(main));
        // The row date reads day-month-year, then a comma and the short weekday.
        assertEquals("15-06-1986, Sun", shown(main, 1, R.id.tvEventDate));
    }
}
