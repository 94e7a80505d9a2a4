/*
 * Converts rows of the tee table to Tee objects and back, using a writable SQLite database from
 * CourseDatabaseHelper. open() must run first, since both queries use the database field, which is
 * unset until then. insertTee writes a row and re-reads it by its generated teeId; getTeesByCourse
 * collects one course's rows. Both share readTee for the cursor-to-object mapping.
 */
package com.ralrovia.android.rangefinder.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps rows of the "tee" table to and from Tee objects. Call open() before any query or
 * insert.
 */
public class TeeDao {

    /**
     * The projection used by both queries; teeId comes first to match the positional read in
     * readTee.
     */
    private String[] columns = { "teeId", "color", "name", "par", "rating", "slope",
            "teeUid", "courseId", "yardage" };
    private CourseDatabaseHelper helper;
    private SQLiteDatabase database;

    public TeeDao (Context c) {
        helper = new CourseDatabaseHelper(c);
        
    }

    /**
     * Expects the cursor to be on a row. Named lookups throw if the projection lacks a column.
     */
    private Tee readTee (Cursor c) {
    		Tee ret = new Tee();
    		
    		ret.setId(c.getInt(0));
    		ret.setColor(c.getString(c.getColumnIndexOrThrow("color")));
    		ret.setCourseId(c.getInt(c.getColumnIndexOrThrow("courseId")));
    		ret.setName(c.getString(c.getColumnIndexOrThrow("name")));
    		ret.setPar(c.getInt(c.getColumnIndexOrThrow("par")));
    		ret.setRating(c.getFloat(c.getColumnIndexOrThrow("rating")));
    		ret.setSlope(c.getInt(c.getColumnIndexOrThrow("slope")));
    		ret.setId(c.getInt(c.getColumnIndexOrThrow("teeId")));
    		ret.setTeeUid(c.getInt(c.getColumnIndexOrThrow("teeUid")));
    		ret.setYardage(c.getInt(c.getColumnIndexOrThrow("yardage")));
    		
    		return ret;
    }

    public Tee insertTee (Tee tee) {
        ContentValues values = new ContentValues();
        
        // A null color or name is stored as an empty string instead of null.
        values.put("color", tee.getColor()!= null ? tee.getColor() : "");
        values.put("name", tee.getName() != null ? tee.getName() : "");
        values.put("par", tee.getPar());
        values.put("rating", tee.getRating());
        values.put("slope", tee.getSlope());
        values.put("teeUid", tee.getTeeUid());
        values.put("courseId", tee.getCourseId());
        values.put("yardage", tee.getYardage());
        
        // SQLiteDatabase.insert returns the new row ID, or -1 on error.
        long insertId = database.insert("tee", null, values);
        
        // Re-reading the stored row gives the returned Tee its generated teeId.
        Cursor c = database.query("tee", columns, "teeId = " + insertId, null, null, null, null);
        
        c.moveToFirst();
        Tee ret = readTee(c);
        
        c.close();
        return ret;
    }
    
    /**
     * Get the list of tees for a course given the course ID
     * @param courseId the course ID
     * @return the course's tees, ordered by yardage, longest first
     */
    public List<Tee> getTeesByCourse (int courseId) {
    	
    		List<Tee> teeList = new ArrayList<Tee>();
    		
    		// Binds courseId to the ? placeholder instead of concatenating it into the SQL.
    		String[] selectionArgs = {Integer.toString(courseId)};
    		
    		Cursor c = database.query("tee", columns, "courseId = ?", selectionArgs, null, null, "yardage DESC");
    		
    		c.moveToFirst();
    		// With no matching rows, the cursor is already after the last row, so an empty list is
    		// returned.
    		while (!c.isAfterLast()) {
    			teeList.add(readTee(c));
    			c.moveToNext();
    		}
    		c.close();
    		
    		return teeList;
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    /**
     * Closing the helper closes its database; open() must be called again before further queries.
     */
    public void close() {
        helper.close();
    }
}
