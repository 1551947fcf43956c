/*
 * Builds the main menu screen. It inflates the menu template, picks a paging adapter from the
 * app's template number and lets that adapter decide whether the bottom logo image is shown,
 * hidden or removed. When icons are requested, the adapter is attached to the ViewPager and a
 * circle indicator is bound to it. Each call to getView creates a fresh adapter, whose page count
 * is fixed when it is constructed from the current visible modules.
 */
package pl.calnevia.somfycennik.view.menu;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Module;
import pl.calnevia.somfycennik.utils.PathUtils;

public class Menu {
	private Context context;
    public static final String TAG = "Menu";
    public List<Module> moduleList;
    
    public Menu(Context context){
        this.context = context;
    }
    
    /**
     * With ifLoadIcons false the pager gets no adapter and the indicator is not bound, so only the
     * template and logo appear.
     */
    public View getView(boolean ifLoadIcons){
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v  = inflater.inflate(R.layout.menu_template, null);
        
        PageAdapter adapter = getAdapter();
        
        ImageView logoIv = (ImageView) v.findViewById(R.id.templateOneIv);
        
        //IF SHOW LOGOTYPE
        if(adapter.getShowLogo()){
	        adapter.setLogoWeight(logoIv);
	        String bottomImgUrl = AppsCube.getInstance().getAppInfo().getSplash().getBottomImage();
	        logoIv.setImageBitmap(PathUtils.getBitmapFromAsset(bottomImgUrl, "", context));
        } else {
        	logoIv.setVisibility(View.INVISIBLE);
        }
        
        //IF FULLSCREEN TEMPLATE
        if(adapter.isFullScreenTemplate()){
        	logoIv.setVisibility(View.GONE);
        }
        
        if(ifLoadIcons){
	        ViewPager mViewPager = (ViewPager) v.findViewById(R.id.pager);
	        
	        mViewPager.setAdapter(adapter);
	        mViewPager.setCurrentItem(0);
	        
	        // Keeps up to five pages on each side of the current one alive instead of rebuilding
	        // them while swiping.
	        mViewPager.setOffscreenPageLimit(5);
	        // Bind the circles to the view pager.
	        CirclePageIndicator indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
	        indicator.setViewPager(mViewPager);
        }
        
        return v;
    }
    
    /**
     * Template numbers 1, 2 and any unlisted value, for example 9, give the two-row grid; 3 to 7
     * each pick their own adapter.
     */
    private PageAdapter getAdapter(){
    	PageAdapter adapter;
        int viewType = AppsCube.getInstance().getAppInfo().getTemplate();
        switch(viewType){
        	case 1:
    			adapter = new MenuTwoPageAdapter(context);
    			break;
    		case 2:
	        	adapter = new MenuTwoPageAdapter(context);
        		break;
    		case 3:
	        	adapter = new MenuThreePageAdapter(context);
        		break;
    		case 4:
	        	adapter = new MenuFourPageAdapter(context);
        		break;
    		case 5:
	        	adapter = new MenuFivePageAdapter(context);
        		break;
    		case 6:
	        	adapter = new MenuSixPageAdapter(context);
        		break;
    		case 7:
	        	adapter = new MenuSevenPageAdapter(context);
        		break;
        	default:
	        	adapter = new MenuTwoPageAdapter(context);
        		break;
        }
        return adapter;
    }

    /**
     * Static, so the one value is shared by every Menu instance; setRefreshTemplate writes it.
     */
    public static boolean _refreshTemplate = true;
	public void setRefreshTemplate(boolean b) {
		_refreshTemplate = b;
	}
}
