package com.ibm.etools.contentmodel;

/**
 * Replaces the IBM content model: a grammar with its global (root) element declarations.
 */
public class CMDocument extends CMNode {
	public static final String TARGET_NAMESPACE_URI = "http://com.ibm.etools/cm/properties/targetNamespaceURI";

	private CMNamedNodeMap fElements = new CMNamedNodeMap();

	public CMDocument(String name) {
		super(name, DOCUMENT, null);
	}

	public CMNamedNodeMap getElements() {
		return fElements;
	}
}
