package com.ralrovia.android.rangefinder.data;

import java.io.Serializable;

/**
 * Row object for the tee table: one set of tees of a course, with its own holes. TeeDao reads and
 * writes each field in the column of the same name, the key id in teeId.
 */
public class Tee implements Serializable {
	private int id;
	private String color;
	private String name;
	private int par;
	private float rating;
	private int slope;
	private int teeUid;
	private int yardage;
	private int courseId;
	
	public int getId() {
		return id;
	}
	public void setRating(float rating) {
		this.rating = rating;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getColor() {
		return color;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPar(int par) {
		this.par = par;
	}
	public String getName() {
		return name;
	}
	public void setSlope(int slope) {
		this.slope = slope;
	}
	public int getPar() {
		return par;
	}
	public void setTeeUid(int teeUid) {
		this.teeUid = teeUid;
	}
	public float getRating() {
		return rating;
	}
	public void setYardage(int yardage) {
		this.yardage = yardage;
	}
	public int getSlope() {
		return slope;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public int getTeeUid() {
		return teeUid;
	}
	public int getYardage() {
		return yardage;
	}
	public int getCourseId() {
		return courseId;
	}
}
