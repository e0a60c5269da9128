/*
 * Callers read getResultType before calling the matching getter; ResultTreeItemProvider maps 1, 2,
 * 3 and 5 to their getters and reads every other type, 0 included, as a node set.
 */
package com.ibm.xpath.evaluation;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NodeList;

/**
 * The result of an XPath evaluation. Its type is one of 0 (any), 1 (boolean), 2 (number),
 * 3 (string), 4 (node set) and 5 (result tree fragment).
 */
public interface Result {

	String getTypeString(int type);

	boolean getBooleanValue() throws XPathException;

	NodeList getNodeSet() throws XPathException;

	double getNumberValue() throws XPathException;

	short getResultType();

	String getStringValue() throws XPathException;

	DocumentFragment getTreeFragment() throws XPathException;

	/**
	 * Return the expression which is used to retrieve the current result
	 */
	String getExpression();
}
