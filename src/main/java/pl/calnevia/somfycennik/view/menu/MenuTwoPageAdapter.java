/*
 * Default grid of two rows by three columns with the logo shown, sizing icons from the screen
 * size.
 */
package pl.calnevia.somfycennik.view.menu;

import android.content.Context;
import android.view.View;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.utils.Util;

public class MenuTwoPageAdapter extends PageAdapter {

	public MenuTwoPageAdapter(Context ctx) {
		super(ctx);
	}
	
	public int getIconLayout() {
		return R.layout.menu_one_icon;
	}
	
	public int getRows() {
		return 2;
	}

	public int getColumns() {
		return 3;
	}

	public int getMargins() {
	    return width / 2 / 40;
	}
	
	@Override
	public int getIconDimension() {
		
		// For a 1280x720 screen: (1280-128)/2/6 = 96 and 720/3 = 240, so the smaller value 96
		// minus the margin 720/2/40 = 9 gives 87 pixels.
		int dim1 = (height - (height / 10)) / 2 / 6;
		int dim2 = width / getColumns();
		Util.log("iconSize: " + dim1 + " " + dim2);
		int dim = dim1 < dim2 ? dim1 : dim2;
		return dim - getMargins();
	}
	
	@Override
	public View processIconView(View v) {
		return v;
	}

	@Override
	public boolean getShowLogo() {
		return true;
	}

	
}
