/*
 * Shows each SetGet_Age member as a list row with its occasion, formatted birth date and weekday,
 * age and time to the next birthday, plus share and delete icons. Date order and separator are
 * read from the "myAgePrefs" preferences on each getView, and the format read there is also what
 * shareAge uses. Deleting goes through a confirmation dialog that removes the database row and the
 * list entry together. Both dialog buttons first try to show the interstitial ad held by
 * MainActivity.
 */
package com.garvevex.familyagecalc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomBaseAdapter extends BaseAdapter {
	Context context;



	/**
	 * Row view references; one is built per getView call and stored as the row's tag.
	 */
	public class ViewHolder {
		TextView nameText, eventTypeText, eventDateText, ageText,
				nextAnniversaryText, nextBirthdayText;
		ImageView shareImage, deleteImage;
	}

	/**
	 * Replaced in the constructor by the caller's list itself, so removals made here also change
	 * the caller's list.
	 */
	ArrayList<SetGet_Age> items = new ArrayList<SetGet_Age>();
	LayoutInflater inflater;
	DatabaseFamilyAgeCalc database;
	/**
	 * Written by getView and read by shareAge; shareAge runs only from a row's share icon, which
	 * exists only after getView has set dateFormat.
	 */
	String dateFormat, separator;
	SharedPreferences preferences;

	public CustomBaseAdapter(Context pContext, ArrayList<SetGet_Age> pList) {
		super();
		this.context = pContext;
		this.items = pList;
		inflater = LayoutInflater.from(context);
		// Date format and separator are read from these preferences on every getView.
		preferences = pContext.getSharedPreferences("myAgePrefs", Context.MODE_PRIVATE);

		// deleteData, the only database call made here, opens and closes the database itself.
		database = new DatabaseFamilyAgeCalc(context);
	}

	/**
	 * id is the member's database key and position its place in items; both are captured when the
	 * row was drawn, so they must still refer to the same member when Delete is tapped.
	 */
	private void delete(final int id, final int position) {

		final Dialog deleteDialog = new Dialog(context);
		deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		deleteDialog.setContentView(R.layout.dialog_delete_member);
		Button deleteBT = (Button) deleteDialog.findViewById(R.id.btnDelete);
		Button cancelBT = (Button) deleteDialog.findViewById(R.id.btnCancel);

		deleteBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				displayAdvertise();
				// The row is removed from the database first, then from the list, and
				// notifyDataSetChanged redraws so later rows shift up one position.
				database.deleteData(id);
				items.remove(position);
				notifyDataSetChanged();

				deleteDialog.dismiss();
			}
		});
		cancelBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				displayAdvertise();
				deleteDialog.dismiss();
			}
		});
		deleteDialog.show();
	}

	/**
	 * Any exception here is swallowed, so an ad problem never stops the delete or cancel that
	 * follows.
	 */
	private void displayAdvertise() {
		try {
			if (MainActivity.mInterstitial.isLoaded()) {

				// A modal "Please wait" dialog covers a 1300 ms pause on a background thread; the
				// ad is then shown and the dialog dismissed on the UI thread, which requires
				// context to be an Activity.
				final ProgressDialog pd = ProgressDialog.show(context, "",
						"Please wait...");
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);

				new Thread() {
					public void run() {
						try {

							sleep(1300);
						} catch (Exception e) {
						}

						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {

								MainActivity.mInterstitial.show();
								pd.dismiss();

							}
						});
					}
				}.start();

			}
		} catch (Exception e) {

		}
	}

	@SuppressWarnings("deprecation")
	private void shareAge(int index) {

		String mBodyAge = "";
		String myBirthDate = "";
		// Always joined with "-", not the preference separator; a format other than these three
		// leaves the birth date empty in the shared text.
		if (dateFormat.equals("dd-MM-yyyy")) {
			myBirthDate = items.get(index).getbDay() + "-"
					+ items.get(index).getbMonth() + "-"
					+ items.get(index).getbYear();
		} else if (dateFormat.equals("MM-dd-yyyy")) {
			myBirthDate = items.get(index).getbMonth() + "-"
					+ items.get(index).getbDay() + "-"
					+ items.get(index).getbYear();
		} else if (dateFormat.equals("yyyy-MM-dd")) {
			myBirthDate = items.get(index).getbYear() + "-"
					+ items.get(index).getbMonth() + "-"
					+ items.get(index).getbDay();
		}

		mBodyAge = items.get(index).getName() + "\n\n" + "Birthdate"
				+ ": " + myBirthDate + "\n\n" + "Age" + ": "
				+ items.get(index).getAgeYear()
				+ " "
				+ context.getResources().getString(R.string.emailYears) + ", "
				+ items.get(index).getAgeMonth()
				+ " "
				+ context.getResources().getString(R.string.emailMonths)
				+ " "
				+ context.getResources().getString(R.string.emailAnd)
				+ " "
				+ items.get(index).getAgeDay()
				+ " "
				+ context.getResources().getString(R.string.emailDaysOld);

		// Sends plain text with the app name as subject through ACTION_SEND, so the system picks
		// the app that handles it.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				context.getResources().getString(R.string.app_name));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mBodyAge);
		context.startActivity(emailIntent);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public SetGet_Age getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so each row gets
		// its own holder and listeners bound to this position.
		final ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.main_list, null);

		holder.nameText = (TextView) convertView.findViewById(R.id.tvNameMain);
		holder.eventTypeText = (TextView) convertView
				.findViewById(R.id.tvEventType);
		holder.eventDateText = (TextView) convertView
				.findViewById(R.id.tvEventDate);
		holder.ageText = (TextView) convertView.findViewById(R.id.tvAge);

		holder.nextBirthdayText = (TextView) convertView
				.findViewById(R.id.tvNextBDay);
		holder.nextAnniversaryText = (TextView) convertView
				.findViewById(R.id.tvNextAniver);

		holder.shareImage = (ImageView) convertView.findViewById(R.id.ivShare);
		holder.deleteImage = (ImageView) convertView
				.findViewById(R.id.ivDelete);
		convertView.setTag(holder);

		holder.nameText.setText(items.get(position).getName());
		String mOccasion = items.get(position).getOccasion();
		holder.eventTypeText.setText(mOccasion);

		// "Birthday" gives "Next Birthday" and "Aniversary" gives "Next Aniversary"; any other
		// occasion also gets "Next Aniversary".
		if (mOccasion.equals("Birthday") || mOccasion.equals("Aniversary")) {
			holder.nextAnniversaryText.setText("Next "
					+ items.get(position)
							.getOccasion());
		} else {
			holder.nextAnniversaryText.setText("Next Aniversary");
		}

		String weekDay = "<font color='#BBBBBB'>" + items.get(position).getbWeekDay() + "</font>";

		// The defaults apply when the preferences were never set: day-month-year joined with "-".
		dateFormat = preferences.getString("myDateFormate",
				"dd-MM-yyyy");
		separator = preferences.getString("mySeprator", "-");

		String myInfo = "";
		// For example, with "MM-dd-yyyy", separator "/" and a member whose month, day and year
		// read 3, 5 and 2010, the text starts "3/5/2010, " followed by the weekday in grey. Any
		// unrecognised format uses day-month-year order.
		if (dateFormat.equals("MM-dd-yyyy")) {
			myInfo = items.get(position).getbMonth()
					+ separator
					+ items.get(position).getbDay()
					+ separator
					+ items.get(position).getbYear()
					+ ", " + weekDay;
		} else if (dateFormat.equals("yyyy-MM-dd")) {
			myInfo = items.get(position).getbYear()
					+ separator
					+ items.get(position).getbMonth()
					+ separator
					+ items.get(position).getbDay()
					+ ", " + weekDay;

		} else {
			myInfo = items.get(position).getbDay()
					+ separator
					+ items.get(position).getbMonth()
					+ separator
					+ items.get(position).getbYear()
					+ ", " + weekDay;
		}

		// Html.fromHtml turns the font tags into colour spans, which the SPANNABLE buffer keeps.
		holder.eventDateText.setText(Html.fromHtml(myInfo),
				TextView.BufferType.SPANNABLE);

		String myAge = items.get(position).getAgeYear()
				+ " <font color='#BBBBBB'>yy</font> "
				+ items.get(position).getAgeMonth()
				+ " <font color='#BBBBBB'>mm</font> "
				+ items.get(position).getAgeDay()
				+ " <font color='#BBBBBB'>dd</font>";

		String myNextBirthday = items.get(position).getnBMonth()
				+ " <font color='#BBBBBB'>mm</font> "
				+ items.get(position).getnBDay()
				+ " <font color='#BBBBBB'>dd</font>";

		holder.ageText.setText(Html.fromHtml(myAge), TextView.BufferType.SPANNABLE);
		holder.nextBirthdayText.setText(Html.fromHtml(myNextBirthday),
				TextView.BufferType.SPANNABLE);

		holder.shareImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareAge(position);

			}
		});
		holder.deleteImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				delete(items.get(position).getId(), position);
			}
		});

		return convertView;
	}

}
