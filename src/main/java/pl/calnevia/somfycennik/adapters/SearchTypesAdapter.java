/*
 * Shows SearchFragment.SearchType values in a spinner by name. The closed spinner and its
 * drop-down rows both take ArrayAdapter's view for the position and swap its text for getName.
 */
package pl.calnevia.somfycennik.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pl.calnevia.somfycennik.fragments.SearchFragment;

/**
 * Spinner rows of search types by name.
 */
public class SearchTypesAdapter extends ArrayAdapter<SearchFragment.SearchType> {

	public SearchTypesAdapter(Context context, int resource, List<SearchFragment.SearchType> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) super.getView(position, convertView, parent);
		tv.setText(getItem(position).getName());
		return tv;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Drop-down rows use the drop-down layout, which is the same resource unless
		// setDropDownViewResource changes it.
		TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
		tv.setText(getItem(position).getName());
		return tv;
	}
}
