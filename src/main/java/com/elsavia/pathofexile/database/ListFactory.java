/*
 * Creates an empty ArrayList whose element type is inferred at the call site.
 */
package com.elsavia.pathofexile.database;

import java.util.ArrayList;

/**
 * 工厂，用于创建 {@link ArrayList}
 */
public class ListFactory {

	public static <E> ArrayList<E> newArrayList() {
		return new ArrayList<E>();
	}
}
