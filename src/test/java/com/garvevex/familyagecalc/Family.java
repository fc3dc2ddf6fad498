package com.garvevex.familyagecalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: members saved through the app's own database class, a backup made from them, and what the list shows. */
final class Family {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void save(String name, int year, int month, int day, String occasion) {
        new DatabaseFamilyAgeCalc(app()).INSERTUSERINFO(name, year, month, day, occasion);
    }

    static int savedRows() {
        return new DatabaseFamilyAgeCalc(app()).getAllData().getCount();
    }

    static File backup() {
        return new File(Environment.getExternalStorageDirectory(), "FamilyAgeCalc/FamilyAgeCalcBackup.db");
    }

    /** Copies the saved members to the backup place, then empties the table. */
    static void backUpAndClear() throws Exception {
        backup().getParentFile().mkdirs();
        Files.copy(app().getDatabasePath("AgeCalcDB").toPath(), backup().toPath(), StandardCopyOption.REPLACE_EXISTING);
        new DatabaseFamilyAgeCalc(app()).deleteAll();
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Back on a screen that MainActivity started, and its result handed to MainActivity as the app does. */
    static void goBack(Activity screen, MainActivity main, Intent started) {
        screen.onBackPressed();
        ShadowActivity shadow = shadowOf(screen);
        shadowOf(main).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row that the list's adapter draws at a position, with its listeners. */
    static View row(MainActivity main, int position) {
        idle();
        ListView listView = (ListView) main.findViewById(R.id.listView1);
        return listView.getAdapter().getView(position, null, listView);
    }

    static String shown(MainActivity main, int position, int viewId) {
        return text(row(main, position), viewId);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    static List<String> shownNames(MainActivity main) {
        idle();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < ((ListView) main.findViewById(R.id.listView1)).getCount(); i++) {
            names.add(shown(main, i, R.id.tvNameMain));
        }
        return names;
    }

    /** The age from a birth date to today, as years, months and days. */
    static Period age(int year, int month, int day) {
        return Period.between(LocalDate.of(year, month, day), LocalDate.now());
    }

    /** The time from today to the next yearly occurrence of a date; today itself counts. */
    static Period untilNext(int month, int day) {
        LocalDate today = LocalDate.now();
        LocalDate next = LocalDate.of(today.getYear(), month, day);
        return Period.between(today, next.isBefore(today) ? next.plusYears(1) : next);
    }

    static LocalDate nextOccurrence(int month, int day) {
        return LocalDate.now().plus(untilNext(month, day));
    }
}
