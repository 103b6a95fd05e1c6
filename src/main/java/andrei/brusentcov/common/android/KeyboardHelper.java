/*
 * Hides or shows the soft keyboard for an EditText.
 */
package andrei.brusentcov.common.android;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {

	public static void Hide(Context context,EditText editText) {
	    InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
	
	public static void Show(Context context,EditText editText) {
	    //first toggle the soft input
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Hide works through the field's window token, while Show forces a toggle and then
	    // requests input for the field itself.
	    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	    //then display it again
	    imm.showSoftInput(editText, 0);
    }
}
