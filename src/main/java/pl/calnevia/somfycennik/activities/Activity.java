/*
 * Base activity that keeps the application singleton told which activities are live. It registers
 * itself in onCreate, onStart and onResume and unregisters in onStop, so a stopped activity is
 * added again at its next onStart. Every lifecycle step is logged. onStartFailed is a public
 * signal for listeners, and nothing in this class dispatches it.
 */
package pl.calnevia.somfycennik.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.utils.Util;

import tech.events.Signal;

public class Activity extends FragmentActivity {

    protected AppsCube application;
    protected String id;

    public Signal<String> onStartFailed = new Signal<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The field is set only here, and the later callbacks rely on onCreate having run first.
        application = AppsCube.getInstance();
        application.registerActivity(this);

        Util.log("onCreate");
	}

    @Override
    protected void onResume() {
        super.onResume();

        application.registerActivity(this);
        Util.log("onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();

        application.registerActivity(this);
        Util.log("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();

        application.unregisterActivity(this);
        Util.log("onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Util.log("onDestroy");
    }
}
