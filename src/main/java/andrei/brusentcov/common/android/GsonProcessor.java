/*
 * Turns objects into JSON and back with one Gson instance; a null input on either side yields null
 * without reaching Gson.
 */
package andrei.brusentcov.common.android;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonProcessor {

	private Gson gson= new Gson();
	
	public Object GsonDeserialize(String dataInString, Type type) {
		if(dataInString == null) return null;
		
		return this.gson.fromJson(dataInString, type);
	}
	
	public Object GsonDeserialize(Reader dataReader, Type type) {
		if(dataReader == null) return null;
		
		return this.gson.fromJson(dataReader, type);
	}

	public String GsonSerialize(Object value) {
		if(value == null) return null;

		return this.gson.toJson(value);
	}

	
}
