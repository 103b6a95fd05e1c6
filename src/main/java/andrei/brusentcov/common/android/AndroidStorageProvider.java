/*
 * Stores values in a private SharedPreferences file: objects go in as Gson JSON strings and come
 * back as the type asked for, while ints and strings are stored directly. Each write clears the
 * key first and commits synchronously.
 */
package andrei.brusentcov.common.android;

import andrei.brusentcov.common.IStorageProvider;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Type;

public class AndroidStorageProvider implements IStorageProvider {

	public final Context context;
	private final SharedPreferences settings;
	private final GsonProcessor gsonProcessor = new GsonProcessor();


	public AndroidStorageProvider(Context context, String fileName){
		this.context = context;
		settings = this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}




	@Override
	public boolean put(String key, Object value){
		SharedPreferences.Editor editor = settings.edit();

		editor.remove(key); // remove
		String dataInString = this.gsonProcessor.GsonSerialize(value);

		// A null value serializes to null, so put leaves the key removed and returns false.
		if(dataInString == null) {
			editor.commit();
			return false;
		}

		editor.putString(key, dataInString);
		editor.commit();

		return true;
	}

	@Override
	public Object get(String key, Type type){
		// A missing key yields null, which the deserializer passes back unchanged.
		String dataInString = settings.getString(key, null);

		return this.gsonProcessor.GsonDeserialize(dataInString, type);
	}




	public void putInt( String key, int value){
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		editor.putInt(key, value);
		editor.commit();
	}
	/**
	 * A missing key reads as 0.
	 */
	public  int getInt( String key){
		return  settings.getInt(key, 0);
	}




	public void putString( String key, String value){
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		editor.putString(key, value);
		editor.commit();
	}
	public  String getString( String key){
		return  settings.getString(key, "");
	}

}
