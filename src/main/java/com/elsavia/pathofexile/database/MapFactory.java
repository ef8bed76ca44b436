/*
 * Creates an empty HashMap whose key and value types are inferred at the call site.
 */
package com.elsavia.pathofexile.database;

import java.util.HashMap;

/**
 * 工厂，用于创建 {@link HashMap}
 */
public class MapFactory {

	public static <K, V> HashMap<K, V> newHashMap() {
		return new HashMap<K, V>();
	}
}
