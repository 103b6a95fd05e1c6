/*
 * Base for plug-ins hosted by App: each gives an ID, says whether it needs stored data and
 * supplies its default.
 */
package andrei.brusentcov.common.android.extendable;

public abstract class AppExtension {
	protected App Host;
	
 public void onCreate() {}

 public abstract int GetID();

 public void SetHost(App host) {
	 // A null host is ignored, keeping the previous one.
	 if(host == null)
		 return;
	 Host = host;
 }

 public abstract boolean RequiresDataHolder();
 public abstract Object CreateDefaultDataObject();
}
