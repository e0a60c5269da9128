package com.ibm.etools.xpath.internal.tokenanalyzer;

/**
 * A visitor of the generic (general) concrete syntax tree as used by the code completion algorithm.
 * 
 * @see Node
 * 
 */
public interface XPathTreeVisitor {
	/**
	 * Dispatch method.
	 * 
	 * @param node A node to visit.
	 * @param data User defined data (can be <code>null</code>).
	 * @return User defined results (may be any object or <code>null</code>).
	 */
	public Object visit(Node node, Object data);
}
