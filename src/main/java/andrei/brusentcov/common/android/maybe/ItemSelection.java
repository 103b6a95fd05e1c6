/*
 * Makes a group of views act as a single choice: clicking one reports its ID, resets every view to
 * the default background and highlights the clicked one.
 */
package andrei.brusentcov.common.android.maybe;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

public class ItemSelection {
 final IOnViewSelecter onViewSelected;

 final int             selectionColor;
 final ArrayList<View> views  = new ArrayList<View>();
 /**
  * Defaults to 0, the transparent color int.
  */
 int DefaultSelectionColor    = 0;

 public ItemSelection(int[] ids, Activity host, int selectionColor, IOnViewSelecter viewSelecter) {
	 this.onViewSelected = viewSelecter;

	 for(int id : ids)
		 views.add(host.findViewById(id));

	 this.selectionColor = selectionColor;

	 for(View view : views) {
		 view.setOnClickListener(new View.OnClickListener() { 
			 @Override
			 public void onClick(View v) {
				 Select(v);
			 }
		 });
	 }


 }

 public ItemSelection(int[] ids, Activity host, int selectionColor, IOnViewSelecter viewSelecter, int defaultSelectionColor) {
	 this(ids,host,selectionColor,viewSelecter);

	this.DefaultSelectionColor = defaultSelectionColor;

	// Paints every view with the default color at once; the shorter constructor leaves backgrounds
	// untouched until the first click.
	Deselect();
 }

 void Select(View v) {
	 // The callback runs before the colors change.
	 onViewSelected.OnSelected(v.getId());

	 Deselect();

	 v.setBackgroundColor(selectionColor);
 }

 void Deselect() {
	 for(View view : views)
		 view.setBackgroundColor(DefaultSelectionColor);
 }

 public static interface IOnViewSelecter {
	 void OnSelected(int id);
 }
}
