package tech.solnedex;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import pl.calnevia.somfycennik.R;

/**
 * This activity shows the account history row layout as its whole content.
 */
public class MainActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.account_history_row);		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		
		// Returning true lets the menu be shown.
		return true;
		
	}
	
}
