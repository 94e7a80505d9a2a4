package com.ralrovia.android.rangefinder.data;

import java.io.Serializable;

/**
 * Serializable holder of a label, a note, a count, a ratio and four further counts.
 * CourseDatabaseHelper's schema has no table for it.
 */
public class RoundSummary implements Serializable {
	private int id;
	private String label;
	private String note;
	private int count;
	/**
	 * Set from outside; nothing in this class ties ratio to count or to the four counts.
	 */
	private float ratio;
	private int firstCount;
	private int secondCount;
	private int thirdCount;
	private int fourthCount;
	
	public int getId() {
		return id;
	}
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getNote() {
		return note;
	}
	public void setFirstCount(int firstCount) {
		this.firstCount = firstCount;
	}
	public int getCount() {
		return count;
	}
	public void setSecondCount(int secondCount) {
		this.secondCount = secondCount;
	}
	public float getRatio() {
		return ratio;
	}
	public void setThirdCount(int thirdCount) {
		this.thirdCount = thirdCount;
	}
	public int getFirstCount() {
		return firstCount;
	}
	public void setFourthCount(int fourthCount) {
		this.fourthCount = fourthCount;
	}
	public int getSecondCount() {
		return secondCount;
	}
	public int getThirdCount() {
		return thirdCount;
	}
	public int getFourthCount() {
		return fourthCount;
	}
}
