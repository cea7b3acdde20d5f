/*
 * Holds five profile strings of a Twitter user in a plain bean; each setter stores its value as
 * given, null included, and nothing is checked or derived.
 */
package com.lanneno.model;

/**
 * Profile fields copied from a signed-in Twitter user.
 */
public class UserTwitter {

	/**
	 * The field and both accessors keep the spelling desription, so callers must use getDesription
	 * and setDesription.
	 */
	private String desription;
	private String language;
	private String location;
	/**
	 * The underscore carries into the accessor names getLogin_name and setLogin_name.
	 */
	private String login_name;
	private String timezone;

	public String getDesription() {
		return desription;
	}

	public void setDesription(String desription) {
		this.desription = desription;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
}
