/*
 * Two-row, three-column grid inherited from MenuTwoPageAdapter, with the logo hidden.
 */
package pl.calnevia.somfycennik.view.menu;

import android.content.Context;

public class MenuFivePageAdapter extends MenuTwoPageAdapter {
	public MenuFivePageAdapter(Context ctx) {
		super(ctx);
	}
	
	@Override
	public boolean getShowLogo() {
		return false;
	}
}
