/*
 * Holds the data part of the appStyle reply read through LoadAppStyle: start and end time, home
 * button selected and unselected values, home image and version. All are kept as strings with
 * plain getters and setters.
 */
package com.example.myzce.data;

public class AppStyleData {
	/**
	 * Times are kept as raw strings; nothing here parses or compares them.
	 */
	private String EndTime;
	private String HomeBtnSelValue;
	private String HomeBtnUnSelValue;
	private String HomeImg;
	private String StartTime;
	private String Version;
	public void setEndTime(String EndTime) {
		this.EndTime = EndTime;
	}
	public String getEndTime() {
		return this.EndTime;
	}

	public void setHomeBtnSelValue(String HomeBtnSelValue) {
		this.HomeBtnSelValue = HomeBtnSelValue;
	}
	public String getHomeBtnSelValue() {
		return this.HomeBtnSelValue;
	}

	public void setHomeBtnUnSelValue(String HomeBtnUnSelValue) {
		this.HomeBtnUnSelValue = HomeBtnUnSelValue;
	}
	public String getHomeBtnUnSelValue() {
		return this.HomeBtnUnSelValue;
	}

	public void setHomeImg(String HomeImg) {
		this.HomeImg = HomeImg;
	}
	public String getHomeImg() {
		return this.HomeImg;
	}

	public void setStartTime(String StartTime) {
		this.StartTime = StartTime;
	}
	public String getStartTime() {
		return this.StartTime;
	}

	public void setVersion(String Version) {
		this.Version = Version;
	}
	public String getVersion() {
		return this.Version;
	}

}
