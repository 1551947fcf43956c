/*
 * Full-screen grid of three rows by two columns per page, so up to six modules fit on each page.
 * It uses the shared one-icon layout and shows no logo.
 */
package pl.calnevia.somfycennik.view.menu;

import android.content.Context;
import android.view.View;

import pl.calnevia.somfycennik.R;

public class MenuThreePageAdapter extends PageAdapter {
	
	public MenuThreePageAdapter(Context ctx){
		super(ctx);
	}
	
	@Override
	public int getRows() {
		return 3;
	}
	
	@Override
	public int getColumns() {
		return 2;
	}

	@Override
	public boolean getShowLogo() {
		return false;
	}
	
	@Override
	public View processIconView(View v) {
		return v;
	}
	
	@Override
	public int getIconLayout() {
		return R.layout.menu_one_icon;
	}
	
	@Override
	public boolean isFullScreenTemplate() {
		return true;
	}
	
}
