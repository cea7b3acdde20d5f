package com.lanneno.model;

/**
 * The user block of a successful login answer (UserLoginResponse.user).
 */
public class UserLoginSuccess {
}
