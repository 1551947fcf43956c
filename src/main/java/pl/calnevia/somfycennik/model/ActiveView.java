/*
 * Tracks which screen the app shows: a splash flag, a lock flag, a module, content and QR state,
 * and a stack of submodule ids keyed by nesting level. For each id, 0 means nothing is selected.
 * The setters move forward, and goBack steps back one layer per call. It first returns to a
 * snapshot taken by saveBack, then leaves QR, content, the deepest submodule and finally the
 * module.
 */
package pl.calnevia.somfycennik.model;

import android.util.Log;
import android.util.SparseIntArray;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.utils.Util;

public class ActiveView {
	private static final String TAG = "ActiveView";
	public boolean isSplash = true;
	public boolean isLocked = true;

	private int moduleId = 0;
	private int contentId = 0;
	/**
	 * Keyed by level. SparseIntArray keeps its keys sorted, so the last index is always the
	 * deepest level that is set.
	 */
	private SparseIntArray submoduleIds = new SparseIntArray();
	private boolean isQr = false;
	
	/**
	 * Snapshot made by saveBack. goBack hands it to the manager once and then clears it.
	 */
	private ActiveView returnView = null;

	public ActiveView() {

	}

	/**
	 * Copies all state except returnView, so a snapshot carries no return view of its own. It
	 * rebuilds the submodule map so that later changes to either view leave the other unchanged.
	 */
	public ActiveView(ActiveView activeView) {
		isSplash = activeView.isSplash;
		isLocked = activeView.isLocked;
		moduleId = activeView.moduleId;
		contentId = activeView.contentId;
		isQr = activeView.isQr;
		submoduleIds = new SparseIntArray();
		for(int i = 0; i < activeView.submoduleIds.size(); i++){
			submoduleIds.append(activeView.submoduleIds.keyAt(i), activeView.submoduleIds.valueAt(i));
		}
	}
	
	public String toString(){
		String submodules = "";
		for(int i = 0; i < submoduleIds.size(); i++){
			submodules += " " + submoduleIds.valueAt(i) + ", ";
		}
		return "splash: " + (isSplash ? "tak" : "nie") + " ; moduleId: " + moduleId + " ; " +
				"submoduleId: " + submodules + " ; contentId: " +
				contentId + " ; isQr: " + (isQr ? "tak" : "nie");
	}

	public void setIsLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public void setSplash(boolean isSplash) {
		this.isSplash = isSplash;
		Log.d(TAG, toString());
	}

	public boolean getIsLocked() {
		return this.isLocked;
	}

	/**
	 * Ignores isQr and isLocked, so a home view that shows QR still counts as main.
	 */
	public boolean isMainView() {
		return contentId == 0 && submoduleIds.size() == 0 && moduleId == 0
				&& isSplash == false;
	}

	public void setHome() {
		isQr = false;
		moduleId = 0;
		submoduleIds.clear();
		contentId = 0;
		Log.d(TAG, "Set home");
		Log.d(TAG, toString());
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
		Log.d(TAG, "Set module: " + moduleId);
		Log.d(TAG, toString());
	}

	/**
	 * Replaces the entry at the same level but keeps deeper ones. For example, {0:5, 1:9} followed
	 * by setSubmoduleId(7, 0) gives {0:7, 1:9}.
	 */
	public void setSubmoduleId(int submoduleId, int level) {
		submoduleIds.put(level, submoduleId);
		Log.d(TAG, "Set submodule: " + submoduleId);
		Log.d(TAG, toString());
	}
	
	/**
	 * Removes only one layer per call, so module 3 with content 12 needs two calls to reach the
	 * main view. When a return view exists, this object's own fields are left as they are and the
	 * snapshot becomes the active view instead.
	 */
	public void goBack(){
		if(returnView != null){
			AppsCube.getInstance().getAppsCubeManager().setActiveView(returnView);
			returnView = null;
		}
		else if(isQr){
			isQr = false;
		}
		else if(contentId != 0){
			contentId = 0;
		}
		else if(submoduleIds.size() > 0){
			submoduleIds.removeAt(submoduleIds.size() - 1);
		}
		else if(moduleId != 0){
			moduleId = 0;
		}
	}
	
	public boolean isContent(){
		return (contentId != 0);
	}
	
	public boolean isSubmodule(){
		return (submoduleIds.size() != 0);
	}
	
	public boolean isModule(){
		return (moduleId != 0);
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
		Log.d(TAG, "Set contentId: " + contentId);
		Log.d(TAG, toString());
	}

	public void setIsQr(boolean isQr) {
		this.isQr = isQr;
	}

	public boolean getIsQr() {
		return isQr;
	}
	
	/**
	 * Returns the id at the deepest level. Check isSubmodule first, because an empty map makes the
	 * index -1.
	 */
	public int getSubmoduleId(){
		return submoduleIds.valueAt(submoduleIds.size() - 1);
	}
	
	public int getModuleId(){
		return moduleId;
	}
	
	public int getContentId(){
		return contentId;
	}

	public void saveBack() {
		Util.log("Saving view: " + toString());
		returnView = new ActiveView(this);
	}
}
