/*
 * Holds one row of the stop table: a position and time tied to a round and a course. StopDao turns
 * stopDateTime into milliseconds when saving and back into a Date when loading.
 */
package com.ralrovia.android.rangefinder.data;

import java.io.Serializable;
import java.util.Date;

public class Stop implements Serializable {
	private int stopId;
	/**
	 * Must be set before StopDao.insert, which calls getTime on it.
	 */
	private Date stopDateTime;
	private float stopLat;
	private float stopLng;
	private int courseId;
	private int roundId;
	
	public Date getStopDateTime() {
		return stopDateTime;
	}
	public void setStopLat(float stopLat) {
		this.stopLat = stopLat;
	}
	public int getStopId() {
		return stopId;
	}
	public void setStopId(int stopId) {
		this.stopId = stopId;
	}
	public void setStopDateTime(Date stopDateTime) {
		this.stopDateTime = stopDateTime;
	}
	public float getStopLat() {
		return stopLat;
	}
	public void setStopLng(float stopLng) {
		this.stopLng = stopLng;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public float getStopLng() {
		return stopLng;
	}
	public void setRoundId(int roundId) {
		this.roundId = roundId;
	}
	public int getCourseId() {
		return courseId;
	}
	public int getRoundId() {
		return roundId;
	}
}
