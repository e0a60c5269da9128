package com.ibm.xpath.syntax;

import java.util.List;

public abstract class XPathNode {
	/**
	 * These node types are a separate numbering from the kinds in Token, and the two overlap in
	 * value, so never compare one against the other.
	 */
	public static final int STEP_TYPE = 1;
	public static final int PREDICATE_TYPE = 2;
	public static final int FUNCTION_TYPE = 3;
	public static final int EXPRESSION_TYPE = 4;
	public static final int TOKEN_TYPE = 5;

	/**
	 * Method getType.
	 * @return int
	 */
	public int getType() {
		return fType;
	}

	protected int fType;
	protected XPathNode fParent;

	/**
	 * Constructor
	 * @param parent the parent of the node
	 * @param type the type of the node
	 */
	public XPathNode(XPathNode parent, int type) {
		fType = type;
		fParent = parent;
	}

	/**
	 * Sets the parent.
	 * @param parent The parent to set
	 */
	public void setParent(XPathNode parent) {
		// Only sets the link upward. The caller also has to add the node to the parent's child
		// list, as Parser does.
		fParent = parent;
	}

	/**
	 * Returns the parent.
	 * @return XPathNode
	 */
	public XPathNode getParent() {
		return fParent;
	}

	/**
	 * Method printString.
	 * @return String
	 */
	public abstract String printString();
	
	/**
	 * Returns null for nodes with no children, Token included. Only CompositeNode supplies a list.
	 */
	public List getChildList(){return null;}
	
}
