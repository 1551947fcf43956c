package pl.calnevia.somfycennik.view.menu;

import android.content.Context;

/**
 * Same three-row by two-column grid as MenuThreePageAdapter, but under the logo instead of full
 * screen.
 */
public class MenuSixPageAdapter extends MenuThreePageAdapter {
	public MenuSixPageAdapter(Context ctx) {
		super(ctx);
	}
	
	@Override
	public boolean getShowLogo() {
		return true;
	}
	
	@Override
	public boolean isFullScreenTemplate() {
		return false;
	}
}
