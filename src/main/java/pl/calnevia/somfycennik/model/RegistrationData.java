/*
 * Holds the fields of a new account: a sex code, email, password and names.
 */
package pl.calnevia.somfycennik.model;

public class RegistrationData {
	public int sex;
	public String email;
	public String password;
	public String name;
	public String surname;
}
