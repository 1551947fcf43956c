/*
 * Full-screen single-column menu of four rows per page. It uses its own icon layout, three minimum
 * label lines and larger fonts, and hides the logo.
 */
package pl.calnevia.somfycennik.view.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import pl.calnevia.somfycennik.R;

import pl.calnevia.somfycennik.utils.DisplayUtils;

public class MenuFourPageAdapter extends PageAdapter {
	
	public MenuFourPageAdapter(Context ctx){
		super(ctx);
	}
	
	@Override
	public int getIconLayout() {
		return R.layout.menu_four_icon;
	}
	
	@Override
	public int getRows() {
		return 4;
	}
	
	@Override
	public int getColumns() {
		return 1;
	}
	
	@Override
	public View processIconView(View v) {
		return v;
	}

	@Override
	public boolean getShowLogo() {
		return false;
	}
	
	@Override
	public int getFontSize() {
		int h = DisplayUtils.getScreenHeight(this.getContext());
		if(h < 320){
			return 14;
		} else {
			return 20;
		}
	}
	
	@Override
	public int getMinLines() {
		return 3;
	}

	@Override
	public LinearLayout preprocessLayout(LinearLayout layout) {
		// Left padding is width/40 and right padding width/10; on a 720-pixel-wide screen that is
		// 18 and 72.
		int w = width /40;
		int r = width / 10;
        layout.setPadding(w, 0, r, 0);
		return layout;
	}
	
	@Override
	public boolean isFullScreenTemplate() {
		return true;
	}
	
}
