package com.ibm.etools.xpath.internal.tokenanalyzer;

/**
 * The base interface for generic Node implementation. Generic Nodes are used
 * in code completion AST as an intermediary store for previous statements.
 * 
 * 
 */
public interface Node {
	
	/**
	 * Called when parser has entered the node.
	 */
	public void open();

	/**
	 * Called before parser exits the node. At this point the node has a correct set of its children.
	 */
	public void close();

	// The following group of methods are used for traversing the tree.

	/**
	 * This method sets the parent of this Node.
	 */
	public void setParent(Node n);

	/**
	 * This method returns the parent of this Node.
	 */
	public Node getParent();

	/**
	 * This method is used to add a child Node to this Node.
	 */
	public void addChild(Node n, int i);

	/**
	 * This method returns a child Node.  The children are numbered
	 * from zero, left to right.
	 */
	public Node getChild(int i);

	/**
	 * Return the total number of children added to this node.
	 */
	public int getNumChildren();

	public int getId();

	/**
	 * Entry point for XPathTreeVisitor; data and the returned Object are whatever the visitor
	 * defines, and either may be null.
	 */
	public Object accept(XPathTreeVisitor visitor, Object data);
	
	/**
	 * Returns the raw text string for the given terminal node. 
	 * For non-terminal node it returns a concatenation of the raw text representation of 
	 * all its children.
	 */
	public String string();
	
	/**
	 * Writes a string representation of this node into a fully parseable form.
	 * 
	 * The default implementation concatenates the serial representation of all children.
	 */
	public String serialize();
}
