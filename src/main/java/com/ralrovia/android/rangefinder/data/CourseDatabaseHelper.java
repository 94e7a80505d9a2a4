/*
 * Defines the SQLite file and schema the DAOs share: when the file does not exist yet,
 * SQLiteOpenHelper calls onCreate, which creates nine tables linked by foreign keys, and when
 * DATABASE_VERSION is higher than the stored version it calls onUpgrade, which drops them all and
 * rebuilds them empty. Each DAO makes its own helper with the same name and version, so all of
 * them open the same file.
 */
package com.ralrovia.android.rangefinder.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CourseDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes the next open run onUpgrade, which deletes every stored course,
	 * hole, round and score.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "rangefinder.db";

//id type: "integer primary key autoincrement"

	/*
	 * string: "text"
	 * float: "float"
	 * int: "int"
	 * boolean: "int"
	 * date: "date"
	 */

	public CourseDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Each table is created after the tables its foreign keys name, so course comes before tee
		// and tee before hole.
		String createCourse = "create table course(courseId integer primary key autoincrement, clubHouseLat float, clubHouseLng float, courseUid int, distance int, fax text, isUploaded int, name text, numberOfHoles int, par int, phone text, uploadCount int, uploadVersion float, website text, addressLine1 text, addressLine2 text, city text, country text, state text, zip text);";
		database.execSQL(createCourse);

		String createTee = "create table tee(teeId integer primary key autoincrement, color text, name text, par int, rating float, slope int, teeUid int, yardage int, courseId int, FOREIGN KEY (courseId) REFERENCES course (courseId));";
		database.execSQL(createTee);

		String createHole = "create table hole(holeId integer primary key autoincrement, caddieTips text, distance int, greenLat float, greenLng float, handicap int, holeNo int, holeUid int, name text, par int, teeBoxLat float, teeBoxLng float, teeId int, FOREIGN KEY (teeId) REFERENCES tee (teeId));";
		database.execSQL(createHole);
		
		// club and player have no foreign keys; score refers to hole, player and round, stop to
		// round and course, and shot to club.
		String createClub = "create table club(clubId integer primary key autoincrement, actualDistance int, clubType text, estimatedDistance int);";
		database.execSQL(createClub);
		
		String createPlayer = "create table player(playerId integer primary key autoincrement, email text, firstName text, handicap float, lastName text, uploadCount int, uploadVersion float);";
		database.execSQL(createPlayer);
		
		// SQLite has no native date type; a date column keeps the value as given, and StopDao
		// writes stopDateTime as milliseconds since the epoch.
		String createRound = "create table round(roundId integer primary key autoincrement, courseName text, endDate date, gpsLat float, gpsLng float, handicapType int, htmlReport text, isOrphanRound int, onCourse int, playerName text, quickNotes text, startDate date, useGps int);";
		database.execSQL(createRound);
		
		String createScore = "create table score(scoreId integer primary key autoincrement, bunker text, driver text, fairway text, gir int, longIron text, penalty int, put int, puttFeet int, score int, shortIron text, wedge text, holeId int, playerId int, roundId int, FOREIGN KEY (holeId) REFERENCES hole (holeId), FOREIGN KEY (playerId) REFERENCES player (playerId), FOREIGN KEY (roundId) REFERENCES round (roundId));";
		database.execSQL(createScore);

		String createStop = "create table stop(stopId integer primary key autoincrement, stopDateTime date, stopLat float, stopLng float, roundId int, courseId int, FOREIGN KEY (roundId) REFERENCES round (roundId), FOREIGN KEY (courseId) REFERENCES course (courseId));";
		database.execSQL(createStop);
		
		String createShot = "create table shot(shotId integer primary key autoincrement, distance int, endLat float, endLng float, shotDateTime date, startLat float, startLng float, targetLat float, targetLng float, clubId int, FOREIGN KEY (clubId) REFERENCES club (clubId));";
		database.execSQL(createShot);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.w(CourseDatabaseHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// Tables are dropped children first, the reverse of creation order, so none goes while
		// another still refers to it; IF EXISTS lets the upgrade run even when a table is absent.
		database.execSQL("DROP TABLE IF EXISTS shot");
		database.execSQL("DROP TABLE IF EXISTS stop");
		database.execSQL("DROP TABLE IF EXISTS score");
		database.execSQL("DROP TABLE IF EXISTS round");
		database.execSQL("DROP TABLE IF EXISTS player");
		database.execSQL("DROP TABLE IF EXISTS club");
		database.execSQL("DROP TABLE IF EXISTS hole");
		database.execSQL("DROP TABLE IF EXISTS tee");
		database.execSQL("DROP TABLE IF EXISTS course");
		onCreate(database);
	}

}
