package com.mobile.widget.pd.view.trajectory;

/** One place where a card was read: time "yyyy-MM-dd HH:mm:ss" and location. */
public class Trajectory {
	/**
	 * Set by Gson from the field names of the trajectory reply; there are no setters.
	 */
	private String datetime;
	private String location;

	public String getDatetime() {
		return datetime;
	}

	public String getLocation() {
		return location;
	}
}
