package com.ralrovia.android.rangefinder.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps rows of the "tee" table to and from RoundSummary objects. Call open() before any query or
 * insert.
 */
public class TeeDao {

    private String[] columns = { "teeId", "color", "name", "par", "rating", "slope",
            "teeUid", "courseId", "yardage" };
    private CourseDatabaseHelper helper;
    private SQLiteDatabase database;

    public TeeDao (Context c) {
        helper = new CourseDatabaseHelper(c);
        
    }

    private RoundSummary readTee (Cursor c) {
    		RoundSummary ret = new RoundSummary();
    		
    		ret.setId(c.getInt(0));
    		ret.setLabel(c.getString(c.getColumnIndexOrThrow("color")));
    		ret.setFourthCount(c.getInt(c.getColumnIndexOrThrow("courseId")));
    		ret.setNote(c.getString(c.getColumnIndexOrThrow("name")));
    		ret.setCount(c.getInt(c.getColumnIndexOrThrow("par")));
    		ret.setRatio(c.getFloat(c.getColumnIndexOrThrow("rating")));
    		ret.setFirstCount(c.getInt(c.getColumnIndexOrThrow("slope")));
    		ret.setId(c.getInt(c.getColumnIndexOrThrow("teeId")));
    		ret.setSecondCount(c.getInt(c.getColumnIndexOrThrow("teeUid")));
    		ret.setThirdCount(c.getInt(c.getColumnIndexOrThrow("yardage")));
    		
    		return ret;
    }

    public RoundSummary insertTee (RoundSummary tee) {
        ContentValues values = new ContentValues();
        
        // Null color or name is stored as an empty string, so rows written here never hold null
        // text.
        values.put("color", tee.getLabel()!= null ? tee.getLabel() : "");
        values.put("name", tee.getNote() != null ? tee.getNote() : "");
        values.put("par", tee.getCount());
        values.put("rating", tee.getRatio());
        values.put("slope", tee.getFirstCount());
        values.put("teeUid", tee.getSecondCount());
        values.put("courseId", tee.getFourthCount());
        values.put("yardage", tee.getThirdCount());
        
        long insertId = database.insert("tee", null, values);
        
        // Reads the row back so the returned object carries the generated teeId.
        Cursor c = database.query("tee", columns, "teeId = " + insertId, null, null, null, null);
        
        c.moveToFirst();
        RoundSummary ret = readTee(c);
        
        c.close();
        return ret;
    }
    
    /**
     * Get the list of tees for a course given the course ID
     * @param courseId the course ID
     * @return the course's tees, ordered by yardage, longest first
     */
    public List<RoundSummary> getTeesByCourse (int courseId) {
    	
    		List<RoundSummary> teeList = new ArrayList<RoundSummary>();
    		
    		String[] selectionArgs = {Integer.toString(courseId)};
    		
    		Cursor c = database.query("tee", columns, "courseId = ?", selectionArgs, null, null, "yardage DESC");
    		
    		// With no matching rows the cursor is already after last, so an empty list is
    		// returned.
    		c.moveToFirst();
    		while (!c.isAfterLast()) {
    			teeList.add(readTee(c));
    			c.moveToNext();
    		}
    		c.close();
    		
    		return teeList;
    }

    public void open() {
        // The DAO methods use this field, so it must be set before they are called.
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }
}
