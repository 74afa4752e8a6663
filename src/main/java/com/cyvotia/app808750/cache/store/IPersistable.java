package com.cyvotia.app808750.cache.store;

import android.content.Context;

import java.util.Map;

/**
 * The IPersistable interface identifies an object whose state 
 * can be serialized to and deserialized from a map of properties.
 * 
 *
 */
public interface IPersistable {
	
	/**
	 * Used to initialize the configuration of the object after
	 * the initial constructor and setter methods have been called.
	 * 
	 */
	public void init(Context context);
	
	/**
	 * Deserializes a map of key value pairs to the representative
	 * object fields.
	 * 
	 * @param context the context
	 * @param data a map of properties containing key values.
	 */
	public void deserialize(Context context, Map<String, String> data);
	
	/**
	 * Serializes the properties of the lifecycle object to a map.
	 * 
	 * @param context the context
	 * @return a map containing the properties of the object being persisted.
	 */
	public Map<String, String> serialize(Context context);

}
