/*
 * Response subtype whose user field holds a UserLoginSuccess.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;

public class UserLoginResponse extends Response {
	private UserLoginSuccess user;

	public UserLoginSuccess getUser() {
		return user;
	}

	public void setUser(UserLoginSuccess userLoginSuccess) {
		this.user = userLoginSuccess;
	}

}
