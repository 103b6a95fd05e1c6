/*
 * Hosts a list of extensions in the Application and keeps one shared data object keyed by
 * extension ID. Extensions and the storage provider must be registered before this onCreate runs.
 * It checks the provider, binds each extension to this instance, then loads the stored data object
 * or makes an empty one. Next it seeds defaults and finally calls each extension's onCreate.
 * SaveData writes the object back.
 */
package andrei.brusentcov.common.android.extendable;

import andrei.brusentcov.common.IStorageProvider;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public class App extends Application {
	/**
	 * Storage key under which the whole data object is loaded and saved.
	 */
	private static String GLOBAL_DATA_OBJECT_KEY = "globalDataObject";
	
	private final ArrayList<AppExtension> extensions = new ArrayList<AppExtension>();
	
	GlobalDataObject globalDataObject;
	
	IStorageProvider storageProvider;
	
	/**
	 * Throws ClassCastException if the activity's application is not an App.
	 */
	public static App Get(Activity host) {
		return ((App) host.getApplication());
	}
	
	public static AppExtension Get(int id, Activity host) {
		return Get(host).Get(id);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		// Fails early if any extension needs stored data but no provider was set.
		CheckStorageProvider();
				
		for(AppExtension extension : extensions)
			extension.SetHost(this);
		
		if(storageProvider != null)
			globalDataObject = (GlobalDataObject) storageProvider.get(GLOBAL_DATA_OBJECT_KEY, GlobalDataObject.class);
		
		if(globalDataObject == null)
			globalDataObject = new GlobalDataObject();
		
		// Only IDs with no stored entry get a default, so data loaded from storage is kept.
		for(AppExtension extension : extensions)
			if(extension.RequiresDataHolder())
			{
				if(globalDataObject.Get(extension.GetID()) == null)
					globalDataObject.Put(extension.GetID(), extension.CreateDefaultDataObject());
			}
		
		// Runs last, so each extension sees its host and its data entry already in place.
		for(AppExtension extension : extensions)
			extension.onCreate();
	}
	
	/**
	 * Linear scan returning the first extension with a matching ID; an unknown ID throws rather
	 * than returning null.
	 */
	public AppExtension Get(int id) {
		for(AppExtension extension : extensions)
			if(extension.GetID() == id)
				return extension;
		
		throw new IllegalStateException("No application extension with id " + id + "was found");
	}
	
	public GlobalDataObject GetGlobalDataObject() {
		return globalDataObject;
	}
	
	/**
	 * Does nothing when there is no provider or data object to save.
	 */
	public void SaveData() {
		if(globalDataObject == null || storageProvider == null)
			return;
		
		storageProvider.put(GLOBAL_DATA_OBJECT_KEY, globalDataObject);
	}
	
	protected void SetStorageProvider(IStorageProvider storageProvider) {
		this.storageProvider = storageProvider;
	}
	
	protected void AddExtension(AppExtension extension) {
		extension.SetHost(this);
		extensions.add(extension);
	}
	
	private void CheckStorageProvider() {
		boolean needsDataHolder = false;
		
		for(AppExtension extension : extensions)
			needsDataHolder |= extension.RequiresDataHolder();
		
		if(needsDataHolder && storageProvider == null)
			throw new IllegalStateException("Now storage provider specified");
	}
}
