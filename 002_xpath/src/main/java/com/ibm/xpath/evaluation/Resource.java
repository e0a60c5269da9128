package com.ibm.xpath.evaluation;

/**
 * An input source for evaluation and code assist: an XML document or an XML schema.
 */
public interface Resource {

	/**
	 * Returns the loaded model: a DOM Document for an XML document, a content model for a schema.
	 * 
	 * @exception XPathException when the resource cannot be loaded
	 */
	Object getModel() throws XPathException;

	/**
	 * Returns the resource type: 1 for an XML document, 2 for an XML schema, 0 when unknown.
	 */
	int getType();

	/**
	 * Returns the URI the resource is loaded from.
	 */
	String getURI();
}
