/*
 * Saves stop rows and reads back the recent ones for a course, using the SQLiteDatabase that open
 * sets; open must run first and close releases the connection. Times are stored as epoch
 * milliseconds and rebuilt into Date objects in cursorToStop.
 */
package com.ralrovia.android.rangefinder.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StopDao {
	private CourseDatabaseHelper dbHelper;
	private SQLiteDatabase database;

	private String[] columns = {"stopId", "stopDateTime", "stopLat", "stopLng",
			"roundId", "courseId"};
	
	public StopDao(Context context) {
		dbHelper = new CourseDatabaseHelper(context);
	}

	private Stop cursorToStop(Cursor cursor) {
		Stop stop = new Stop();
		stop.setStopId(cursor.getInt(0));
		stop.setStopDateTime(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("stopDateTime"))));
		stop.setStopLat(cursor.getFloat(cursor.getColumnIndexOrThrow("stopLat")));
		stop.setStopLng(cursor.getFloat(cursor.getColumnIndexOrThrow("stopLng")));
		stop.setRoundId(cursor.getInt(cursor.getColumnIndexOrThrow("roundId")));
		stop.setCourseId(cursor.getInt(cursor.getColumnIndexOrThrow("courseId")));
		return stop;
	}
	
	/**
	 * Returns the row as stored, re-read by the stopId that insert returns.
	 */
	public Stop insert(Stop stop) {
		ContentValues values = new ContentValues();
		values.put("stopLat", stop.getStopLat());
		values.put("stopLng", stop.getStopLng());
		values.put("stopDateTime", stop.getStopDateTime().getTime());
		values.put("roundId", stop.getRoundId());
		values.put("courseId", stop.getCourseId());
		long insertId = database.insert("stop", null, values);
		Cursor cursor = database.query("stop", columns, "stopId = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		Stop newStop = cursorToStop(cursor);
		cursor.close();
		return newStop;
	}
	
	/**
	 * Returns the course's stops from the 12 hours before the current clock, oldest first.
	 */
	public List<Stop> findRecentByCourse(long courseId, long userLastTeeBoxSelectedDate) {
		List<Stop> allStops = new ArrayList<Stop>();
		
		long range = 43200000L;  // 12 hours
		
		Date nowDate = new Date();
		// With the clock at 100,000,000 ms the cutoff is 56,800,000 ms, and a stop saved at
		// exactly 56,800,000 still matches because the test is >=.
		long recentDateLong = nowDate.getTime() - range;

		String[] whereArgs = {Long.toString(courseId), Long.toString(recentDateLong)};
		Cursor cursor = database.query("stop", 
									   columns, 
									   "courseId = ? and stopDateTime >= ?", 
									   whereArgs, 
									   null, null, 
									   "stopDateTime ASC");

		// An empty result leaves isAfterLast true, so the loop is skipped and an empty list comes
		// back.
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			Stop stop = cursorToStop(cursor);
			allStops.add(stop);
			cursor.moveToNext();
		}
		cursor.close();
		return allStops;
	}
	
	public void open() {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
	}
}
