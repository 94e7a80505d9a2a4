/*
 * Holds one row of the course table as plain fields with getters and setters, and does no checking
 * or conversion of its own. CourseDao fills every field from a cursor and writes every field but
 * courseId back, so each field here matches a column of the same name in the schema built by
 * CourseDatabaseHelper. Implementing Serializable lets a whole course be written out with Java
 * serialization.
 */
package com.ralrovia.android.rangefinder.data;

import java.io.Serializable;

public class Course implements Serializable {
	/**
	 * Primary key of the course table, assigned by SQLite autoincrement on insert;
	 * CourseDao.update and delete pick their row by this value, so it has to come from a stored
	 * row.
	 */
	private int courseId;
	/**
	 * Kept as float like its column; a float holds about seven significant digits, so a latitude
	 * such as 37.12345 keeps about five decimals.
	 */
	private float clubHouseLat;
	private float clubHouseLng;
	private int courseUid;
	private int distance;
	private String fax;
	private int isUploaded;
	/**
	 * CourseDao.insert stores name exactly as given, and getAll sorts courses on it.
	 */
	private String name;
	private int numberOfHoles;
	private int par;
	private String phone;
	private int uploadCount;
	private float uploadVersion;
	private String website;
	/**
	 * CourseDao saves a null in any address field as an empty string, so a course read back has ""
	 * where it had null.
	 */
	private String addressLine1;
	private String addressLine2;
	private String city;
	private String country;
	private String state;
	private String zip;
	
	public int getCourseId() {
		return courseId;
	}
	public void setClubHouseLat(float clubHouseLat) {
		this.clubHouseLat = clubHouseLat;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public float getClubHouseLat() {
		return clubHouseLat;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setClubHouseLng(float clubHouseLng) {
		this.clubHouseLng = clubHouseLng;
	}
	public void setCourseUid(int courseUid) {
		this.courseUid = courseUid;
	}
	public float getClubHouseLng() {
		return clubHouseLng;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setUploadVersion(float uploadVersion) {
		this.uploadVersion = uploadVersion;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public int getCourseUid() {
		return courseUid;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public void setIsUploaded(int isUploaded) {
		this.isUploaded = isUploaded;
	}
	public int getDistance() {
		return distance;
	}
	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}
	public void setNumberOfHoles(int numberOfHoles) {
		this.numberOfHoles = numberOfHoles;
	}
	public String getFax() {
		return fax;
	}
	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}
	public void setPar(int par) {
		this.par = par;
	}
	public int getIsUploaded() {
		return isUploaded;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setUploadCount(int uploadCount) {
		this.uploadCount = uploadCount;
	}
	public String getName() {
		return name;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public int getNumberOfHoles() {
		return numberOfHoles;
	}
	public void setState(String state) {
		this.state = state;
	}
	public int getPar() {
		return par;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	public String getPhone() {
		return phone;
	}
	public int getUploadCount() {
		return uploadCount;
	}
	public float getUploadVersion() {
		return uploadVersion;
	}
	public String getWebsite() {
		return website;
	}
	public String getAddressLine1() {
		return addressLine1;
	}
	public String getAddressLine2() {
		return addressLine2;
	}
	public String getCity() {
		return city;
	}
	public String getCountry() {
		return country;
	}
	public String getState() {
		return state;
	}
	public String getZip() {
		return zip;
	}
}
