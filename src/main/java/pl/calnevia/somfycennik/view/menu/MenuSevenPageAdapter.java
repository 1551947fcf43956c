/*
 * One row of three icons per page, keeping MenuTwoPageAdapter's icon sizing, with the logo shown
 * and weighted beside the pager.
 */
package pl.calnevia.somfycennik.view.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class MenuSevenPageAdapter extends MenuTwoPageAdapter {

	public MenuSevenPageAdapter(Context ctx) {
		super(ctx);
	}
	
	@Override
	public int getRows() {
		return 1;
	}
	
	@Override
	public int getColumns() {
		return 3;
	}
	
	@Override
	public View processIconView(View v) {
		return v;
	}

	@Override
	public boolean getShowLogo() {
		return true;
	}
	
    @Override
    public void setLogoWeight(View v) {
      // Both dimensions match the parent, so the 0.4 weight alone sets the logo's share against
      // its siblings' weights.
      LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT, 0.4f);
      v.setLayoutParams(p);
    }
    
    @Override
    public LinearLayout preprocessLayout(LinearLayout layout) {
        return layout;
    }
}
