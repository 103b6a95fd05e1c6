/*
 * Typed findViewById for one activity; the cast is unchecked, so a wrong T fails where the result
 * is used.
 */
package andrei.brusentcov.common.android.maybe;

import android.app.Activity;
import android.view.View;

public class Cast<T extends View> {
	public Cast(Activity host)  {
	 this.host = host;
 }
 
 public final Activity host;
 
 public T Get(int id) {
	 return (T) host.findViewById(id);
 }
}
