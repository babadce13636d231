/*
 * Holds one shared, mutable map from string keys to arbitrary values, reachable through
 * SingletonHolder.instance.
 */
package app.sdk.basis.config;

import java.util.HashMap;
import java.util.Map;

public class DataStore {
	public final Map<String, Object> values;

	public DataStore() {
		this.values = new HashMap<String, Object>();
	}

	public static class SingletonHolder {
		public static DataStore instance = new DataStore();
	}
}
