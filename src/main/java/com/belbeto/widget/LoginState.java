/*
 * Holds one app-wide login flag, which is false until some code sets it.
 */
package com.belbeto.widget;

public class LoginState {

	public static boolean loggedIn = false;
}
