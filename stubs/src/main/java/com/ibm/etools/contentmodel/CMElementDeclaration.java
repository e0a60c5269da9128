package com.ibm.etools.contentmodel;

/**
 * Replaces the IBM content model: an element with its attributes and its element content.
 */
public class CMElementDeclaration extends CMNode {
	private CMNamedNodeMap fAttributes = new CMNamedNodeMap();
	private CMGroup fContent;

	public CMElementDeclaration(String name, String namespaceURI) {
		super(name, ELEMENT_DECLARATION, namespaceURI);
	}

	public CMNamedNodeMap getAttributes() {
		return fAttributes;
	}

	/**
	 * The child elements the element may hold, or null when it holds none.
	 */
	public CMGroup getContent() {
		return fContent;
	}

	public void setContent(CMGroup content) {
		fContent = content;
	}
}
