/*
 * Wires buttons in an activity to click actions: AddButtonActivity starts the given activity class
 * on click, AddButtonRunnable runs a Runnable. Each call replaces the view's click listener, and
 * an ID not in the layout gives a NullPointerException.
 */
package andrei.brusentcov.common.android.maybe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ClicksHost {
 public ClicksHost(Activity host) {
	this.host = host; 
 }

 Activity host;

 public void AddButtonActivity(int id, final Class<?> activityClass)
 {
	 View button = host.findViewById(id);
	 
	 button.setOnClickListener
	 (new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		 Intent intent = new Intent(host,activityClass);
		 host.startActivity(intent);	 
		}
	});
 }

 public void AddButtonRunnable(int id, final Runnable toRun)
 {
	 View button = host.findViewById(id);
	 
	 button.setOnClickListener
	 (new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			toRun.run();
		}
	});
 }
}
