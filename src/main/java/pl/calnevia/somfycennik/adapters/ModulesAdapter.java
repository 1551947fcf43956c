package pl.calnevia.somfycennik.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pl.calnevia.somfycennik.json_model.Module;
import pl.calnevia.somfycennik.utils.DrawableUtils;

/**
 * Spinner rows of modules and submodules by name. In the open list each submodule is indented
 * 15dp per level of depth.
 */
public class ModulesAdapter extends ArrayAdapter<Module> {

	public ModulesAdapter(Context context, int resource, ArrayList<Module> objects) {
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
		TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
		Module module = getItem(position);
		tv.setText(module.getName());
		int indent = (int) DrawableUtils.convertDpToPixel(15 * module.getDepth(), getContext());
		tv.setPadding(indent, tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
		return tv;
	}
}
