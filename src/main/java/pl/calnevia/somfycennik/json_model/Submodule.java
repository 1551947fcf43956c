/*
 * Extends Module with three bar settings held as strings: the icons and the top and bottom
 * background values. Each has a getter, a setter and a with-method that returns this typed as
 * Submodule, so these calls chain with no cast.
 */
package pl.calnevia.somfycennik.json_model;

public class Submodule extends Module {

	private String barIcons;
	private String barBackgroundTop;
	private String barBackgroundBottom;

	public String getBarIcons() {
		return barIcons;
	}

	public void setBarIcons(String barIcons) {
		this.barIcons = barIcons;
	}

	public Submodule withBarIcons(String barIcons) {
		this.barIcons = barIcons;
		return this;
	}

	public String getBarBackgroundTop() {
		return barBackgroundTop;
	}

	public void setBarBackgroundTop(String barBackgroundTop) {
		this.barBackgroundTop = barBackgroundTop;
	}

	public Submodule withBarBackgroundTop(String barBackgroundTop) {
		this.barBackgroundTop = barBackgroundTop;
		return this;
	}

	public String getBarBackgroundBottom() {
		return barBackgroundBottom;
	}

	public void setBarBackgroundBottom(String barBackgroundBottom) {
		this.barBackgroundBottom = barBackgroundBottom;
	}

	public Submodule withBarBackgroundBottom(String barBackgroundBottom) {
		this.barBackgroundBottom = barBackgroundBottom;
		return this;
	}

}
