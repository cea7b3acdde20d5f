package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;

import twitter4j.User;

/**
 * Result of loading the signed-in Twitter user: the status of the lookup, the user and the
 * fields the app keeps from it.
 */
public class TwitterGetUserResponse extends Response {

	public User user;

	private String first_name;
	private String last_name;
	private UserTwitter userTwitter;

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public UserTwitter getUserTwitter() {
		return userTwitter;
	}

	public void setUserTwitter(UserTwitter userTwitter) {
		this.userTwitter = userTwitter;
	}
}
