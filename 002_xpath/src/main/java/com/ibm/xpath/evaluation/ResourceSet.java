/*
 * Builder makes one per dialog and adds its input source to it; SimpleProvider labels each entry
 * by its URI, the key that get looks a resource up by.
 */
package com.ibm.xpath.evaluation;

import java.util.Collection;

/**
 * A cache of resources, keyed by their URI.
 */
public interface ResourceSet {

	void clear();

	Resource get(String URI);

	Collection getResources();

	void add(Resource resource);

	void remove(Resource resource);

	/**
	 * Creates the resource of the given URI and type and loads its model.
	 * 
	 * @exception XPathException when the resource cannot be loaded
	 */
	Resource load(String uri, int type) throws XPathException;
}
