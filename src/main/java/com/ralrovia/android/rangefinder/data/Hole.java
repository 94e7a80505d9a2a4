/*
 * Holds one row of the hole table as plain fields with getters and setters and no checks of its
 * own; HoleDao fills it from a cursor and writes it back field by field.
 */
package com.ralrovia.android.rangefinder.data;

import java.io.Serializable;

public class Hole implements Serializable {
	private int holeId;
	/**
	 * Names the tee row this hole belongs to; findByTeeId and the join in findByCourseAndHoleNo
	 * match on it, so a hole reaches its course only through its tee.
	 */
	private int teeId;
	private int holeUid;
	private int holeNo;
	private int par;
	private int handicap;
	private int distance;
	/**
	 * Tee box and green positions are floats, like the columns that store them.
	 */
	private float teeBoxLat;
	private float teeBoxLng;
	private float greenLat;
	private float greenLng;
	/**
	 * HoleDao saves a null caddieTips or name as an empty string.
	 */
	private String caddieTips;
	private String name;
	
	public void setCaddieTips(String caddieTips) {
		this.caddieTips = caddieTips;
	}
	public void setGreenLat(float greenLat) {
		this.greenLat = greenLat;
	}
	public void setHoleId(int holeId) {
		this.holeId = holeId;
	}
	public String getCaddieTips() {
		return caddieTips;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setGreenLng(float greenLng) {
		this.greenLng = greenLng;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public int getDistance() {
		return distance;
	}
	public void setTeeBoxLat(float teeBoxLat) {
		this.teeBoxLat = teeBoxLat;
	}
	public void setHandicap(int handicap) {
		this.handicap = handicap;
	}
	public float getGreenLat() {
		return greenLat;
	}
	public void setTeeBoxLng(float teeBoxLng) {
		this.teeBoxLng = teeBoxLng;
	}
	public void setHoleNo(int holeNo) {
		this.holeNo = holeNo;
	}
	public float getGreenLng() {
		return greenLng;
	}
	public void setHoleUid(int holeUid) {
		this.holeUid = holeUid;
	}
	public int getHandicap() {
		return handicap;
	}
	public void setPar(int par) {
		this.par = par;
	}
	public int getHoleNo() {
		return holeNo;
	}
	public void setTeeId(int teeId) {
		this.teeId = teeId;
	}
	public int getHoleUid() {
		return holeUid;
	}
	public String getName() {
		return name;
	}
	public int getPar() {
		return par;
	}
	public float getTeeBoxLat() {
		return teeBoxLat;
	}
	public float getTeeBoxLng() {
		return teeBoxLng;
	}
	public int getTeeId() {
		return teeId;
	}
	public int getHoleId() {
		return holeId;
	}
}
