package com.ibm.etools.contentmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * Replaces the IBM content model: a named node of a grammar (document, element, attribute or group).
 */
public class CMNode {
	public static final int ATTRIBUTE_DECLARATION = 2;
	public static final int DOCUMENT = 4;
	public static final int ELEMENT_DECLARATION = 5;
	public static final int GROUP = 7;

	private String fNodeName;
	private int fNodeType;
	private String fNamespaceURI;
	private Map fProperties = new HashMap();

	public CMNode(String nodeName, int nodeType, String namespaceURI) {
		fNodeName = nodeName;
		fNodeType = nodeType;
		fNamespaceURI = namespaceURI;
	}

	public String getNodeName() {
		return fNodeName;
	}

	public int getNodeType() {
		return fNodeType;
	}

	/**
	 * The namespace the node's name is qualified with, or null.
	 */
	public String getNamespaceURI() {
		return fNamespaceURI;
	}

	public Object getProperty(String propertyName) {
		return fProperties.get(propertyName);
	}

	public void setProperty(String propertyName, Object value) {
		fProperties.put(propertyName, value);
	}
}
