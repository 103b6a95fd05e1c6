package andrei.brusentcov.common.android.maybe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ClicksHost {
 public ClicksHost(Activity host) {
	this.host = host; 
 }

 Activity host;

 /**
  * The id must be in the host's current layout, or setOnClickListener throws on a null view.
  */
 public void AddButtonActivity(int id, final Class<?> activityClass)
 {
	 View b = host.findViewById(id);
	 
	 b.setOnClickListener
	 (new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		 // Each click starts a new activity and keeps the host open.
		 Intent present = new Intent(host,activityClass);
		 host.startActivity(present);	 
		}
	});
 }

 public void AddButtonRunnable(int id, final Runnable toRun)
 {
	 View b = host.findViewById(id);
	 
	 b.setOnClickListener
	 (new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			toRun.run();
		}
	});
 }
}
