/*
 * Reads and writes the hole table through the SQLiteDatabase set by open, which must be called
 * before any other method; close releases the helper's connection. Rows become Hole objects
 * through cursorToHole, and insert re-reads the row it wrote so the caller gets the holeId SQLite
 * assigned. Holes are found by tee, or by course and hole number through a join with the tee
 * table.
 */
package com.ralrovia.android.rangefinder.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class HoleDao {
	private CourseDatabaseHelper dbHelper;
	private SQLiteDatabase database;

	private String[] columns = {"holeId", "teeId", "holeUid", "holeNo", "par",
			"handicap", "distance", "teeBoxLat", "teeBoxLng", "greenLat",
			"greenLng", "caddieTips", "name"};
	
	public HoleDao(Context context) {
		dbHelper = new CourseDatabaseHelper(context);
	}

	/**
	 * Each column is found by name, so this works both for the projection below and for the hole.*
	 * rows of the join; a missing column makes getColumnIndexOrThrow throw.
	 */
	private Hole cursorToHole(Cursor cursor) {
		Hole hole = new Hole();
		hole.setHoleId(cursor.getInt(0));
		hole.setHoleId(cursor.getInt(cursor.getColumnIndexOrThrow("holeId")));
		hole.setTeeId(cursor.getInt(cursor.getColumnIndexOrThrow("teeId")));
		hole.setHoleUid(cursor.getInt(cursor.getColumnIndexOrThrow("holeUid")));
		hole.setHoleNo(cursor.getInt(cursor.getColumnIndexOrThrow("holeNo")));
		hole.setPar(cursor.getInt(cursor.getColumnIndexOrThrow("par")));
		hole.setHandicap(cursor.getInt(cursor.getColumnIndexOrThrow("handicap")));
		hole.setDistance(cursor.getInt(cursor.getColumnIndexOrThrow("distance")));
		hole.setTeeBoxLat(cursor.getFloat(cursor.getColumnIndexOrThrow("teeBoxLat")));
		hole.setTeeBoxLng(cursor.getFloat(cursor.getColumnIndexOrThrow("teeBoxLng")));
		hole.setGreenLat(cursor.getFloat(cursor.getColumnIndexOrThrow("greenLat")));
		hole.setGreenLng(cursor.getFloat(cursor.getColumnIndexOrThrow("greenLng")));
		hole.setCaddieTips(cursor.getString(cursor.getColumnIndexOrThrow("caddieTips")));
		hole.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		return hole;
	}
	
	public Hole insert(Hole hole) {
		ContentValues values = new ContentValues();
		values.put("teeId", hole.getTeeId());
		values.put("holeUid", hole.getHoleUid());
		values.put("holeNo", hole.getHoleNo());
		values.put("par", hole.getPar());
		values.put("handicap", hole.getHandicap());
		values.put("distance", hole.getDistance());
		values.put("teeBoxLat", hole.getTeeBoxLat());
		values.put("teeBoxLng", hole.getTeeBoxLng());
		values.put("greenLat", hole.getGreenLat());
		values.put("greenLng", hole.getGreenLng());
		values.put("caddieTips", hole.getCaddieTips() != null ? hole.getCaddieTips() : "");
		values.put("name", hole.getName() != null ? hole.getName() : "");
		// The id insert returns is the new holeId, used to query back the stored row.
		long insertId = database.insert("hole", null, values);
		Cursor cursor = database.query("hole", columns, "holeId = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		Hole newHole = cursorToHole(cursor);
		cursor.close();
		return newHole;
	}
	
	public List<Hole> findByTeeId(int teeId) {
		List<Hole> allHoles = new ArrayList<Hole>();
		String[] teeIdValue = {Integer.toString(teeId)};
		// Sorted by holeNo ascending, so a tee with holes 1 to 18 yields them in number order; no
		// match gives an empty list.
		Cursor cursor = database.query("hole", columns, "teeId = ?", teeIdValue, null, null, "holeNo ASC");
		cursor.moveToFirst();
		while(cursor.isAfterLast() == false) {
			Hole hole = cursorToHole(cursor);
			allHoles.add(hole);
			cursor.moveToNext();
		}
		cursor.close();
		return allHoles;
	}
	
	public List<Hole> findByCourseAndHoleNo(int courseId, int holeNo) {
		List<Hole> allHoles = new ArrayList<Hole>();
		// The join reaches courseId, which only the tee table holds: each tee of the course that
		// has a hole with this number adds one Hole, so a course with three such tees returns
		// three entries for hole 7.
		String sql = "SELECT hole.* FROM tee INNER JOIN hole ON tee.teeId = hole.teeId WHERE courseId = " + courseId + " and holeNo = " + holeNo;
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		while(cursor.isAfterLast() == false) {
			Hole hole = cursorToHole(cursor);
			allHoles.add(hole);
			cursor.moveToNext();
		}
		cursor.close();
		return allHoles;
	}
	
	public void open() {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
	}
	
	/**
	 * Writes every column except holeId to the row with the hole's holeId; nothing changes if none
	 * matches.
	 */
	public void update(Hole hole) {
		ContentValues values = new ContentValues();
		values.put("teeId", hole.getTeeId());
		values.put("holeUid", hole.getHoleUid());
		values.put("holeNo", hole.getHoleNo());
		values.put("par", hole.getPar());
		values.put("handicap", hole.getHandicap());
		values.put("distance", hole.getDistance());
		values.put("teeBoxLat", hole.getTeeBoxLat());
		values.put("teeBoxLng", hole.getTeeBoxLng());
		values.put("greenLat", hole.getGreenLat());
		values.put("greenLng", hole.getGreenLng());
		values.put("caddieTips", hole.getCaddieTips() != null ? hole.getCaddieTips() : "");
		values.put("name", hole.getName() != null ? hole.getName() : "");
		database.update("hole", values, "holeId = " + hole.getHoleId(), null);
	}
}
