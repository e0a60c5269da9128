/*
 * Lets a tree viewer walk upward: subclasses call cache from getChildren, and getParent searches
 * those cached arrays.
 */
package com.ibm.xpath.builder.providers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the builder's tree providers. The children that a provider hands out are kept, keyed by
 * their parent element, so that the parent of an element can be found again.
 */
public abstract class TreeItemProvider
{
	/**
	 * Keyed by parent element; a later getChildren call for the same parent replaces its entry,
	 * and entries stay until clearCache.
	 */
	Map fCache = new HashMap();

	public abstract Object[] getChildren(Object element);

	public boolean hasChildren(Object element)
	{
		// Calls getChildren, so asking this also fills the cache.
		return getChildren(element).length > 0;
	}

	/**
	 * Returns the element whose cached children hold the given element, or null.
	 */
	public Object getParent(Object element)
	{
		for (Iterator i = fCache.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry)i.next();
			// A linear search over every cached array, using equals; if an element sits under two
			// parents, whichever entry the HashMap gives first wins.
			if (Arrays.asList((Object[])entry.getValue()).contains(element))
				return entry.getKey();
		}
		return null;
	}

	protected void cache(Object element, Object[] children)
	{
		fCache.put(element, children);
	}

	public void clearCache()
	{
		fCache.clear();
	}
}
