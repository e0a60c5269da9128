package com.ibm.etools.contentmodel;

/**
 * Replaces the IBM content model: an attribute of an element declaration.
 */
public class CMAttributeDeclaration extends CMNode {

	public CMAttributeDeclaration(String name, String namespaceURI) {
		super(name, ATTRIBUTE_DECLARATION, namespaceURI);
	}
}
