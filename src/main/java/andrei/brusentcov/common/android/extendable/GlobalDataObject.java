/*
 * Maps extension IDs to arbitrary data objects in a SparseArray created on first use; Get returns
 * null for an ID never put.
 */
package andrei.brusentcov.common.android.extendable;

import android.util.SparseArray;

public class GlobalDataObject {
 SparseArray<Object> data;

 public Object Get(int id) {
	 if(data == null)
		 data = new SparseArray<Object>();
	 
	 return data.get(id);
 }

 public void Put(int id, Object value) {
	 if(data == null)
		 data = new SparseArray<Object>();
	 
	 data.put(id, value);
 }
}
