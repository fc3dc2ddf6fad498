/*
 * Stores family members in a SQLite table "member" with name, birth year, month, day and occasion,
 * and offers insert, update, delete, read and a duplicate-checked import. Each public method
 * except getExistsUser opens the database through this instance's helper into the shared static
 * DatabaseLite. Insert, update and delete close it again, while the two cursor readers leave it
 * open for the caller's cursor. updateDatabase copies rows from another database and inserts only
 * those with no exact match already present.
 */
package com.garvevex.familyagecalc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvevex.bean.UserDataBean;

public class DatabaseFamilyAgeCalc {

	private static final String DATABASE = "AgeCalcDB";
	/**
	 * Raising this from 1 to 2 makes SQLiteOpenHelper call onUpgrade on existing installs, which
	 * adds the Occasion column.
	 */
	private static final int db_version = 2;
	private static final String TABLE_Member = "member";

	private static final String CREATE_MEMBER = "create table "
			+ TABLE_Member
			+ "(ID INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,year INTEGER,month INTEGER,day INTEGER, Occasion TEXT)";

	/**
	 * Static, so it holds the database from the most recent open() of whichever instance ran last;
	 * every query here goes through it.
	 */
	public static SQLiteDatabase DatabaseLite = null;
	Context context;
	DatabaseHelper databaseHelper;

	public DatabaseFamilyAgeCalc(Context mContext) {
		this.context = mContext;
		databaseHelper = new DatabaseHelper(this.context);
	}

	public static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE, null, db_version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_MEMBER);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				// Adds the Occasion column to tables from older versions
				if (oldVersion < newVersion) {
					db.execSQL("ALTER TABLE " + TABLE_Member + " ADD COLUMN "
							+ "Occasion" + " TEXT");
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Requires DatabaseLite to be open already, as it is inside updateDatabase. A count of 0 means
	 * no identical row exists, so the member is inserted; any match skips it, which keeps repeated
	 * imports from duplicating rows.
	 */
	private void checkDataExistsOrNot(UserDataBean bean) {
		String name = bean.getName();
		int year = bean.getYear();
		int month = bean.getMonth();
		int day = bean.getDay();
		String occasion = bean.getOccasion();

		int result = getExistsUser(name, year, month, day, occasion);
		if (result <= 0) {
			ContentValues values = new ContentValues();

			values.put("name", name);
			values.put("year", year);
			values.put("month", month);
			values.put("day", day);
			values.put("Occasion", occasion);

			DatabaseLite.insert(TABLE_Member, null, values);

		}

	}

	public void INSERTUSERINFO(String name, int year, int month, int day,
			String occasion) {
		open();
		ContentValues values = new ContentValues();

		values.put("name", name);
		values.put("year", year);
		values.put("month", month);
		values.put("day", day);
		values.put("Occasion", occasion);

		DatabaseLite.insert(TABLE_Member, null, values);
		close();
	}

	/**
	 * Returns every member row with the database left open; the caller owns the cursor. It runs
	 * the same query as getAllData.
	 */
	public Cursor chechData() {
		open();
		Cursor cursor = DatabaseLite
				.rawQuery("select * from " + TABLE_Member, null);

		return cursor;
	}

	/**
	 * Closes this instance's helper, and with it the database that helper opened.
	 */
	public void close() {
		databaseHelper.close();
	}

	public void deleteAll() {
		open();
		DatabaseLite.execSQL("delete from " + TABLE_Member);
		close();
	}

	public void deleteData(int id) {
		open();
		DatabaseLite
				.execSQL("delete from " + TABLE_Member + " where ID=" + id);
		close();
	}

	public Cursor getAllData() {
		open();

		Cursor cursor = DatabaseLite.rawQuery("select * from "
				+ TABLE_Member, null);

		return cursor;
	}

	/**
	 * Does not call open(), so DatabaseLite must already be open. Returns the number of rows equal
	 * in all five fields, 0 when none match.
	 */
	public int getExistsUser(String name, int year, int month, int day,
			String occasion) {
		int count = 0;
		// The bound values are text. SQLite converts them to numbers when comparing with the
		// INTEGER columns, so "2010" matches 2010. A null name or occasion is bound as "", which
		// the ifnull columns match.
		String sql = "Select * from " +TABLE_Member+ " WHERE "+ "ifnull(name,'')"+ " = ?  AND "+ "year"+ " = ? AND "
				+ "month" + " = ? AND " + "day" + " = ? AND "
				+ "ifnull(Occasion,'')" + " = ? ";
		Cursor cursor = DatabaseLite.rawQuery(sql, new String[] { name == null ? "" : name,
				String.valueOf(year), String.valueOf(month),
				String.valueOf(day), occasion == null ? "" : occasion });

		try {
			count = cursor.getCount();

		} finally {
			cursor.close();

		}

		return count;
	}

	public DatabaseFamilyAgeCalc open() {
		DatabaseLite = databaseHelper.getWritableDatabase();
		return this;
	}

	public void updateData(int Id, String name, int year, int month, int day,
			String occasion) {

		open();
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("year", year);
		values.put("month", month);
		values.put("day", day);
		values.put("Occasion", occasion);

		// Only the row whose ID equals Id changes; an Id with no row updates nothing.
		DatabaseLite.update(TABLE_Member, values, "ID=" + Id, null);
		close();

	}

	/**
	 * Copies every member row from the given database into this one, skipping duplicates, then
	 * closes the given database. Any exception closes it too and returns false, possibly after
	 * some rows were already copied.
	 */
	public boolean updateDatabase(SQLiteDatabase database) {

		Cursor cursor = null;
		try {

			open();
			cursor = database.query(TABLE_Member, null, null, null,
					null, null, null);
			// The guard keeps the do-while from reading a row in an empty cursor; moveToNext
			// returns false after the last row, which ends the loop.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				do {
					UserDataBean bean = new UserDataBean();

					// Column indexes are looked up by name, so the source table may order its
					// columns differently.
					int index1 = cursor.getColumnIndex("name");
					int index2 = cursor.getColumnIndex("year");
					int index3 = cursor.getColumnIndex("month");
					int index4 = cursor.getColumnIndex("day");
					int index5 = cursor.getColumnIndex("Occasion");

					String name = cursor.getString(index1);
					int year = cursor.getInt(index2);
					int month = cursor.getInt(index3);
					int day = cursor.getInt(index4);
					String occasion = cursor.getString(index5);

					bean.setName(name);
					bean.setYear(year);
					bean.setMonth(month);
					bean.setDay(day);
					bean.setOccasion(occasion);
					checkDataExistsOrNot(bean);

				} while (cursor.moveToNext());
			}
			cursor.close();
			database.close();
			close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null)
				cursor.close();
			database.close();
		}

		return false;
	}
}
