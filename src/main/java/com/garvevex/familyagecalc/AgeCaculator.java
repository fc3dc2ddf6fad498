/*
 * Shows one family member's age, passed in through the launching intent, as the span between a
 * "today" date and a stored birth or occasion date, each typed into three boxes or chosen in a
 * date picker. A shared TextWatcher moves focus across the boxes in the order of the saved date
 * format. The Calculate button checks both dates strictly before updateDisplay parses and orders
 * them and hands them to calcDiff, which returns a Joda-Time Period and fills in the total years,
 * months, weeks, days, hours, minutes and seconds. updateDisplay then calls remainingdays for the
 * countdown to the next yearly occurrence, and remainingdays fills the list of upcoming dates
 * through upComingBirthdays. An edit dialog writes changes through DatabaseFamilyAgeCalc and sets
 * resultFlag so that onBackPressed reports RESULT_OK, and sharing sends the shown age as plain
 * text, deferred until an interstitial ad closes when one is loaded.
 */
package com.garvevex.familyagecalc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.garvevex.extraforall.MyAdvertisement;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Period;
import org.joda.time.Seconds;
import org.joda.time.Weeks;
import org.joda.time.Years;

/**
 * Expects the launching intent to carry the extras id, name, occasion, day, month and year.
 * onCreate reads them without null checks, so a missing extras bundle or a missing occasion string
 * throws before the screen is set up.
 */
public class AgeCaculator extends AppCompatActivity {

	/**
	 * Empty until the edit dialog saves a change, after which it holds "true". Only its emptiness
	 * is checked, in onBackPressed.
	 */
	String resultFlag = "";

	/**
	 * Created by onCreateDialog the first time showDialog is called for id 0 or 1, and null before
	 * that. The updateDate calls that use them catch the resulting exception.
	 */
	DatePickerDialog datePickerDialog1;
	DatePickerDialog datePickerDialog2;

	/**
	 * Start dates handed to the two pickers. Months are zero-based, as DatePickerDialog expects,
	 * so March is held as 2.
	 */
	private int year1;
	private int month1;
	private int day1;
	private int year2;
	private int month2;
	private int day2;

	/**
	 * Bound by role, not by screen position: onCreate chooses which on-screen box each variable
	 * refers to according to the date format. etTDay always holds a day, whichever box it sits in.
	 */
	EditText etTDay;
	EditText etTMonth;
	EditText etTYear;
	EditText etBDay;
	EditText etBMonth;
	EditText etBYear;

	/**
	 * The dialog's birth-date boxes, bound by role in updateDialog in the same way as the main
	 * fields.
	 */
	EditText etBDayDia;
	EditText etBMonthDia;
	EditText etBYearDia;

	TextView tvTodayDay;
	TextView tvBirthDay;
	TextView tvYears;
	TextView tvMonths;
	TextView tvDays;
	TextView tvBdayMonth;
	TextView tvBdayDay;
	TextView tvSeprator1;
	TextView tvSeprator2;
	TextView tvSeprator3;
	TextView tvSeprator4;
	EditText etOccasion;
	TextView tvCalculate;
	TextView tvClear;
	TextView tvBirthDay2;
	TextView tvTotalDays;
	ImageView ivCalendar1;
	ImageView ivCalendar2;
	ImageView ivEdit;
	TextView tvUPComingBday;
	TextView tvNextDate1;
	TextView tvNextDate2;
	TextView tvNextDate3;
	TextView tvNextDate4;
	TextView tvNextDate5;
	TextView tvNextDate6;
	TextView tvNextDate7;
	TextView tvNextDate8;
	TextView tvNextDate9;
	TextView tvNextDate10;
	LinearLayout llUPComingBday;
	TextView tvNextDay1;
	TextView tvNextDay2;
	TextView tvNextDay3;
	TextView tvNextDay4;
	TextView tvNextDay5;
	TextView tvNextDay6;
	TextView tvNextDay7;
	TextView tvNextDay8;
	TextView tvNextDay9;
	TextView tvNextDay10;
	TextView tvYearsDia;
	TextView tvMonthsDia;
	TextView tvDaysDia;
	TextView tvWeeksDia;
	TextView tvHoursDia;
	TextView tvMinutesDia;
	TextView tvSecondsDia;
	Spinner spinner1;
	ArrayList<String> myStringArray1;
	/**
	 * The member's current stored values: first read from the intent extras, then replaced after a
	 * successful update in the dialog. The day, month and year are kept as the strings that were
	 * entered.
	 */
	String bOccasion;
	String bDay;
	String bMonth;
	String bYear;
	String bName;
	/**
	 * One of "dd-MM-yyyy", "MM-dd-yyyy" or "yyyy-MM-dd", read from preferences in onCreate. It
	 * decides the field binding, the focus order in the watchers and the date order in shared
	 * text.
	 */
	String myDateFmt;
	SharedPreferences myPrefs;

	ActionBar actionBar;
	int bId;

	MyAdvertisement advertisement;
	DatabaseFamilyAgeCalc database;

	/**
	 * sdf is lenient by default, so out-of-range values roll over: "31-02-2023" parses as 3 March
	 * 2023. Strict checking happens only in isValidDate. sdf2 parses day and month alone into
	 * 1970, which lets remainingdays compare dates while ignoring the year.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
	SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM");
	/**
	 * The "00" pattern pads to at least two digits, so 5 becomes "05" and 2024 stays "2024".
	 */
	DecimalFormat dcmFmt = new DecimalFormat("00");
	DecimalFormat dcmFmt1 = new DecimalFormat("00");

	/**
	 * Returns the Period from startDate to endDate. When isFillResult is true, it also writes each
	 * whole-span total to the detail labels and writes the day total to tvTotalDays. updateDisplay
	 * passes the earlier date first, so the values are not negative there.
	 */
	private Period calcDiff(Date startDate, Date endDate,
			boolean isFillResult) {
		DateTime startDate1 = null;
		DateTime endDate1 = null;
		if (startDate != null)
			startDate1 = new DateTime(startDate);
		if (endDate != null)
			endDate1 = new DateTime(endDate);

		// A standard Period splits the span into years, months, weeks and days. Callers rebuild
		// the leftover days as weeks * 7 + days.
		Period p = new Period(startDate1, endDate1);

		if (isFillResult) {
			// Each total counts the whole span on its own. For example, 1 Jan 2000 to 20 Mar 2024
			// gives 24 years, 290 months, 1263 weeks and 8845 days.
			int years = Years.yearsBetween(startDate1, endDate1).getYears();
			int months = Months.monthsBetween(startDate1, endDate1).getMonths();
			int weeks = Weeks.weeksBetween(startDate1, endDate1).getWeeks();
			int days = Days.daysBetween(startDate1, endDate1).getDays();
			int hours = Hours.hoursBetween(startDate1, endDate1).getHours();
			int min, sec;

			tvYearsDia.setText(String.valueOf(years));
			tvMonthsDia.setText(String.valueOf(months));
			tvWeeksDia.setText(String.valueOf(weeks));
			tvDaysDia.setText(String.valueOf(days));
			tvHoursDia.setText(String.valueOf(hours));

			// The minute and second counts are ints. A span too long for an int makes the library
			// throw, and the label then reads NA. Seconds reach that limit after about 68 years.
			try {
				min = Minutes.minutesBetween(startDate1, endDate1).getMinutes();
				tvMinutesDia.setText(String.valueOf(min));

			} catch (Exception e) {
				tvMinutesDia.setText("NA");
			}
			try {
				sec = Seconds.secondsBetween(startDate1, endDate1).getSeconds();
				tvSecondsDia.setText(String.valueOf(sec));

			} catch (Exception e) {
				tvSecondsDia.setText("NA");
			}

			// Filled only on the isFillResult path. Its non-empty text is what shareAge takes as
			// proof that a result exists.
			tvTotalDays.setText(getResources().getString(R.string.emailTotalDay) + ": "
					+ String.valueOf(days));
		}

		return p;
	}

	/**
	 * The interstitial is a static field held by MainActivity. When no ad has finished loading,
	 * nothing happens and the caller carries on.
	 */
	private void displayAdvertise() {
		if (MainActivity.mInterstitial.isLoaded())
		{
			MainActivity.mInterstitial.show();
		}
	}

	/**
	 * Joins the three parts as day-month-year, parses them leniently with sdf and returns the
	 * abbreviated weekday name. It returns an empty string when parsing fails, for example when
	 * any part is blank or non-numeric.
	 */
	private String getWeekDay(String etTDay1, String etTMonth1, String etTYear1) {
		String myWeekDay = "";
		try {
			String date1 = etTDay1 + "-" + etTMonth1 + "-" + etTYear1;
			Date mToday = sdf.parse(date1);
			myWeekDay = (String) DateFormat.format("EEE", mToday);
		} catch (Exception e) {
		}
		return myWeekDay;
	}

	/**
	 * Refreshes the weekday label for the today date. Setting white undoes the red "Invalid Date"
	 * state left by the Calculate handler.
	 */
	private void myValidation1() {
		String todayDay1=etTDay.getText().toString().trim();
		String todayMonth1=etTMonth.getText().toString().trim();
		String todayYear1=etTYear.getText().toString().trim();
		
		tvTodayDay.setText(getWeekDay(todayDay1,todayMonth1, todayYear1));
		tvTodayDay.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Does the same as myValidation1 for the birth date. The local variables shadow the bDay,
	 * bMonth and bYear fields, so the stored values are not touched.
	 */
	private void myValidation2() {
		String bDay = etBDay.getText().toString().trim();
		String bMonth = etBMonth.getText().toString().trim();
		String bYear = etBYear.getText().toString().trim();

		tvBirthDay2.setText(getWeekDay(bDay, bMonth, bYear));
		tvBirthDay2.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Attached to all six main date fields, so every edit in any of them runs both weekday
	 * refreshes and the format-specific auto-advance logic.
	 */
	private TextWatcher textWatch = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			myValidation1();
			myValidation2();
		}

		public void afterTextChanged(Editable s) {
			// Each branch follows the box order of one date format. A full field moves focus to
			// the next field, and the last birth field hides the keyboard. A format other than the
			// three listed gets no auto-advance.
			if (myDateFmt.equals("dd-MM-yyyy")) {
				// Works out which field changed by comparing the hash of each field's Editable
				// with the hash of s.
				if (etTDay.getText().hashCode() == s.hashCode()) {
					if (s.length() == 2) {
						etTMonth.requestFocus();
					}
				} else if (etTMonth.getText().hashCode() == s.hashCode()) {
					try {
						int month = Integer.parseInt(etTMonth.getText()
								.toString());
						// A single month digit above 1 cannot begin a two-digit month, so "3"
						// becomes "03". That setText fires the watcher again, and its length-2
						// check moves the focus on. "0" and "1" are left alone because they may
						// begin 01 to 12, and a non-numeric entry is ignored through the catch.
						if (s.length() == 1 && month > 1) {
							etTMonth.setText("0"
									+ etTMonth.getText().toString().trim());
						}
						if (s.length() == 2) {
							etTYear.requestFocus();
						}
					} catch (Exception e) {
					}
				} else if (etTYear.getText().hashCode() == s.hashCode()) {
					if (s.length() == 4) {
						etBDay.requestFocus();
					}
				} else if (etBDay.getText().hashCode() == s.hashCode()) {
					if (s.length() == 2) {
						etBMonth.requestFocus();
						myValidation2();
					}
				} else if (etBMonth.getText().hashCode() == s.hashCode()) {
					try {
						int month = Integer.parseInt(etBMonth.getText()
								.toString());
						if (s.length() == 1 && month > 1) {
							etBMonth.setText("0"
									+ etBMonth.getText().toString().trim());
						}
						if (s.length() == 2) {
							etBYear.requestFocus();
							myValidation2();
						}
					} catch (Exception e) {
					}
				} else if (etBYear.getText().hashCode() == s.hashCode()) {
					if (s.length() == 4) {
						// Both the today and birth dates are complete at this point, so the
						// keyboard is closed and the birth weekday is refreshed.
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(etBYear
								.getWindowToken(), 0);
					
						myValidation2();
					}
				}
			} else if (myDateFmt.equals("MM-dd-yyyy")) {
				// In month-first order the today month comes first, followed by the day and the
				// year, then the birth month, day and year.
				if (etTMonth.getText().hashCode() == s.hashCode()) {
					try {
						int month = Integer.parseInt(etTMonth.getText()
								.toString());
						if (s.length() == 1 && month > 1) {
							etTMonth.setText("0"
									+ etTMonth.getText().toString().trim());
						}
						if (s.length() == 2) {
							etTDay.requestFocus();
						}
					} catch (Exception e) {
					}
				} else if (etTDay.getText().hashCode() == s.hashCode()) {
					if (s.length() == 2) {
						etTYear.requestFocus();
					}
				} else if (etTYear.getText().hashCode() == s.hashCode()) {
					if (s.length() == 4) {
						etBMonth.requestFocus();
					}
				} else if (etBMonth.getText().hashCode() == s.hashCode()) {
					try {
						int month = Integer.parseInt(etBMonth.getText()
								.toString());
						if (s.length() == 1 && month > 1) {
							etBMonth.setText("0"
									+ etBMonth.getText().toString().trim());
						}
						if (s.length() == 2) {
							etBDay.requestFocus();
							myValidation2();
						}
					} catch (Exception e) {
					}
				} else if (etBDay.getText().hashCode() == s.hashCode()) {
					if (s.length() == 2) {
						etBYear.requestFocus();
						myValidation2();
					}
				} else if (etBYear.getText().hashCode() == s.hashCode()) {
					if (s.length() == 4) {
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(etBYear
								.getWindowToken(), 0);
					
						myValidation2();
					}
				}
			} else if (myDateFmt.equals("yyyy-MM-dd")) {
				// In year-first order each date runs year, month, day, so the birth day is the
				// last box.
				if (etTYear.getText().hashCode() == s.hashCode()) {
					if (s.length() == 4) {
						etTMonth.requestFocus();
					}
				} else if (etTMonth.getText().hashCode() == s.hashCode()) {
					try {
						int month = Integer.parseInt(etTMonth.getText()
								.toString());
						if (s.length() == 1 && month > 1) {
							etTMonth.setText("0"
									+ etTMonth.getText().toString().trim());
						}
						if (s.length() == 2) {
							etTDay.requestFocus();
						}
					} catch (Exception e) {
					}
				} else if (etTDay.getText().hashCode() == s.hashCode()) {
					if (s.length() == 2) {
						etBYear.requestFocus();
					}
				} else if (etBYear.getText().hashCode() == s.hashCode()) {
					if (s.length() == 4) {
						etBMonth.requestFocus();
						myValidation2();
					}
				} else if (etBMonth.getText().hashCode() == s.hashCode()) {
					try {
						int month = Integer.parseInt(etBMonth.getText()
								.toString());
						if (s.length() == 1 && month > 1) {
							etBMonth.setText("0"
									+ etBMonth.getText().toString().trim());
						}
						if (s.length() == 2) {
							etBDay.requestFocus();
							myValidation2();
						}
					} catch (Exception e) {
					}
				} else if (etBDay.getText().hashCode() == s.hashCode()) {
					// Hides the keyboard through the etBYear token, which belongs to the same
					// window as etBDay.
					if (s.length() == 2) {
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(etBYear
								.getWindowToken(), 0);
						myValidation2();
					}
				}
			}

		}
	};

	/**
	 * Writes the picked today date back into the fields. Each setText fires textWatch, which
	 * refreshes the weekday label.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			etTDay.setText(dcmFmt.format(dayOfMonth));
			// The picker reports months zero-based, so 1 is added: January arrives as 0 and is
			// shown as "01".
			etTMonth.setText(dcmFmt.format(monthOfYear + 1));
			etTYear.setText(dcmFmt.format(year));
		}
	};

	/**
	 * Does the same as mDateSetListener1 for the birth date fields.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			etBDay.setText(dcmFmt.format(dayOfMonth));
			etBMonth.setText(dcmFmt.format(monthOfYear + 1));
			etBYear.setText(dcmFmt.format(year));
		}
	};

	/**
	 * Clears the results but keeps the typed dates. It is used when a date fails to validate or
	 * parse. The detail labels are blanked here but set to "0" in resetFullFilled.
	 */
	private void resetFilled() {
		tvYears.setText("00");
		tvTotalDays.setText("");
		tvBirthDay.setText("");
		tvMonths.setText("00");
		tvDays.setText("00");
		tvBdayMonth.setText("00");
		tvBdayDay.setText("00");
		tvYearsDia.setText("");
		tvMonthsDia.setText("");
		tvDaysDia.setText("");
		tvWeeksDia.setText("");
		tvHoursDia.setText("");
		tvMinutesDia.setText("");
		tvSecondsDia.setText("");
	}

	/**
	 * Clears the birth date and every result, resets the today date and both pickers to the
	 * current date, and hides the upcoming-dates list. It leaves tvTotalDays empty, so shareAge
	 * then reports no data.
	 */
	private void resetFullFilled() {
		etBDay.setText("");
		etBMonth.setText("");
		etBYear.setText("");

		tvYears.setText("00");
		tvTotalDays.setText("");
		tvBirthDay.setText("");
		tvMonths.setText("00");
		tvDays.setText("00");
		tvBdayMonth.setText("00");
		tvBdayDay.setText("00");
		tvYearsDia.setText("0");
		tvMonthsDia.setText("0");
		tvDaysDia.setText("0");
		tvWeeksDia.setText("0");
		tvHoursDia.setText("0");
		tvMinutesDia.setText("0");
		tvSecondsDia.setText("0");
		tvBirthDay2.setText("");

		final Calendar calendar = Calendar.getInstance();
		int calendarYear = calendar.get(Calendar.YEAR);
		int calendarMonth = calendar.get(Calendar.MONTH);
		int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);

		// The pickers are null until first shown, and the catch skips that case.
		try {
			datePickerDialog1.updateDate(calendarYear, calendarMonth,
					calendarDay);
		} catch (Exception e) {
		}

		try {
			datePickerDialog2.updateDate(calendarYear, calendarMonth,
					calendarDay);
		} catch (Exception e) {
		}

		// Month is zero-based from Calendar, so 1 is added. These setText calls fire textWatch,
		// which refreshes the today weekday.
		etTDay.setText(dcmFmt.format(calendarDay));
		etTMonth.setText(dcmFmt.format(calendarMonth + 1));
		etTYear.setText(dcmFmt.format(calendarYear));
		
		
		tvUPComingBday.setVisibility(View.GONE);
		llUPComingBday.setVisibility(View.GONE);
		Toast.makeText(this, getResources().getString(R.string.msgReset), Toast.LENGTH_SHORT).show();
		
		
	}
	

	@Override
	public void onBackPressed() {
		// Tells the launching screen whether the member was edited: RESULT_OK after at least one
		// successful save in the dialog, RESULT_CANCELED otherwise.
		if (resultFlag.equals("")) {
			setResult(Activity.RESULT_CANCELED, new Intent());
		} else {
			setResult(Activity.RESULT_OK, new Intent());
		}
		
		super.onBackPressed();
	}

	/**
	 * Builds a plain-text message from the name, the birth date and the age already on screen. It
	 * recalculates nothing, so it shares whatever the last calculation displayed.
	 */
	private void shareAge() {
		String mBodyAge = "";

		// Both reset methods leave tvTotalDays empty, so that is taken to mean no result has been
		// computed.
		if (tvTotalDays.getText().toString().trim().equals("")) {
			mBodyAge = "No data found";
		} else {

			String BDate = "";

			// Puts the parts back in the order of the chosen format. The separator here is always
			// "-", whatever separator preference is set.
			if(myDateFmt.equals("dd-MM-yyyy"))
			{
				BDate = etBDay.getText().toString().trim() + "-"
						+ etBMonth.getText().toString().trim() + "-" +
						etBYear.getText().toString().trim();
			}
			else if(myDateFmt.equals("MM-dd-yyyy"))
			{
				BDate =etBMonth.getText().toString().trim() + "-"
						+ etBDay.getText().toString().trim() + "-" +
						etBYear.getText().toString().trim();
			}
			else if(myDateFmt.equals("yyyy-MM-dd"))
				{
				BDate= etBYear.getText().toString().trim() + "-"
			+ etBMonth.getText().toString().trim() + "-" +
			etBDay.getText().toString().trim();
			}
			
			
			mBodyAge = bName 
					+ "\n\n"
					+ "Birthdate: "
					+ BDate 
					+ "\n\n"
					+ "Age: "
					+ tvYears.getText().toString()
					+ " "
					+  getResources().getString(R.string.emailYears)
					
					+ ", "
					+ tvMonths.getText().toString()
					+ " "
					+ getResources().getString(R.string.emailMonths) 
					+ " "
					+ getResources().getString(R.string.emailAnd)
					+ " "
					+ tvDays.getText().toString()
					+ " "
					+  getResources().getString(R.string.emailDaysOld);
			}
		// ACTION_SEND lets the user pick any app that accepts text/plain, with the app name as the
		// subject.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		i.putExtra(Intent.EXTRA_TEXT, mBodyAge);
		startActivity(i);
	}

	boolean pickingStartDate = false;
	/**
	 * Used by the dialog's spinner listener to skip the selection event that fires when the
	 * adapter is first set.
	 */
	boolean spinnerInitialized = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.age_calculatore);

		// Assumes the theme provides a support action bar, because the result is used without a
		// null check.
		actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);

		tvYears = (TextView) findViewById(R.id.tvYears);
		tvMonths = (TextView) findViewById(R.id.tvMonths);
		tvDays = (TextView) findViewById(R.id.tvDays);
		tvBdayMonth = (TextView) findViewById(R.id.tvBMonth);
		tvBdayDay = (TextView) findViewById(R.id.tvBDay);
		tvBirthDay = (TextView) findViewById(R.id.tvBirthDay);
		tvTodayDay = (TextView) findViewById(R.id.tvTodayDay);
		tvBirthDay2 = (TextView) findViewById(R.id.tvOldBirthday);
		tvTotalDays = (TextView) findViewById(R.id.tvTotalDays);

		tvYearsDia = (TextView) findViewById(R.id.tvAgeYears);
		tvMonthsDia = (TextView) findViewById(R.id.tvAgeMonths);
		tvWeeksDia = (TextView) findViewById(R.id.tvAgeWeeks);
		tvDaysDia = (TextView) findViewById(R.id.tvAgeDays);
		tvHoursDia = (TextView) findViewById(R.id.tvAgeHours);
		tvMinutesDia = (TextView) findViewById(R.id.tvAgeMinutes);
		tvSecondsDia = (TextView) findViewById(R.id.tvAgeSeconds);

		tvSeprator1 = (TextView) findViewById(R.id.tvSeprator1);
		tvSeprator2 = (TextView) findViewById(R.id.tvSeprator2);
		tvSeprator3 = (TextView) findViewById(R.id.tvSeprator3);
		tvSeprator4 = (TextView) findViewById(R.id.tvSeprator4);

		tvCalculate = (TextView) findViewById(R.id.tvCalculate);
		tvClear = (TextView) findViewById(R.id.tvClear);

		tvUPComingBday = (TextView) findViewById(R.id.tvUPComingBday);
		llUPComingBday = (LinearLayout) findViewById(R.id.llUPComingBday);
		tvNextDate1 = (TextView) findViewById(R.id.tvNextDate1);
		tvNextDate2 = (TextView) findViewById(R.id.tvNextDate2);
		tvNextDate3 = (TextView) findViewById(R.id.tvNextDate3);
		tvNextDate4 = (TextView) findViewById(R.id.tvNextDate4);
		tvNextDate5 = (TextView) findViewById(R.id.tvNextDate5);
		tvNextDate6 = (TextView) findViewById(R.id.tvNextDate6);
		tvNextDate7 = (TextView) findViewById(R.id.tvNextDate7);
		tvNextDate8 = (TextView) findViewById(R.id.tvNextDate8);
		tvNextDate9 = (TextView) findViewById(R.id.tvNextDate9);
		tvNextDate10 = (TextView) findViewById(R.id.tvNextDate10);

		tvNextDay1 = (TextView) findViewById(R.id.tvNextDay1);
		tvNextDay2 = (TextView) findViewById(R.id.tvNextDay2);
		tvNextDay3 = (TextView) findViewById(R.id.tvNextDay3);
		tvNextDay4 = (TextView) findViewById(R.id.tvNextDay4);
		tvNextDay5 = (TextView) findViewById(R.id.tvNextDay5);
		tvNextDay6 = (TextView) findViewById(R.id.tvNextDay6);
		tvNextDay7 = (TextView) findViewById(R.id.tvNextDay7);
		tvNextDay8 = (TextView) findViewById(R.id.tvNextDay8);
		tvNextDay9 = (TextView) findViewById(R.id.tvNextDay9);
		tvNextDay10 = (TextView) findViewById(R.id.tvNextDay10);

		ivCalendar1 = (ImageView) findViewById(R.id.ivCalendar1);
		ivCalendar2 = (ImageView) findViewById(R.id.ivCalendar2);

		ivEdit = (ImageView) findViewById(R.id.ivEdit);

		// The labels over the date and countdown sections, retitled below to suit the occasion
		// type.
		TextView tvUPComingBday1 = (TextView) findViewById(R.id.TextView06);
		TextView tvUPComingBday2 = (TextView) findViewById(R.id.TextView08);
		TextView tvUPComingBday3 = (TextView) findViewById(R.id.tvUPComingBday);

		// The id is used later as the database key in updateData. The three date parts arrive as
		// strings.
		bId = getIntent().getExtras().getInt("id");
		bName= getIntent().getExtras().getString("name");
		bOccasion= getIntent().getExtras().getString("occasion");
		bDay= getIntent().getExtras().getString("day");
		bMonth= getIntent().getExtras().getString("month");
		bYear= getIntent().getExtras().getString("year");
		actionBar.setTitle(bName);
		
		
		// Only the exact string "Birthday" gets the birthday wording. Any other occasion shows its
		// own name and anniversary wording.
		if (bOccasion.equals("Birthday")) {
			tvUPComingBday1.setText("Date of Birth");
			tvUPComingBday2.setText("Next Birthday");
			tvUPComingBday3.setText("Upcoming Birthdays");
		} else {
			tvUPComingBday1.setText(bOccasion);
			tvUPComingBday2.setText("Next Anniversary");
			tvUPComingBday3.setText("Upcoming Anniversaries");
		}

		database = new DatabaseFamilyAgeCalc(this);
		myPrefs = getSharedPreferences("myAgePrefs", MODE_WORLD_READABLE);

		// Defaults to day-first order when nothing is saved.
		myDateFmt = myPrefs.getString("myDateFormate", "dd-MM-yyyy");

		// the day, month and year fields are placed in the order of the chosen date format
		if(myDateFmt.equals("MM-dd-yyyy"))
		{
			etTMonth = (EditText) findViewById(R.id.etTDay);
			etTDay = (EditText) findViewById(R.id.etTMonth);
			etTYear = (EditText) findViewById(R.id.etTYear);
			etBMonth= (EditText) findViewById(R.id.etBDay);
			etBDay= (EditText) findViewById(R.id.etBMonth);
			etBYear= (EditText) findViewById(R.id.etBYear);
			
		}
		else if(myDateFmt.equals("yyyy-MM-dd"))
		{
			etTYear = (EditText) findViewById(R.id.etTDay);
			etTMonth = (EditText) findViewById(R.id.etTMonth);
			etTDay = (EditText) findViewById(R.id.etTYear);
			etBYear= (EditText) findViewById(R.id.etBDay);
			etBMonth= (EditText) findViewById(R.id.etBMonth);
			etBDay= (EditText) findViewById(R.id.etBYear);
		}
		else{
			etTDay = (EditText) findViewById(R.id.etTDay);
			etTMonth = (EditText) findViewById(R.id.etTMonth);
			etTYear = (EditText) findViewById(R.id.etTYear);
			etBDay= (EditText) findViewById(R.id.etBDay);
			etBMonth= (EditText) findViewById(R.id.etBMonth);
			etBYear= (EditText) findViewById(R.id.etBYear);
		}


		// Sets all four separator labels between the boxes. Any value other than "/" or "." shows
		// "-".
		String mySeprator = myPrefs.getString("mySeprator", "-");

		if (mySeprator.equals("/")) {
			tvSeprator1.setText("/");
			tvSeprator2.setText("/");
			tvSeprator3.setText("/");
			tvSeprator4.setText("/");
		} else if (mySeprator.equals(".")) {
			tvSeprator1.setText(".");
			tvSeprator2.setText(".");
			tvSeprator3.setText(".");
			tvSeprator4.setText(".");
		} else {
			tvSeprator1.setText("-");
			tvSeprator2.setText("-");
			tvSeprator3.setText("-");
			tvSeprator4.setText("-");
		}
		
		
		// Hints follow the role binding, so each box shows the hint for the part it actually
		// holds.
		etTDay.setHint("dd");
		etTMonth.setHint("mm");
		etTYear.setHint("yyyy");
		
		
		etBDay.setHint("dd");
		etBMonth.setHint("mm");
		etBYear.setHint("yyyy");

		// Calendar months are zero-based, so 1 is added here before formatting.
		final Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);

		String todayDay = dcmFmt.format(day);
		String todayMonth = dcmFmt.format(month);
		String todayYear = dcmFmt.format(year);

		// These fields are filled before textWatch is attached further down, so the initial values
		// do not trigger auto-advance. The weekday labels are therefore set directly.
		etTDay.setText(todayDay);
		etTMonth.setText(todayMonth);
		etTYear.setText(todayYear);
		
        tvTodayDay.setText(getWeekDay(todayDay,todayMonth, todayYear));
        tvTodayDay.setTextColor(Color.parseColor("#ffffff")); 
        
        etBDay.setText(bDay);
        etBMonth.setText(bMonth);
        etBYear.setText(bYear);

        tvBirthDay2.setText(getWeekDay(bDay,bMonth, bYear));
		tvBirthDay2.setTextColor(Color.parseColor("#ffffff")); 
		
		// Runs the first calculation, so results show as soon as the screen opens with the stored
		// date.
		updateDisplay();
        
        // The two options offered by the occasion spinner in the edit dialog.
        myStringArray1 = new ArrayList<String>();
        myStringArray1.add("Birthday");
        myStringArray1.add("Anniversary");

		ivCalendar1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// year1, month1 and day1 must be set before showDialog(0). On the first call the
				// picker is built from them; on later calls the existing picker is updated
				// instead. An empty or non-numeric today date opens the picker on today's date.
				try {
				day1 = Integer.valueOf(etTDay.getText().toString().trim());
				month1 = Integer.valueOf(etTMonth.getText().toString().trim());
				year1 = Integer.valueOf(etTYear.getText().toString().trim());

				month1 = month1 - 1;
				} catch (Exception e) {
					Calendar calendarNow = Calendar.getInstance();
					year1 = calendarNow.get(Calendar.YEAR);
					month1 = calendarNow.get(Calendar.MONTH);
					day1 = calendarNow.get(Calendar.DAY_OF_MONTH);
				}
				try {
					datePickerDialog1.updateDate(year1, month1, day1);
				} catch (Exception e) {
				}
				pickingStartDate = true;
				showDialog(0);
			}
		});
		// Mirrors the today picker for the birth date. It falls back to the current date when a
		// birth field is empty or non-numeric, and uses dialog id 1.
		ivCalendar2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
				day2 = Integer.valueOf(etBDay.getText().toString().trim());
				month2 = Integer.valueOf(etBMonth.getText().toString().trim());
				year2 = Integer.valueOf(etBYear.getText().toString().trim());

				month2 = month2 - 1;
				} catch (Exception e) {
					Calendar calendarNow = Calendar.getInstance();
					int calendarYear = calendarNow.get(Calendar.YEAR);
					int calendarMonth = calendarNow.get(Calendar.MONTH);
					int calendarDay = calendarNow.get(Calendar.DAY_OF_MONTH);
					
					year2 = calendarYear;
					month2 = calendarMonth;
					day2 = calendarDay;
				}
				try {
				datePickerDialog2.updateDate(year2, month2, day2);
				} catch (Exception e) {
				}
				pickingStartDate = false;
				showDialog(1);
				
			}
		});

		tvCalculate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// May show an interstitial before the calculation runs. The calculation is not
				// delayed until the ad closes.
				displayAdvertise();
					try {
						// Re-writing each field through dcmFmt pads single digits. Any non-numeric
						// field throws here, the rest of the handler, including hiding the
						// keyboard, is skipped, and the results are cleared.
						etTDay.setText(dcmFmt.format(Integer
								.valueOf(etTDay.getText().toString().trim())));
						etTMonth.setText(dcmFmt.format(Integer
								.valueOf(etTMonth.getText().toString().trim())));
						etTYear.setText(dcmFmt.format(Integer
								.valueOf(etTYear.getText().toString().trim())));

						etBDay.setText(dcmFmt.format(Integer
								.valueOf(etBDay.getText().toString().trim())));
						etBMonth.setText(dcmFmt.format(Integer
								.valueOf(etBMonth.getText().toString().trim())));
						etBYear.setText(dcmFmt.format(Integer
								.valueOf(etBYear.getText().toString().trim())));
						
						// These locals shadow the picker fields year1 through day2 and exist only
						// for this check.
						String day1 = etTDay.getText().toString().trim();
						String month1 = etTMonth.getText().toString().trim();
						String year1 = etTYear.getText().toString().trim();
						boolean myTDate=false;
						boolean myBDate=false;
						String myDate=day1 + "-" + month1 + "-"
								+ year1	;
						
						String day2 = etBDay.getText().toString().trim();
						String month2 = etBMonth.getText().toString().trim();
						String year2 = etBYear.getText().toString().trim();
						
							// Both dates are checked strictly in day-month-year order, whatever
							// the screen order. A failing date turns its weekday label red and
							// clears the results, and both dates are still checked so that both
							// labels can be marked.
							if (isValidDate(myDate)) {
								myTDate = true; 
							} else {
								tvTodayDay.setText("Invalid Date");
								tvTodayDay.setTextColor(Color.parseColor("#ff7575")); 
								resetFilled();
							}
						myDate=day2 + "-" + month2 + "-"
								+ year2	;
						if (isValidDate(myDate)) {
							myBDate=true;
						} else {
							tvBirthDay2.setText("Invalid Date");
							tvBirthDay2.setTextColor(Color.parseColor("#ff7575")); 
							resetFilled();
						}
						// Recalculates only when both dates are real calendar dates, so
						// "29-02-2023" never reaches the lenient parse in updateDisplay.
						if(myTDate==true && myBDate==true){
							updateDisplay();
						}
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(etBYear
								.getWindowToken(), 0);
					} catch (Exception e) {
					
						resetFilled();
					}
				
			}

			
		});

		// Hides the keyboard, then does the full reset, which puts today back in place of any
		// typed today date.
		tvClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				displayAdvertise();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etBYear
						.getWindowToken(), 0);
				resetFullFilled();
			}
		});

	

		// Opens the edit dialog for the member id from the intent, which is the same value as bId.
		ivEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updateDialog(getIntent().getExtras().getInt("id"));
			}

		});

		// Attached only now, after the initial values are in place, so filling the fields in
		// onCreate did not fire it.
		etTDay.addTextChangedListener(textWatch);
		etTMonth.addTextChangedListener(textWatch);
		etTYear.addTextChangedListener(textWatch);
		etBDay.addTextChangedListener(textWatch);
		etBMonth.addTextChangedListener(textWatch);
		etBYear.addTextChangedListener(textWatch);

		// Limits the day and month boxes to two characters and the year boxes to four. The same
		// limits are what the auto-advance length checks rely on.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(2);
		etTDay.setFilters(FilterArray);
		etTMonth.setFilters(FilterArray);
		etBDay.setFilters(FilterArray);
		etBMonth.setFilters(FilterArray);

		FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(4);
		etTYear.setFilters(FilterArray);
		etBYear.setFilters(FilterArray);

		
		RelativeLayout rlAddvertise = (RelativeLayout) findViewById(R.id.rl_addvertise);

		// Shows a banner ad inside the rl_addvertise layout.
		advertisement = new MyAdvertisement(this, rlAddvertise);
		advertisement.displayBanner();

		
		// Once the shared interstitial closes, any share that was deferred in
		// onOptionsItemSelected runs and the flag is cleared. This listener replaces any listener
		// set earlier on the same static ad.
		try {
			MainActivity.mInterstitial
					.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							if(pendingAction.equals("share"))
							{
								shareAge();
								pendingAction = "";
							}
							
						}
					});} catch (Exception e) {
	
}
	}

	/**
	 * Set to "share" when sharing must wait for the interstitial to close, and reset to "" once
	 * the ad listener runs it.
	 */
	String pendingAction = "";

	@Override
	protected Dialog onCreateDialog(int id) {

		// Called once per id by the managed-dialog mechanism. It builds each picker from the start
		// date fields that the click handlers set just before showDialog.
		switch (id) {
		case 0:

			try {
				datePickerDialog1 = new DatePickerDialog(this,
						mDateSetListener1, year1, month1, day1);
				return datePickerDialog1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// falls through to the second picker if the first one could not be created
		case 1:
			try {
				datePickerDialog2 = new DatePickerDialog(this,
						mDateSetListener2, year2, month2, day2);
				return datePickerDialog2;
			} catch (Exception e) {

			}
		}
		// Any id other than 0 or 1 gets no dialog.
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu1, menu);
		return true;
	}

	 /**
	  * The menu_search item triggers sharing, not searching.
	  */
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle presses on the action bar items
		 	boolean returnBool=false;
	        switch (item.getItemId()) {
	            case R.id.menu_search:         
	            	
	            	// When an ad is ready, it is shown and the share is recorded in pendingAction,
	            	// so the share sheet opens after the ad closes. Otherwise the share sheet
	            	// opens at once.
	            	if (MainActivity.mInterstitial.isLoaded())
	    			{
	    				displayAdvertise();
	            		pendingAction="share";
	    			}
	    			else
	    			{
	    				shareAge();
	    			}
	                returnBool=true;
	                break;
	            default:
	            	returnBool=super.onOptionsItemSelected(item);
	        }
	    
	        return returnBool;
	    }
	
	/**
	 * Lists the next occurrence given by temp and the nine yearly occurrences after it, each with
	 * its full weekday name. It also makes the section visible.
	 */
	private void upComingBirthdays(Date temp) {

		tvUPComingBday.setVisibility(View.VISIBLE);
		llUPComingBday.setVisibility(View.VISIBLE);
		ArrayList<String> listDate = new ArrayList<String>();
		ArrayList<String> listDay = new ArrayList<String>();
		
		for (int a = 0; a < 10; a++) {
			try {
				Calendar cal = Calendar.getInstance();
				cal.setTime(temp);
				// Adding years keeps the day and month. A 29 February date moves to 28 February in
				// non-leap years, because Calendar clamps an invalid day of month.
				cal.add(Calendar.YEAR, a);
				
				
				Date mToday = new Date(cal.getTimeInMillis());
				SimpleDateFormat dateDate = new SimpleDateFormat("dd MMM yyyy");
				listDate.add(dateDate.format(mToday));
				String myWeekDay = (String) DateFormat.format("EEEE", mToday);
				listDay.add(myWeekDay);
			} catch (Exception e) {
			}
		}

		// Reads exactly ten entries, one per row, so the loop must produce all ten.
		tvNextDate1.setText(listDate.get(0));
		tvNextDate2.setText(listDate.get(1));
		tvNextDate3.setText(listDate.get(2));
		tvNextDate4.setText(listDate.get(3));
		tvNextDate5.setText(listDate.get(4));
		tvNextDate6.setText(listDate.get(5));
		tvNextDate7.setText(listDate.get(6));
		tvNextDate8.setText(listDate.get(7));
		tvNextDate9.setText(listDate.get(8));
		tvNextDate10.setText(listDate.get(9));

		tvNextDay1.setText(listDay.get(0));
		tvNextDay2.setText(listDay.get(1));
		tvNextDay3.setText(listDay.get(2));
		tvNextDay4.setText(listDay.get(3));
		tvNextDay5.setText(listDay.get(4));
		tvNextDay6.setText(listDay.get(5));
		tvNextDay7.setText(listDay.get(6));
		tvNextDay8.setText(listDay.get(7));
		tvNextDay9.setText(listDay.get(8));
		tvNextDay10.setText(listDay.get(9));
	}

	

	Dialog dialog2;


	/**
	 * Builds a fresh edit dialog each time, pre-filled with the member's stored values. It cannot
	 * be dismissed by tapping outside. Save checks the input, writes it to the database under the
	 * given id and updates this screen; Cancel only closes the dialog.
	 */
	private void updateDialog(final int id) {

		dialog2 = new Dialog(this);
		
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog2.setContentView(R.layout.dialog_add_member);
        
        dialog2.setCancelable(false);
		dialog2.setCanceledOnTouchOutside(false);
		Button dialogButton = (Button) dialog2.findViewById(R.id.btnSave);
		Button btnCancel=(Button)dialog2.findViewById(R.id.btnCancel);
		final EditText etName=(EditText) dialog2.findViewById(R.id.etName);
		 TextView tvAdd=(TextView)dialog2.findViewById(R.id.tvAdd); 
		etOccasion = (EditText) dialog2.findViewById(R.id.etOccasion);
		 spinner1 = (Spinner) dialog2.findViewById(R.id.spinner1);
		 // Reset for each new dialog, because setting the adapter fires onItemSelected once.
		 // Skipping that first call stops the stored occasion being replaced by "Birthday".
		 spinnerInitialized = false;
		 NavListAdapter customNavSpinnerAdapter = new NavListAdapter(AgeCaculator.this, myStringArray1);
		 spinner1.setAdapter(customNavSpinnerAdapter);
		 
		 spinner1.setOnItemSelectedListener(new
				 AdapterView.OnItemSelectedListener() {

			 @Override
			 public void onItemSelected(
					 AdapterView<?> parent, View view,
					 int position, long id) {
				if (spinnerInitialized ) {
					etOccasion.setText(spinner1
							.getSelectedItem().toString());
				} 
				spinnerInitialized = true;
			 }

			 @Override
			 public void onNothingSelected(
					 AdapterView<?> parent) {

			 }
			});
		 
		// Binds the dialog's boxes by role, the same way onCreate binds the main fields.
		if(myDateFmt.equals("MM-dd-yyyy"))
		{
			etBMonthDia = (EditText) dialog2.findViewById(R.id.etBDay);
			etBDayDia = (EditText) dialog2.findViewById(R.id.etBMonth);
			etBYearDia = (EditText) dialog2.findViewById(R.id.etBYear);
			
		}
		else if(myDateFmt.equals("yyyy-MM-dd"))
		{
			etBYearDia = (EditText) dialog2.findViewById(R.id.etBDay);
			etBMonthDia = (EditText) dialog2.findViewById(R.id.etBMonth);
			etBDayDia = (EditText) dialog2.findViewById(R.id.etBYear);
		}
		else{
			etBDayDia = (EditText) dialog2.findViewById(R.id.etBDay);
			etBMonthDia = (EditText) dialog2.findViewById(R.id.etBMonth);
			etBYearDia = (EditText) dialog2.findViewById(R.id.etBYear);
		}


		// Only two separator labels are updated here, the pair between the dialog's three boxes.
		String cSeprator = myPrefs.getString("mySeprator", "-");
		TextView tvSep3 = (TextView) dialog2.findViewById(R.id.tvSeprator3);
		TextView tvSep4 = (TextView) dialog2.findViewById(R.id.tvSeprator4);

		if (cSeprator.equals("/")) {
			tvSep3.setText("/");
			tvSep4.setText("/");
		} else if (cSeprator.equals(".")) {
			tvSep3.setText(".");
			tvSep4.setText(".");
		} else {
			tvSep3.setText("-");
			tvSep4.setText("-");
		}
		etBDayDia.setHint("dd");
		etBMonthDia.setHint("mm");
		etBYearDia.setHint("yyyy");

		// Provides the same auto-advance and month padding as textWatch for the dialog's date
		// boxes. After the last date box it moves focus to the occasion field instead of hiding
		// the keyboard.
		TextWatcher dialogTextWatch = new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void afterTextChanged(Editable s) {

				if (myDateFmt.equals("dd-MM-yyyy")) {
					if(etBDayDia.getText().hashCode()==s.hashCode())
					{
					if(s.length()==2)
					{
						etBMonthDia.requestFocus();
					}
					}
					else if(etBMonthDia.getText().hashCode()==s.hashCode())
					{
						try {
							int month = Integer.parseInt(etBMonthDia.getText().toString());
						if(s.length()==1 && month>1)
						{
							etBMonthDia.setText("0"+etBMonthDia.getText().toString().trim());
						}
						if(s.length()==2)
							{
							etBYearDia.requestFocus();
						}
						} catch (Exception e) {
						}
					}
					else if(etBYearDia.getText().hashCode()==s.hashCode())
					{
						if(s.length()==4)
						{
							etOccasion.requestFocus();
						}
					}
				}
				else if (myDateFmt.equals("MM-dd-yyyy")) {
					if(etBMonthDia.getText().hashCode()==s.hashCode())
					{
					try {
						int month = Integer.parseInt(etBMonthDia.getText().toString());
					if(s.length()==1 && month>1)
					{
						etBMonthDia.setText("0"+etBMonthDia.getText().toString().trim());
					}
					if(s.length()==2)
						{
						etBDayDia.requestFocus();
					}
					} catch (Exception e) {
					}
					}
					else if(etBDayDia.getText().hashCode()==s.hashCode())
					{
						if(s.length()==2)
						{
							etBYearDia.requestFocus();
						}
					}
					else if(etBYearDia.getText().hashCode()==s.hashCode())
					{
						if(s.length()==4)
						{
							etOccasion.requestFocus();
						}
					}
				}
				else if (myDateFmt.equals("yyyy-MM-dd")) {
					if(etBYearDia.getText().hashCode()==s.hashCode())
					{
					if(s.length()==4)
					{
						etBMonthDia.requestFocus();
					}
					}
					else if(etBMonthDia.getText().hashCode()==s.hashCode())
					{
						try {
							int month = Integer.parseInt(etBMonthDia.getText().toString());
						if(s.length()==1 && month>1)
						{
							etBMonthDia.setText("0"+etBMonthDia.getText().toString().trim());
						}
						if(s.length()==2)
							{
							etBDayDia.requestFocus();
						}
						} catch (Exception e) {
						}
					}
					else if(etBDayDia.getText().hashCode()==s.hashCode())
					{
						if(s.length()==2)
						{
							
							etOccasion.requestFocus();
						}
					} 
				}
			}
		};
		etBDayDia.addTextChangedListener(dialogTextWatch);
		etBMonthDia.addTextChangedListener(dialogTextWatch);
		etBYearDia.addTextChangedListener(dialogTextWatch);
		// Fills the dialog after its watcher is attached, so a stored one-digit month above 1 is
		// padded, and focus may move as the fields fill.
		etName.setText(bName);
		etOccasion.setText(bOccasion);
		etBDayDia.setText(bDay);
		etBMonthDia.setText(bMonth);
		etBYearDia.setText(bYear);
		
		tvAdd.setText("Update");
		
		dialogButton.setText("Update");
		
		ImageView imgImage = (ImageView)dialog2.findViewById(R.id.imageView1);
		imgImage.setImageResource(R.drawable.update);
		
		dialogButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				displayAdvertise();
				
				// Checks in order: name first, then all three birth-date parts, then occasion.
				// Only the first problem found is reported.
				if(etName.getText().toString().trim()
						.equals(""))
				{
					Toast.makeText(AgeCaculator.this, "Name required",
							Toast.LENGTH_SHORT).show();
				}
			
			else if(etBYearDia.getText().toString().trim().equals("") || etBMonthDia.getText().toString().trim().equals("")
					|| etBDayDia.getText().toString().trim().equals(""))
			{
				Toast.makeText(AgeCaculator.this, "Birthdate required",
						Toast.LENGTH_SHORT).show();
			}
			else if(etOccasion.getText().toString()
						.trim().equals("")) {
					Toast.makeText(AgeCaculator.this, "Occasion required",
							Toast.LENGTH_SHORT).show();
				} else {
					// Marks that the record changed, so leaving the screen returns RESULT_OK.
					resultFlag="true";
					
					String myName = etName
							.getText()
							.toString().trim();

					String myBYear = etBYearDia
							.getText().toString().trim();
					String myBMonth = etBMonthDia
							.getText().toString().trim();
					String myBDay = etBDayDia
							.getText().toString().trim();
					
					String myOccasion = etOccasion
							.getText().toString().trim();

					// Stores the date parts as integers, so leading zeros typed in the dialog are
					// not kept.
					database.updateData(
							bId,
							myName,
							Integer.parseInt(myBYear),
							Integer.parseInt(myBMonth),
							Integer.parseInt(myBDay),
							myOccasion);
					
					// Keeps the in-memory copies in step with the database, so later shares and
					// dialogs use the new values.
					actionBar.setTitle(myName);					
					bName = myName;
					bDay = myBDay;
					bMonth = myBMonth;
					bYear = myBYear;
					bOccasion = myOccasion;
					
					
					// These setText calls fire textWatch on the main fields before updateDisplay
					// recalculates.
					etBDay.setText(myBDay);
			        etBMonth.setText(myBMonth);
			        etBYear.setText(myBYear);
			        etOccasion.setText(myOccasion);
			        updateDisplay();
			        dialog2.dismiss();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	displayAdvertise();
                 dialog2.dismiss();
            }
        });
		dialog2.show();
	}

	/**
	 * Parses both dates, then fills the age and detail totals through calcDiff and the countdown
	 * through remainingdays. Any parse or number failure is only printed, and the results already
	 * on screen stay as they were.
	 */
	private void updateDisplay() {

				try {
					// Passing each part through Integer.valueOf rejects non-numeric text and drops
					// leading zeros, so "05" becomes "5" before sdf parses "5-3-2024".
					String startDate = String.valueOf(Integer.valueOf(etTDay.getText().toString().trim())) + "-"+ String.valueOf(Integer.valueOf(etTMonth.getText().toString().trim())) + "-"+String.valueOf(Integer.valueOf(etTYear.getText().toString().trim()));
					String endDate = String.valueOf(Integer.valueOf(etBDay.getText().toString().trim())) + "-"+ String.valueOf(Integer.valueOf(etBMonth.getText().toString().trim())) + "-"+String.valueOf(Integer.valueOf(etBYear.getText().toString().trim()));

					Date date1 = sdf.parse(startDate);
					Date date2 = sdf.parse(endDate);

					Period p;
					// The earlier date always goes first, so the span is not negative even when
					// the birth date is after today.
					if (date1.compareTo(date2) < 0) {
						p = calcDiff(date1, date2, true);
					} else {
						p = calcDiff(date2, date1, true);
					}

					int year = p.getYears();
					int month = p.getMonths();
					// Weeks are folded back into days. For 1 Jan 2000 to 20 Mar 2024 the Period is
					// 24 years, 2 months, 2 weeks and 5 days, which shows as 24, 02 and 19.
					int day = p.getWeeks() * 7 + p.getDays();

					tvYears.setText(dcmFmt1.format(year));
					tvMonths.setText(dcmFmt1.format(month));
					tvDays.setText(dcmFmt1.format(day));

					// The countdown always uses the birth date, not whichever date came first.
					remainingdays(date2);
				} catch (Exception e) {
					e.printStackTrace();
				}

	}

	public boolean isValidDate(String date) {
		boolean valid = false;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		sdf.setLenient(false);
			try {
				sdf.parse(date.trim());
				valid = true;
			} catch (ParseException e) {
				valid = false;
			}

	
		return valid;
	}

	/**
	 * Works out the next yearly occurrence of the given date's day and month. It writes that day's
	 * weekday, the months and days left until it, and the upcoming-dates list. Any failure is
	 * printed, and the labels keep their earlier values.
	 */
	public void remainingdays(Date nextBirthday1) {

		try {

			Date todayDate = null;
			Date mToday = new Date();

			// Comparing only day and month, parsed into the same 1970 year, tells whether this
			// year's occurrence is still ahead.
			String curMonthDate = sdf2.format(mToday);

			String nextBMonthDate = sdf2.format(nextBirthday1);

			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(sdf2.parse(curMonthDate));

			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(sdf2.parse(nextBMonthDate));

			// Formatting and re-parsing with sdf drops the time of day, so todayDate is today at
			// midnight. The day count then depends only on calendar dates.
			try {
				String curFullDate = sdf.format(mToday);
				todayDate = sdf.parse(curFullDate);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Uses the Date accessors. getMonth is zero-based, so 1 is added to get the calendar
			// month.
			int nextBirthdayDay = nextBirthday1.getDate();
			int nextBirthdayMonth = nextBirthday1.getMonth() + 1;

			int nextBirthdayYear = 0;
			// When today's day and month are past the birthday, the next occurrence is next year;
			// otherwise it is this year. On the day itself the count is zero. For example, on 20
			// Mar 2024 a 10 Jan birthday gives 10-1-2025, and a 25 Dec birthday gives 25-12-2024.
			if (cal1.after(cal2)) {
				nextBirthdayYear = Integer
						.parseInt(sdf1.format(mToday)) + 1;

			} else {
				nextBirthdayYear = Integer.parseInt(sdf1.format(mToday));

			}

			String dayMonthYear = String.valueOf(nextBirthdayDay) + "-"
					+ String.valueOf(nextBirthdayMonth) + "-"
					+ String.valueOf(nextBirthdayYear);
			// sdf is lenient, so a 29 February birthday in a non-leap year parses as 1 March.
			Date nextDate = sdf.parse(dayMonthYear);
			SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEE");
			try {
				String dayOfTheWeek = simpleDateformat.format(nextDate);
				tvBirthDay.setText(dayOfTheWeek);
			} catch (Exception e) {

			}
		

			// Months and days are enough because the next occurrence is always less than a year
			// away. From 20 Mar 2024 to 10 Jan 2025 the Period is 9 months and 3 weeks, which
			// shows as 09 and 21.
			Period p;
			if (todayDate.compareTo(nextDate) < 0) {
				p = calcDiff(todayDate, nextDate, false);
			} else {
				p = calcDiff(nextDate, todayDate, false);
			}

			int month = p.getMonths();
			int day = p.getWeeks() * 7 + p.getDays();

			tvBdayMonth.setText(dcmFmt.format(month));
			tvBdayDay.setText(dcmFmt.format(day));

			// The upcoming list starts from the next occurrence, not from the birth date itself.
			upComingBirthdays(nextDate);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
