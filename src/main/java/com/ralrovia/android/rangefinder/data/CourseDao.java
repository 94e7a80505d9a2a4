/*
 * Reads and writes the course table through an SQLiteDatabase taken from its own
 * CourseDatabaseHelper. open must run before any query, since it sets the database field every
 * other method uses, and close releases the helper's connection. Reads build Course objects
 * through cursorToCourse; insert and update copy each field except courseId into ContentValues,
 * storing most null text fields as empty strings. insert re-reads the row it wrote, so the caller
 * gets the id SQLite assigned.
 */
package com.ralrovia.android.rangefinder.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CourseDao {
	private CourseDatabaseHelper dbHelper;
	/**
	 * Null until open is called; every query and write dereferences it.
	 */
	private SQLiteDatabase database;

	/**
	 * Projection for every query; courseId must stay first, because cursorToCourse reads the id at
	 * position 0 while it finds the other columns by name.
	 */
	private String[] columns = {"courseId", "clubHouseLat", "clubHouseLng",
			"courseUid", "distance", "fax", "isUploaded", "name",
			"numberOfHoles", "par", "phone", "uploadCount",
			"uploadVersion", "website", "addressLine1", "addressLine2",
			"city", "country", "state", "zip"};
	
	public CourseDao(Context context) {
		dbHelper = new CourseDatabaseHelper(context);
	}

	/**
	 * Expects the cursor on a row that has every column listed above; getColumnIndexOrThrow throws
	 * IllegalArgumentException if one is missing.
	 */
	private Course cursorToCourse(Cursor cursor) {
		Course course = new Course();
		course.setCourseId(cursor.getInt(0));
		course.setClubHouseLat(cursor.getFloat(cursor.getColumnIndexOrThrow("clubHouseLat")));
		course.setClubHouseLng(cursor.getFloat(cursor.getColumnIndexOrThrow("clubHouseLng")));
		course.setCourseUid(cursor.getInt(cursor.getColumnIndexOrThrow("courseUid")));
		course.setDistance(cursor.getInt(cursor.getColumnIndexOrThrow("distance")));
		course.setFax(cursor.getString(cursor.getColumnIndexOrThrow("fax")));
		course.setIsUploaded(cursor.getInt(cursor.getColumnIndexOrThrow("isUploaded")));
		course.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		course.setNumberOfHoles(cursor.getInt(cursor.getColumnIndexOrThrow("numberOfHoles")));
		course.setPar(cursor.getInt(cursor.getColumnIndexOrThrow("par")));
		course.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
		course.setUploadCount(cursor.getInt(cursor.getColumnIndexOrThrow("uploadCount")));
		course.setUploadVersion(cursor.getFloat(cursor.getColumnIndexOrThrow("uploadVersion")));
		course.setWebsite(cursor.getString(cursor.getColumnIndexOrThrow("website")));
		course.setAddressLine1(cursor.getString(cursor.getColumnIndexOrThrow("addressLine1")));
		course.setAddressLine2(cursor.getString(cursor.getColumnIndexOrThrow("addressLine2")));
		course.setCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
		course.setCountry(cursor.getString(cursor.getColumnIndexOrThrow("country")));
		course.setState(cursor.getString(cursor.getColumnIndexOrThrow("state")));
		course.setZip(cursor.getString(cursor.getColumnIndexOrThrow("zip")));
		return course;
	}
	
	/**
	 * Binds id as a string argument, returns the single matching course or null when none matches,
	 * and closes the cursor on both paths.
	 */
	public Course findById(long id) {
		String[] whereArgs = {Long.toString(id)};
		Cursor cursor = database.query("course", columns, "courseId = ?", whereArgs, null, null, null);
		if (cursor.moveToFirst() == true) {
			Course course = cursorToCourse(cursor);
			cursor.close();
			return course;
		} else {
			cursor.close();
			return null;
		}
	}
	
	public Course insert(Course course) {
		ContentValues values = new ContentValues();
		values.put("clubHouseLat", course.getClubHouseLat());
		values.put("clubHouseLng", course.getClubHouseLng());
		values.put("courseUid", course.getCourseUid());
		values.put("distance", course.getDistance());
		values.put("fax", course.getFax() != null ? course.getFax() : "");
		values.put("isUploaded", course.getIsUploaded());
		values.put("name", course.getName());
		values.put("numberOfHoles", course.getNumberOfHoles());
		values.put("par", course.getPar());
		values.put("phone", course.getPhone() != null ? course.getPhone() : "");
		values.put("uploadCount", course.getUploadCount());
		values.put("uploadVersion", course.getUploadVersion());
		values.put("website", course.getWebsite() != null ? course.getWebsite() : "");
		values.put("addressLine1", course.getAddressLine1() != null ? course.getAddressLine1() : "");
		values.put("addressLine2", course.getAddressLine2() != null ? course.getAddressLine2() : "");
		values.put("city", course.getCity() != null ? course.getCity() : "");
		values.put("country", course.getCountry() != null ? course.getCountry() : "");
		values.put("state", course.getState() != null ? course.getState() : "");
		values.put("zip", course.getZip() != null ? course.getZip() : "");
		// For a table with an integer primary key the id insert returns is the new courseId, which
		// the follow-up query uses to return the stored row.
		long insertId = database.insert("course", null, values);
		Cursor cursor = database.query("course", columns, "courseId = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		Course newCourse = cursorToCourse(cursor);
		cursor.close();
		return newCourse;
	}
	
	/**
	 * Same lookup as findById but on courseUid, with the uid string bound as the argument.
	 */
	public Course findByUid(String uid) {
		String[] whereArgs = {uid};
		Cursor cursor = database.query("course",
				columns, "courseUid = ?", whereArgs, null, null, null);
		if (cursor.moveToFirst() == true) {
			Course course = cursorToCourse(cursor);
			cursor.close();
			return course;
		} else {
			cursor.close();
			return null;
		}
	}
	
	public void open() {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
	}

	/**
	 * Overwrites every column except courseId in the row whose courseId matches the course's; if
	 * none matches, nothing changes.
	 */
	public void update(Course course) {
		ContentValues values = new ContentValues();
		values.put("clubHouseLat", course.getClubHouseLat());
		values.put("clubHouseLng", course.getClubHouseLng());
		values.put("courseUid", course.getCourseUid());
		values.put("distance", course.getDistance());
		values.put("fax", course.getFax() != null ? course.getFax() : "");
		values.put("isUploaded", course.getIsUploaded());
		values.put("name", course.getName());
		values.put("numberOfHoles", course.getNumberOfHoles());
		values.put("par", course.getPar());
		values.put("phone", course.getPhone() != null ? course.getPhone() : "");
		values.put("uploadCount", course.getUploadCount());
		values.put("uploadVersion", course.getUploadVersion());
		values.put("website", course.getWebsite() != null ? course.getWebsite() : "");
		values.put("addressLine1", course.getAddressLine1() != null ? course.getAddressLine1() : "");
		values.put("addressLine2", course.getAddressLine2() != null ? course.getAddressLine2() : "");
		values.put("city", course.getCity() != null ? course.getCity() : "");
		values.put("country", course.getCountry() != null ? course.getCountry() : "");
		values.put("state", course.getState() != null ? course.getState() : "");
		values.put("zip", course.getZip() != null ? course.getZip() : "");
		database.update("course", values, "courseId = " + course.getCourseId(), null);
	}

	public List<Course> getAll() {
		List<Course> allCourses = new ArrayList<Course>();
		// On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		Cursor cursor = database.query("course", columns, null, null, null, null, "name ASC");
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			Course course = cursorToCourse(cursor);
			allCourses.add(course);
			cursor.moveToNext();
		}
		cursor.close();
		return allCourses;
	}

	/**
	 * Removes only the course row; rows in other tables that refer to this courseId are left as
	 * they are.
	 */
	public void delete(Course course) {
		long courseId = course.getCourseId();
		database.delete("course", "courseId = " + courseId, null);
	}
}
