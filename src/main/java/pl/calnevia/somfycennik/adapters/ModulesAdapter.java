/*
 * Shows Module items in a spinner by name. ArrayAdapter inflates or recycles each row from the
 * given layout, then both overrides replace the default toString text with getName.
 */
package pl.calnevia.somfycennik.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pl.calnevia.somfycennik.json_model.Module;

/**
 * Spinner rows of modules and submodules by name.
 */
public class ModulesAdapter extends ArrayAdapter<Module> {

	public ModulesAdapter(Context context, int resource, ArrayList<Module> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs the layout's root to be a TextView, which this constructor already
		// requires of ArrayAdapter.
		TextView tv = (TextView) super.getView(position, convertView, parent);
		tv.setText(getItem(position).getName());
		return tv;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
		tv.setText(getItem(position).getName());
		return tv;
	}
}
