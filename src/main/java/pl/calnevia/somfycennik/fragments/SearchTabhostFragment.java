/*
 * Hosts a two-tab FragmentTabHost holding the search form and the list of last searches, both
 * under the child fragment manager. It repaints the tab indicators from the Others palette
 * whenever the tab changes. The static mTabHost and searchId let other code reach the tab host and
 * pass in a saved search id, which SearchFragment consumes on its next resume.
 */
package pl.calnevia.somfycennik.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.utils.Util;

public class SearchTabhostFragment extends Fragment {
	/**
	 * Set in onCreateView and nulled in onDestroyView, so it is null whenever this fragment has no
	 * view.
	 */
	public static FragmentTabHost mTabHost;

    /**
     * Id of a SearchHistory row to refill the search form with; 0 means none, and
     * SearchFragment.onResume resets it to 0 after loading the row.
     */
    public static int searchId = 0;
	
	public SearchTabhostFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Util.log("Fragment started");
		
		mTabHost = (FragmentTabHost)inflater.inflate(R.layout.search_tabhost, container, false);

        LinearLayout searchLay = (LinearLayout)inflater.inflate(R.layout.search_tab, null, false);
        ((TextView)searchLay.findViewById(R.id.tabTitle)).setText("Szukaj");

        LinearLayout lastSearchLay = (LinearLayout)inflater.inflate(R.layout.search_tab, null, false);
        ((TextView)lastSearchLay.findViewById(R.id.tabTitle)).setText("Wyszukiwane");


        // setup must run before addTab; it binds the tabs' fragments to this fragment's child
        // manager and the tab_container view.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.tab_container);

        mTabHost.addTab(mTabHost.newTabSpec("search").setIndicator(searchLay), SearchFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("last_searches").setIndicator(lastSearchLay), LastSearchesFragment.class, null);

        setTabColor(mTabHost);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                setTabColor(mTabHost);
            }
        });

		return mTabHost;
	}

    /**
     * Paints every indicator with the unselected colors, then overrides the current tab's, so the
     * order matters: the current tab is among the children painted first.
     */
    public void setTabColor(TabHost tabhost) {
        Others others = AppsCube.getInstance().getAppInfo().getOthers();

        for(int i=0;i<tabhost.getTabWidget().getChildCount();i++)
        {
            tabhost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor(others.getBackground())); // unselected
            ((TextView) tabhost.getTabWidget().getChildAt(i).findViewById(R.id.tabTitle)).setTextColor(Color.parseColor(others.getSubtitleColor()));
        }
        tabhost.getCurrentTabView().setBackgroundColor(Color.parseColor(others.getDistinctionBackground())); // selected
        ((TextView)tabhost.getCurrentTabView().findViewById(R.id.tabTitle)).setTextColor(Color.parseColor(others.getDistinctionColor()));

    }

	@Override
	public void onDetach() {
		super.onDetach();
		
		try {
			// Clears the private mChildFragmentManager field by reflection after detach; a missing
			// or inaccessible field is rethrown as a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

        Util.log("onDestroyView");


        mTabHost = null;
	}


}
