/*
 * Shows a list of people with a birthday or other dated occasion, computing for each the age or
 * elapsed time and the time left until the next yearly occurrence. fillData reads every database
 * row into a fresh SetGet_Age held in the shared currentAge field; updateDisplay fills in the age
 * and weekday, then remainingdays fills in the countdown and appends the entry to ageList.
 * POJO_Sorting then reorders ageList in place, and the adapter is notified. Adding, sorting,
 * restoring a backup and returning from other screens all rebuild the list through fillData.
 * Interstitial ads run between actions, and commandName records what onAdClosed should do
 * afterwards.
 */
package com.garvevex.familyagecalc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garvevex.extraforall.GetWebserviceData;
import com.garvevex.extraforall.MoreApps;
import com.garvevex.extraforall.MyAdvertisement;
import com.garvevex.extraforall.MyOptionMenu;
import com.garvevex.extraforall.UpdateApplicationDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class MainActivity extends AppCompatActivity {

	ImageView addButton;

	/**
	 * Pads to at least two digits: 7 becomes "07", while 123 stays "123".
	 */
	DecimalFormat formatDecimal = new DecimalFormat("00");
	/**
	 * The fixed internal day-month-year pattern used to build and parse dates, independent of the
	 * user's display setting in dateFormat.
	 */
	SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
	SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
	/**
	 * Day-month only; a parse with no year lands in 1970, so two such dates compare by month and
	 * day alone.
	 */
	SimpleDateFormat dateFormatterD = new SimpleDateFormat("dd-MM");
	ListView listView;

	DatabaseFamilyAgeCalc database;
	/**
	 * Today truncated to midnight in onCreate; shared by updateDisplay and remainingdays as the
	 * reference date.
	 */
	Date currentDate;

	/**
	 * Rebound on every addDialog call, and in non-default formats bound to differently named
	 * layout views, so always read these fields rather than the ids.
	 */
	private EditText etBDay;
	private EditText etBMonth;
	private EditText etBYear;
	private EditText etOccasion;

	SharedPreferences prefs;
	String dateFormat;
	/**
	 * Index 0 to 3, matching the radio button order in sortdilog and the branches in POJO_Sorting.
	 */
	int sortOrder;

	ArrayList<SetGet_Age> ageList = new ArrayList<SetGet_Age>();
	CustomBaseAdapter adapter;

	/**
	 * The entry currently being built inside fillData; updateDisplay and remainingdays write into
	 * it, and remainingdays appends it.
	 */
	SetGet_Age currentAge;
	int position = 0;

	LinearLayout emptyLayout;

	FrameLayout listLayout;
	Dialog sortDialog = null;
	MyOptionMenu optionMenu = new MyOptionMenu(MainActivity.this);

	Spinner spinner1;
	ArrayList<String> strings;
	Intent callDetails;
	/**
	 * Set to "lvItem" to open the detail screen, or "exit" to open MoreApps, once the interstitial
	 * closes.
	 */
	String commandName = "";

	public static InterstitialAd mInterstitial;

	/**
	 * Builds and shows a non-cancellable add form; a valid save inserts the row, reloads the whole
	 * list through fillData and then offers an ad.
	 */
	private void addDialog() {
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_add_member);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		final EditText etName = (EditText) dialog.findViewById(R.id.etName);
		etOccasion = (EditText) dialog.findViewById(R.id.etOccasion);

		spinner1 = (Spinner) dialog.findViewById(R.id.spinner1);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, strings);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(dataAdapter);
		// Copies the chosen label into etOccasion so the occasion check passes; "Other" clears and
		// shows the field for free text, and any other choice keeps it hidden with the label
		// inside.
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				etOccasion.setText(spinner1.getSelectedItem().toString());

				if (spinner1.getSelectedItem().toString().equals("Other")) {
					etOccasion.setVisibility(View.VISIBLE);
					etOccasion.setText("");
				} else {
					etOccasion.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		//for add dialog
		if (dateFormat.equals("MM-dd-yyyy")) {
			// The month and day variables swap layout views, so the value typed into the view with
			// id etBDay is read and saved as the month.
			etBDay = (EditText) dialog.findViewById(R.id.etBMonth);
			etBMonth = (EditText) dialog.findViewById(R.id.etBDay);
			etBYear = (EditText) dialog.findViewById(R.id.etBYear);

		} else if (dateFormat.equals("yyyy-MM-dd")) {
			// The year and day variables swap layout views, so the view with id etBDay holds the
			// year.
			etBDay = (EditText) dialog.findViewById(R.id.etBYear);
			etBMonth = (EditText) dialog.findViewById(R.id.etBMonth);
			etBYear = (EditText) dialog.findViewById(R.id.etBDay);
		} else {
			//this is for if user select "dd-MM-yyyy" or any this is default setting
			etBDay = (EditText) dialog.findViewById(R.id.etBDay);
			etBMonth = (EditText) dialog.findViewById(R.id.etBMonth);
			etBYear = (EditText) dialog.findViewById(R.id.etBYear);
		}

		// Only the separator labels change; the date is still saved as three separate integers.
		String seprator = prefs.getString("mySeprator", "-");

		TextView tvSep3 = (TextView) dialog.findViewById(R.id.tvSeprator3);
		TextView tvSep4 = (TextView) dialog.findViewById(R.id.tvSeprator4);
		if (seprator.equals("/")) {
			tvSep3.setText("/");
			tvSep4.setText("/");
		} else if (seprator.equals(".")) {
			tvSep3.setText(".");
			tvSep4.setText(".");
		} else {
			tvSep3.setText("-");
			tvSep4.setText("-");
		}

		// Hints are set after the mapping, so each view shows the part it actually holds.
		etBDay.setHint("dd");
		etBMonth.setHint("mm");
		etBYear.setHint("yyyy");

		// One watcher serves all three fields and works out which one changed.
		etBDay.addTextChangedListener(textWatcher);
		etBMonth.addTextChangedListener(textWatcher);
		etBYear.addTextChangedListener(textWatcher);

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in order (name, then all three date parts, then occasion); the first
				// failure shows a toast and leaves the dialog open.
				if (etName.getText().toString().trim().equals("")) {
					Toast.makeText(MainActivity.this, "Name required", Toast.LENGTH_SHORT).show();
				} else if (etBYear.getText().toString().trim().equals("") || etBMonth.getText().toString().trim().equals("") || etBDay.getText().toString().trim().equals("")) {
					Toast.makeText(MainActivity.this, "Birthdate required", Toast.LENGTH_SHORT).show();
				} else if (etOccasion.getText().toString().trim().equals("")) {
					Toast.makeText(MainActivity.this, "Occasion required", Toast.LENGTH_SHORT).show();
				} else {
					// Stored as year, month, day integers; the list is rebuilt from the database
					// instead of being updated in memory.
					database.INSERTUSERINFO(etName.getText().toString(), Integer.parseInt(etBYear.getText().toString()), Integer.parseInt(etBMonth.getText().toString()), Integer.parseInt(etBDay.getText().toString()), etOccasion.getText().toString());
					fillData();
					emptyLayout.setVisibility(View.GONE);
					listLayout.setVisibility(View.VISIBLE);
					dialog.dismiss();
					displayAdvertise();
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				displayAdvertise();
			}
		});

		dialog.show();
	}

	/**
	 * Returns a Joda Period with the standard fields, so callers must add weeks into days
	 * themselves; a null argument becomes a null instant, which Joda reads as now. Callers pass
	 * the earlier date first, so the fields are non-negative.
	 */
	private Period calcDiff(final Date dateOne, final Date dateTwo) {
		final DateTime startDate = dateOne == null ? null : new DateTime(dateOne);
		final DateTime endDate = dateTwo == null ? null : new DateTime(dateTwo);
		return new Period(startDate, endDate);
	}

	/**
	 * Only reached from fillData when the database is empty; if a backup exists at the stored path
	 * under external storage, offers to copy it over the app's database file.
	 */
	private void checkForRestore() {
		final String restorePath = prefs.getString("backuppath", "/FamilyAgeCalc/FamilyAgeCalcBackup.db");
		String myPATH = Environment.getExternalStorageDirectory() + restorePath;
		final File f = new File(myPATH);
		if (f.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle("Restore Your Backup");
			builder.setMessage("Previously backuped file is available. would you like to restore it?");

			builder.setNegativeButton(R.string.CANCEL, null);

			builder.setPositiveButton("Restore", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					try {
						FileInputStream myInput = new FileInputStream(f);
						String outFileName = getDatabasePath("AgeCalcDB").getPath();
						OutputStream myOutput = new FileOutputStream(outFileName);
						byte[] buffer = new byte[1024];
						int length;
						// Copies in 1 KB chunks until read returns -1 at end of file.
						while ((length = myInput.read(buffer)) > 0) {
							myOutput.write(buffer, 0, length);
						}
						myOutput.flush();
						myOutput.close();
						myInput.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(MainActivity.this, "Data restore failed.", Toast.LENGTH_SHORT).show();
						// Returns before the success toast and reload, so a failed copy leaves the
						// list as it was.
						return;
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(MainActivity.this, "Data restore failed.", Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(MainActivity.this, "Data successfully restored.", Toast.LENGTH_SHORT).show();
					fillData();

					emptyLayout.setVisibility(View.GONE);
					listLayout.setVisibility(View.VISIBLE);

					adapter.notifyDataSetChanged();
				}
			});
			builder.show();
		}
	}

	/**
	 * Does nothing unless an ad is already loaded; otherwise shows a wait dialog for 1300 ms on a
	 * background thread, then shows the ad and closes the dialog back on the UI thread, where both
	 * must run.
	 */
	private void displayAdvertise() {
		if (mInterstitial.isLoaded()) {
			final ProgressDialog dialog = ProgressDialog.show(MainActivity.this, "", "Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			Thread thread = new Thread() {
				public void run() {
					try {
						sleep(1300);
					} catch (Exception e) {
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mInterstitial.show();
							dialog.dismiss();
						}
					});
				}
			};
			thread.start();
		}
	}

	/**
	 * Rebuilds ageList from scratch on each call; entries reach the list inside remainingdays, not
	 * here.
	 */
	private void fillData() {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			ageList.clear();
			Cursor cursor = database.getAllData();
			// An empty table switches to the empty layout and offers a backup restore.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					currentAge = new SetGet_Age();
					int id = cursor.getInt(cursor.getColumnIndex("ID"));
					currentAge.setId(id);

					String name = cursor.getString(cursor.getColumnIndex("name"));
					currentAge.setName(name);

					// A null occasion is treated as "Birthday".
					if (cursor.getString(cursor.getColumnIndex("Occasion")) == null) {
						currentAge.setOccasion("Birthday");
					} else {
						currentAge.setOccasion(cursor.getString(cursor.getColumnIndex("Occasion")));
					}

					int year = cursor.getInt(cursor.getColumnIndex("year"));
					int month = cursor.getInt(cursor.getColumnIndex("month"));
					int day = cursor.getInt(cursor.getColumnIndex("day"));

					// setDate normalizes through a lenient Calendar, e.g. day 31, month 2, year
					// 2001 gives "03-03-2001".
					String date = setDate(day, month, year);
					currentAge.setBirthDate(date);
					Date d1 = sdf.parse(date);
					currentAge.setMyBirthDate(d1);
					updateDisplay(day, month, year);
				} while (cursor.moveToNext());

				emptyLayout.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.GONE);
				checkForRestore();
			}
			cursor.close();
			// Applies the saved sort order after each reload.
			POJO_Sorting(sortOrder);
			// On the first call from onCreate the adapter is not yet created; this catch lets
			// loading finish so onCreate can attach the adapter to the filled list.
			try {
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openSettings() {
		Intent mainIntent = new Intent(this, Settings.class);
		// Request code 1 is handled in onActivityResult.
		this.startActivityForResult(mainIntent, 1);
	}

	/**
	 * Shows the sort choices with the current order checked; picking one saves it, re-sorts,
	 * closes the dialog and offers an ad.
	 */
	private void sortdilog() {
		sortDialog = null;
		sortDialog = new Dialog(MainActivity.this);
		sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sortDialog.setContentView(R.layout.dialog_sort);
		sortDialog.show();

		final RadioGroup radioGroup = (RadioGroup) sortDialog.findViewById(R.id.radioGroup1);

		// The check is made before the listener is attached, so preselecting does not trigger a
		// re-sort.
		if (sortOrder == 0) {
			radioGroup.check(R.id.asc_name);
		} else if (sortOrder == 1) {
			radioGroup.check(R.id.desen_name);
		} else if (sortOrder == 2) {
			radioGroup.check(R.id.asc_date);
		} else if (sortOrder == 3) {
			radioGroup.check(R.id.descen_date);

		}

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				int selectedId = radioGroup.getCheckedRadioButtonId();
				View radioButton = radioGroup.findViewById(selectedId);
				// The new order is the button's position among the group's children, so the
				// layout's child order must match the codes 0 to 3.
				int idx = radioGroup.indexOfChild(radioButton);

				sortOrder = idx;

				SharedPreferences.Editor editor = prefs.edit();
				// The same key is read back in onCreate, so the choice survives restarts.
				editor.putInt("selectedradiogroupno_sort", idx);
				editor.commit();

				POJO_Sorting(sortOrder);
				adapter.notifyDataSetChanged();
				sortDialog.dismiss();
				displayAdvertise();
			}
		});

	}

	// Fills the current entry with birth date, age and week day, then the time left until the next occasion
	private void updateDisplay(int day, int month, int year) {
		// Today is rebuilt from its parts and parsed with the same pattern, so both dates are at
		// midnight and the difference is whole days.
		try {
			int currentDay = currentDate.getDate();
			int currentMonth = currentDate.getMonth() + 1;
			String currentYear = formatYear.format(currentDate);
			String today = String.valueOf(currentDay) + "-" + String.valueOf(currentMonth) + "-" + currentYear;
			String birth = String.valueOf(day) + "-" + String.valueOf(month) + "-" + String.valueOf(year);
			Date todayDate = dateFormatter.parse(today);
			Date birthDate = dateFormatter.parse(birth);

			Period diff;
			// A date after today is measured from today forward, so the values stay non-negative
			// and show the time until it.
			if (todayDate.compareTo(birthDate) < 0) {
				diff = calcDiff(todayDate, birthDate);
			} else {
				diff = calcDiff(birthDate, todayDate);
			}

			// Example: born 15-08-1990, today 10-03-2024 gives 33 years, 6 months, 3 weeks and 3
			// days, stored as "33", "06" and "24" days.
			int ageYear = diff.getYears();
			int ageMonth = diff.getMonths();
			int weekDays = diff.getWeeks() * 7;
			int ageDay = diff.getDays() + weekDays;

			SimpleDateFormat weekDayFormat = new SimpleDateFormat("EEE");
			try {
				// Short weekday name of the birth date in the default locale, such as "Wed".
				String weekDay = weekDayFormat.format(birthDate);
				currentAge.setbWeekDay(weekDay);
			} catch (Exception e) {
			}

			currentAge.setbYear(formatDecimal.format(year));
			currentAge.setbMonth(formatDecimal.format(month));
			currentAge.setbDay(formatDecimal.format(day));
			currentAge.setAgeYear(formatDecimal.format(ageYear));
			currentAge.setAgeMonth(formatDecimal.format(ageMonth));
			currentAge.setAgeDay(formatDecimal.format(ageDay));

			// Called last, because remainingdays appends currentAge to ageList; if parsing throws
			// before this point, the row is left out of the list.
			remainingdays(birthDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		addButton = (ImageView) findViewById(R.id.btnADD);
		listView = (ListView) findViewById(R.id.listView1);
		ImageView imgAdd = (ImageView) findViewById(R.id.ivAdd);

		emptyLayout = (LinearLayout) findViewById(R.id.llAdd);
		listLayout = (FrameLayout) findViewById(R.id.fl1);

		//get date format from shared pref or default is "dd-MM-yyyy"
		prefs = getSharedPreferences("myAgePrefs", MODE_PRIVATE);
		dateFormat = prefs.getString("myDateFormate", "dd-MM-yyyy");

		sortOrder = prefs.getInt("selectedradiogroupno_sort", 0);
		database = new DatabaseFamilyAgeCalc(MainActivity.this);
		currentDate = new Date();

		// Formatting and re-parsing drops the time of day, leaving today at midnight.
		String formatedDate = dateFormatter.format(currentDate);
		try {
			currentDate = dateFormatter.parse(formatedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Runs before the adapter exists; the adapter then wraps the same ageList instance, which
		// later reloads refill in place.
		fillData();

		adapter = new CustomBaseAdapter(this, ageList);
		listView.setAdapter(adapter);

		// Spinner choices for addDialog; "Other" opens free-text entry there.
		strings = new ArrayList<String>();
		strings.add("Birthday");
		strings.add("Anniversary");
		strings.add("Other");

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {

				callDetails = new Intent(MainActivity.this, AgeCaculator.class);

				callDetails.putExtra("id", ageList.get(arg2).getId());
				callDetails.putExtra("name", ageList.get(arg2).getName());
				callDetails.putExtra("occasion", ageList.get(arg2).getOccasion());
				// Day, month and year are passed as the zero-padded strings kept on the entry.
				callDetails.putExtra("day", ageList.get(arg2).getbDay());
				callDetails.putExtra("month", ageList.get(arg2).getbMonth());
				callDetails.putExtra("year", ageList.get(arg2).getbYear());

				// With an ad loaded, the detail screen opens from onAdClosed instead, using
				// callDetails and commandName.
				if (mInterstitial.isLoaded()) {
					displayAdvertise();
					commandName = "lvItem";
				} else {
					startActivityForResult(callDetails, 2);
				}
			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				addDialog();
			}
		});

		imgAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				addDialog();
			}
		});

		GetWebserviceData myGetwebservicedata = new GetWebserviceData(MainActivity.this);

		UpdateApplicationDialog myUpdateApp = new UpdateApplicationDialog(MainActivity.this);
		boolean netAvailable = myUpdateApp.myAlertDialog();
		if (netAvailable) {
		}

		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.rl_addvertise);
		MyAdvertisement ads = new MyAdvertisement(MainActivity.this, adLayout);
		ads.displayBanner();
		//call intertitial ad
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.intertitial_id));
		AdRequest ar1 = new AdRequest.Builder().build();
		mInterstitial.loadAd(ar1);
		// Runs the action deferred in commandName once the user dismisses the ad.
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				if (commandName.equals("lvItem")) {
					startActivityForResult(callDetails, 2);
				} else if (commandName.equals("exit")) {
					startActivity(new Intent(MainActivity.this, MoreApps.class));
					MainActivity.this.finish();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_feedback) {
			optionMenu.feedbackToApplication();
		} else if (id == R.id.action_moreapps) {
			optionMenu.moreApplication();
		} else if (id == R.id.action_rate) {
			optionMenu.rateToApplication();
		} else if (id == R.id.action_settings) {
			openSettings();
		} else if (id == R.id.action_share) {
			optionMenu.shareApplication();
		} else if (id == R.id.action_sort) {
			sortdilog();
		} else {
			// Unhandled items go to the framework; the handled ones report true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Finds the next yearly occurrence of the given date and stores the months and days left on
	 * currentAge, then appends currentAge to ageList, even when the calculation fails.
	 */
	public void remainingdays(Date cur) {
		String nextDateString = "";
		try {
			Date nextDate = null;
			String fDate = dateFormatterD.format(currentDate);
			String sDate = dateFormatterD.format(cur);
			int currentYear = Integer.parseInt(formatYear.format(currentDate));

			Calendar c1 = Calendar.getInstance();
			c1.setTime(dateFormatterD.parse(fDate));

			Calendar c2 = Calendar.getInstance();
			c2.setTime(dateFormatterD.parse(sDate));

			int day = cur.getDate();
			int month = cur.getMonth() + 1;
			int year = 0;

			// Both sides were parsed without a year, so this compares month and day only; a date
			// already passed this year moves to next year, and today itself stays in this year
			// with "00" months and "00" days left.
			if (c1.after(c2)) {
				year = currentYear + 1;
			} else {
				year = currentYear;
			}

			// ******* Start-Date-Here ******* //
			nextDateString = "" + day + "-" + month + "-" + year;

			// The default lenient parsing rolls an invalid day forward, e.g. 29-2 in a non-leap
			// year becomes 1 March.
			nextDate = dateFormatter.parse(nextDateString);

			Period diff = null;

			if (currentDate.compareTo(nextDate) < 0) {
				diff = calcDiff(currentDate, nextDate);
			} else {
				diff = calcDiff(nextDate, currentDate);
			}

			// Example: today 10-03-2024 and a date of 15 August gives a next date of 15-08-2024,
			// so "05" months and "05" days.
			int nMonth = diff.getMonths();
			int nDay = diff.getWeeks() * 7 + diff.getDays();

			String nmonth = formatDecimal.format(nMonth);
			String nday = formatDecimal.format(nDay);

			currentAge.setnBMonth(nmonth);
			currentAge.setnBDay(nday);

		} catch (Exception e) {
			e.printStackTrace();
		}
		ageList.add(currentAge);
	}

	/**
	 * Calendar is lenient by default, so out-of-range days or months roll over instead of failing.
	 */
	public String setDate(int day, int month, int year) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, day);
		return dateFormatter.format(c.getTime());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		// Code 1 comes from Settings, whose "result" extra is either a new date format or
		// "restore"; both lead to a reload. Code 2 comes from the detail screen.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				String formatSelected = result.getStringExtra("result");
				if (!formatSelected.equals("restore")) {
					dateFormat = formatSelected;
				}
				fillData();
			} else if (requestCode == 2) {
				fillData();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// A stored "moreapps" value longer than two characters sends the user out through
		// MoreApps, after an interstitial when one is loaded.
		SharedPreferences mySharedPrefs = this.getSharedPreferences("myAppManagerPrefs", MODE_PRIVATE);
		String appManager = mySharedPrefs.getString("moreapps", "");
		if (appManager.length() > 2) {
			if (mInterstitial.isLoaded()) {
				mInterstitial.show();
				// onAdClosed reads this value to open MoreApps and finish once the ad is
				// dismissed.
				commandName = "exit";
			} else {
				finish();
				startActivity(new Intent(MainActivity.this, MoreApps.class));
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Copies ageList into an array, sorts it by the AllComparater mode that matches the order
	 * code, then refills ageList; a code outside 0 to 3 keeps the current order. Arrays.sort on
	 * objects is stable, so equal keys keep their database order.
	 */
	public void POJO_Sorting(int sortOrder) {
		SetGet_Age[] ages = new SetGet_Age[ageList.size()];
		try {
			for (int i = 0; i < ageList.size(); i++) {
				ages[i] = ageList.get(i);
			}
		} catch (Exception e) {
		}

		if (sortOrder == 0) {
			Arrays.sort(ages, new AllComparater("NameComparator"));
		} else if (sortOrder == 1) {
			Arrays.sort(ages, new AllComparater("NameComparatorReverseOrder"));
		} else if (sortOrder == 2) {
			Arrays.sort(ages, new AllComparater("DateComparator"));
		} else if (sortOrder == 3) {
			Arrays.sort(ages, new AllComparater("DateComparatorReverseOrder"));
		}

		ageList.clear();
		for (int i = 0; i < ages.length; i++)
			ageList.add(ages[i]);
	}

	//This is to Edit text change event
	private TextWatcher textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable editable) {

			if (dateFormat.equals("dd-MM-yyyy")) {
				if (etBDay.getText().hashCode() == editable.hashCode()) {
					if (editable.length() == 2) {
						etBMonth.requestFocus();
					}
				} else if (etBMonth.getText().hashCode() == editable.hashCode()) {
					try {
						int month = Integer.parseInt(etBMonth.getText().toString());
						// A first month digit from 2 to 9 gets a leading zero, e.g. "5" becomes
						// "05"; that setText runs the watcher again at length 2, which moves focus
						// on. A "0" or "1" waits for a second digit. Empty text throws from
						// parseInt and is ignored.
						if (editable.length() == 1 && month > 1) {
							etBMonth.setText("0" + etBMonth.getText().toString().trim());
						}
						if (editable.length() == 2) {
							etBYear.requestFocus();
						}
					} catch (Exception e) {
					}
				} else if (etBYear.getText().hashCode() == editable.hashCode()) {
					if (editable.length() == 4) {
						etOccasion.requestFocus();
					}
				}
			} else if (dateFormat.equals("MM-dd-yyyy")) {
				if (etBMonth.getText().hashCode() == editable.hashCode()) {
					try {
						int month = Integer.parseInt(etBMonth.getText().toString());
						if (editable.length() == 1 && month > 1) {
							etBMonth.setText("0" + etBMonth.getText().toString().trim());
						}
						if (editable.length() == 2) {
							etBDay.requestFocus();
						}
					} catch (Exception e) {
					}
				} else if (etBDay.getText().hashCode() == editable.hashCode()) {
					if (editable.length() == 2) {
						etBYear.requestFocus();
					}
				} else if (etBYear.getText().hashCode() == editable.hashCode()) {
					if (editable.length() == 4) {
						etOccasion.requestFocus();
					}
				}
			} else if (dateFormat.equals("yyyy-MM-dd")) {
				if (etBYear.getText().hashCode() == editable.hashCode()) {
					if (editable.length() == 4) {
						etBMonth.requestFocus();
					}
				} else if (etBMonth.getText().hashCode() == editable.hashCode()) {
					try {
						int month = Integer.parseInt(etBMonth.getText().toString());
						if (editable.length() == 1 && month > 1) {
							etBMonth.setText("0" + etBMonth.getText().toString().trim());
						}
						if (editable.length() == 2) {
							etBDay.requestFocus();
						}
					} catch (Exception e) {
					}
				} else if (etBDay.getText().hashCode() == editable.hashCode()) {
					if (editable.length() == 2) {
						etOccasion.requestFocus();
					}
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
}
