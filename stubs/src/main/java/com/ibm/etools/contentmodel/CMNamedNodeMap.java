package com.ibm.etools.contentmodel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replaces the IBM content model: grammar nodes keyed by name, in the order they were added.
 */
public class CMNamedNodeMap {
	private Map fNodes = new LinkedHashMap();

	public void setNamedItem(CMNode node) {
		fNodes.put(node.getNodeName(), node);
	}

	public Iterator iterator() {
		return fNodes.values().iterator();
	}
}
