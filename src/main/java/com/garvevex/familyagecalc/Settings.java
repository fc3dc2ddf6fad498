/*
 * Runs the app's preference screen. onCreate loads the settings layout, reads the "myAgePrefs"
 * store and wires click handlers for backup, restore, share, backup path and date format. Backup
 * copies the app's "AgeCalcDB" file to external storage at backupPath. Restore opens that file and
 * hands it to database.updateDatabase, and share sends it through an ACTION_SEND chooser. A date
 * format choice is saved as a radio index, a pattern and a separator. dateFormatPattern doubles as
 * the result that onBackPressed returns to the caller.
 */
package com.garvevex.familyagecalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Calendar;

public class Settings extends AppCompatPreferenceActivity {
    Preference timePreference,dateFormatPreference;
    SharedPreferences prefs;
    /**
     * dateFormatIndex mirrors the saved "selectedradiogroupno" value. dateFormatPattern stays
     * empty unless a format is picked or a restore runs, and onBackPressed reads it to choose the
     * result code.
     */
    Dialog dateFormatDialog=null;
    int dateFormatIndex=0;
    String dateFormatPattern="";
    /**
     * Pads hours and minutes to two digits, for example 7 becomes "07".
     */
    DecimalFormat twoDigitFormat = new DecimalFormat("00");
    ActionBar actionBar;
    TimePickerDialog timePickerDialog;
    /**
     * These are the last time chosen in the time picker. The hour and minute start at 0, so the
     * first picker opens at midnight.
     */
    int pickedHour;
    int pickedMinute;
    long pickedTimeMillis;

    DatabaseFamilyAgeCalc database;
    /**
     * This path is relative to the external storage root and is expected to end in ".db".
     */
    String backupPath;
    private static final int PICKFILE_RESULT_CODE = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);
        actionBar=getSupportActionBar();
        actionBar.setTitle("Settings");
        // This is the same private store that later steps read and write: the date format keys,
        // the radio index and the backup path.
        prefs=getSharedPreferences("myAgePrefs",MODE_PRIVATE);
        String savedDateFormat=prefs.getString("myDateFormate","dd-MM-yyyy");

        database=new DatabaseFamilyAgeCalc(this);

        // Any IOException from the copy is caught here and turned into a failure toast. Returning
        // true marks the click as handled.
        findPreference("BACKUP_KEY").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    exportData();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(Settings.this, "Data backup failed.", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        findPreference("RESTORE_KEY").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                importData();
                return false;
            }
        });

        findPreference("SHARE_KEY").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                shareData();
                return false;
            }
        });

        Preference backupPathPreference=findPreference("BACKUP_PATH_KEY");
        // When no path has been saved, the backup lives at this default under external storage.
        backupPath=prefs.getString("backuppath","/FamilyAgeCalc/FamilyAgeCalcBackup.db");
        backupPathPreference.setSummary(backupPath);
        backupPathPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                changeBackupPath();
                return false;
            }
        });


        dateFormatPreference=findPreference("DATE_FORMATS");
        dateFormatPreference.setSummary(getString(R.string.DATE_FORMATS_SUMMARY)+" ("+savedDateFormat+")");
        dateFormatPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                dateFormatdilog();
                return false;
            }
        });

    }


    private void changeBackupPath() {
        final Dialog dialog=new Dialog(Settings.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rename);
        Button btnCancel=(Button) dialog.findViewById(R.id.btnCancel);
        Button btnChange=(Button) dialog.findViewById(R.id.btnChange);
        final EditText et=(EditText) dialog.findViewById(R.id.etBackupPath);
        // The Change handler always appends ".db", so cutting the last three characters shows the
        // user only the part they typed. For example, "/FamilyAgeCalc/FamilyAgeCalcBackup.db"
        // becomes "/FamilyAgeCalc/FamilyAgeCalcBackup".
        et.setText(backupPath.substring(0, backupPath.length() - 3));
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Typing "/Backups/family" stores "/Backups/family.db". Backup, restore and share
                // all read this field, so they use the new path immediately.
                backupPath=et.getText().toString()+".db";
                // commit writes synchronously, so the new path is saved before the dialog closes.
                prefs.edit().putString("backuppath",backupPath).commit();
                findPreference("BACKUP_PATH_KEY").setSummary(backupPath);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the date format dialog with the saved choice preselected, then saves and closes on the
     * first new selection.
     */
    private void dateFormatdilog(){
        dateFormatDialog=new Dialog(Settings.this);
        dateFormatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dateFormatDialog.setContentView(R.layout.dateformat_dialog);
        dateFormatDialog.show();
        dateFormatIndex=prefs.getInt("selectedradiogroupno",0);
        final RadioGroup radioGroup=(RadioGroup) dateFormatDialog.findViewById(R.id.radioGroup1);

        // Saved indexes 0 to 8 map in order to rb1 to rb9. Any other value leaves no button
        // checked.
        if(dateFormatIndex==0){
            radioGroup.check(R.id.rb1);
        }else if(dateFormatIndex==1){
            radioGroup.check(R.id.rb2);
        }else if(dateFormatIndex==2){
            radioGroup.check(R.id.rb3);
        }else if(dateFormatIndex==3){
            radioGroup.check(R.id.rb4);
        }else if(dateFormatIndex==4){
            radioGroup.check(R.id.rb5);
        }else if(dateFormatIndex==5){
            radioGroup.check(R.id.rb6);
        }else if(dateFormatIndex==6){
            radioGroup.check(R.id.rb7);
        }else if(dateFormatIndex==7){
            radioGroup.check(R.id.rb8);
        }else if(dateFormatIndex==8){
            radioGroup.check(R.id.rb9);
        }
        // The listener is attached only after the initial check, so preselecting the saved button
        // does not trigger a save and dismiss.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // get selected radio button from radioGroup
                int selectedId = radioGroup.getCheckedRadioButtonId();
                // find the radiobutton by returned id
                View radioButton = radioGroup.findViewById(selectedId);
                // The index comes from the button's position among its siblings. The order of
                // buttons in the layout must therefore match setDateFormat's 0 to 8 table.
                int idx = radioGroup.indexOfChild(radioButton);
                // This must be set before setDateFormat, which reads the field rather than taking
                // a parameter.
                dateFormatIndex=idx;
                setDateFormat();
                SharedPreferences.Editor editor=prefs.edit();
                editor.putInt("selectedradiogroupno",idx);
                editor.commit();
                dateFormatDialog.dismiss();
            }
        });
    }

    /**
     * Indexes fall in three groups: 0 to 2 use "-", 3 to 5 use "/", and 6 to 8 use ".". Within
     * each group the order is dd-MM-yyyy, MM-dd-yyyy, then yyyy-MM-dd. For example, index 4 stores
     * "MM-dd-yyyy" with separator "/". The stored pattern is always hyphenated, and the real
     * separator is kept separately under "mySeprator". An index outside 0 to 8 changes nothing, so
     * the commit writes no new values.
     */
    public void setDateFormat(){
        SharedPreferences.Editor editor=prefs.edit();
        if(dateFormatIndex==0){
            dateFormatPattern ="dd-MM-yyyy";
            editor.putString("myDateFormate","dd-MM-yyyy");
            editor.putString("mySeprator", "-");
            dateFormatPreference.setSummary(getString(R.string.DATE_FORMATS_SUMMARY)+" ("+ dateFormatPattern +")");
        }else if(dateFormatIndex==1){
            dateFormatPattern ="MM-dd-yyyy";
            editor.putString("myDateFormate", "MM-dd-yyyy");
            editor.putString("mySeprator", "-");
            dateFormatPreference.setSummary(getString(R.string.DATE_FORMATS_SUMMARY)+" ("+ dateFormatPattern +")");
        }else if(dateFormatIndex==2){
            dateFormatPattern ="yyyy-MM-dd";
            editor.putString("myDateFormate","yyyy-MM-dd");
            editor.putString("mySeprator", "-");
            dateFormatPreference.setSummary(getString(R.string.DATE_FORMATS_SUMMARY)+" ("+ dateFormatPattern +")");
        }else if(dateFormatIndex==3){
            dateFormatPattern ="dd-MM-yyyy";
            editor.putString("myDateFormate","dd-MM-yyyy");
            editor.putString("mySeprator","/");
            dateFormatPreference.setSummary(getString(R.string.DATE_FORMATS_SUMMARY)+" ("+ dateFormatPattern +")");
        }else if(dateFormatIndex==4){
            dateFormatPattern ="MM-dd-yyyy";
            editor.putString("myDateFormate","MM-dd-yyyy");
            editor.putString("mySeprator","/");
            dateFormatPreference.setSummary(getString(R.string.DATE_FORMATS_SUMMARY)+" ("+ dateFormatPattern +")");
        }else if(dateFormatIndex==5){
            dateFormatPattern ="yyyy-MM-dd";
            editor.putString("myDateFormate","yyyy-MM-dd");
            editor.putString("mySeprator","/");
            dateFormatPreference.setSummary(getString(R.string.DATE_FORMATS_SUMMARY)+" ("+ dateFormatPattern +")");
        }else if(dateFormatIndex==6){
            dateFormatPattern ="dd-MM-yyyy";
            editor.putString("myDateFormate","dd-MM-yyyy");
            editor.putString("mySeprator",".");
            dateFormatPreference.setSummary(getString(R.string.DATE_FORMATS_SUMMARY)+" ("+ dateFormatPattern +")");
        }else if(dateFormatIndex==7){
            dateFormatPattern ="MM-dd-yyyy";
            editor.putString("myDateFormate","MM-dd-yyyy");
            editor.putString("mySeprator",".");
            dateFormatPreference.setSummary(getString(R.string.DATE_FORMATS_SUMMARY)+" ("+ dateFormatPattern +")");
        }else if(dateFormatIndex==8){
            dateFormatPattern ="yyyy-MM-dd";
            editor.putString("myDateFormate","yyyy-MM-dd");
            editor.putString("mySeprator",".");
            dateFormatPreference.setSummary(getString(R.string.DATE_FORMATS_SUMMARY)+" ("+ dateFormatPattern +")");
        }
        editor.commit();


    }
    /**
     * Turns the picked 24-hour time into a 12-hour summary. For example, 0:05 gives HOUR 0 in AM,
     * shown as "12:05 AM". 13:30 gives HOUR 1 in PM, shown as "01:30 PM". 12:00 gives HOUR 0 in
     * PM, shown as "12:00 PM".
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            pickedHour= hourOfDay;
            pickedMinute= minute;
            // The calendar starts at the current moment, so pickedTimeMillis is today's date at
            // the chosen hour and minute. It keeps the current seconds and milliseconds.
            Calendar calTemp= Calendar.getInstance();
            calTemp.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calTemp.set(Calendar.MINUTE, minute);
            if(calTemp.get(Calendar.AM_PM)==Calendar.AM){
                if(calTemp.get(Calendar.HOUR)==0){
                    timePreference.setSummary("12:"+twoDigitFormat.format(calTemp.get(Calendar.MINUTE))+" AM");
                }else{
                    timePreference.setSummary(twoDigitFormat.format(calTemp.get(Calendar.HOUR))+":"+twoDigitFormat.format(calTemp.get(Calendar.MINUTE))+" AM");
                }

            }else{
                if(calTemp.get(Calendar.HOUR)==0){
                    timePreference.setSummary("12:"+twoDigitFormat.format(calTemp.get(Calendar.MINUTE))+" PM");
                }else{
                    timePreference.setSummary(twoDigitFormat.format(calTemp.get(Calendar.HOUR))+":"+twoDigitFormat.format(calTemp.get(Calendar.MINUTE))+" PM");
                }
            }
            pickedTimeMillis=calTemp.getTimeInMillis();
        }
    };
    @Override
    protected Dialog onCreateDialog(int id) {
        try{
            // Opens at the last picked hour and minute. The false argument selects a 12-hour
            // picker. Any exception falls through to returning null.
            timePickerDialog= new TimePickerDialog(this, mTimeSetListener, pickedHour,pickedMinute,false);
            return timePickerDialog;
        }catch (Exception e){

        }
        return null;
    }



    private void importData() {
        // Uses the same external-root-plus-backupPath rule as export and share, so all three act
        // on one file.
        String inFileName = Environment.getExternalStorageDirectory() + backupPath;
        File dbFile = new File(inFileName);
        String dbPath =dbFile.getAbsolutePath();
        if(dbFile.exists()) {
            // The backup file is opened read-write and passed to updateDatabase, whose boolean
            // selects the toast text.
            SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            boolean restored = database.updateDatabase(checkDB);
            Toast.makeText(Settings.this, restored ? "Data Restore successful." : "Data Restore failed.", Toast.LENGTH_SHORT).show();
            // This is set after either outcome, so onBackPressed returns RESULT_OK with "restore"
            // and the caller can react to the restore.
            dateFormatPattern="restore";
        }else{
            // When no file exists at the computed path, only an alert is shown. Its OK button
            // simply closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.BACKUP_ALERT);
            builder.setMessage(Html.fromHtml("Backup file does not exists at <br/> ../FamilyAgeCalc/FamilyAgeCalcData.db"))
                    .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.show();
        }
    }

    private void exportData() throws IOException {
        // Counts rows first. When the table is empty, no file is written and only the "No data
        // found" toast appears.
        Cursor allData = database.getAllData();
        int rows = allData.getCount();
        allData.close();
        if(rows>0){
            // Copies the raw SQLite file of the app's "AgeCalcDB" database byte for byte, not an
            // export of its rows.
            File dbFile = getDatabasePath("AgeCalcDB");
            FileInputStream fis = new FileInputStream(dbFile);

            File realFile = new File(Environment.getExternalStorageDirectory()+ backupPath);
            File newFile = realFile.getParentFile();
            // Missing parent folders are created, so a new path such as "/Backups/family.db" works
            // on first use.
            if(!newFile.exists()) {
                newFile.mkdirs();
            }
            // Passing false truncates any earlier backup at this path instead of appending to it.
            OutputStream output = new FileOutputStream(realFile,false);
            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which stops the loop. Each pass writes only the
            // bytes actually read, up to 1024.
            while ((length = fis.read(buffer))>0){
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            output.close();
            fis.close();
            Toast.makeText(Settings.this, "Data backup successful.", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(Settings.this, "No data found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the existing backup file, not the live database. If no backup has been made at the
     * current path, the same missing-file alert as restore appears.
     */
    private void shareData() {
        String inFileName = Environment.getExternalStorageDirectory() + backupPath;
        File dbFile = new File(inFileName);
        if(dbFile.exists()){
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("file/*");
            // A file: URI is placed in EXTRA_STREAM, so the receiving app reads the file directly
            // from external storage.
            Uri uri = Uri.fromFile(dbFile);
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Family Age Calc Data Backup");
            startActivity(Intent.createChooser(shareIntent, "Share app data using"));
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.BACKUP_ALERT);
            builder.setMessage(Html.fromHtml("Backup file does not exists at <br/> ../FamilyAgeCalc/FamilyAgeCalcData.db"))
                    .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.show();

        }


    }

    @Override
    public void onBackPressed() {
        // An empty pattern means nothing changed, so the caller gets RESULT_CANCELED. Otherwise
        // "result" carries either a chosen pattern such as "yyyy-MM-dd" or the word "restore".
        if(dateFormatPattern.equals("")){
            setResult(Activity.RESULT_CANCELED, new Intent());
        }else{
            Intent result = new Intent();
            result.putExtra("result", dateFormatPattern);
            setResult(Activity.RESULT_OK, result);
        }
        // The result is set before super.onBackPressed because that call finishes the activity and
        // delivers whatever result is set by then.
        super.onBackPressed();
    }
}
