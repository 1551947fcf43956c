/*
 * Pairs an email and a password in public fields.
 */
package pl.calnevia.somfycennik.model;

public class LoginData {
	public String email;
	public String password;
}
